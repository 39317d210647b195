/*
 * Its constructor takes a Context and keeps nothing from it.
 */
package tr.nortatec.philomel.utils;

import android.content.Context;

public class MediaSource {
    public MediaSource(Context context) {
    }
}
