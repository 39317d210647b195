/*
 * Binds each group's Track and each child's Song into one shared row layout, and decides for each
 * row whether it may be swiped. Positions arrive in two forms. The expandable methods get group
 * and child indexes, while the swipe callbacks get a flat position that manager turns into a
 * packed group and child pair. A finished swipe hands that packed pair to a PinAction, which waits
 * for the slide-back animation before calling the listener. The group list is held by reference,
 * so setItems refills the same List object the constructor was given.
 */
package tr.nortatec.philomel.adapters;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.model.AlbumGroupList;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.model.Track;

/**
 * Expandable adapter of the album page: album groups with their songs as children. A group whose
 * Track isArtistHeader() is an artist header (ArtistAdapter): it shows the artist name and can not be
 * swiped. A tap on a song row goes to onItemClicked; a tap on a group row is the expandable
 * manager's. Swipe positions arrive flat and are mapped through the manager.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.RowHolder>
        implements ExpandableItemAdapter<AlbumAdapter.RowHolder>,
        com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<AlbumAdapter.RowHolder> {

    /**
     * Song taps reach onItemClicked with doublePressed false. onGroupPinned and onChildPinned come
     * from PinAction once the slide-back ends, with indexes taken when the swipe finished.
     */
    public interface ItemListener {
        void onGroupSelected(int groupPosition);
        void onChildSelected(int groupPosition, int childPosition);
        void onGroupPinned(int groupPosition);
        void onChildPinned(int groupPosition, int childPosition);
        void onItemClicked(View itemView, boolean doublePressed);
    }

    /**
     * One holder type serves artist headers, album groups and songs, so every bind must reset what
     * another kind of row may have changed: art visibility, text and swipe look.
     */
    public static class RowHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder {
        final View container;
        final ImageView albumArt;
        final TextView titleView;
        final TextView artistView;

        RowHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            albumArt = (ImageView) v.findViewById(R.id.imageView_album_art);
            titleView = (TextView) v.findViewById(R.id.text_song_title);
            artistView = (TextView) v.findViewById(R.id.text_artist);
        }

        @Override
        public View getSwipeableContainerView() {
            // Only this inner view is slid during a swipe; itemView stays in place behind it.
            return container;
        }
    }

    private final RecyclerViewExpandableItemManager manager;
    /** The repository's live group list: the fragments look positions up in the repository. */
    private final List<Pair<Track, List<Song>>> groups;
    /**
     * One oval transformation is shared by all rows, and Picasso applies it to each loaded image.
     */
    private final Transformation imageOptions = new com.makeramen.roundedimageview.RoundedTransformationBuilder().oval(true).build();
    private ItemListener listener;
    /**
     * A single listener object serves every song row; the clicked row's itemView arrives as view,
     * so the listener tells rows apart by the view itself.
     */
    private final View.OnClickListener songClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClicked(view, false);
            }
        }
    };

    /**
     * Takes the repository's group list by reference through the package-private constructor
     * below.
     */
    public AlbumAdapter(RecyclerViewExpandableItemManager manager, AlbumGroupList repository) {
        this(manager, repository.getGroups());
    }

    /**
     * Keeps the given List object itself, not a copy; ArtistAdapter builds on this constructor
     * too.
     */
    AlbumAdapter(RecyclerViewExpandableItemManager manager, List<Pair<Track, List<Song>>> groups) {
        this.manager = manager;
        this.groups = groups;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /** Replaces the repository's groups; the manager collapses every group on the change. */
    public void setItems(List<Pair<Track, List<Song>>> items) {
        // items must not be the held list itself: clear runs first, so that object would end up
        // empty. The list is emptied and refilled in place because groups is final and shared.
        groups.clear();
        groups.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // There is no range check, so a bad groupPosition fails in List.get.
        return groups.get(groupPosition).second.size();
    }

    @Override
    public int getItemCount() {
        // Without the expandable wrapper, RecyclerView sees only groups: counting and binding both
        // go through the group methods.
        return getGroupCount();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int groupPosition) {
        onBindGroupViewHolder(holder, groupPosition);
    }

    @Override
    public void onBindGroupViewHolder(RowHolder holder, int groupPosition) {
        Track track = groups.get(groupPosition).first;
        // A header row hides the art, puts the artist name in the title field and blanks the
        // second line.
        if (track.isArtistHeader()) {
            holder.albumArt.setVisibility(View.GONE);
            holder.titleView.setText(track.getArtist());
            holder.artistView.setText("");
        } else {
            bindRow(holder, track.getTitle(), track.getArtist(), track.getArtUri());
        }
        // Runs in both branches, so a recycled holder loses any leftover swipe background and
        // offset.
        bindSwipeState(holder);
    }

    @Override
    public void onBindChildViewHolder(RowHolder holder, int groupPosition, int childPosition) {
        Song song = groups.get(groupPosition).second.get(childPosition);
        bindRow(holder, song.getTitle(), song.getArtist(), song.getAlbumArt());
        // Set again on each child bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(songClick);
        bindSwipeState(holder);
    }

    private void bindRow(RowHolder holder, String title, String artist, android.net.Uri art) {
        // Undoes a header bind's GONE when a holder is reused for a normal row.
        holder.albumArt.setVisibility(View.VISIBLE);
        // fit() waits until the ImageView is laid out, then sizes the image to its bounds;
        // no_image shows until the load ends.
        Picasso.with(holder.itemView.getContext()).load(art).fit().placeholder(R.drawable.no_image)
                .transform(imageOptions).into(holder.albumArt);
        holder.titleView.setText(title);
        holder.artistView.setText(artist);
    }

    private void bindSwipeState(RowHolder holder) {
        int state = holder.getSwipeStateFlags();
        // The background is re-chosen only when the top bit is set. Bit 2 is tested before bit 1,
        // so a state carrying both gets the active background.
        if ((state & 0x80000000) != 0) {
            holder.container.setBackgroundResource((state & 2) != 0 ? R.drawable.bg_item_swiping_active_state
                    : (state & 1) != 0 ? R.drawable.bg_item_swiping_state : R.drawable.bg_item_normal_state);
        }
        // Resets the slide offset so a reused holder starts unshifted.
        holder.setSwipeItemHorizontalSlideAmount(0.0f);
    }

    @Override
    public int onGetSwipeReactionType(RowHolder holder, int position, int x, int y) {
        // The flat position becomes a packed pair; the code treats a child of NO_POSITION as a
        // group row.
        long packed = manager.getExpandablePosition(position);
        int group = RecyclerViewExpandableItemManager.getPackedPositionGroup(packed);
        // && binds tighter than ||, so this reads group < 0 || (group row && artist header), and
        // short-circuiting keeps groups.get away from a negative index. Example: a song under
        // group 3 has a child index, so it falls through even if group 3 is a header.
        if (group < 0 || RecyclerViewExpandableItemManager.getPackedPositionChild(packed) == RecyclerView.NO_POSITION
                && groups.get(group).first.isArtistHeader()) {
            // For 0, PagerSwipeItemFrameLayout reads no swipeable bit in either direction and
            // reports no horizontal scroll.
            return 0;
        }
        // left swipe only, as the song list
        return 36866;
    }

    @Override
    public void onSetSwipeBackground(RowHolder holder, int position, int type) {
        // Resource 0 removes itemView's background, so nothing is drawn behind the sliding
        // container.
        holder.itemView.setBackgroundResource(0);
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(RowHolder holder, int position, int result) {
        // The packed position is looked up now, at swipe time, and carried into the action; any
        // result other than 2 carries -1L instead.
        return new PinAction(this, result == 2 ? manager.getExpandablePosition(position) : -1L);
    }

    /** Slides the row back; after a left swipe it tells the listener which group or song was pinned. */
    private static class PinAction extends com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault {
        /**
         * Fixed at creation, so the callback names the row as it was when the swipe finished.
         */
        private final long packed;
        /**
         * Not final so that onCleanUp can drop it.
         */
        private AlbumAdapter adapter;

        PinAction(AlbumAdapter adapter, long packed) {
            this.adapter = adapter;
            this.packed = packed;
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            // The listener is read here at animation end, not when the swipe finished.
            int group = RecyclerViewExpandableItemManager.getPackedPositionGroup(packed);
            int child = RecyclerViewExpandableItemManager.getPackedPositionChild(packed);
            if (group >= 0 && adapter.listener != null) {
                // A child of NO_POSITION marks a group row.
                if (child == RecyclerView.NO_POSITION) {
                    adapter.listener.onGroupPinned(group);
                } else {
                    adapter.listener.onChildPinned(group, child);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library has finished with the action.
            adapter = null;
        }
    }
}
