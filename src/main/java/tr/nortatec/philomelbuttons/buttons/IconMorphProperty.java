/*
 * Bridges ObjectAnimator to MiniPlayPauseButton: the animator calls set on each frame, which
 * passes through writeIconMorph to setIconMorph and a redraw.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.util.Property;

/**
 * Lets an animator drive the button's iconMorph value through getIconMorph and setIconMorph by direct calls.
 */
final class IconMorphProperty extends Property<MiniPlayPauseButton, Integer> {

    /**
     * MiniPlayPauseButton passes Integer.class and "iconMorph".
     */
    IconMorphProperty(Class clazz, String propertyName) {
        super(clazz, propertyName);
    }

    @Override
    public Integer get(MiniPlayPauseButton miniPlayPauseButton) {
        return readIconMorph(miniPlayPauseButton);
    }

    @Override
    public void set(MiniPlayPauseButton miniPlayPauseButton, Integer value) {
        writeIconMorph(miniPlayPauseButton, value);
    }

    /**
     * Any Integer passed in reaches the button unchanged. No clamping happens here.
     */
    public Integer readIconMorph(MiniPlayPauseButton button) {
        return button.getIconMorph();
    }

    /**
     * The Integer is unboxed on the call, so a null value throws NullPointerException.
     */
    public void writeIconMorph(MiniPlayPauseButton button, Integer iconMorph) {
        button.setIconMorph(iconMorph);
    }
}
