/*
 * Draws a ring that shows progress as a percentage and, inside it, a play or pause icon blended by
 * iconMorph from 0 to 100. Each touch release flips paused at once and animates iconMorph from its
 * current value to the new end through IconMorphProperty, so a second tap mid-animation turns back
 * from where the icon is. The state listener is handed wasPaused through
 * PlayStateAnimatorListener. setPlayState changes paused and the icon with no animation and no
 * listener call. drawIcon is shared with PlayPauseSeekButton.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tr.nortatec.philomelbuttons.AppResources;

/**
 * A small round play/pause button with a progress ring. A tap morphs the icon and, when the
 * animation ends, reports 1 (resume) if it was paused and 0 (pause) if it was playing.
 */
public class MiniPlayPauseButton extends View {

    public interface PlayStateListener {
        void onPlayStateChanged(int state);
    }

    /**
     * Icon outlines as two quads (x, y pairs in units of the icon's half size): the play triangle
     * split in two halves, and the two pause bars. iconMorph morphs one into the other.
     */
    private static final float[] PLAY = {-0.35f, -0.5f, 0.075f, -0.25f, 0.075f, 0.25f, -0.35f, 0.5f,
            0.075f, -0.25f, 0.5f, 0f, 0.5f, 0f, 0.075f, 0.25f};
    private static final float[] PAUSE = {-0.4f, -0.5f, -0.1f, -0.5f, -0.1f, 0.5f, -0.4f, 0.5f,
            0.1f, -0.5f, 0.4f, -0.5f, 0.4f, 0.5f, 0.1f, 0.5f};

    PlayStateListener stateListener;
    /**
     * Starts true with iconMorph 0, so a new button shows the play icon.
     */
    private boolean paused = true;
    /**
     * 0 shows the play icon (paused), 100 the pause icon (playing).
     */
    private int iconMorph = 0;
    private int progress = 0;
    private int color = getResources().getColor(AppResources.ColorResources.color_primary);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    public MiniPlayPauseButton(Context context) {
        this(context, null);
    }

    public MiniPlayPauseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniPlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ringPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(color);
        setClickable(true);
    }

    /**
     * Draws the icon morphed by f (0 play, 1 pause), centred on cx, cy with half size s.
     */
    static void drawIcon(Canvas canvas, Path path, Paint paint, float cx, float cy, float s, float f) {
        // The reset lets each view reuse one Path across frames.
        path.reset();
        // q picks the quad (floats 0 to 7, then 8 to 15), and i walks its four x, y pairs.
        for (int q = 0; q < 16; q += 8) {
            for (int i = 0; i < 8; i += 2) {
                // Linear blend: at f = 0.5 the first point sits at x = cx - 0.375 s, halfway
                // between -0.35 and -0.4.
                float x = cx + s * (PLAY[q + i] + (PAUSE[q + i] - PLAY[q + i]) * f);
                float y = cy + s * (PLAY[q + i + 1] + (PAUSE[q + i + 1] - PLAY[q + i + 1]) * f);
                if (i == 0)
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
            }
            // Each quad is its own closed subpath, and one drawPath fills both.
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 96 px square gives stroke 6, ring radius 42 and an icon half size of 29.4.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(stroke);
        // The full circle in the fixed track colour is drawn first, and the coloured progress arc
        // goes over it.
        ringPaint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, r, ringPaint);
        ringPaint.setColor(color);
        // The arc starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent, so
        // 25 gives a quarter turn.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, ringPaint);
        // iconMorph / 100f maps 0 to 100 onto the blend factor f.
        drawIcon(canvas, path, iconPaint, cx, cy, r * 0.7f, iconMorph / 100f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp in pixels, e.g. 96 at density 2; resolveSize keeps it within what the parent
        // allows.
        int wanted = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release acts; every other action is still consumed below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean wasPaused = paused;
            paused = !paused;
            ObjectAnimator animator = ObjectAnimator.ofInt(this, new IconMorphProperty(Integer.class, "iconMorph"),
                    iconMorph, paused ? 0 : 100);
            animator.setDuration(200);
            // Reports 1 (resume) when it was paused, 0 (pause) when it was playing.
            animator.addListener(new PlayStateAnimatorListener(this, wasPaused, true));
            animator.start();
            // Runs the click handling after the toggle has started.
            performClick();
        }
        // Returning true for ACTION_DOWN keeps the later events of the gesture coming to this
        // view.
        return true;
    }

    public int getIconMorph() {
        return iconMorph;
    }

    public void setIconMorph(int iconMorph) {
        this.iconMorph = iconMorph;
        // The invalidate makes every animator step redraw.
        invalidate();
    }

    public void setOnMiniPlayPauseButtonChangeListener(PlayStateListener listener) {
        stateListener = listener;
    }

    /**
     * true shows the paused look (play icon), false the playing look (pause icon). No listener
     * call.
     */
    public void setPlayState(boolean paused) {
        this.paused = paused;
        // Jumps straight to 0 or 100.
        setIconMorph(paused ? 0 : 100);
    }

    public void setProgress(int percent) {
        // Stored as given; onDraw turns it into degrees.
        progress = percent;
        invalidate();
    }
}
