/*
 * Receives audio focus changes; canDuck allows playing on at lower volume.
 */
package tr.nortatec.philomel.services;

public interface FocusListener {

    public void onFocusGained();

    public void onFocusLost(boolean canDuck);
}
