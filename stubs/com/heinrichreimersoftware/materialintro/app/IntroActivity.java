// Stand-in for material-intro's intro activity: pages through slides, one at a time.
package com.heinrichreimersoftware.materialintro.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide (image, title, description on its background colour) with "Next" ("Done" on the
 * last slide) and, when enabled, "Back". A horizontal swipe pages too; going forward from the last
 * slide finishes the activity.
 */
public class IntroActivity extends Activity {

    private final List<SimpleSlide> slides = new ArrayList<>();
    private int index;
    private boolean fullscreen;
    private boolean backEnabled = true;
    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button back;
    private Button next;
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        image = new ImageView(this);
        image.setAdjustViewBounds(true);
        title = new TextView(this);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad / 2);
        description = new TextView(this);
        description.setTextSize(16);
        description.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        description.setTextColor(Color.WHITE);
        page.addView(image, new LinearLayout.LayoutParams(-2, (int) (200 * density)));
        page.addView(title);
        page.addView(description);
        root.addView(page, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        back = new Button(this);
        back.setText("Back");
        next = new Button(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(-1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(1);
            }
        });
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        show();
    }

    /** Fullscreen flag; call before super.onCreate. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** Shows or hides the back button. */
    public void setButtonBackVisible(boolean showBack) {
        backEnabled = showBack;
        show();
    }

    /** Adds a slide at the end. */
    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        show();
    }

    private void go(int step) {
        int target = index + step;
        if (target >= slides.size()) {
            finish();
        } else if (target >= 0) {
            index = target;
            show();
        }
    }

    private void show() {
        if (root == null) {
            return;
        }
        back.setVisibility(backEnabled && index > 0 ? View.VISIBLE : View.GONE);
        next.setText(index >= slides.size() - 1 ? "Done" : "Next");
        if (index < slides.size()) {
            SimpleSlide slide = slides.get(index);
            root.setBackgroundColor(getResources().getColor(slide.background, getTheme()));
            image.setImageResource(slide.image);
            title.setText(slide.title);
            description.setText(slide.description);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            // A swipe pages only when the finger lifts, once it has moved more than 64 dp and
            // further sideways than up or down, and the slide changes at once; material-intro
            // instead pages through a ViewPager whose slides follow the finger while it drags.
            if (Math.abs(dx) > 64 * getResources().getDisplayMetrics().density && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                go(dx < 0 ? 1 : -1);
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
