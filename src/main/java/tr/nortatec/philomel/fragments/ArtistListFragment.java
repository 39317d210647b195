/*
 * Shows the library grouped by artist as an expandable list with an artist-name search, and passes
 * picked songs on through EventBus. onCreateView loads ArtistGroupList's groups into artistItems,
 * the unfiltered source; onViewCreated wraps the adapter in the expandable and swipe managers and
 * attaches them to the RecyclerView; onDestroyView releases them in turn. Each text change filters
 * artistItems into a new list for the adapter. Between onStart and onStop a PAGE_DRAGGING event
 * resets the search and dismisses the snackbar that ArtistAddListener keeps in this class's
 * package-private fields.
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
import tr.nortatec.philomel.adapters.ArtistAdapter;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.event.NameEvent;
import tr.nortatec.philomel.model.ArtistGroupList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.model.Track;
import tr.nortatec.philomelbuttons.scrollbar.RecyclerFastScroller;

public class ArtistListFragment extends PageFragment implements SearchView.OnQueryTextListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener{
	/**
	 * Full artist group list taken when the view is built; filtering only reads it, so an empty
	 * query shows every artist again.
	 */
	private List<Pair<Track, List<Song>>> artistItems;
	/**
	 * Built only when null, so a recreated view reuses the repository held by this instance.
	 */
	ArtistGroupList artistRepository;
	private RecyclerFastScroller fastScroller;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * The unwrapped adapter, kept so onQueryTextChange can call setItems on it directly.
	 */
	private RecyclerView.Adapter baseAdapter;
	/**
	 * Outermost wrapper: set on the RecyclerView and released through WrapperAdapterUtils on
	 * teardown.
	 */
	private RecyclerView.Adapter wrappedAdapter;
	private RecyclerViewExpandableItemManager expandableManager;
	private RecyclerViewSwipeManager swipeManager;
	private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;

	ViewGroup rootView;
	Snackbar snackbar;
	/**
	 * Number in the snackbar text; ArtistAddListener adds to it while the snackbar is shown and
	 * resets it otherwise.
	 */
	int addedCount = 0;
	/**
	 * searchView and searchMenuItem stay null until onCreateOptionsMenu finds an action_search
	 * item.
	 */
	SearchView searchView;
	MenuItem searchMenuItem;

	private ArtistAdapter artistAdapter;
	
	public ArtistListFragment(){
	}

	@Override
	public void onStart() {
		// Paired with unregister in onStop, so page-drag events arrive only while the fragment is
		// started.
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

		if(artistRepository == null) {
			// Later onCreateView calls reuse this repository, but artistItems is rebuilt from its
			// groups each time.
			artistRepository = new ArtistGroupList(getContext());

		}
		// The LinkedList constructor copies the groups into a list of the fragment's own.
		artistItems = new LinkedList<>(artistRepository.getGroups());

		View view = inflater.inflate(R.layout.fragment_library_song, container, false);
		// Kept as the anchor view for the snackbars made by ArtistAddListener.
		rootView = (ViewGroup) view;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fastScroller = (RecyclerFastScroller) getView().findViewById(R.id.fast_scroller);
		recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

		// The one-argument constructor gives a vertical, non-reversed list, the same as the album
		// page's explicit arguments.
		layoutManager = new LinearLayoutManager(getContext());


		// Restores expanded and collapsed group state saved under this key; a null bundle starts
		// it fresh.
		Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
		expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
		expandableManager.setOnGroupExpandListener((RecyclerViewExpandableItemManager.OnGroupExpandListener) this);
		expandableManager.setOnGroupCollapseListener((RecyclerViewExpandableItemManager.OnGroupCollapseListener) this);

		touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
		touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
		touchGuardManager.setEnabled(true);

		swipeManager = new RecyclerViewSwipeManager();


		artistAdapter = new ArtistAdapter(expandableManager, artistRepository);
		// The listener reports pins and clicks from the adapter back to this fragment.
		artistAdapter.setItemListener(new ArtistAddListener(this));

		baseAdapter = artistAdapter;
		// Order matters: the expandable wrapper goes around the adapter, then the swipe wrapper
		// around that. The view gets the outermost adapter.
		wrappedAdapter = expandableManager.createWrappedAdapter(artistAdapter);  // wrap for expanding
		wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);  // wrap for swiping

		final com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
		animator.setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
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
	 * On a page drag, resets an active search and calls dismiss() on any snackbar. Before the menu
	 * callback has set searchView there is no search to reset.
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

		// Managers are released first, then the RecyclerView is detached, then the wrapper chain;
		// nulling each field makes a repeat call skip it.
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
			// The view drops the wrapped adapter before releaseAll runs on that chain.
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
	public String getPageTitle() {
		// Stored by LibraryFragment.showFragment as currentTitle and copied to the toolbar by the
		// tab listeners.
		return "library|artists";
	}
	@Override
	public FloatingActionMenu getActionMenu() {
		return null;
	}
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

		// With no action_search item, both search fields stay null and no listener is attached.
		searchMenuItem = menu.findItem(R.id.action_search);
		if (searchMenuItem != null) {
			searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			searchView.setOnQueryTextListener(this);

			ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
			closeButton.setOnClickListener(new ArtistSearchCloseListener(this));
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// False leaves submit to the SearchView; filtering already runs on every change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String searchQuery) {
		// Filtering always starts from the full artistItems, so removing characters widens the
		// result; the list then scrolls back to the top.
		List<Pair<Track, List<Song>>> filteredGroupItems = filterArtists(artistItems, searchQuery);
		((ArtistAdapter) baseAdapter).setItems(filteredGroupItems);
		recyclerView.scrollToPosition(0);
		return true;
	}


	/**
	 * Case-insensitive substring match on getArtist() of each group's Track, keeping order; the
	 * query "mo" matches "Mona" and "Elmo", and an empty query keeps all.
	 */
	private List<Pair<Track, List<Song>>> filterArtists(List<Pair<Track, List<Song>>> artistItems, String query) {
		// toLowerCase() with the default locale on both sides keeps the comparison consistent.
		query = query.toLowerCase();

		final List<Pair<Track, List<Song>>> filteredArtistList = new ArrayList<>();
		for (Pair<Track, List<Song>> artist : artistItems) {
			if (artist.first.getArtist().toLowerCase().contains(query)) {
				filteredArtistList.add(artist);
			}
		}
		return filteredArtistList;
	}


	/**
	 * Converts a clicked row to group and child through the packed expandable position. A group
	 * header's child part is NO_POSITION, so only song rows post ADD_SONG_AND_PLAY; an unbound
	 * view is ignored.
	 */
	void addSongAndPlay(View view, boolean doublePressed) {
		int flatPosition = recyclerView.getChildAdapterPosition(view);
		if (flatPosition != RecyclerView.NO_POSITION) {
			long packedPosition = expandableManager.getExpandablePosition(flatPosition);
			int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
			int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);


			if (childPosition != RecyclerView.NO_POSITION) {
				EventBus.getDefault().post(new ItemEvent("ADD_SONG_AND_PLAY", artistRepository.getChild(groupPosition, childPosition)));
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
		// Only an expansion the user made scrolls the list; expansions from code leave the
		// position alone.
		if (fromUser) {
			scrollToGroup(groupPosition);
		}
	}

	/**
	 * Brings the group and its children into view with one item height and a 16dp margin at both
	 * ends, e.g. 48 px at density 3.0.
	 */
	private void scrollToGroup(int groupPosition) {
		final int itemHeight = k().getResources().getDimensionPixelSize(R.dimen.list_item_height);
		final int topMargin = (int) (16.0f * k().getResources().getDisplayMetrics().density);

		expandableManager.scrollToGroup(groupPosition, itemHeight, topMargin, topMargin);
	}
}
