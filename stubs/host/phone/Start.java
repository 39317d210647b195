// Host stand-in for starting the app on a phone: launches MainActivity under Robolectric with a
// music library (-Dlibrary=FILE, stubs/host/library.tsv by default), grants the permissions it asks
// for, shows the intro of a first start (its texts, a picture in target/intro.png), then the main
// screen: it prints the toolbar title and the rows on screen and leaves a picture in target/start.png.
package phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
            for (String text : texts(intro.getWindow().getDecorView())) {
                System.out.println("intro: " + text);
            }
            Phone.screenshot(intro, new File("target/intro.png"));
            System.out.println("screen: target/intro.png");
            intro.finish();
            Phone.idle();
        }
        show(main, "start");
        View pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 3f, pager.getWidth() * 0.1f, pager.getHeight() / 3f);
        show(main, "library");
    }

    /** The texts on screen under root. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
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
