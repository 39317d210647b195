// Stand-in for material-intro's slide: one intro page built by a_2 (title, description, image, background colour).
package com.heinrichreimersoftware.materialintro.b.a;

/** Resource ids of one intro page. */
public class Slide {
    public final int title;
    public final int description;
    public final int image;
    public final int background;
    /** The builder's a(boolean) flag; stored only. */
    public final boolean flag;

    Slide(int title, int description, int image, int background, boolean flag) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.background = background;
        this.flag = flag;
    }
}
