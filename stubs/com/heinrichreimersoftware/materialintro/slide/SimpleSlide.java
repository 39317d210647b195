// Stand-in for material-intro's SimpleSlide: one intro page built by its Builder (title, description, image, background colour).
package com.heinrichreimersoftware.materialintro.slide;

/** Resource ids of one intro page. */
public class SimpleSlide {
    public final int title;
    public final int description;
    public final int image;
    public final int background;
    /** The builder's scrollable flag; stored only. */
    public final boolean scrollable;

    SimpleSlide(int title, int description, int image, int background, boolean scrollable) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.background = background;
        this.scrollable = scrollable;
    }

    /** Builds a SimpleSlide from resource ids. */
    public static class Builder {
        private int title;
        private int description;
        private int image;
        private int background;
        private boolean scrollable;

        /** Title string resource. */
        public Builder title(int titleRes) {
            title = titleRes;
            return this;
        }

        /** Description string resource. */
        public Builder description(int descriptionRes) {
            description = descriptionRes;
            return this;
        }

        /** Image drawable resource. */
        public Builder image(int imageRes) {
            image = imageRes;
            return this;
        }

        /** Background colour resource. */
        public Builder background(int backgroundColorRes) {
            background = backgroundColorRes;
            return this;
        }

        /** Whether the slide scrolls; stored only. */
        public Builder scrollable(boolean value) {
            scrollable = value;
            return this;
        }

        /**
         * No field is checked before building; material-intro's builder throws an
         * IllegalArgumentException when no background has been set.
         */
        public SimpleSlide build() {
            return new SimpleSlide(title, description, image, background, scrollable);
        }
    }
}
