// Stand-in for Spectrum's colour picker dialog: one swatch per colour, OK and Cancel.
package com.thebluealliance.spectrum;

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

import com.thebluealliance.spectrum.b.b_2;

/**
 * A tap on a swatch selects its colour (the selected swatch shows a check mark). OK calls the
 * listener with (-1, selected colour), Cancel with (-2, selected colour); both dismiss.
 */
public class SpectrumDialog extends DialogFragment {
    private int[] colors;
    private int selected;
    private b_2 listener;
    private TextView[] swatches;

    public void setUp(int[] colors, int selected, b_2 listener) {
        this.colors = colors;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        buttons.addView(button("Cancel", -2));
        buttons.addView(button("OK", -1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    private void mark() {
        for (int i = 0; i < colors.length; i++) {
            swatches[i].setText(colors[i] == selected ? "\u2713" : "");
        }
    }

    private Button button(String text, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.a(which, selected);
            }
        });
        return button;
    }
}
