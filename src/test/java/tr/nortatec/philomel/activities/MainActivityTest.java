/*
 * Robolectric tests of the main screen on a 360x640 dp xhdpi screen. Each test installs the same
 * tab-separated library before starting. One test starts with permissions granted and checks the
 * PLAYLIST page and the swipe to LIBRARY. The other answers the permission request with a denial
 * and checks that no views are built.
 */
package tr.nortatec.philomel.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import phone.Phone;
import tr.nortatec.philomel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * Also read by MainMenuTest, so changing these lines changes what both test classes start
     * with.
     */
    static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
            + "Chime\tSystem\tRingtones\t2000\t0\t-\n"
            + "Paper Boats\tCora Lind\tRivers\t174000\t1\t#d35400\n";

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
    }

    @Test
    public void grantedPermissionsLeadToTheMainScreenWithTheLibrary() {
        MainActivity main = Phone.start();

        assertEquals("playlist", main.getToolbarTitle().getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_song_lists);
        assertEquals(0, pager.getCurrentItem());
        // The Chime line, the only one with 0 in its fifth field, is absent from the expected
        // rows.
        assertEquals(Arrays.asList("Morning Tide - Ada Sol", "Quiet Engines - Ada Sol", "Paper Boats - Cora Lind"),
                Phone.rows(main.getWindow().getDecorView(), false));

        // A drag from x 300 to x 20 at one height is a right-to-left swipe, which turns the pager
        // to index 1 and changes the toolbar title with it.
        Phone.drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("library|songs", main.getToolbarTitle().getText().toString());
    }

    @Test
    public void deniedPermissionBuildsNoViews() {
        // Unlike Phone.start, this only opens the activity, so the permission answer below can be
        // a denial.
        MainActivity main = Phone.open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Phone.answerPermissions(main, false);

        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertNull(main.getToolbarTitle());
        assertNull(main.findViewById(R.id.pager));
    }
}
