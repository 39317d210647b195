/*
 * Toggles a shuffle flag each time a finger lifts and draws either the plain shuffle icon or a
 * copy tinted with the configured color. The constructor reads the tint from XML attributes and
 * builds both bitmaps once, so drawing only picks one. A tap flips the flag, passes the new value
 * to the registered listener and redraws. setShuffle and getShuffle let code set or read the flag
 * without any callback. Measuring asks for twice the icon's size within the parent's limits.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tr.nortatec.philomelbuttons.AppResources;
import tr.nortatec.philomelbuttons.util.BitmapTinter;

public class ShuffleButton extends View {

    private Bitmap normalBitmap;
    private Bitmap shuffledBitmap;

    private boolean shuffled = false;
    /**
     * Default tint from the primary color resource, set after the View super constructor. A
     * shufflePressedColor attribute overrides it.
     */
    private int pressedColor = getResources().getColor(AppResources.ColorResources.color_primary);
    private ShuffleChangeListener listener;

    public ShuffleButton(Context context) {
        this(context, null);
    }

    public ShuffleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShuffleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray attributes = context
                    .obtainStyledAttributes(attrs, AppResources.StyleableResources.ShuffleButton, defStyle, 0);

            pressedColor = attributes
                    .getColor(AppResources.StyleableResources.ShuffleButton_shufflePressedColor, pressedColor);

            attributes.recycle();
        }

        normalBitmap = BitmapFactory.decodeResource(context
                .getResources(), AppResources.DrawableResources.shuffle_36dp);

        // The tinted copy is what onDraw shows while shuffle is on.
        shuffledBitmap = BitmapTinter.tint(normalBitmap, pressedColor);

        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                toggleShuffle();
                invalidate();
                break;
            default:
                break;
        }

        // Returning true for every event, including the ACTION_DOWN that is otherwise ignored,
        // keeps the gesture routed here so ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shuffled)
            canvas.drawBitmap(shuffledBitmap, 4f, 5f, null);
        else
            canvas.drawBitmap(normalBitmap, 4f, 5f, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        // Preferred width is twice the bitmap width, e.g. a 36 px icon asks for 72 px.
        return resolveMeasuredSize(widthMeasureSpec, normalBitmap.getWidth() * 2);
    }

    private int measureHeight(int heightMeasureSpec) {
        return resolveMeasuredSize(heightMeasureSpec, normalBitmap.getHeight() * 2);
    }

    private int resolveMeasuredSize(int measureSpecs, int currentSize) {
        int specMode = MeasureSpec.getMode(measureSpecs);
        int specSize = MeasureSpec.getSize(measureSpecs);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                currentSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST clamps, so a 72 px wish under a 50 px limit gives 50. UNSPECIFIED keeps
                // the wish.
                currentSize = Math.min(currentSize, specSize);
            default:
                break;
        }

        return currentSize;
    }

    public interface ShuffleChangeListener {
        void onShuffleChanged(boolean newShuffle);
    }

    // SETTERS AND GETTERS
    public void setShuffleChangeListener(ShuffleChangeListener listener) {
        this.listener = listener;
    }

    private void toggleShuffle() {
        // Each ACTION_UP flips the flag once, so two taps return it to its starting value.
        shuffled = !shuffled;

        // Without a listener the tap only toggles the icon.
        if (listener != null)
            listener.onShuffleChanged(shuffled);
    }

    public void setShuffle(boolean shuffle) {
        // Stores the flag without calling the listener. onDraw reflects it the next time the view
        // is drawn.
        shuffled = shuffle;
    }

    public boolean getShuffle() {
        return shuffled;
    }
}
