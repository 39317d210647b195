/*
 * Presents a fullscreen introduction made of four slides with the back button hidden. MainActivity
 * starts it on the first launch and again from its options menu.
 */
package tr.nortatec.philomel.activities;

import android.os.Bundle;

import tr.nortatec.philomel.R;

public class IntroductionActivity extends com.heinrichreimersoftware.materialintro.app.IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, unlike setButtonBackVisible(false) below; keep this order when editing.
        setFullscreen(true);

        super.onCreate(savedInstanceState);

        setButtonBackVisible(false);

        // Slides appear in the order they are added. Each one takes its own title, description,
        // image and background color, and none of them scrolls.
        addSlide(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder().title(R.string.intro_philomel).description(R.string.intro_philomel_description).image(R.drawable.intro_image_0).background(R.color.intro_0).scrollable(false).build());
        addSlide(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder().title(R.string.intro_playlist).description(R.string.intro_playlist_description).image(R.drawable.intro_image_1).background(R.color.intro_1).scrollable(false).build());
        addSlide(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder().title(R.string.intro_library).description(R.string.intro_library_description).image(R.drawable.intro_image_2).background(R.color.intro_2).scrollable(false).build());
        addSlide(new com.heinrichreimersoftware.materialintro.slide.SimpleSlide.Builder().title(R.string.intro_library2).description(R.string.intro_library2_description).image(R.drawable.intro_image_3).background(R.color.intro_3).scrollable(false).build());
    }
}
