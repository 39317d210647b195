// Stand-in for a dialog styling helper library (short name com.b.a.a.a.b): gives a DialogFragment's window a background colour.
package com.b.a.a.a;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;

/** Called from the dialog fragment's lifecycle: a() onCreate, b() onActivityCreated, c() onStart, d() onDismiss. */
public class b {
    private final DialogFragment fragment;
    private int colorRes;

    public b(DialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    /** The window background colour resource. */
    public void a(int colorRes) {
        this.colorRes = colorRes;
    }

    /** onCreate: nothing to do before the dialog exists. */
    public void a() {
    }

    /** onActivityCreated: sets the dialog window's background to the colour. */
    public void b() {
        if (colorRes != 0 && fragment.getDialog() != null) {
            int color = fragment.getContext().getResources().getColor(colorRes, fragment.getContext().getTheme());
            fragment.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /** onStart: the background set in b() stays; nothing more to do. */
    public void c() {
    }

    /** onDismiss: nothing to release. */
    public void d() {
    }
}
