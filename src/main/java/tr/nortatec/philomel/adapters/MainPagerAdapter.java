/*
 * Supplies the two pages of a fragment pager, using fragment instances made once when the adapter
 * is built. getItem returns those stored instances, builds a new one only if a field has been set
 * to null, and returns null for any position outside 0 and 1. tabTitles maps each page index to
 * its label text.
 */
package tr.nortatec.philomel.adapters;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import tr.nortatec.philomel.fragments.LibraryFragment;
import tr.nortatec.philomel.fragments.PageFragment;
import tr.nortatec.philomel.fragments.PlaylistFragment;

/**
 * Two fixed pages: playlist at 0 and library at 1. getCount() and the tabTitles keys must stay in step
 * with the cases in getItem().
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static String playlistTabTitle = "PLAYLIST";
    private static String libraryTabTitle = "LIBRARY";

    PlaylistFragment playlistFragment = new PlaylistFragment();
    LibraryFragment libraryFragment = new LibraryFragment();
    /**
     * Raw Map with the Integer keys 0 and 1. Values come back as Object and need a cast to String.
     */
    public Map tabTitles = new HashMap();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles.put(0, playlistTabTitle);
        tabTitles.put(1, libraryTabTitle);
    }

    @Override
    public int getCount() {
        return  2;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 and 1.
        PageFragment fr = null;
        switch (position) {
            case 0:
                fr = playlistFragment != null ? playlistFragment : new PlaylistFragment();
                break;
            case 1:
                fr = libraryFragment != null ? libraryFragment : new LibraryFragment();
                break;

        }
        return fr;
    }

}
