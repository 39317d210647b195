// Stand-in for material-intro's slide builder (short name a_2).
package com.heinrichreimersoftware.materialintro.b.a;

/** Builds a Slide from resource ids. */
public class a_2 {
    private int title;
    private int description;
    private int image;
    private int background;
    private boolean flag;

    /** Title string resource. */
    public a_2 b(int titleRes) {
        title = titleRes;
        return this;
    }

    /** Description string resource. */
    public a_2 c(int descriptionRes) {
        description = descriptionRes;
        return this;
    }

    /** Image drawable resource. */
    public a_2 d(int imageRes) {
        image = imageRes;
        return this;
    }

    /** Background colour resource. */
    public a_2 a(int backgroundColorRes) {
        background = backgroundColorRes;
        return this;
    }

    /** A per-slide flag of the library; stored only. */
    public a_2 a(boolean value) {
        flag = value;
        return this;
    }

    public Slide a() {
        return new Slide(title, description, image, background, flag);
    }
}
