package tr.nortatec.philomel.activities;

import android.os.Bundle;

import tr.nortatec.philomel.R;

/**
 * Intro slides shown on first start and from the intro menu item of MainActivity.
 */
public class IntroductionActivity extends com.heinrichreimersoftware.materialintro.a.a {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, unlike c(false) below; keep this order when editing.
        b(true);

        super.onCreate(savedInstanceState);

        c(false);

        // Each slide takes a title string, description string, drawable and color with the same
        // index; a fifth slide needs all four resources.
        a(new com.heinrichreimersoftware.materialintro.b.a.a_2().b(R.string.intro_philomel).c(R.string.intro_philomel_description).d(R.drawable.intro_image_0).a(R.color.intro_0).a(false).a());
        a(new com.heinrichreimersoftware.materialintro.b.a.a_2().b(R.string.intro_playlist).c(R.string.intro_playlist_description).d(R.drawable.intro_image_1).a(R.color.intro_1).a(false).a());
        a(new com.heinrichreimersoftware.materialintro.b.a.a_2().b(R.string.intro_library).c(R.string.intro_library_description).d(R.drawable.intro_image_2).a(R.color.intro_2).a(false).a());
        a(new com.heinrichreimersoftware.materialintro.b.a.a_2().b(R.string.intro_library2).c(R.string.intro_library2_description).d(R.drawable.intro_image_3).a(R.color.intro_3).a(false).a());
    }
}
