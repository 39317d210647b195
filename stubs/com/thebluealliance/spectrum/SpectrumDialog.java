// Stand-in for Spectrum's colour picker dialog: one swatch per colour, OK and Cancel.
package com.thebluealliance.spectrum;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tap on a swatch selects its colour (the selected swatch shows a check mark). OK calls the
 * listener with (true, selected colour), Cancel with (false, selected colour); both dismiss.
 */
public class SpectrumDialog extends DialogFragment {
    private int[] colors;
    private int selected;
    private OnColorSelectedListener listener;
    private TextView[] swatches;

    public void setUp(int[] colors, int selected, OnColorSelectedListener listener) {
        this.colors = colors;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (8 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin * 2, margin * 2, margin * 2, margin);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        swatches = new TextView[colors.length];
        for (int i = 0; i < colors.length; i++) {
            final int color = colors[i];
            TextView swatch = new TextView(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(Color.WHITE);
            swatch.setTextSize(20);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = color;
                    mark();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatches[i] = swatch;
        }
        mark();
        root.addView(grid);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.addView(button("Cancel", false));
        buttons.addView(button("OK", true));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    private void mark() {
        for (int i = 0; i < colors.length; i++) {
            swatches[i].setText(colors[i] == selected ? "\u2713" : "");
        }
    }

    private Button button(String text, final boolean positiveResult) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.onColorSelected(positiveResult, selected);
            }
        });
        return button;
    }

    /** Told on OK (positiveResult true) or Cancel (false), with the selected colour. */
    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    /** Collects the colours, the selected colour and the listener, and builds the dialog. */
    public static class Builder {
        private final Context context;
        private int[] colors = new int[0];
        private int selected;
        /**
         * Never passed to the dialog, so a swatch tap only moves the check mark and the dialog
         * stays open until OK or Cancel. In Spectrum, a true value makes the tap itself close the
         * dialog and report the colour.
         */
        private boolean dismissOnColorSelected;
        private OnColorSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The colours: an array resource of colours or colour references. */
        public Builder setColors(int colorsArrayRes) {
            TypedArray array = context.getResources().obtainTypedArray(colorsArrayRes);
            colors = new int[array.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = array.getColor(i, 0);
            }
            array.recycle();
            return this;
        }

        /** The selected colour, given as a colour resource. */
        public Builder setSelectedColorRes(int selectedColorRes) {
            selected = context.getResources().getColor(selectedColorRes, null);
            return this;
        }

        /** Whether a tap on a colour dismisses the dialog; stored only. */
        public Builder setDismissOnColorSelected(boolean value) {
            dismissOnColorSelected = value;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            SpectrumDialog dialog = new SpectrumDialog();
            dialog.setUp(colors, selected, listener);
            return dialog;
        }
    }
}
