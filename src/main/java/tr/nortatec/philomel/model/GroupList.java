/*
 * Empty abstract base type; AlbumGroupList extends it without inheriting anything.
 */
package tr.nortatec.philomel.model;

public abstract class GroupList {


}
