package tr.nortatec.philomel.activities;

import tr.nortatec.philomel.utils.ThemeManager;

class ColorListener implements com.thebluealliance.spectrum.SpectrumDialog.OnColorSelectedListener {
    final MainActivity activity;

    ColorListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onColorSelected(boolean positiveResult, int color) {
        // Only OK is acted on; Cancel is ignored. The color is saved first, then
        // the same color is used for the restart.
        if (positiveResult) {
            activity.selectedColor = color;
            ThemeManager.saveTheme(activity.getApplicationContext(), this.activity.selectedColor);
            ThemeManager.restartWithTheme(this.activity.activity, this.activity.selectedColor);
        }
    }
}
