/*
 * Keeps the toolbar title and the current page's action menu in step with the SongListsFragment
 * pager. Selecting a page shows its title. Dragging hides the menu and posts PAGE_DRAGGING, and
 * settling or going idle shows it and posts PAGE_OPENING.
 */
package tr.nortatec.philomel.fragments;

import android.support.v4.view.ViewPager;

import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.event.NameEvent;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Gives access to the fragment's package-private pager and adapter.
     */
    final SongListsFragment fragment;

    PageChangeListener(SongListsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll progress is ignored; only selection and scroll-state changes matter.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((MainActivity) fragment.k()).getToolbarTitle().setText(((PageFragment) fragment.adapter.getItem(fragment.pager.getCurrentItem())).getPageTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        final PageFragment fr = (PageFragment) fragment.adapter.getItem(fragment.pager.getCurrentItem());

        if (state == ViewPager.SCROLL_STATE_SETTLING ||
                state == ViewPager.SCROLL_STATE_IDLE) {
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    new NameEvent("PAGE_OPENING")
            );

            // Pages without an action menu return null and are skipped, while the event is still
            // posted.
            if (fr.getActionMenu() != null) {
                ((PageFragment) fragment.adapter.getItem(fragment.pager.getCurrentItem())).getActionMenu().showMenu(true);
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {

            org.greenrobot.eventbus.EventBus.getDefault().post(
                    new NameEvent("PAGE_DRAGGING")
            );

            if (fr.getActionMenu() != null) {
                ((PageFragment) fragment.adapter.getItem(fragment.pager.getCurrentItem())).getActionMenu().hideMenu(true);
            }
        }
    }
}
