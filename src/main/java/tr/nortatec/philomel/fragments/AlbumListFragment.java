/*
 * Shows the library grouped by album as an expandable list with a title search, and passes picked
 * songs on through EventBus. onCreateView loads the groups from AlbumGroupList into albumItems,
 * the unfiltered source. onViewCreated builds the expandable, swipe and touch-guard managers,
 * wraps the adapter and attaches them all to the RecyclerView, and onDestroyView releases them.
 * Each change of the search text filters albumItems by title into a new list handed to the
 * adapter. Between onStart and onStop a PAGE_DRAGGING event clears the search and dismisses the
 * snackbar that AlbumAddListener maintains through this class's package-private fields.
 */
package tr.nortatec.philomel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.adapters.AlbumAdapter;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.event.NameEvent;
import tr.nortatec.philomel.model.AlbumGroupList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.model.Track;
import tr.nortatec.philomelbuttons.scrollbar.RecyclerFastScroller;

public class AlbumListFragment extends PageFragment implements SearchView.OnQueryTextListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener{
	/**
	 * Full group list taken from the repository when the view is built; filtering only reads it,
	 * so clearing the query brings every album back.
	 */
	private List<Pair<Track, List<Song>>> albumItems;
	/**
	 * Built only when null, so an instance whose view is recreated keeps the same repository.
	 */
	AlbumGroupList albumRepository;
	private RecyclerFastScroller fastScroller;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * The unwrapped adapter, kept so onQueryTextChange can call setItems without going through the
	 * wrappers.
	 */
	private RecyclerView.Adapter baseAdapter;
	/**
	 * Outermost wrapper in the chain; it is what the RecyclerView holds and what
	 * WrapperAdapterUtils releases on teardown.
	 */
	private RecyclerView.Adapter wrappedAdapter;
	private RecyclerViewExpandableItemManager expandableManager;
	private RecyclerViewSwipeManager swipeManager;
	private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;

	private FloatingActionMenu fabMenu;
	ViewGroup rootView;
	Snackbar snackbar;
	/**
	 * The number shown in the snackbar text; AlbumAddListener adds to it while the snackbar is
	 * shown and resets it otherwise.
	 */
	int addedCount = 0;
	/**
	 * searchView and searchMenuItem stay null until onCreateOptionsMenu finds an action_search
	 * item.
	 */
	SearchView searchView;
	MenuItem searchMenuItem;

	private AlbumAdapter albumAdapter;
	public AlbumListFragment(){

	}

	@Override
	public void onStart() {
		// Registration here pairs with unregister in onStop, so page-drag events reach this
		// fragment only while it is started.
		super.onStart();
		// register activity events
		EventBus.getDefault().register(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); // this line is important for toolbar menu
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Later onCreateView calls reuse the repository, but albumItems is rebuilt from its groups
		// each time.
		if(albumRepository == null) {
			albumRepository = new AlbumGroupList(getContext());

		}
		// The LinkedList constructor copies the groups into a list of the fragment's own.
		albumItems = new LinkedList<>(albumRepository.getGroups());
		
		View view = inflater.inflate(R.layout.fragment_library_song, container, false);
		// Kept because AlbumAddListener anchors its snackbars to this view.
		rootView = (ViewGroup) view;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fastScroller = (RecyclerFastScroller) getView().findViewById(R.id.fast_scroller);
		recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


		// Restores expanded and collapsed group state saved under this key; with no bundle the
		// manager starts with fresh state.
		Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
		expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
		// Expand and collapse are reported back here so a group the user expands can be scrolled
		// into view.
		expandableManager.setOnGroupExpandListener((RecyclerViewExpandableItemManager.OnGroupExpandListener) this);
		expandableManager.setOnGroupCollapseListener((RecyclerViewExpandableItemManager.OnGroupCollapseListener) this);

		touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
		// Vertical scrolling is intercepted while item animations are running.
		touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
		touchGuardManager.setEnabled(true);

		swipeManager = new RecyclerViewSwipeManager();


		// The listener is the path by which the adapter reports pins and clicks back to this
		// fragment.
		albumAdapter = new AlbumAdapter(expandableManager, albumRepository);
		albumAdapter.setItemListener(new AlbumAddListener(this));

		baseAdapter = albumAdapter;
		// Order matters: the expandable wrapper goes around the adapter, then the swipe wrapper
		// around that. The view gets the outermost adapter.
		wrappedAdapter = expandableManager.createWrappedAdapter(albumAdapter);  // wrap for expanding
		wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);  // wrap for swiping

		final com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
		animator.setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
		recyclerView.setItemAnimator(animator);
		recyclerView.setHasFixedSize(false);

		if (isLollipopOrLater()) {
		}
		recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));

		touchGuardManager.attachRecyclerView(recyclerView);
		swipeManager.attachRecyclerView(recyclerView);
		expandableManager.attachRecyclerView(recyclerView);
		fastScroller.attachRecyclerView(recyclerView);
	}

	/**
	 * On a page drag, resets an active search so the page is not left filtered, and then calls dismiss()
	 * on the snackbar if one exists. Before the menu callback has set searchView there is no search
	 * to reset.
	 */
	@Subscribe
	public void onMessageEvent(NameEvent event) {
		if (event.name.equals("PAGE_DRAGGING")) {
			if (searchView != null && searchView.getQuery().length() != 0) {
				searchView.setQuery("", false);
				searchView.clearFocus();
				searchMenuItem.collapseActionView();
			}
			if (snackbar != null) {
				snackbar.dismiss();
			}
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroyView() {

		// Managers are released first, then the RecyclerView is cut from its animator and adapter,
		// then the wrapper chain is released; each field is nulled, so a second call skips it.
		if (swipeManager != null) {
			swipeManager.release();
			swipeManager = null;
		}

		if (touchGuardManager != null) {
			touchGuardManager.release();
			touchGuardManager = null;
		}

		if (expandableManager != null) {
			expandableManager.release();
			expandableManager = null;
		}

		if (recyclerView != null) {
			recyclerView.setItemAnimator(null);
			// The view drops the wrapped adapter before releaseAll runs on that chain below.
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		if (wrappedAdapter != null) {
			WrapperAdapterUtils.releaseAll(wrappedAdapter);
			wrappedAdapter = null;
		}
		baseAdapter = null;
		layoutManager = null;
		super.onDestroyView();
	}

	@Override
	public FloatingActionMenu getActionMenu() {
		return fabMenu;
	}
	@Override
	public String getPageTitle() {
		// LibraryFragment.showFragment stores this as currentTitle, which the tab listeners then
		// copy to the toolbar.
		return "library|albums";
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

		// With no action_search item in the menu, both search fields stay null and no query
		// listener is attached.
		searchMenuItem = menu.findItem(R.id.action_search);
		if (searchMenuItem != null) {
			// Text changes come to this fragment; the close button goes to
			// AlbumSearchCloseListener, which empties the query and collapses the item.
			searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			searchView.setOnQueryTextListener(this);

			ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
			closeButton.setOnClickListener(new AlbumSearchCloseListener(this));
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false leaves submit to the SearchView; filtering already runs on every text
		// change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String searchQuery) {
		// Each change filters the full albumItems, not the last result, so deleting characters
		// widens the list again; the view then jumps back to the top.
		List<Pair<Track, List<Song>>> filteredGroupItems = filterAlbums(albumItems, searchQuery);
		((AlbumAdapter) baseAdapter).setItems(filteredGroupItems);
		recyclerView.scrollToPosition(0);
		return true;
	}


	/**
	 * Case-insensitive substring match on each group's title (the Track in first), keeping group
	 * order. Query "Blue" matches "Night Blue" and "blue hour"; an empty query matches every
	 * album.
	 */
	private List<Pair<Track, List<Song>>> filterAlbums(List<Pair<Track, List<Song>>> albumItems, String query) {
		// Both sides use toLowerCase() with the default locale, so query and title are lowered the
		// same way.
		query = query.toLowerCase();

		final List<Pair<Track, List<Song>>> filteredAlbumList = new ArrayList<>();
		for (Pair<Track, List<Song>> album : albumItems) {
			if (album.first.getTitle().toLowerCase().contains(query)) {
				filteredAlbumList.add(album);
			}
		}
		return filteredAlbumList;
	}


	/**
	 * Turns a clicked row view back into group and child: the flat adapter position becomes a
	 * packed expandable position, which is split in two. A group header's child part is
	 * NO_POSITION, so only song rows post ADD_SONG_AND_PLAY, and a view no longer bound to any
	 * position is ignored.
	 */
	void addSongAndPlay(View view, boolean doublePressed) {
		int flatPosition = recyclerView.getChildAdapterPosition(view);
		if (flatPosition != RecyclerView.NO_POSITION) {
			long packedPosition = expandableManager.getExpandablePosition(flatPosition);
			int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
			int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);


			if (childPosition != RecyclerView.NO_POSITION) {
				EventBus.getDefault().post(new ItemEvent("ADD_SONG_AND_PLAY", albumRepository.getChild(groupPosition, childPosition)));
			}
		}
	}

	private boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public void onGroupCollapse(int groupPosition, boolean fromUser) {

	}

	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser) {
		// Acts only when the user expanded the group.
		if (fromUser) {
			scrollToGroup(groupPosition);
		}
	}

	/**
	 * Asks the manager to bring the group and its children into view, using one list item height
	 * and a 16dp margin at top and bottom; at density 2.0 the margin is 32 px.
	 */
	private void scrollToGroup(int groupPosition) {
		final int itemHeight = k().getResources().getDimensionPixelSize(R.dimen.list_item_height);
		final int topMargin = (int) (16.0f * k().getResources().getDisplayMetrics().density);

		expandableManager.scrollToGroup(groupPosition, itemHeight, topMargin, topMargin);
	}
}
