// Stand-in for the support library's FragmentManager: wraps the framework android.app.FragmentManager.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    /** The fragments this manager holds. */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        for (android.app.Fragment fragment : fm.getFragments()) {
            if (fragment instanceof Fragment) {
                list.add((Fragment) fragment);
            }
        }
        return list;
    }

    /** The fragment with this id, or null. */
    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = fm.findFragmentById(id);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
