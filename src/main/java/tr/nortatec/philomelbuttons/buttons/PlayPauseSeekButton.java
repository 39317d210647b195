/*
 * Draws a progress ring with a knob at the current angle, plus a filled centre circle carrying the
 * play or pause icon from MiniPlayPauseButton.drawIcon. Each touch is sorted once, on ACTION_DOWN,
 * into TOGGLE, TRACKING or NONE by its distance from the centre, and later events act only by that
 * mode. TRACKING turns every move into a progress value through trackTo and reports it with
 * fromUser true, between the tracking start and stop calls. TOGGLE flips the look on release and
 * reports the play state at once, without animation.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tr.nortatec.philomelbuttons.AppResources;

/**
 * The large player's control: a play/pause circle in the centre and a seek arc around it. The arc
 * starts at the top and runs clockwise from 0 to 100.
 */
public class PlayPauseSeekButton extends View {

    public interface SeekListener {
        void onProgressChanged(PlayPauseSeekButton button, int progress, boolean fromUser);

        void onTrackingStarted(PlayPauseSeekButton button);

        void onTrackingStopped(PlayPauseSeekButton button);

        void onPlayStateChanged(int state);
    }

    /**
     * touchMode holds one of these from ACTION_DOWN until the release or cancel.
     */
    private static final int NONE = 0, TOGGLE = 1, TRACKING = 2;

    private SeekListener listener;
    private boolean paused = true;
    private int progress = 0;
    private int touchMode = NONE;
    private int color = getResources().getColor(AppResources.ColorResources.color_primary);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    public PlayPauseSeekButton(Context context) {
        this(context, null);
    }

    public PlayPauseSeekButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseSeekButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    /**
     * The radii are derived from the smaller side on every call, so they follow size changes
     * without stored state.
     */
    private float size() {
        return Math.min(getWidth(), getHeight());
    }

    private float stroke() {
        return size() / 40f;
    }

    /**
     * Example at 400 px: stroke 10, ring radius 170, centre radius 120.
     */
    private float ringRadius() {
        return size() / 2f - 3 * stroke();
    }

    private float centreRadius() {
        return size() * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = ringRadius(), stroke = stroke();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(color);
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The knob sits on the ring at the progress angle: progress 25 gives 90 degrees, and sin 1
        // with cos 0 puts it at (cx + r, cy).
        double angle = Math.toRadians(progress * 3.6);
        canvas.drawCircle(cx + r * (float) Math.sin(angle), cy - r * (float) Math.cos(angle), 2.5f * stroke, paint);
        canvas.drawCircle(cx, cy, centreRadius(), paint);
        // The knob and centre circle are filled in color, and the icon is then drawn white on top.
        paint.setColor(Color.WHITE);
        // The icon jumps between f 0 and f 1, with no in-between frames.
        MiniPlayPauseButton.drawIcon(canvas, path, paint, cx, cy, centreRadius() * 0.5f, paused ? 0f : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200 dp, e.g. 400 px at density 2.
        int wanted = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx and dy are measured from the view centre, with y growing downward.
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nearer the ring than the centre circle counts as the ring.
                if (distance <= centreRadius()) {
                    touchMode = TOGGLE;
                } else if (distance >= (centreRadius() + ringRadius()) / 2f && distance <= size() / 2f) {
                    touchMode = TRACKING;
                    if (listener != null)
                        listener.onTrackingStarted(this);
                    // The first touch point counts too, so a tap on the ring jumps the progress
                    // there.
                    trackTo(dx, dy);
                } else {
                    touchMode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TRACKING)
                    trackTo(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == TOGGLE) {
                    // 1 resumes when it was paused, 0 pauses when it was playing.
                    int state = paused ? 1 : 0;
                    // The listener runs after the look has flipped.
                    setPlayState(!paused);
                    if (listener != null)
                        listener.onPlayStateChanged(state);
                    performClick();
                } else if (touchMode == TRACKING && listener != null) {
                    listener.onTrackingStopped(this);
                }
                // Reset on every release so the next gesture starts with no mode.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled toggle does nothing, while a cancelled drag still ends tracking.
                if (touchMode == TRACKING && listener != null)
                    listener.onTrackingStopped(this);
                touchMode = NONE;
                break;
        }
        return true;
    }

    /**
     * Sets the progress from the touch angle: 0 at the top, growing clockwise.
     */
    private void trackTo(float dx, float dy) {
        // atan2(dx, -dy) puts 0 at the top and grows clockwise: straight right gives 90, straight
        // left gives -90, which becomes 270 below.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0)
            degrees += 360;
        // Degrees stay below 360, so anything from 358.2 up rounds to 100; straight right gives
        // 25, straight left 75.
        progress = Math.min(100, (int) Math.round(degrees / 3.6));
        invalidate();
        // Reported with fromUser true; setProgress never calls the listener.
        if (listener != null)
            listener.onProgressChanged(this, progress, true);
    }

    public void setOnPlayPauseSeekButtonChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    /**
     * true shows the paused look (play triangle), false the playing look (pause bars).
     */
    public void setPlayState(boolean paused) {
        this.paused = paused;
        // Only redraws; there is no listener call.
        invalidate();
    }

    public void setProgress(int progress) {
        // Taken as given with no clamping; only trackTo keeps values within 0 to 100.
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
