/*
 * Drives the playlist RecyclerView with drag-to-reorder and swipe support from advrecyclerview.
 * Each adapter position reads the ItemList item with the same index, with no reserved row. Clicks
 * reach a PlaylistActionListener through PlaylistClickListener and PlaylistMenuListener. A drag
 * starts only when the touch falls on the row's drag handle, and onMoveItem moves the item in the
 * list. Swipe results turn into select, deselect or remove actions that change an item's checked
 * flag or the list, notify the adapter and, for select and remove, tell the listener.
 */
package tr.nortatec.philomel.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.model.Item;
import tr.nortatec.philomel.model.ItemList;
import tr.nortatec.philomel.model.QueueList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.utils.DrawableUtils;
import tr.nortatec.philomel.utils.TouchUtils;
import tr.nortatec.philomel.views.PagerSwipeItemFrameLayout;

public class PlaylistItemAdapter extends RecyclerView.Adapter<PlaylistItemAdapter.PlaylistViewHolder>
        implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter,
        com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<PlaylistItemAdapter.PlaylistViewHolder> {

    private ItemList playlist;
    private PlaylistActionListener actionListener;
    /**
     * Set in createItemViewHolder and used by Picasso in bindPlaylistItem, so it is null before
     * the first holder exists.
     */
    private Context context;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener menuClickListener;
    Transformation imageOptions;


    public interface PlaylistActionListener {
        void onItemPressed(View v, boolean isSwiped);
        void onItemSelected(int position);
        void onItemRemoved(int position);
    }

    /**
     * Stable ids come from each item's getId, so every item needs a steady id. The click listeners
     * are made once and shared by all rows.
     */
    public PlaylistItemAdapter(ItemList data) {
        playlist = data;
        itemClickListener = new PlaylistClickListener(this);
        menuClickListener = new PlaylistMenuListener(this);
        imageOptions = new com.makeramen.roundedimageview.RoundedTransformationBuilder()
                .oval(true)
                .build();
        setHasStableIds(true);
    }

    /**
     * Reached from PlaylistClickListener when a row's itemView is clicked. It reports that view
     * with isSwiped true.
     */
    void handlePrimaryClick(View view) {
        if (actionListener != null)
            actionListener.onItemPressed(view, true);
    }

    /**
     * Reached from PlaylistMenuListener. The listener gets the row's item view, found from the
     * clicked child, with isSwiped false.
     */
    void handleSecondaryClick(View view) {
        if (actionListener != null)
            actionListener.onItemPressed(com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentViewHolderItemView(view), false);
    }

    @Override
    public long getItemId(int i) {
        return playlist.getItem(i).getId();
    }

    @Override
    public int getItemViewType(int i) {
        // Each item's getViewType() is its view type, but createItemViewHolder ignores the type and
        // inflates item_list for all rows.
        return playlist.getItem(i).getViewType();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Saves the parent's context for binding before inflating the row.
     */
    public PlaylistViewHolder createItemViewHolder(ViewGroup parent, int i) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new PlaylistViewHolder(v);

    }


    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter instance.
     */
    public class PlaylistViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder {
        public PagerSwipeItemFrameLayout swipeContainer;
        public View dragHandle;
        public ImageView albumArt;
        public TextView titleView;
        public TextView artistView;

        public PlaylistViewHolder(View v) {
            super(v);
            swipeContainer = (PagerSwipeItemFrameLayout) v.findViewById(R.id.container);
            dragHandle = v.findViewById(R.id.drag_handle);
            albumArt = (ImageView) v.findViewById(R.id.imageView_album_art);
            titleView = (TextView) v.findViewById(R.id.text_song_title);
            artistView = (TextView) v.findViewById(R.id.text_artist);
        }

        @Override
        public View getSwipeableContainerView() {

            // Here the whole row is the swiped view, while swipeContainer still carries the
            // background and the menu click.
            return itemView;
        }
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder viewHolder, int i) {
        bindPlaylistItem(viewHolder, i);
    }

    public void bindPlaylistItem(PlaylistViewHolder viewHolder, int i) {
        // Every item must be a Song, or the casts below throw ClassCastException.
        Item song = playlist.getItem(i);
        viewHolder.itemView.setOnClickListener(itemClickListener);
        viewHolder.swipeContainer.setOnClickListener(menuClickListener);

        Picasso.with(context)
            .load(((Song)song).getAlbumArt())
            .fit()
            .placeholder(R.drawable.no_image)
            .transform(imageOptions)
            .into(viewHolder.albumArt);
        viewHolder.titleView.setText(((Song)song).getTitle());
        viewHolder.artistView.setText(((Song)song).getArtist());

        // update background
        final int dragState = viewHolder.getDragStateFlags();
        final int swipeState = viewHolder.getSwipeStateFlags();

        // Backgrounds change only when the top bit of either set of flags is on. Drag bits are
        // tested before swipe bits, so with dragState 0x80000001 and swipeState 0x80000002 the row
        // gets bg_item_dragging_state.
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // reset the state of the foreground drawable
                DrawableUtils.clearDrawableState(viewHolder.swipeContainer.getForeground());

            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & 2) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & 1) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            viewHolder.swipeContainer.setBackgroundResource(bgResId);
        }

        // Checked items get -65536f and unchecked ones 0, applied again whenever the row is
        // rebound.
        viewHolder.setSwipeItemHorizontalSlideAmount(song.isChecked() ? -65536f : 0.0f);

    }

    @Override
    public int getItemCount() {
        return playlist.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("PlayListItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // Equal positions do nothing: no move and no notifyItemMoved call.
        if (fromPosition == toPosition) {
            return;
        }

        // The list changes before notifyItemMoved runs, so the adapter already sees the new order.
        playlist.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder viewHolder, int position, int x, int y) {
        // A drag starts only from a touch on the drag handle, as tested in isDropTargetHit.
        return isDropTargetHit((PlaylistViewHolder) viewHolder, position, x, y);
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder viewHolder, int position) {
        return resolveDraggableRange((PlaylistViewHolder) viewHolder, position);
    }

    // checks whether the touch point lies on the drag handle
    public boolean isDropTargetHit(PlaylistViewHolder holder, int position, int x, int y) {
        final View containerView = holder.albumArt;
        final View dragHandleView = holder.dragHandle;

        // Offset is albumArt's left/top plus ViewCompat.getTranslationX or ViewCompat.getTranslationY, rounded via +0.5 then truncation. For
        // example, left 12 with 3.6 gives 12 + 4 = 16. Truncation goes toward zero, so -3.6 gives
        // -3. The touch point is shifted by this offset before it is tested against the drag
        // handle.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        // A true result lets the drag start for this row.
        return TouchUtils.isPointInView(dragHandleView, x - offsetX, y - offsetY);
    }

    /**
     * No ItemDraggableRange is given for any row.
     */
    public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange resolveDraggableRange(PlaylistViewHolder holder, int position) {
        return null;
    }

    public int onGetSwipeReactionType(PlaylistViewHolder holder, int position, int x, int y) {
        // Every row returns the same fixed reaction type, whatever the position or touch point.
        return 8201;
    }

    /**
     * type is ignored; every value clears the background of holder.itemView.
     */
    public void onSetSwipeBackground(PlaylistViewHolder holder, int position, int type) {
        switch (type) {
            default:
                holder.itemView.setBackgroundResource(0);
                return;
        }
    }

    /**
     * Each returned action holds this adapter and the swipe-time position until onCleanUp drops
     * the adapter.
     */
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(PlaylistViewHolder holder, int position, int result) {

        Log.d("PlayListItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");

        switch (result) {
            // select
            case 2:
                return new SelectPlaylistItemAction(this, position);
            // deselect a checked item, remove an unchecked one
            case 4:
                return playlist.getItem(position).isChecked() ? new DeselectPlaylistItemAction(this, position) : new RemovePlaylistItemAction(this, position);
            // otherwise deselect
            default:
                // A position of -1 gets no action.
                return position != -1 ? new DeselectPlaylistItemAction(this, position) : null;
        }
    }

    /**
     * Removes in onPerformAction() and reports in onSlideAnimationEnd(), using the index captured at swipe time.
     */
    private static class RemovePlaylistItemAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        /**
         * Index at swipe time, reused for the removal and for the listener call.
         */
        private final int position;
        private PlaylistItemAdapter adapter;

        RemovePlaylistItemAction(PlaylistItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // The item leaves the list before notifyItemRemoved runs, so getItemCount() already
            // counts one fewer.
            adapter.playlist.removeItem(position);
            adapter.notifyItemRemoved(position);
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            if (adapter.actionListener != null) {
                // The listener receives the old index after the item is gone.
                adapter.actionListener.onItemRemoved(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Once the adapter is dropped, onPerformAction() or onSlideAnimationEnd() would throw NullPointerException.
            adapter = null;
        }
    }

    /**
     * Checks the item and calls notifyItemChanged only if it was unchecked; selectionChanged then lets onSlideAnimationEnd() tell
     * the listener.
     */
    private static class SelectPlaylistItemAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection {
        private final int position;
        /**
         * Set only when onPerformAction actually checked an unchecked item.
         */
        private boolean selectionChanged;
        private PlaylistItemAdapter adapter;

        SelectPlaylistItemAction(PlaylistItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            Item item = adapter.playlist.getItem(position);
            if (!item.isChecked()) {
                item.setChecked(true);
                // Rebinding applies the checked slide amount in bindPlaylistItem.
                adapter.notifyItemChanged(position);
                selectionChanged = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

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
     * Unchecks and calls notifyItemChanged only for a checked item. No listener is called.
     */
    private static class DeselectPlaylistItemAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        private final int position;
        private PlaylistItemAdapter adapter;

        DeselectPlaylistItemAction(PlaylistItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            Item item = adapter.playlist.getItem(position);
            if (item.isChecked()) {
                item.setChecked(false);
                // Rebinding sets the slide amount back to 0 for the now unchecked item.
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
     * null is allowed, and every listener call here checks for it first.
     */
    public void setActionListener(PlaylistActionListener listener) {
        actionListener = listener;
    }

    public void addSong(Song song) {
        playlist.addItem(song);
        // The appended item sits at the last index: a list of 5 after adding notifies position 4.
        int position = playlist.size() - 1;
        notifyItemInserted(position);
    }

    /**
     * addSongs, replaceSongs and clearSongs require playlist to be a QueueList; any other ItemList
     * throws ClassCastException.
     */
    public void addSongs(List<Song> songs) {
        ((QueueList)playlist).addAll(songs);
        // The start index is the new size less the batch size: 8 items after adding 3 gives 5, so
        // positions 5 to 7 are reported.
        int position = playlist.size() - songs.size();
        notifyItemRangeInserted(position, songs.size());
    }

    public void replaceSongs(List<Song> songs) {
        ((QueueList)playlist).replaceAll(songs);
        // The whole list is redrawn, since changes are not tracked per item.
        notifyDataSetChanged();
    }

    public void clearSongs() {
        ((QueueList)playlist).clearItems();
        notifyDataSetChanged();
    }

}
