/*
 * Draws an arrow icon, showing one bitmap at rest and a tinted copy while a finger is down, and
 * fires a normal view click when the finger lifts. The constructor reads the icon choice and tint
 * from XML attributes, then decodes and tints the bitmap once, so drawing only picks between the
 * two. Touch handling sets the pressed flag and invalidates, and onDraw reads that flag on the
 * next frame. Measuring asks for twice the icon's size, within what the parent allows.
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

public class NextPreviousButton extends View {

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private boolean pressed = false;
    /**
     * Default tint from the primary color resource. The initializer runs after the View super
     * constructor, so getResources is ready. A buttonPressedColor attribute replaces it.
     */
    private int pressedColor = getResources().getColor(AppResources.ColorResources.color_primary);

    public NextPreviousButton(Context context) {
        this(context, null);
    }

    public NextPreviousButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextPreviousButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int buttonType = 0;

        if (attrs != null) {
            TypedArray attributes = context
                    .obtainStyledAttributes(attrs, AppResources.StyleableResources.NextPreviousButton, defStyle, 0);

            pressedColor = attributes
                    .getColor(AppResources.StyleableResources.NextPreviousButton_buttonPressedColor,
                            pressedColor);

            // Mode 0 picks the next icon; it is also the result when the attribute is absent or
            // attrs is null. Any other value picks the previous icon.
            buttonType = attributes.getInt(AppResources.StyleableResources.NextPreviousButton_buttonMode, 0);

            attributes.recycle();
        }

        if (buttonType == 0)
            normalBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableResources.next_48dp);
        else
            normalBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableResources.previous_48dp);

        // normalBitmap must be decoded before this line, since tinting, drawing and measuring all
        // read it.
        pressedBitmap = BitmapTinter.tint(normalBitmap, pressedColor);

        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // Returning true for every event keeps ACTION_DOWN consumed, so Android keeps sending the
        // matching UP or CANCEL here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressed)
            canvas.drawBitmap(pressedBitmap, 4f, 5f, null);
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
        // Preferred width is twice the bitmap width, e.g. a 48 px icon asks for 96 px.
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
            // AT_MOST clamps, so a 96 px wish under an 80 px limit gives 80. UNSPECIFIED keeps the
            // wish unchanged.
            case MeasureSpec.AT_MOST:
                currentSize = Math.min(currentSize, specSize);
            default:
                break;
        }

        return currentSize;
    }
}
