/*
 * Checks that ThemeManager stores a chosen palette colour as its colour resource id under "theme"
 * in PHILOMEL_DATA and maps that id to a style. It also checks that applyTheme gives a new
 * activity the matching colorPrimary. Values outside the palette fall back: an unknown colour
 * saves nothing, and an unknown id yields AppTheme.
 */
package tr.nortatec.philomel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.nortatec.philomel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);

    @Test
    public void eachPaletteColourSavesItsResourceIdAndMapsToItsTheme() {
        int[][] themes = {{R.color.colorPrimary, R.style.AppTheme}, {R.color.colorPrimaryDeepOrange, R.style.AppTheme_DeepOrange},
                {R.color.colorPrimaryLime, R.style.AppTheme_Lime}, {R.color.colorPrimaryBlueGrey, R.style.AppTheme_BlueGrey},
                {R.color.toolbarColorDeepGrey, R.style.AppTheme_DeepGrey}};
        for (int[] theme : themes) {
            // saveTheme is given the resolved colour value, yet the resource id is what gets
            // stored, so the lookup runs from the colour back to its resource.
            ThemeManager.saveTheme(context, context.getColor(theme[0]));
            assertEquals(theme[0], prefs.getInt("theme", 0));
            assertEquals(theme[1], ThemeManager.getThemeStyle(context));
            assertEquals(context.getColor(theme[0]), primaryColourAfterApplyTheme());
        }
    }

    @Test
    public void unknownColourSavesNothingAndUnknownIdMapsToAppTheme() {
        // Robolectric gives each test fresh preferences, so the key is absent unless this call
        // writes it.
        ThemeManager.saveTheme(context, 0xff123456);
        assertFalse(prefs.contains("theme"));

        // A real colour resource outside the palette, put straight into the preferences.
        prefs.edit().putInt("theme", R.color.intro_1).commit();
        assertEquals(R.style.AppTheme, ThemeManager.getThemeStyle(context));
        assertEquals(context.getColor(R.color.colorPrimary), primaryColourAfterApplyTheme());
    }

    /** The primary colour of a new activity's theme once applyTheme has set it. */
    private static int primaryColourAfterApplyTheme() {
        // get() returns the built activity without running its lifecycle, so the theme read below
        // is the one applyTheme set.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ThemeManager.applyTheme(activity);
        TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int colour = attrs.getColor(0, 0);
        // A TypedArray must be recycled once its value has been read.
        attrs.recycle();
        return colour;
    }
}
