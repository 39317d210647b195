/*
 * Tests of the toolbar menu. select fires a menu item and text clicks a found view, and both run
 * Phone.idle so that posted work ends before the asserts. Started activities do not launch by
 * themselves. Each test takes the intent with Phone.nextStartedActivity and opens it with
 * Phone.open. shown walks a view tree depth first and returns the visible views of one type in
 * layout order, which the index-based asserts depend on.
 */
package tr.nortatec.philomel.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.utils.ThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's jobs: the intro, the theme colour, the licences. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuTest {

    private MainActivity main;

    @Before
    public void phone() throws Exception {
        Phone.install(MainActivityTest.LIBRARY);
        // A fresh main screen for each test, so menu actions in one test never carry over to
        // another.
        main = Phone.start();
    }

    @Test
    public void firstStartShowsTheIntroOnceItsSlidesPageToTheEndAndTheMenuReopensIt() {
        // Nothing is left queued from start-up and the first-start flag already reads false, so
        // the intro is opened here from Phone.intro.
        assertNull(Phone.nextStartedActivity(main));
        assertFalse(main.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE).getBoolean("IS_FIRST_START", true));
        IntroductionActivity intro = Phone.open(IntroductionActivity.class, Phone.intro);
        // Each row holds, in slide order, the title string, the description string, the image
        // drawable and the background colour resource.
        int[][] slides = {
                {R.string.intro_philomel, R.string.intro_philomel_description, R.drawable.intro_image_0, R.color.intro_0},
                {R.string.intro_playlist, R.string.intro_playlist_description, R.drawable.intro_image_1, R.color.intro_1},
                {R.string.intro_library, R.string.intro_library_description, R.drawable.intro_image_2, R.color.intro_2},
                {R.string.intro_library2, R.string.intro_library2_description, R.drawable.intro_image_3, R.color.intro_3}};
        View decor = intro.getWindow().getDecorView();
        for (int[] slide : slides) {
            List<TextView> texts = shown(decor, TextView.class);
            // The first three visible TextViews must be the title, the description and the button,
            // whose text is Next on every slide except the last, where it is Done.
            assertEquals(Arrays.asList(intro.getString(slide[0]), intro.getString(slide[1]), slide == slides[3] ? "Done" : "Next"),
                    Arrays.asList(texts.get(0).getText().toString(), texts.get(1).getText().toString(), texts.get(2).getText().toString()));
            assertEquals(slide[2], shadowOf(shown(decor, ImageView.class).get(0).getDrawable()).getCreatedFromResId());
            // The slide's colour is read from the first child of the content view.
            View page = ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intro.getColor(slide[3]), ((ColorDrawable) page.getBackground()).getColor());
            // The first slide is left by a drag from x 600 to x 100, and the rest by the button,
            // so both ways of paging are covered.
            if (slide == slides[0]) {
                Phone.drag(decor, 600, 400, 100, 400);
            } else {
                click(texts.get(2));
            }
            // Only leaving the fourth slide finishes the intro.
            assertEquals(slide == slides[3], intro.isFinishing());
        }

        select(main, R.id.action_intro);
        assertEquals(IntroductionActivity.class.getName(), Phone.nextStartedActivity(main).getComponent().getClassName());
    }

    @Test
    public void pickedColourIsSavedAndRestartsTheMainScreenInItsThemeCancelChangesNothing() {
        int[] palette = {R.color.colorPrimary, R.color.colorPrimaryDeepOrange, R.color.colorPrimaryLime,
                R.color.colorPrimaryBlueGrey, R.color.toolbarColorDeepGrey};
        // Cancel runs first, so its check that no theme is saved happens before OK saves one.
        for (String button : new String[]{"Cancel", "OK"}) {
            select(main, R.id.action_color);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            List<TextView> swatches = new ArrayList<>();
            for (TextView view : shown(dialog, TextView.class)) {
                // The swatches are told apart from the dialog's title and buttons by their
                // GradientDrawable background.
                if (view.getBackground() instanceof GradientDrawable) {
                    swatches.add(view);
                }
            }
            assertEquals(palette.length, swatches.size());
            for (int i = 0; i < palette.length; i++) {
                assertEquals(main.getColor(palette[i]), ((GradientDrawable) swatches.get(i).getBackground()).getColor().getDefaultColor());
            }
            // Index 1 of the palette is colorPrimaryDeepOrange, which the asserts after the loop
            // expect.
            click(swatches.get(1));
            click(text(dialog, button));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // OK both writes the theme key and finishes main so it can restart. Cancel does
            // neither.
            assertEquals(button.equals("OK"), main.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE).contains("theme"));
            assertEquals(button.equals("OK"), main.isFinishing());
        }
        assertEquals(R.color.colorPrimaryDeepOrange, ThemeManager.getSavedTheme(main));
        // The restart is the activity main itself started, so opening its intent shows the saved
        // colour on the new toolbar.
        MainActivity restarted = Phone.open(MainActivity.class, Phone.nextStartedActivity(main));
        assertEquals(main.getColor(R.color.colorPrimaryDeepOrange),
                ((ColorDrawable) restarted.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void aboutOpensThePreferencesWhoseLicencesEntryListsTheNotices() {
        select(main, R.id.action_about);
        PreferencesActivity about = Phone.open(PreferencesActivity.class, Phone.nextStartedActivity(main));
        // The Licenses text sits two levels below the list row, and that row is a direct child of
        // the ListView, as getPositionForView needs.
        View row = (View) text(about.getWindow().getDecorView(), "Licenses").getParent().getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        Phone.idle();
        // The entry starts another PreferencesActivity, and opening it is what shows the notices
        // dialog checked below.
        Phone.open(PreferencesActivity.class, Phone.nextStartedActivity(about));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> names = new ArrayList<>();
        for (TextView view : shown(dialog.getWindow().getDecorView(), TextView.class)) {
            names.add(view.getText().toString());
        }
        // containsAll ignores order and any extra texts in the dialog, such as its title.
        assertTrue(names.containsAll(Arrays.asList("EventBus", "Picasso", "Android Support Library", "Advanced RecyclerView",
                "AndroidSlidingUpPanel", "FloatingActionButton", "Fancybuttons", "material-intro", "Spectrum",
                "LicensesDialog", "RoundedImageView", "Apache Software License 2.0", "MIT License")));
    }

    /** Picks a menu item from the toolbar's menu, as a tap on it does. */
    private static void select(MainActivity main, int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the same handler a tap would. Phone.idle then lets any
        // posted work finish.
        Phone.idle();
    }

    private static void click(View view) {
        view.performClick();
        Phone.idle();
    }

    private static TextView text(View root, String text) {
        TextView view = Phone.shown(root, text);
        // Fails with the missing text named, instead of a NullPointerException later in the
        // caller.
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        return view;
    }

    /** The views of this type on screen under root, in layout order. */
    private static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> views = new ArrayList<>();
        // Adding root before its children gives pre-order, which is layout order. isShown is false
        // when root or any ancestor is hidden, so views on hidden pages are skipped.
        if (type.isInstance(root) && root.isShown()) {
            views.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(shown(((ViewGroup) root).getChildAt(i), type));
        }
        return views;
    }
}
