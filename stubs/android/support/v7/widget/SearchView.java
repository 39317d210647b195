// Stand-in for the support library's SearchView: a query field and a close button, inflated as a menu action view.
// Collapsing its menu item empties the query, which its listener hears like any other change.
package android.support.v7.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout implements CollapsibleActionView {

    /** The width it takes in a toolbar that has room for it. */
    private static final int PREFERRED_WIDTH_DP = 320;

    public interface OnQueryTextListener {
        /** The query was submitted. */
        boolean onQueryTextSubmit(String query);

        /** The query text changed. */
        boolean onQueryTextChange(String newText);
    }

    private final EditText queryField;
    private OnQueryTextListener listener;
    private CharSequence oldQuery = "";

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        queryField = new EditText(context);
        queryField.setSingleLine(true);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView closeButton = new ImageView(context);
        closeButton.setId(getResources().getIdentifier("search_close_btn", "id", context.getPackageName()));
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String newText = text.toString();
                if (listener != null && !TextUtils.equals(newText, oldQuery)) {
                    listener.onQueryTextChange(newText);
                }
                oldQuery = newText;
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        queryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queryField.length() == 0) {
                    clearFocus();
                } else {
                    queryField.setText("");
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int preferred = (int) (PREFERRED_WIDTH_DP * getResources().getDisplayMetrics().density);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                width = Math.min(preferred, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = preferred;
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void onActionViewExpanded() {
    }

    @Override
    public void onActionViewCollapsed() {
        setQuery("", false);
        clearFocus();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public CharSequence getQuery() {
        return queryField.getText();
    }

    /** Sets the query text, and submits it when asked to. */
    public void setQuery(CharSequence query, boolean submit) {
        queryField.setText(query);
        queryField.setSelection(queryField.length());
        if (submit && !TextUtils.isEmpty(query)) {
            submit();
        }
    }

    /** Closes the field: drops its focus and the keyboard. */
    @Override
    public void clearFocus() {
        queryField.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void submit() {
        if (listener != null) {
            listener.onQueryTextSubmit(queryField.getText().toString());
        }
    }
}
