// Stand-in for LicensesDialog and its builder: lists the notices of a raw XML resource in a dialog.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LicensesDialog {
    private final Builder builder;

    LicensesDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the notices dialog and returns it. */
    public Dialog show() {
        return builder.show();
    }

    /**
     * Reads {@code <notices><notice><name/><url/><copyright/><license/></notice>...</notices>} and shows
     * each notice's name, copyright and licence, separated by dividers, in a dialog of the theme.
     */
    public static class Builder {
        private final Context context;
        private int noticesRes;
        private boolean fullText;
        private int themeRes;
        private int dividerColorRes;

        public Builder(Context context) {
            this.context = context;
        }

        /** The raw XML resource holding the notices. */
        public Builder setNotices(int rawNoticesRes) {
            noticesRes = rawNoticesRes;
            return this;
        }

        /** The library's show-full-licence-text flag; stored only (the notices hold licence names). */
        public Builder setShowFullLicenseText(boolean showFullLicenseText) {
            fullText = showFullLicenseText;
            return this;
        }

        public Builder setThemeResourceId(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }

        public Builder setDividerColorId(int dividerColorRes) {
            this.dividerColorRes = dividerColorRes;
            return this;
        }

        /** Builds the dialog; its show() shows the notices. */
        public LicensesDialog build() {
            return new LicensesDialog(this);
        }

        /** Shows the notices dialog and returns it. */
        Dialog show() {
            Context themed = themeRes != 0 ? new ContextThemeWrapper(context, themeRes) : context;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            LinearLayout list = new LinearLayout(themed);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(pad, pad, pad, pad);
            List<String[]> notices = read();
            for (int i = 0; i < notices.size(); i++) {
                if (i > 0) {
                    View divider = new View(themed);
                    if (dividerColorRes != 0) {
                        divider.setBackgroundColor(context.getResources().getColor(dividerColorRes, null));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, (int) density));
                    params.setMargins(0, pad / 2, 0, pad / 2);
                    list.addView(divider, params);
                }
                String[] notice = notices.get(i);
                for (int k = 0; k < 3; k++) {
                    if (notice[k] != null) {
                        TextView text = new TextView(themed);
                        text.setText(notice[k]);
                        if (k == 0) {
                            text.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        list.addView(text);
                    }
                }
            }
            ScrollView scroll = new ScrollView(themed);
            scroll.addView(list);
            AlertDialog dialog = new AlertDialog.Builder(themed)
                    .setTitle("Notices")
                    .setView(scroll)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            dialog.show();
            return dialog;
        }

        /** Each notice as {name, copyright, license}. */
        private List<String[]> read() {
            List<String[]> notices = new ArrayList<>();
            try (InputStream in = context.getResources().openRawResource(noticesRes)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String[] notice = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if (tag.equals("notice")) {
                        notice = new String[3];
                        notices.add(notice);
                    } else if (notice != null) {
                        // The url element is skipped and the licence element's text is shown as it
                        // stands. The library instead renders each notice as HTML in a WebView,
                        // and turns the licence name into that licence's summary or full text.
                        int field = tag.equals("name") ? 0 : tag.equals("copyright") ? 1 : tag.equals("license") ? 2 : -1;
                        if (field >= 0) {
                            notice[field] = parser.nextText().trim();
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the notices", e);
            }
            return notices;
        }
    }
}
