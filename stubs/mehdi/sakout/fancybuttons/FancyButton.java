// Stand-in for the fancybuttons library's FancyButton: a button whose disabled state shows as faded.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button (text from the layout) drawn at alpha 0.4 while disabled. */
public class FancyButton extends Button {

    public FancyButton(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's FancyButton, which is a LinearLayout that takes its text from its own
     * attributes and shows the disabled state with disabled colours, this stub is a plain Button
     * that fades by alpha.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(isEnabled() ? 1f : 0.4f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
