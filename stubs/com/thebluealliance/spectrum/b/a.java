// Stand-in for Spectrum's colour picker dialog builder (short name b.a).
package com.thebluealliance.spectrum.b;

import android.content.Context;
import android.content.res.TypedArray;

import com.thebluealliance.spectrum.SpectrumDialog;

/** Collects the colours, the selected colour and the listener, and builds the dialog. */
public class a {
    private final Context context;
    private int[] colors = new int[0];
    private int selected;
    private boolean flag;
    private b_2 listener;

    public a(Context context) {
        this.context = context;
    }

    /** The colours: an array resource of colours or colour references. */
    public a a(int colorsArrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(colorsArrayRes);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return this;
    }

    /** The selected colour, given as a colour resource. */
    public a b(int selectedColorRes) {
        selected = context.getResources().getColor(selectedColorRes, null);
        return this;
    }

    /** The library's outline / dismiss-on-select flag; stored only. */
    public a a(boolean value) {
        flag = value;
        return this;
    }

    public a a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public SpectrumDialog a() {
        SpectrumDialog dialog = new SpectrumDialog();
        dialog.setUp(colors, selected, listener);
        return dialog;
    }
}
