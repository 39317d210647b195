/*
 * Only the data source differs from AlbumAdapter. The groups come from an ArtistGroupList, whose
 * getGroups hands over its live list, so removals there and setItems here change one shared List.
 */
package tr.nortatec.philomel.adapters;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import tr.nortatec.philomel.model.ArtistGroupList;

/**
 * Expandable adapter of the artist page: the flat list of artist headers (Tracks that are
 * isArtistHeader(), shown by name, not swipeable, no songs) each followed by that artist's album
 * groups with their songs. Rows, taps and pins work as in AlbumAdapter.
 */
public class ArtistAdapter extends AlbumAdapter {

    public ArtistAdapter(RecyclerViewExpandableItemManager manager, ArtistGroupList repository) {
        super(manager, repository.getGroups());
    }
}
