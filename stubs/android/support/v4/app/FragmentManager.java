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
    public aj a() {
        return new aj(fm.beginTransaction());
    }

    /** The fragments this manager holds. */
    public List<s> c() {
        List<s> list = new ArrayList<>();
        for (android.app.Fragment fragment : fm.getFragments()) {
            if (fragment instanceof s) {
                list.add((s) fragment);
            }
        }
        return list;
    }

    /** The fragment with this id, or null. */
    public s a(int id) {
        android.app.Fragment fragment = fm.findFragmentById(id);
        return fragment instanceof s ? (s) fragment : null;
    }
}
