// Host stand-in for starting the app on a phone: launches MainActivity under Robolectric with a
// music library (-Dlibrary=FILE, stubs/host/library.tsv by default), grants the permissions it asks
// for, shows the intro of a first start, then the main screen: it prints the toolbar title and the
// rows on screen and leaves a picture of the screen in target/start.png.
package phone;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.IntroductionActivity;
import tr.nortatec.philomel.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String library = System.getProperty("library", "");
        Phone.install(new FileReader(library.isEmpty() ? "stubs/host/library.tsv" : library));

        MainActivity main = Phone.start();
        if (Phone.intro != null) {
            IntroductionActivity intro = Phone.open(IntroductionActivity.class, Phone.intro);
            System.out.println("intro: " + intro.getString(R.string.intro_philomel));
            intro.finish();
            Phone.idle();
        }
        show(main, "start");
        View pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 3f, pager.getWidth() * 0.1f, pager.getHeight() / 3f);
        show(main, "library");
    }

    /** Prints the toolbar title and the rows on screen, and leaves a picture in target/NAME.png. */
    private static void show(MainActivity main, String name) throws Exception {
        Phone.settle();
        System.out.println("title: " + main.getToolbarTitle().getText());
        for (String row : Phone.rows(main.getWindow().getDecorView(), true)) {
            System.out.println("row: " + row);
        }
        new File("target").mkdirs();
        Phone.screenshot(main, new File("target/" + name + ".png"));
        System.out.println("screen: target/" + name + ".png");
    }
}
