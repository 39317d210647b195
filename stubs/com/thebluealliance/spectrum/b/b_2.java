// Stand-in for Spectrum's colour dialog listener (short name b_2).
package com.thebluealliance.spectrum.b;

public interface b_2 {
    /** which: -1 OK (as DialogInterface.BUTTON_POSITIVE), -2 Cancel; color: the selected colour. */
    void a(int which, int color);
}
