// Stand-in for the support library's FragmentTransaction (short name aj): wraps the framework one.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class aj {

    private final FragmentTransaction transaction;

    aj(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment into the container with this id. */
    public aj a(int containerId, s fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Replaces what the container with this id holds by the fragment. */
    public aj b(int containerId, s fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
