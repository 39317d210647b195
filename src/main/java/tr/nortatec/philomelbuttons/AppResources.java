/*
 * Copies the app's R ids into constants under the philomelbuttons package, so the button classes
 * refer to AppResources instead of R. Both play buttons read color_primary from here.
 */
package tr.nortatec.philomelbuttons;

import tr.nortatec.philomel.R;

/**
 * The buttons' resource table: the ids of the app's R that the buttons read.
 */
public final class AppResources {

    public static final class ColorResources {
        public static final int color_primary = R.color.color_primary;
    }

    public static final class DrawableResources {
        public static final int next_48dp = R.drawable.next_48dp;
        public static final int previous_48dp = R.drawable.previous_48dp;
        public static final int repeat_36dp = R.drawable.repeat_36dp;
        public static final int repeat_one_36dp = R.drawable.repeat_one_36dp;
        public static final int shuffle_36dp = R.drawable.shuffle_36dp;
    }

    public static final class StyleableResources {
        /**
         * The int[] fields point to the same arrays as R, not copies, so their order lines up with
         * the index constants beside them.
         */
        public static final int[] NextPreviousButton = R.styleable.NextPreviousButton;
        public static final int NextPreviousButton_buttonPressedColor = R.styleable.NextPreviousButton_buttonPressedColor;
        public static final int NextPreviousButton_buttonMode = R.styleable.NextPreviousButton_buttonMode;
        public static final int[] RepeatButton = R.styleable.RepeatButton;
        public static final int RepeatButton_pressedColor = R.styleable.RepeatButton_pressedColor;
        public static final int[] ShuffleButton = R.styleable.ShuffleButton;
        public static final int ShuffleButton_shufflePressedColor = R.styleable.ShuffleButton_shufflePressedColor;
    }
}
