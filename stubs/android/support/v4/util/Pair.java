// Stand-in for the support library's Pair.
package android.support.v4.util;

public class Pair<F, S> {

    public final F a;
    public final S b;

    public Pair(F first, S second) {
        a = first;
        b = second;
    }
}
