package tr.nortatec.philomel.activities;

import tr.nortatec.philomel.utils.ThemeManager;

class ColorListener implements com.thebluealliance.spectrum.b.b_2 {
    final MainActivity activity;

    ColorListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(int which, int color) {
        // Only which == -1 is acted on; other values are ignored. The color is saved first, then
        // the same color is used for the restart.
        if (which == -1) {
            activity.selectedColor = color;
            ThemeManager.saveTheme(activity.getApplicationContext(), this.activity.selectedColor);
            ThemeManager.restartWithTheme(this.activity.activity, this.activity.selectedColor);
        }
    }
}
