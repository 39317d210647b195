package tr.nortatec.philomelbuttons.buttons;

import android.util.Property;

/**
 * Lets an animator drive the button's temp value through getTemp and setTemp by direct calls.
 */
final class TempProperty extends Property<MiniPlayPauseButton, Integer> {

    TempProperty(Class clazz, String propertyName) {
        super(clazz, propertyName);
    }

    @Override
    public Integer get(MiniPlayPauseButton miniPlayPauseButton) {
        return readTemp(miniPlayPauseButton);
    }

    @Override
    public void set(MiniPlayPauseButton miniPlayPauseButton, Integer value) {
        writeTemp(miniPlayPauseButton, value);
    }

    /**
     * Any Integer passed in reaches the button unchanged. No clamping happens here.
     */
    public Integer readTemp(MiniPlayPauseButton button) {
        return button.getTemp();
    }

    public void writeTemp(MiniPlayPauseButton button, Integer temp) {
        button.setTemp(temp);
    }
}
