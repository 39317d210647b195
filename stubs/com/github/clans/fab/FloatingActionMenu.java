// Stand-in for the Clans FloatingActionButton library's FloatingActionMenu: a menu button that opens a column of buttons.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * A vertical column at the bottom right: the buttons from the layout, then its own "Menu" button,
 * which opens (buttons shown) and closes (buttons GONE) the menu. It starts closed. Sized
 * match_parent, it sees the touches beside its buttons: while open, such a touch closes it when
 * setClosedOnTouchOutside(true) was called; while closed, they pass to the views below.
 */
public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton menuButton;
    private boolean opened;
    private boolean closeOnTouchOutside;
    private Animation showAnimation;
    private Animation hideAnimation;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
        menuButton = new FloatingActionButton(context);
        // The menu button here shows a word, while the library's menu button shows a plus icon by
        // default.
        menuButton.setText("Menu");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close(true);
                } else {
                    open();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            ((MarginLayoutParams) getChildAt(i).getLayoutParams()).setMargins(margin, margin, margin, 0);
            getChildAt(i).setVisibility(GONE);
        }
        addView(menuButton);
        ((MarginLayoutParams) menuButton.getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    public void setClosedOnTouchOutside(boolean close) {
        closeOnTouchOutside = close;
    }

    public void setMenuButtonShowAnimation(Animation animation) {
        showAnimation = animation;
    }

    public void setMenuButtonHideAnimation(Animation animation) {
        hideAnimation = animation;
    }

    private void open() {
        opened = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    /** Closes the menu: its buttons are GONE, the menu button stays. */
    public void close(boolean animate) {
        // The animate argument is ignored and the buttons vanish at once, while the library
        // animates them closing when animate is true.
        opened = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != menuButton) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /** Shows the menu button (the whole menu), running the show animation when animate. */
    public void showMenu(boolean animate) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (animate && showAnimation != null) {
                startAnimation(showAnimation);
            }
        }
    }

    /** Closes and hides the whole menu (INVISIBLE), running the hide animation when animate. */
    public void hideMenu(boolean animate) {
        if (getVisibility() == VISIBLE) {
            close(false);
            if (animate && hideAnimation != null) {
                startAnimation(hideAnimation);
            }
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened && closeOnTouchOutside) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                close(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
