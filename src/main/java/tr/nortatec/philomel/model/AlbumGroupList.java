/*
 * Holds the albums from MusicDao.getAlbums as pairs of a Track header and its Song list, and
 * answers lookups by group and child position. removeGroup and removeChild take an entry out of
 * the backing list and record that removal in the expanded fields. The group record and the child
 * record exclude each other: each removal clears the other kind, so at most one removal is
 * remembered.
 */
package tr.nortatec.philomel.model;

import android.content.Context;
import android.support.v4.util.Pair;

import java.util.List;

import tr.nortatec.philomel.database.MusicDao;

public class AlbumGroupList extends GroupList {

    /**
     * In each pair, first is the album's Track header and second is its songs.
     */
    private List<Pair<Track, List<Song>>> groups;

    private Pair<Track, List<Song>> expandedGroup;
    private Song expandedChild;
    /**
     * -1 when no group removal is recorded.
     */
    private int expandedGroupIndex = -1;
    /**
     * Holds the owning group's Track id, not the removed song's own id.
     */
    private long expandedChildId = -1;
    private int expandedChildIndex = -1;

    public AlbumGroupList(Context context) {
        MusicDao database = new MusicDao(context);
        this.groups = database.getAlbums();
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public int getChildCount(int groupPosition) {
        // This method has no explicit range check, so a bad position is rejected by the List's own
        // get.
        return this.groups.get(groupPosition).second.size();
    }

    public Track getGroup(int groupPosition) {
        // Accepts 0 to count-1, so with five groups a position of 5 throws with the message
        // groupPosition = 5.
        if (groupPosition < 0 || groupPosition >= this.getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return this.groups.get(groupPosition).first;
    }

    public Song getChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= this.getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }
        List<Song> children = this.groups.get(groupPosition).second;
        // The group is validated first, so the child check runs against that group's own size.
        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    public List<Song> getChildren(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= this.getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        // Returns the group's own list, so changes made through it change the stored album.
        return this.groups.get(groupPosition).second;
    }

    public void removeGroup(int groupPosition) {
        // List.remove shifts later groups up, so the recorded index is where the group sat before
        // it was removed.
        this.expandedGroup = this.groups.remove(groupPosition);
        this.expandedGroupIndex = groupPosition;

        this.expandedChild = null;
        this.expandedChildId = -1L;
        this.expandedChildIndex = -1;
    }

    public void removeChild(int groupPosition, int childPosition) {
        this.expandedChild = this.groups.get(groupPosition).second.remove(childPosition);
        // The group is kept even after its last song is removed; only its Track id is recorded
        // here.
        this.expandedChildId = this.groups.get(groupPosition).first.getId();
        this.expandedChildIndex = childPosition;

        this.expandedGroup = null;
        this.expandedGroupIndex = -1;
    }

    /**
     * The backing list itself, so edits through it bypass the removal records.
     */
    public List<Pair<Track, List<Song>>> getGroups() {
        return this.groups;
    }

}
