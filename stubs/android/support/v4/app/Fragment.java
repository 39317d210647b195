// Stand-in for the support library's Fragment: a framework Fragment, typed for the support library's activity and fragment manager.
package android.support.v4.app;

import android.support.v7.app.AppCompatActivity;

public class Fragment extends android.app.Fragment {

    /** getActivity, which the framework holds final and types as a plain Activity. */
    public final AppCompatActivity k() {
        return (AppCompatActivity) getActivity();
    }

    /** getChildFragmentManager, which the framework holds final. */
    public final FragmentManager m() {
        // A new wrapper per call; the library keeps one child manager.
        return new FragmentManager(getChildFragmentManager());
    }
}
