// Stand-in for the design library's Snackbar: a bar with a message and an action at the bottom of the window's content.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public final class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /** The bar shown in each parent. */
    private static final Map<ViewGroup, Snackbar> SHOWN = new WeakHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final TextView message;
    private final Button action;
    private final int duration;
    private boolean shown;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        float density = parent.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        bar.setPadding(2 * padding, padding, padding, padding);
        bar.setElevation(6 * density);
        message = new TextView(parent.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(parent.getContext());
        action.setBackgroundColor(Color.TRANSPARENT);
        action.setVisibility(View.GONE);
        bar.addView(action, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Makes a bar for the window content that holds the view. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findParent(view), text, duration);
    }

    /** The window's content frame above the view, else the outermost FrameLayout above it. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            // A CoordinatorLayout above the view is never picked in this stub, unlike the design
            // library, which returns the first one it meets.
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent next = view.getParent();
            view = next instanceof View ? (View) next : null;
        }
        return fallback;
    }

    /** Shows the bar (or restarts its time when shown), dismissing another bar in the same parent. */
    public void show() {
        if (!shown) {
            // Only a bar in the same parent is dismissed here. The library's manager shows one bar
            // at a time across the whole app and dismisses the shown one first.
            Snackbar other = SHOWN.get(parent);
            if (other != null) {
                other.dismiss();
            }
            parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            SHOWN.put(parent, this);
            shown = true;
        }
        HANDLER.removeCallbacks(timeout);
        // Every duration other than LENGTH_SHORT times out after 2750 ms here, while the library
        // leaves a LENGTH_INDEFINITE bar up until it is dismissed.
        HANDLER.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : 2750);
    }

    /** Dismisses the bar. */
    public void dismiss() {
        HANDLER.removeCallbacks(timeout);
        if (shown) {
            parent.removeView(bar);
            shown = false;
            if (SHOWN.get(parent) == this) {
                SHOWN.remove(parent);
            }
        }
    }

    /** Whether the bar is shown (there is no queue). */
    public boolean isShown() {
        return shown;
    }

    public Snackbar setText(CharSequence text) {
        message.setText(text);
        return this;
    }

    /** Sets the action; a click runs the listener and then dismisses the bar. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        });
        return this;
    }

    /** The action's text colour. */
    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }
}
