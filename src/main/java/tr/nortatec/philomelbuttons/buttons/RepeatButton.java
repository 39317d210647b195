/*
 * Cycles a repeat setting through three modes on each finger lift and draws a matching icon: plain
 * for 0, tinted for 1, and a tinted repeat-one icon for 2. All three bitmaps are built once in the
 * constructor from a single tint color. A tap advances the mode, tells the registered listener,
 * redraws and fires a view click. setRepeatMode changes the mode from code without telling the
 * listener. Measuring asks for twice the plain icon's size within the parent's limits.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import tr.nortatec.philomelbuttons.AppResources;
import tr.nortatec.philomelbuttons.util.BitmapTinter;

public class RepeatButton extends View {

    public interface RepeatModeListener {
        void onRepeatModeChanged(int newMode);
    }

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Bitmap repeatOneBitmap;
    /**
     * Holds 0, 1 or 2 when changed by taps; setRepeatMode can store any int.
     */
    private int repeatMode = 0;
    private int pressedColor = getResources().getColor(AppResources.ColorResources.color_primary);
    private RepeatModeListener listener;

    public RepeatButton(Context context) {
        this(context, null);
    }

    public RepeatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray attributes = context
                    .obtainStyledAttributes(attrs, AppResources.StyleableResources.RepeatButton, defStyle, 0);

            pressedColor = attributes.getColor(AppResources.StyleableResources.RepeatButton_pressedColor,
                    pressedColor);

            attributes.recycle();
        }

        normalBitmap = BitmapFactory.decodeResource(context
                .getResources(), AppResources.DrawableResources.repeat_36dp);

        pressedBitmap = BitmapTinter.tint(normalBitmap, pressedColor);

        // Decoded and tinted in one step, so only the tinted repeat-one bitmap is kept.
        repeatOneBitmap = BitmapTinter.tint(BitmapFactory.decodeResource(context
                .getResources(), AppResources.DrawableResources.repeat_one_36dp), pressedColor);

        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("RepeatButton", "repeat ondraw   " + repeatMode);

        // A mode outside 0 to 2 falls to default and draws nothing.
        switch (repeatMode) {
            case 0:
                canvas.drawBitmap(normalBitmap, 4f, 5f, null);
                break;
            case 1:
                canvas.drawBitmap(pressedBitmap, 4f, 5f, null);
                break;
            case 2:
                canvas.drawBitmap(repeatOneBitmap, 4f, 5f, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        // The size request comes only from normalBitmap: twice its width, e.g. 36 px gives 72 px.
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
                // AT_MOST clamps, so a 72 px wish under a 60 px limit gives 60. UNSPECIFIED keeps
                // the wish.
                currentSize = Math.min(currentSize, specSize);
            default:
                break;
        }

        return currentSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP acts. Returning true for every event still consumes ACTION_DOWN, which is
        // what lets the UP arrive.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                advanceRepeatMode();
                invalidate();
                performClick();
                break;
        }

        return true;
    }

    public void setRepeatModeChangeListener(RepeatModeListener listener) {
        this.listener = listener;
    }

    private void advanceRepeatMode() {
        // Wraps 0 to 1 to 2 to 0. From a value set outside the range, such as 5, the next tap
        // gives 6 % 3 = 0.
        repeatMode++;
        repeatMode %= 3;

        // Without a listener the tap only changes the icon.
        if (listener != null)
            listener.onRepeatModeChanged(repeatMode);
    }

    /**
     * Unlike a tap, this does not call the listener. invalidate makes onDraw show the new mode.
     */
    public void setRepeatMode(int mode) {
        repeatMode = mode;

        invalidate();
    }

    public int getRepeatMode() {
        return repeatMode;
    }
}
