// Stand-in for the support library's Pair (short name i).
package android.support.v4.g;

public class i<F, S> {

    public final F a;
    public final S b;

    public i(F first, S second) {
        a = first;
        b = second;
    }
}
