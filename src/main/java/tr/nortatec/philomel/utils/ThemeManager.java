/*
 * Stores the chosen theme as a color resource id under the "theme" key of the PHILOMEL_DATA
 * preferences and maps it to one of five styles. saveTheme turns a resolved color value back into
 * its resource id. getSavedTheme reads that id back, and applyTheme and getThemeStyle translate it
 * into a style. restartWithTheme finishes the activity and starts a new one of the same class. The
 * static prefs field is reassigned on every read or save.
 */
package tr.nortatec.philomel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import tr.nortatec.philomel.R;

public class ThemeManager {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    /**
     * Static, so the value set by restartWithTheme outlives the finished activity.
     */
    private static int pendingTheme;

    /**
     * Takes the new theme that the user has chosen. The activity is
     * then created again.
     *
     * @param activity The current activity
     */
    public static void restartWithTheme(Activity activity, int newTheme) {

        pendingTheme = newTheme;
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    /**
     * Applies the theme to the tasks activity
     *
     * @param activity The current activity
     */
    public static void applyTheme(Activity activity) {
        Context context = activity.getApplicationContext();
        // A saved value that matches no branch leads to no setTheme call, so the activity keeps
        // whatever theme it already has.
        int savedTheme = getSavedTheme(context);

        if(savedTheme == (R.color.colorPrimary)) {
            activity.setTheme(R.style.AppTheme);
        }
        else if(savedTheme == (R.color.colorPrimaryDeepOrange)) {
            activity.setTheme(R.style.AppTheme_DeepOrange);
        }
        else if(savedTheme == (R.color.colorPrimaryLime)) {
            activity.setTheme(R.style.AppTheme_Lime);
        }
        else if(savedTheme == (R.color.colorPrimaryBlueGrey)) {
            activity.setTheme(R.style.AppTheme_BlueGrey);
        }
        else if(savedTheme == (R.color.toolbarColorDeepGrey)) {
            activity.setTheme(R.style.AppTheme_DeepGrey);
        }
    }

    /**
     * Returns chosen theme
     *
     * @return The id of the chosen theme for the app
     */
    public static int getSavedTheme(Context context) {
        prefs = context.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);
        // Falls back to colorPrimary's id when nothing has been saved, which both applyTheme and
        // getThemeStyle map to AppTheme.
        return prefs.getInt("theme", R.color.colorPrimary);
    }

    /**
     * Returns chosen theme style
     *
     * @return The id of the style of the chosen theme for the app
     */
    public static int getThemeStyle(Context context) {
        // AppTheme covers colorPrimary and any value that no case matches.
        int style = R.style.AppTheme;

        switch(getSavedTheme(context.getApplicationContext())) {
            case R.color.colorPrimaryDeepOrange:
                style = R.style.AppTheme_DeepOrange;
                break;
            case R.color.colorPrimaryLime:
                style = R.style.AppTheme_Lime;
                break;
            case R.color.colorPrimaryBlueGrey:
                style = R.style.AppTheme_BlueGrey;
                break;
            case R.color.toolbarColorDeepGrey:
                style = R.style.AppTheme_DeepGrey;
                break;
        }

        return style;
    }

    /**
     * Saves the chosen theme
     *
     * @param theme The color of the theme
     */
    public static void saveTheme(Context context, int theme) {

        prefs = context.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // theme is a resolved color value, not a resource id. Each candidate is resolved with
        // getColor and compared, and the first match stores its resource id. A value matching none
        // is not saved, and if two colors resolve to the same value, the earlier branch wins.
        if (theme == (context.getResources().getColor(R.color.colorPrimary))) {
            prefsEditor.putInt("theme", R.color.colorPrimary);
            // commit() writes synchronously, so a getSavedTheme call right after sees the new id.
            prefsEditor.commit();
        }
        else if (theme == (context.getResources().getColor(R.color.colorPrimaryDeepOrange))) {
            prefsEditor.putInt("theme", R.color.colorPrimaryDeepOrange);
            prefsEditor.commit();
        }
        else if (theme == (context.getResources().getColor(R.color.colorPrimaryLime))) {
            prefsEditor.putInt("theme", R.color.colorPrimaryLime);
            prefsEditor.commit();
        }
        else if (theme == (context.getResources().getColor(R.color.colorPrimaryBlueGrey))) {
            prefsEditor.putInt("theme", R.color.colorPrimaryBlueGrey);
            prefsEditor.commit();
        }
        else if (theme == (context.getResources().getColor(R.color.toolbarColorDeepGrey))) {
            prefsEditor.putInt("theme", R.color.toolbarColorDeepGrey);
            prefsEditor.commit();
        }
    }
}
