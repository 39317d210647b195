/*
 * Hosts the library page: a container showing one of three child pages, songs, albums or artists,
 * and a floating action menu whose buttons switch between them. The child fragments are created
 * once with this object and reused on each switch. onViewCreated wires each button to a click
 * listener that calls showFragment and then writes currentTitle into the toolbar, and it shows the
 * songs page first. onCreateOptionsMenu inflates the search menu and keeps its item so
 * showFragment can collapse it on a switch.
 */
package tr.nortatec.philomel.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.github.clans.fab.FloatingActionMenu;

import tr.nortatec.philomel.R;

public class LibraryFragment extends PageFragment {
	
	private android.support.v4.app.FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Created once and reused on every switch; their views are rebuilt when shown again, but
	 * instance fields such as the album and artist repositories remain.
	 */
	LibrarySongsFragment songFragment = new LibrarySongsFragment();
	AlbumListFragment albumFragment = new AlbumListFragment();
	ArtistListFragment artistFragment = new ArtistListFragment();
	
	/**
	 * Title of the page last passed to showFragment; getPageTitle returns it, so this page's title
	 * follows the shown tab.
	 */
	String currentTitle;
	FloatingActionMenu fabMenu;
	/**
	 * Null until onCreateOptionsMenu runs, which is why showFragment checks it.
	 */
	MenuItem searchItem;
	
	public LibraryFragment(){

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); // this line is important for toolbar menu
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return (ViewGroup)inflater.inflate(R.layout.fragment_library_base, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fabMenu = (FloatingActionMenu) getView().findViewById(R.id.fab_menu);

		// Tapping outside closes the menu; its button slides in from and out to the bottom.
		fabMenu.setClosedOnTouchOutside(true);
		fabMenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(k(), R.anim.show_from_bottom));
		fabMenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(k(), R.anim.hide_to_bottom));

		com.github.clans.fab.FloatingActionButton songTab = (com.github.clans.fab.FloatingActionButton) fabMenu.findViewById(R.id.menu_item_song_list);
		songTab.setOnClickListener(new SongTabClickListener(this));
		
		com.github.clans.fab.FloatingActionButton albumTab = (com.github.clans.fab.FloatingActionButton) fabMenu.findViewById(R.id.menu_item_album_list);
		albumTab.setOnClickListener(new AlbumTabClickListener(this));

		com.github.clans.fab.FloatingActionButton artistTab = (com.github.clans.fab.FloatingActionButton) fabMenu.findViewById(R.id.menu_item_artist_list);
		artistTab.setOnClickListener(new ArtistTabClickListener(this));

		// The songs page is shown first; the button listeners do all later switches.
		showFragment(songFragment);
	}

	/**
	 * currentTitle is set before the transaction, so callers can read it as soon as this returns.
	 * The branch chooses add() when getFragments() lists no fragments and replace() otherwise.
	 */
	void showFragment(PageFragment pageFragment) {
		currentTitle = pageFragment.getPageTitle();
		// The search empties as it collapses, so the shown page restores its rows while it has its view.
		if (searchItem != null) {
			searchItem.collapseActionView();
		}
		fragmentManager = m();
		transaction = fragmentManager.beginTransaction();
		
		if(fragmentManager.getFragments().size()<=0) {
			transaction.add(R.id.fragment_container, pageFragment);
		} else {
			transaction.replace(R.id.fragment_container, pageFragment);
		}

		// commit() schedules the transaction instead of running it at once, so the new page
		// appears after this method returns.
		transaction.commit();
	}

	@Override
	public FloatingActionMenu getActionMenu() {
		return fabMenu;
	}

	@Override
	public String getPageTitle() {
		return currentTitle;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
			// Inflated each time the options menu is built; the search item is kept for
			// showFragment to collapse.
			inflater.inflate(R.menu.menu_search, menu);
			searchItem = menu.findItem(R.id.action_search);
	}
}
