/*
 * Hosts a ViewPager of PageFragments from a MainPagerAdapter, attaches a PageChangeListener that
 * reads its package-private pager and adapter, and puts the current page's title in the
 * MainActivity toolbar.
 */
package tr.nortatec.philomel.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.adapters.MainPagerAdapter;

public class SongListsFragment extends android.support.v4.app.Fragment {
	
	ViewPager pager;
	MainPagerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_song_lists, container, false);
		
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		
		adapter = new MainPagerAdapter(k().getSupportFragmentManager());
		pager.setAdapter(adapter);

		pager.addOnPageChangeListener(new PageChangeListener(this));
			
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Show the current page's title in the toolbar
		((MainActivity) k()).getToolbarTitle().setText(((PageFragment) adapter.getItem(pager.getCurrentItem())).getPageTitle());
	}
}
