/*
 * Shows the song library in a swipeable, fast-scrolling list and filters it by title from a
 * toolbar SearchView. onCreateView builds the library and a LinkedList snapshot of its songs.
 * onViewCreated wraps a LibrarySongAdapter in the swipe manager, and onDestroyView releases that
 * same chain. Taps and selections come back through LibrarySongsAdapterListener, which posts
 * ItemEvent messages on the default EventBus. A PAGE_DRAGGING NameEvent that arrives between
 * onStart and onStop clears the search and dismisses the snackbar.
 */
package tr.nortatec.philomel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.adapters.LibrarySongAdapter;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.event.NameEvent;
import tr.nortatec.philomel.model.ItemList;
import tr.nortatec.philomel.model.PlaylistList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomelbuttons.scrollbar.RecyclerFastScroller;

public class LibrarySongsFragment extends PageFragment implements
        SearchView.OnQueryTextListener {

    private RecyclerFastScroller fastScroller;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;
    /**
     * Package-visible so LibrarySongsAdapterListener can anchor its snackbars on the inflated
     * root.
     */
    ViewGroup rootView;

    private FloatingActionMenu actionMenu;

    /**
     * Built in onCreateView only while null, so a value already present is kept when the view is
     * recreated; the cast that follows requires it to be a PlaylistList.
     */
    ItemList library;

    /**
     * Shared with LibrarySongsAdapterListener, which reuses this snackbar and raises addedCount
     * while it is shown; onMessageEvent dismisses it when the pager is dragged.
     */
    Snackbar snackbar;
    int addedCount = 0;
    private LibrarySongAdapter songAdapter;
    /**
     * Full snapshot taken in onCreateView. Every query filters this copy rather than the adapter's
     * current rows, so shortening a query brings hidden songs back.
     */
    private LinkedList<Song> songs;

    /**
     * Both stay null until onCreateOptionsMenu finds R.id.action_search, which is why
     * onMessageEvent checks searchView before touching them.
     */
    SearchView searchView;
    MenuItem searchItem;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the EventBus call in onStop(). NameEvent messages reach this fragment only
        // between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (library == null) {
            library = new PlaylistList(getContext());
        }
        songs = new LinkedList<>(((PlaylistList) library).getItems());

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_library_song, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the root inflated in onCreateView, so these ids must exist in
        // fragment_library_song.
        fastScroller = (RecyclerFastScroller) getView().findViewById(R.id.fast_scroller);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is blocked while item animations run, and change animations are
        // turned off on the animator below.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();

        songAdapter = new LibrarySongAdapter(library);
        songAdapter.setActionListener(new LibrarySongsAdapterListener(this));
        adapter = songAdapter;
        // Only the wrapped adapter goes to the RecyclerView. The adapter field keeps the raw
        // LibrarySongAdapter that onQueryTextChange casts back to.
        wrappedAdapter = swipeManager.createWrappedAdapter(adapter);

        final com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator animator =
                new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);

        if (isAtLeastLollipop()) {
        }
        recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(
                ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        fastScroller.attachRecyclerView(recyclerView);

    }

    @Subscribe
    public void onMessageEvent(NameEvent name) {
        // The search is reset only when the query is non-empty. setQuery with an empty string
        // fires onQueryTextChange(""), and since every title contains "", that refills the adapter
        // with the whole snapshot before the action view collapses.
        if (name.name.equals("PAGE_DRAGGING")) {
            if(searchView != null && searchView.getQuery().length() != 0) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchItem.collapseActionView();
            }
            if (snackbar != null)
                snackbar.dismiss();
        }
    }

    @Override
    public void onStop() {
        // Unregistering here matches the register in onStart, so no NameEvent reaches a stopped
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        // Release order: first the managers, then the RecyclerView is detached from its adapter,
        // then the whole wrapper chain is released. Each field is nulled, so a second call skips
        // the work.
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public FloatingActionMenu getActionMenu() {
        return actionMenu;
    }

    @Override
    public String getPageTitle() {
        return "library|songs";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        searchItem = menu.findItem(R.id.action_search);
        // If the menu has no search item, no listener is set and the SearchView fields stay
        // unusable.
        if (searchItem != null) {

            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(this);

            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            // The close button's default click handling is replaced, so tapping it clears the
            // text, drops focus and also collapses the action view.
            closeButton.setOnClickListener(new SearchCloseClickListener(this));
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Each keystroke re-filters the full snapshot and hands the result to the raw
        // LibrarySongAdapter, not to the swipe wrapper shown by the RecyclerView.
        List<Song> filteredSongList = filterSongs(songs, s);

        ((LibrarySongAdapter) adapter).replaceSongs(filteredSongList);

        // Jumps to the top so the first match is visible after the list shrinks.
        recyclerView.scrollToPosition(0);
        return true;
    }

    private List<Song> filterSongs(List<Song> songs, String query) {
        // Both the title and the query are lowercased, which makes the match case-insensitive. For
        // example, query "RA" becomes "ra", so the title "Rain" (as "rain") is kept, while "Snow"
        // is dropped unless its view type is 99.
        query = query.toLowerCase();

        final List<Song> filteredSongList = new ArrayList<>();
        for (Song song : songs) {
            final String text = song.getTitle().toLowerCase();
            // Entries whose count is 99 are kept regardless of the query
            if (text.contains(query) || song.getViewType() == 99) {
                filteredSongList.add(song);
            }
        }
        return filteredSongList;
    }

    void onItemClick(View v, boolean pinned) {
        // NO_POSITION comes back when the tapped view is no longer bound to an adapter row, and
        // then no event is posted.
        int position = recyclerView.getChildAdapterPosition(v);

        if (position != RecyclerView.NO_POSITION) {
            // PlaylistFragment handles ADD_SONG_AND_PLAY by appending the song and playing the
            // last index of the queue.
            EventBus.getDefault().post(new ItemEvent("ADD_SONG_AND_PLAY", (Song) library.getItem(position)));
        }
    }

    private boolean isAtLeastLollipop() {
        // Compares the running API level against the Lollipop version code.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
