/*
 * Feeds a RecyclerView of library songs in which position 0 is a banner ad row and the other
 * positions are swipeable song rows. Song position i reads list index i, so list index 0 lies
 * under the ad row, which gets view type 99, id 0, no binding and no swipe. Clicks reach a
 * SongActionListener through two listener classes. Swipe results become select, deselect or remove
 * actions that change the checked flag or the list, notify the adapter and may tell the listener.
 * replaceSongs brings the list in line with a new one through notified remove, insert and move
 * steps.
 */
package tr.nortatec.philomel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.model.Item;
import tr.nortatec.philomel.model.ItemList;
import tr.nortatec.philomel.model.PlaylistList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.views.PagerSwipeItemFrameLayout;

public class LibrarySongAdapter extends RecyclerView.Adapter<LibrarySongAdapter.AdViewHolder>
        implements com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<LibrarySongAdapter.AdViewHolder> {
    /**
     * Cast from the constructor's ItemList. Its index i is read for adapter position i, including
     * index 0, which sits under the ad row.
     */
    private PlaylistList songs;
    private SongActionListener actionListener;
    /**
     * Taken from the parent in createItemViewHolder and used by Picasso in bindSongItem, so it
     * stays null until the first holder has been created.
     */
    private Context context;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener menuClickListener;
    Transformation imageOptions;


    /**
     * Base holder for both kinds of row. The ad row uses it as is, and it carries the swipe state
     * flags and slide amounts that bindSongItem reads and sets.
     */
    public static class AdViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class SongViewHolder extends AdViewHolder {
        public PagerSwipeItemFrameLayout swipeContainer;
        public View containerView;
        public ImageView albumArt;
        public TextView titleView;
        public TextView artistView;

        public SongViewHolder(View v) {
            super(v);
            // swipeContainer and containerView both come from R.id.container, so they refer to the
            // same view. swipeContainer is the one the swipe code and the menu click listener use.
            swipeContainer = (PagerSwipeItemFrameLayout) v.findViewById(R.id.container);
            containerView = v.findViewById(R.id.container);
            albumArt = (ImageView) v.findViewById(R.id.imageView_album_art);
            titleView = (TextView) v.findViewById(R.id.text_song_title);
            artistView = (TextView) v.findViewById(R.id.text_artist);
        }

        /**
         * The swipe library moves this inner frame rather than the whole itemView.
         */
        @Override
        public View getSwipeableContainerView() {

            return swipeContainer;
        }
    }

    public interface SongActionListener {
        void onItemPressed(View v, boolean isSwiped);
        void onItemSelected(int position);
        void onItemRemoved(int position);
    }

    /**
     * data must be a PlaylistList, or the cast throws ClassCastException. The two click listeners
     * are built once here and shared by every bound row, and stable ids depend on getItemId.
     */
    public LibrarySongAdapter(ItemList data) {
        songs = (PlaylistList) data;
        itemClickListener = new LibrarySongClickListener(this);
        menuClickListener = new LibrarySongMenuListener(this);
        imageOptions = new com.makeramen.roundedimageview.RoundedTransformationBuilder()
                .oval(true)
                .build();
        setHasStableIds(true);
    }

    /**
     * Called from LibrarySongClickListener for a click on a row's itemView. The listener gets that
     * view with isSwiped true, and nothing happens while no listener is set.
     */
    void handlePrimaryClick(View view) {
        if (actionListener != null)
            actionListener.onItemPressed(view, true);
    }

    /**
     * Passes on what getParentViewHolderItemView returns for the clicked view, not the view itself, with isSwiped false.
     */
    void handleSecondaryClick(View view) {
        if (actionListener != null)
            actionListener.onItemPressed(com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentViewHolderItemView(view), false);
    }

    @Override
    public long getItemId(int i) {
        // The ad row reports the fixed id 0 instead of reading the list. Song rows use the item's
        // own id.
        if (i == 0)
            return 0;

        return songs.getItem(i).getId();
    }

    @Override
    public int getItemViewType(int i) {
        // the first row holds the ad
        if (i == 0)
            return 99;

        // Song rows use getViewType() as their view type. createItemViewHolder treats only 99 as
        // special.
        return songs.getItem(i).getViewType();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Saves the parent's context for later binding. It then builds the ad row for type 99, or a
     * song row inflated from item_list for any other type.
     */
    public AdViewHolder createItemViewHolder(ViewGroup parent, int i) {
        context = parent.getContext();
        if (i == 99) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            // Create a LinearLayout element
            LinearLayout adCardView = new LinearLayout(context);

            // Create an ad.
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            // Width in dp is the parent's pixel width divided by density, rounded, less 32. For a
            // 1080 px parent at density 3.0 that gives 360 - 32 = 328 dp, with a fixed height of
            // 80 dp.
            adView.setAdSize(new AdSize(Math.round(parent.getWidth() / displayMetrics.density ) - 16 - 16, 80));
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            // Create an ad request for a test device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            // AdLoadListener shows adCardView when the ad arrives and hides adView if loading
            // fails.
            adView.setAdListener(new AdLoadListener(this, adCardView, adView));

            // Add the AdView to the view hierarchy.
            adCardView.addView(adView);

            // The ad row gets a plain AdViewHolder. bindSongItem never casts it, because position
            // 0 returns before the cast.
            return new AdViewHolder(adCardView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
            return new SongViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(AdViewHolder viewHolder, int i) {
        bindSongItem(viewHolder, i);
    }

    /**
     * Position 0 is left as built. Any other position must hold a SongViewHolder and a Song, since
     * both are cast without a check.
     */
    public void bindSongItem(AdViewHolder viewHolder, int i) {
        if (i == 0)
            return;

        SongViewHolder holder = (SongViewHolder) viewHolder;
        Item song = songs.getItem(i);
        // Clicks on the row go to handlePrimaryClick and clicks on the inner container go to
        // handleSecondaryClick, through the listeners made in the constructor.
        holder.itemView.setOnClickListener(itemClickListener);
        holder.swipeContainer.setOnClickListener(menuClickListener);

        // Picasso sizes the image to the ImageView, shows no_image until it loads, and crops it
        // with the oval transformation.
        Picasso.with(context)
            .load(((Song) song).getAlbumArt())
            .fit()
            .placeholder(R.drawable.no_image)
            .transform(imageOptions)
            .into(holder.albumArt);
        holder.titleView.setText(((Song) song).getTitle());
        holder.artistView.setText(((Song) song).getArtist());

        // update background
        final int swipeState = holder.getSwipeStateFlags();
        // The background is reset only when the top bit of the flags is set. Then the bit with
        // value 2 picks the active swiping drawable, the bit with value 1 picks the swiping
        // drawable, and neither picks the normal one. For example, 0x80000001 gives
        // bg_item_swiping_state.
        if ((swipeState & 0x80000000) != 0) {
            int bgResId;
            if ((swipeState & 2) != 0)
                bgResId = R.drawable.bg_item_swiping_active_state;
            else if ((swipeState & 1) != 0)
                bgResId = R.drawable.bg_item_swiping_state;
            else
                bgResId = R.drawable.bg_item_normal_state;

            holder.swipeContainer.setBackgroundResource(bgResId);
        }

        // The last of these calls gives a checked song a slide amount of -0.1, equal to the left
        // swipe limit set just before it, and an unchecked song 0.
        holder.setSwipeItemHorizontalSlideAmount(song.isChecked() ? -65536f : 0.0f);
        holder.setMaxLeftSwipeAmount(0.0f - 0.1f);
        holder.setSwipeItemHorizontalSlideAmount(song.isChecked() ? 0.0f - 0.1f : 0.0f);
    }

    @Override
    public int getItemCount() {
        // The ad row occupies list index 0, so the row count equals songs.size() rather than one
        // more.
        return songs.size();
    }

    @Override
    public int onGetSwipeReactionType(AdViewHolder holder, int position, int x, int y) {
        return computeSwipeReactionType(holder, position, x, y);
    }

    /**
     * Every song row returns the same fixed reaction type, whatever the touch point x and y.
     */
    public int computeSwipeReactionType(AdViewHolder holder, int position, int x, int y) {
        // the ad row can't be swiped
        if (position == 0)
            return 0;

        return 36866;
    }

    @Override
    public void onSetSwipeBackground(AdViewHolder viewHolder, int position, int type) {
        resetSwipeBackground(viewHolder, position, type);
    }

    /**
     * type is ignored; every value clears the background of holder.itemView.
     */
    public void resetSwipeBackground(AdViewHolder holder, int position, int type) {
        switch (type) {
            default:
                holder.itemView.setBackgroundResource(0);
                return;
        }
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(AdViewHolder holder, int position, int result) {
        return createSwipeResultAction(holder, position, result);
    }

    /**
     * Each returned action keeps this adapter and the position until its onCleanUp clears the
     * adapter reference.
     */
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction createSwipeResultAction(AdViewHolder holder, int position, int result) {
        Log.d("LibrarySongItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");

        switch (result) {
            // select
            case 2:
                return new SelectSongAction(this, position);
            // deselect a checked song, remove an unchecked one
            case 4:
                return songs.getItem(position).isChecked() ? new DeselectSongAction(this, position) : new RemoveSongAction(this, position);
            // otherwise deselect
            default:
                // A position of -1 gets no action at all.
                return position != -1 ? new DeselectSongAction(this, position) : null;
        }
    }
    /**
     * Removes the song in onPerformAction() and tells the listener in onSlideAnimationEnd(). position is fixed when the action is
     * made, so it is the index at swipe time.
     */
    private static class RemoveSongAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem {
        /**
         * Index at swipe time. It is used both for the removal and for the listener call.
         */
        private final int position;
        private LibrarySongAdapter adapter;

        RemoveSongAction(LibrarySongAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // The item leaves the list before notifyItemRemoved runs, so getItemCount() already reflects the
            // removal.
            adapter.songs.removeItem(position);
            adapter.notifyItemRemoved(position);
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            if (adapter.actionListener != null) {
                // Runs after the removal, so the position given to the listener no longer holds
                // this song.
                adapter.actionListener.onItemRemoved(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Once the adapter is dropped here, calling onPerformAction() or onSlideAnimationEnd() afterwards would throw
            // NullPointerException.
            adapter = null;
        }
    }

    /**
     * Only an unchecked song leads to notifyItemChanged and a listener call; a checked song is left alone.
     */
    private static class SelectSongAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        private final int position;
        /**
         * True only when onPerformAction turned an unchecked song into a checked one.
         */
        private boolean selectionChanged;
        private LibrarySongAdapter adapter;

        SelectSongAction(LibrarySongAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            if (!adapter.songs.getItem(position).isChecked()) {
                adapter.songs.getItem(position).setChecked(true);
                // Rebinding the row lets bindSongItem apply the checked slide amount.
                adapter.notifyItemChanged(position);
                selectionChanged = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            // selectionChanged keeps onSlideAnimationEnd() silent when onPerformAction() changed nothing.
            if (selectionChanged && adapter.actionListener != null) {
                adapter.actionListener.onItemSelected(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }
    /**
     * Clears the check mark and calls notifyItemChanged only for a checked song. The listener is not told.
     */
    private static class DeselectSongAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        private final int position;
        private LibrarySongAdapter adapter;

        DeselectSongAction(LibrarySongAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            Item item = adapter.songs.getItem(position);
            if (item.isChecked()) {
                item.setChecked(false);
                // The rebind puts the row's slide amount back to 0 in bindSongItem.
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }


    /**
     * null is allowed, and each listener call in this class is guarded by a null check.
     */
    public void setActionListener(SongActionListener listener) {
        actionListener = listener;
    }

    /**
     * Matches items by equals. For example, [A,B,C] to [C,D,A]: removal gives [A,C], insertion
     * puts D at 1 for [A,D,C], then reordering from the end moves A to 2 and D to 1, giving
     * [C,D,A].
     */
    public void replaceSongs(List<Song> newSongs) {
        removeMissingSongs(newSongs);
        insertNewSongs(newSongs);
        reorderSongs(newSongs);
    }

    private void removeMissingSongs(List<Song> songs) {
        // Walks backwards so that a removal never shifts an index that is still to be checked.
        for (int i = this.songs.getItems().size() - 1; i >= 0; i--) {
            if (!songs.contains(this.songs.getItems().get(i))) {
                removeSongAt(i);
            }
        }
    }

    /**
     * Inserts each missing song at its index in the new list. After the removal pass every earlier
     * entry is already present, so the index stays within bounds as long as newSongs has no
     * duplicates.
     */
    private void insertNewSongs(List<Song> songs) {
        for (int i = 0, c = songs.size(); i < c; i++) {
            Song song = songs.get(i);
            if (!this.songs.getItems().contains(song)) {
                insertSongAt(i, song);
            }
        }
    }

    private void reorderSongs(List<Song> songs) {
        // Walking from the last target slot down, each step puts the song for that slot in place.
        // A song that is not found is skipped.
        for (int toPosition = songs.size() - 1; toPosition >= 0; toPosition--) {
            Song song = songs.get(toPosition);
            int fromPosition = this.songs.getItems().indexOf(song);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveSong(fromPosition, toPosition);
            }
        }
    }

    public Song removeSongAt(int position) {
        Song song = songs.getItems().remove(position);
        notifyItemRemoved(position);
        return song;
    }

    public void insertSongAt(int position, Song song) {
        songs.getItems().add(position, song);
        notifyItemInserted(position);
    }

    /**
     * Removing and then adding at toPosition leaves the song at index toPosition of the final
     * list. For example, [A,B,C] moved from 0 to 2 gives [B,C,A].
     */
    public void moveSong(int fromPosition, int toPosition) {
        Song song = songs.getItems().remove(fromPosition);
        songs.getItems().add(toPosition, song);
        notifyItemMoved(fromPosition, toPosition);
    }

}
