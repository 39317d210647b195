/*
 * Shows the play queue as a list the user can drag to reorder and swipe to remove, and hands that
 * queue to PlaybackManager. onCreateView creates a fresh QueueList and a MusicDao. onViewCreated
 * wires the floating menu's clear, save and open buttons, and stacks the drag and swipe wrappers
 * around a PlaylistItemAdapter. ItemEvent, ItemsEvent, PlaylistEvent and NameEvent messages arrive
 * on the EventBus between onStart and onStop, and each path that changes the list calls
 * updateEmptyView afterwards. onPause saves the queue, and onDestroyView releases the managers and
 * the wrapper chain.
 */
package tr.nortatec.philomel.fragments;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.adapters.PlaylistItemAdapter;
import tr.nortatec.philomel.database.MusicDao;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.event.ItemsEvent;
import tr.nortatec.philomel.event.NameEvent;
import tr.nortatec.philomel.event.NamedId;
import tr.nortatec.philomel.event.PlaylistEvent;
import tr.nortatec.philomel.model.ItemList;
import tr.nortatec.philomel.model.QueueList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomelbuttons.scrollbar.RecyclerFastScroller;

public class PlaylistFragment extends PageFragment {

    private ImageView emptyView;
    private RecyclerFastScroller fastScroller;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Package-visible because the clear and save click listeners read it and cast it to
     * PlaylistItemAdapter.
     */
    RecyclerView.Adapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Package-visible so PlaylistSwipeListener can cancel a drag when a swipe starts.
     */
    com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager dragManager;
    com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;

    ViewGroup rootView;

    Snackbar snackbar;
    /**
     * Each floating-menu button's listener closes this menu before doing its work.
     */
    FloatingActionMenu actionMenu;

    /**
     * Used to load songs for REPLACE_PLAYLIST and to store the queue for SAVE_PLAYLIST.
     */
    MusicDao playlistStore;
    ItemList playlist;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new QueueList is built on every view creation and passed to setQueue straight away.
        // onResume() passes it again later.
        playlist = new QueueList(getContext());
        PlaybackManager.setQueue(getContext(), (QueueList) playlist);

        playlistStore = new MusicDao(getContext());

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_playlist, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionMenu = (FloatingActionMenu) getView().findViewById(R.id.fab_menu);
        // A touch outside the open floating menu closes it.
        actionMenu.setClosedOnTouchOutside(true);

        FloatingActionButton clear_button = (FloatingActionButton) actionMenu.findViewById(R.id.menu_item_clear);
        clear_button.setOnClickListener(new PlaylistClearClickListener(this));

        FloatingActionButton save_button = (FloatingActionButton) actionMenu.findViewById(R.id.menu_item_playlist_save);
        save_button.setOnClickListener(new PlaylistSaveClickListener(this));

        FloatingActionButton open_button = (FloatingActionButton) actionMenu.findViewById(R.id.menu_item_playlist_open);
        open_button.setOnClickListener(new PlaylistOpenClickListener(this));

        fastScroller = (RecyclerFastScroller) getView().findViewById(R.id.fast_scroller);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());

        touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        dragManager = new com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager();
        dragManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
        // A drag begins on a plain touch instead of a long press.
        dragManager.setInitiateOnTouch(true);
        dragManager.setInitiateOnLongPress(false);

        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();
        // PlaylistSwipeListener is registered here and calls dragManager.cancelDrag() from its swipe-start
        // callback.
        swipeManager.setOnItemSwipeEventListener(new PlaylistSwipeListener(this));


        PlaylistItemAdapter playlistAdapter = new PlaylistItemAdapter(playlist);
        playlistAdapter.setActionListener(new PlaylistAdapterListener(this));
        adapter = playlistAdapter;
        // The drag wrapper goes on first and the swipe wrapper outside it. onDestroyView() releases the
        // whole chain starting from wrappedAdapter.
        wrappedAdapter = dragManager.createWrappedAdapter(adapter);
        // The swipe wrapper goes around the drag wrapper, and this outermost adapter is the one
        // set on the RecyclerView.
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);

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

        // The three managers are attached only after the adapter and item animator are set.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        dragManager.attachRecyclerView(recyclerView);
        fastScroller.attachRecyclerView(recyclerView);

        emptyView = (ImageView) getView().findViewById(R.id.empty_view);
        // Called only after emptyView is looked up, because updateEmptyView uses it.
        updateEmptyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same QueueList is passed to the playback manager again on every resume.
        PlaybackManager.setQueue(getContext(), (QueueList) playlist);
    }

    @Subscribe
    public void onMessageEvent(ItemEvent item) {
        ((PlaylistItemAdapter) adapter).addSong(item.item);
        // Each incoming ItemEvent appends its song, then refreshes the empty image.
        updateEmptyView();

        // UPDATE_SONG_LIST is posted after every single or bulk add, with -1 as its id.
        EventBus.getDefault().post(new NamedId("UPDATE_SONG_LIST", -1));

        if (item.name.equals("ADD_SONG_AND_PLAY")) {
            // The new song is last, so its index is size - 1. For example, a queue of 4 songs
            // grows to 5 and index 4 is played.
            PlaybackManager.playIndex(playlist.size() - 1);
        }
    }

    @Subscribe
    public void onMessageEvent(ItemsEvent items) {
        ((PlaylistItemAdapter) adapter).addSongs(items.items);
        // A bulk add refreshes the empty image once, after all songs are in.
        updateEmptyView();

        EventBus.getDefault().post(new NamedId("UPDATE_SONG_LIST", -1));
    }

    @Subscribe
    public void onMessageEvent(NameEvent name) {
        if (name.name.equals("PAGE_DRAGGING") && snackbar != null) {
            // Page dragging only dismisses a visible snackbar and leaves the list as it is.
            snackbar.dismiss();
        }
    }

    /**
     * REPLACE_PLAYLIST loads the songs for ev.payload and hands them to replaceSongs. SAVE_PLAYLIST
     * stores the queue under the payload and confirms with a snackbar. Any other name only
     * refreshes the empty image.
     */
    @Subscribe
    public void onMessageEvent(PlaylistEvent ev) {
        if (ev.type.equals("REPLACE_PLAYLIST")) {
            // The stored songs for the payload replace the whole queue in the adapter.
            ArrayList<Song> songs = playlistStore.getPlaylistSongs(ev.payload);
            ((PlaylistItemAdapter) adapter).replaceSongs(songs);
        }
        else if (ev.type.equals("SAVE_PLAYLIST")) {
            // The queue's current items are saved under the payload name before the confirmation
            // snackbar appears.
            playlistStore.savePlaylist(((QueueList) playlist).getItems(), ev.payload);
            snackbar = Snackbar.make(rootView, "Playlist saved.", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Runs for every PlaylistEvent, even when neither type matched.
        updateEmptyView();
    }

    /**
     * dragManager.cancelDrag() runs first, then the queue is saved, then super.onPause() is called.
     */
    @Override
    public void onPause() {

        // A drag still in progress is cancelled first, then the queue is written out.
        dragManager.cancelDrag();

        ((QueueList) playlist).save();
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Teardown mirrors onViewCreated: managers first, then the adapter is detached from the
        // RecyclerView, then the wrapper chain is released, and each field is nulled.
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }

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
    public void onStop() {
        // Paired with the register in onStart, so events stop arriving once the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public FloatingActionMenu getActionMenu() {
        return actionMenu;
    }

    @Override
    public String getPageTitle() {
        return "playlist";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Unlike the library page, this page inflates its own menu_playlist into the options menu.
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    void playItemAt(View v, boolean dummy) {
        // Returns NO_POSITION for a view not bound to a row; in that case nothing is played.
        int position = recyclerView.getChildAdapterPosition(v);

        if (position != RecyclerView.NO_POSITION) {
            PlaybackManager.playIndex(position);
        }
    }

    private boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void showRestoredItem(int position) {
        // Tells the adapter one row is back at position and scrolls there so the restored song is
        // visible.
        adapter.notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Slides an open row back by clearing its check mark.
     */
    void closeItem(int position) {
        playlist.getItem(position).setChecked(false);
        adapter.notifyItemChanged(position);
    }

    /**
     * UNDO of "Item removed": the pending song goes back to its index.
     */
    void onUndoClicked() {
        // flushPending returns the restored index, or a negative value when there was nothing to
        // restore, and only then is no row shown.
        int position = playlist.flushPending();
        if (position >= 0) {
            showRestoredItem(position);
        }
        updateEmptyView();
    }

    /**
     * The empty image shows exactly when adapter.getItemCount() returns 0. Every add, remove, clear and
     * playlist event path calls this after changing the list.
     */
    final void updateEmptyView() {

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
