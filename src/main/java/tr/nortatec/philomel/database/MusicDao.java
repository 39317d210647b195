/*
 * Reads the device's audio library through the MediaStore content provider and keeps a private
 * SQLite copy of the current play queue. The media queries turn each cursor row into a Song or a
 * Track, with album art from MediaUtils, and close the cursor afterwards. The album and artist
 * listings call getSongsForAlbum once per album row, so one listing issues one extra query per
 * album. The queue methods open DatabaseHelper on each call and close it again. The playlist
 * methods write to MediaStore playlists by id and look ids up by name where needed.
 */
package tr.nortatec.philomel.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.model.Track;
import tr.nortatec.philomel.utils.MediaUtils;

/**
 * This class to get records.
 */
public class MusicDao {

    // Database fields
    private DatabaseHelper dbHelper;
    /**
     * Holds a handle only between a getReadableDatabase or getWritableDatabase call and the
     * dbHelper.close() in the same method. Do not rely on it being open outside those methods.
     */
    private SQLiteDatabase database;
    private Context context;

    /**
     * The context is kept for every content-resolver query. The helper is created here, but no
     * database is opened until a queue method runs.
     */
    public MusicDao(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    /**
     * Returns one Song per MediaStore row flagged as music, preceded by one fixed entry. No sort
     * order is passed, so rows come in the provider's default order.
     */
    public LinkedList<Song> getAllSongs() {

        LinkedList<Song> list = new LinkedList<>();
        // The first element is always this fixed entry, built with the short constructor. Media
        // rows therefore start at list index 1, while their own ids come from the cursor position:
        // the first row has id 0 and sits at index 1.
        list.add(new Song(0L, 99, 0, "ad"));

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION};
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";

        Cursor musicCursor = context.getContentResolver().query(uri, projection, selection, null, null);

        while (musicCursor.moveToNext()) {
            Long id = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String album = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            String title = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            String path = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            Long albumId = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            int duration = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

            // Art is derived from the album id alone. The raw DURATION value (milliseconds in
            // MediaStore) is passed both formatted by MediaUtils and as is.
            Uri artUri = MediaUtils.albumArtUri(albumId);
            list.add(new Song(musicCursor.getPosition(), id, 0, 524416,
                    title, artist, album, albumId, MediaUtils.formatDuration(duration), path, artUri, duration));
        }
        musicCursor.close();
        return list;
    }

    /**
     * Pairs each album row with its songs. Songs are fetched by album id only (byAlbum true), so
     * tracks by other artists on the same album are included. Track positions are cursor
     * positions.
     */
    public List<Pair<Track, List<Song>>> getAlbums() {

        List<Pair<Track, List<Song>>> list = new LinkedList<>();

        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS};

        Cursor musicCursor = context.getContentResolver().query(uri, projection, null, null, null);

        while (musicCursor.moveToNext()) {
            Long id = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
            String album = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
            int numSongs = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));

            Uri artUri = MediaUtils.albumArtUri(id);
            Track track = new Track(musicCursor.getPosition(), 0, 524416, id, album, artist, numSongs, artUri);
            List<Song> songs = getSongsForAlbum(track, true);
            list.add(new Pair<>(track, songs));
        }
        musicCursor.close();
        return list;
    }

    /**
     * Builds a flat list in which each artist is a header pair with an empty song list, followed
     * by one pair per album of that artist. Track positions equal list indexes. For example, if
     * artist A has two albums, A's header is at 0, its albums get 1 and 2 from
     * getAlbumsForArtist(1, ...), and the next header takes list.size() = 3.
     */
    public List<Pair<Track, List<Song>>> getArtists() {

        List<Pair<Track, List<Song>>> list = new LinkedList<>();

        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};


        Cursor musicCursor = context.getContentResolver().query(uri, projection, null, null, null);

        while (musicCursor.moveToNext()) {
            Long id = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
            int numAlbums = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));

            // The header Track differs from album Tracks in its second argument (1 here, 0 for
            // albums). It has an empty album name and carries the album count where album Tracks
            // carry a song count.
            Track artistTrack = new Track(list.size(), 1, 524416, Long.getLong("0"), "", artist, numAlbums, null);
            list.add(new Pair<>(artistTrack, new LinkedList<Song>()));
            List<Pair<Track, List<Song>>> track = getAlbumsForArtist(list.size(), id);
            list.addAll(track);

        }
        musicCursor.close();
        return list;
    }

    /**
     * Filters on ALBUM_ID equal to album.getAlbumId(). When byAlbum is false it also filters on
     * ARTIST equal to album.getArtist(), so the Track passed in must carry those values.
     */
    public LinkedList<Song> getSongsForAlbum(Track album, boolean byAlbum) {
        LinkedList<Song> models = new LinkedList<>();

        // Uri for primary storage
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION};

        // Values are bound through selectionArgs rather than concatenated into the SQL, so an
        // artist name containing quotes needs no escaping.
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String[] selectionArgs = {
                String.valueOf(album.getAlbumId())
        };
        // With byAlbum false the argument array is rebuilt to hold both values, in the same order
        // as the two placeholders.
        if (!byAlbum) {
            selection += " and " + MediaStore.Audio.Media.ARTIST + "=?";
            selectionArgs = new String[]{
                    String.valueOf(album.getAlbumId()),
                    String.valueOf(album.getArtist())
            };
        }

        Cursor musicCursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        while (musicCursor.moveToNext()) {
            Long id = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String albumName = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            String title = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            String path = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            Long albumId = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            int duration = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

            Uri artUri = MediaUtils.albumArtUri(albumId);

            // Song ids come from album.nextId(), called once per row in cursor order, so they
            // depend on the Track passed in rather than on the cursor position.
            models.add(new Song(album.nextId(), id, 0, 524416,
                    title, artist, albumName, albumId, MediaUtils.formatDuration(duration), path, artUri, duration));
        }
        musicCursor.close();
        return models;
    }

    /**
     * Lists the albums MediaStore links to one artist id. Each album gets only the songs that
     * match both its album id and the album row's ARTIST value (byAlbum false). position numbers
     * the returned Tracks consecutively from the given start: starting at 1 with two albums yields
     * 1 and 2.
     */
    public List<Pair<Track, List<Song>>> getAlbumsForArtist(int position, Long artistId) {
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS};


        // The artist id is already part of the content Uri; the selection repeats it as a bound
        // argument.
        String selection = "artist_id=?";
        String[] selectionArgs = {
                String.valueOf(artistId)
        };

        List<Pair<Track, List<Song>>> list = new LinkedList<>();
        Cursor musicCursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        while (musicCursor.moveToNext()) {
            Long id = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
            String album = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
            int numSongs = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS));

            Uri artUri = MediaUtils.albumArtUri(id);

            Track track = new Track(position++, 0, 524416, id, album, artist, numSongs, artUri);
            List<Song> songs = getSongsForAlbum(track, false);
            list.add(new Pair<>(track, songs));
        }
        musicCursor.close();
        return list;
    }

    /**
     * Gets songs in current playlist; returns an iterable.
     *
     * @return playlist
     */
    public ArrayList<Song> getTempPlaylist() {
        ArrayList<Song> playlist;
        playlist = new ArrayList<>();
        // open readable database
        database = dbHelper.getReadableDatabase();
        // The null projection returns all columns in table order, which readSong depends on
        // because it reads by index.
        Cursor pCursor = database.query(DatabaseHelper.TABLE_PLAYLIST_TEMP, null, null, null, null, null, null, null);
        pCursor.moveToFirst();
        // On an empty table, moveToFirst leaves the cursor after the last row. The loop body then
        // never runs and an empty list is returned.
        while (!pCursor.isAfterLast()) {
            playlist.add(readSong(pCursor));
            pCursor.moveToNext();
        }
        pCursor.close();
        dbHelper.close();
        return playlist;
    }

    /**
     * Saves temp playlist.
     */
    public boolean saveTempPlaylist(List<Song> playlist) {
        clearTempPlaylist();

        for (Song song : playlist) {
            insertTempSong(song);
        }

        return true;
    }

    /**
     * Clears (temp) playlist database.
     */
    private void clearTempPlaylist() {
        // A null where clause makes delete remove every row.
        database = dbHelper.getWritableDatabase();
        database.delete(DatabaseHelper.TABLE_PLAYLIST_TEMP, null, null);
        dbHelper.close();
    }

    /**
     * Inserts song into (temp) playlist.
     *
     * @param song Song to be inserted
     * @return row id
     */
    public long insertTempSong(Song song) {
        // The Song's own id is not stored. SQLite assigns the AUTOINCREMENT _ID, which comes back
        // as rowId, or -1 if SQLiteDatabase.insert fails.
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_TITLE, song.getTitle());
        values.put(DatabaseHelper.KEY_SONG_ID, song.getMediaId());
        values.put(DatabaseHelper.KEY_ARTIST, song.getArtist());
        values.put(DatabaseHelper.KEY_DURATION, song.getDuration());
        values.put(DatabaseHelper.KEY_SONG_URI, song.getPath());
        values.put(DatabaseHelper.KEY_ALBUM, song.getAlbum());
        values.put(DatabaseHelper.KEY_ALBUM_ID, song.getAlbumId());

        // Inserting Row
        database = dbHelper.getWritableDatabase();
        long rowId = database.insert(DatabaseHelper.TABLE_PLAYLIST_TEMP, null, values);
        dbHelper.close();
        return rowId;
    }

    /**
     * The Song's own id is the row position, and the stored SONG_ID comes back through
     * setMediaId.
     */
    private Song readSong(Cursor cursor) {
        Song song = new Song(cursor.getPosition());
        // Indexes follow DatabaseHelper's CREATE TABLE order: 0 is _ID and is skipped, 1 SONG_ID,
        // 2 title, 3 artist, 4 duration, 5 path, 6 album, 7 album id. Adding or reordering columns
        // there shifts these indexes.
        song.setMediaId(cursor.getLong(1));
        song.setTitle(cursor.getString(2));
        song.setArtist(cursor.getString(3));
        song.setDuration(cursor.getInt(4));
        song.setPath(cursor.getString(5));
        song.setAlbum(cursor.getString(6));
        song.setAlbumId(cursor.getLong(7));
        song.setAlbumArt(MediaUtils.albumArtUri(song.getAlbumId()));

        return song;
    }

    /**
     * Returns the members of the MediaStore playlist whose _ID is given as a decimal string;
     * Long.parseLong throws NumberFormatException for anything else. Members come in the
     * provider's default order.
     */
    public ArrayList<Song> getPlaylistSongs(String id) {
        ArrayList<Song> songs = new ArrayList<>();

        Log.d("QueryProcessDAO", "Selecting random song from playlist");

        Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(id));
        String[] projection = new String[]{
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.DURATION};

        if (membersUri == null) {
            Log.e("QueryProcessDAO", "Encountered null Playlist Uri");
        }

        Cursor musicCursor = context.getContentResolver().query(membersUri, projection, null, null, null);

        while (musicCursor.moveToNext()) {

            // Member rows use the same ARTIST, ALBUM, TITLE, DATA, ALBUM_ID and DURATION column
            // names as Media rows, so the Media constants find the projected columns. The song id
            // comes from AUDIO_ID, not from the member row's own _ID.
            String artist = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String album = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            String title = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            int songId = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
            String path = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            Long albumId = musicCursor.getLong(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            int duration = musicCursor.getInt(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            Uri artUri = MediaUtils.albumArtUri(albumId);

            // The Song's own id is its position within this playlist's cursor.
            songs.add(new Song(musicCursor.getPosition(), songId, 0, 524416,
                    title, artist, album, albumId, MediaUtils.formatDuration(duration), path, artUri, duration));
        }
        musicCursor.close();
        return songs;
    }

    /**
     * Returns null, not an empty list, when the provider returns no cursor. Otherwise it returns
     * one entry per playlist row, with _ID read as a string; that list may be empty.
     */
    public ArrayList<PlaylistEntry> getPlaylists() {
        ArrayList<PlaylistEntry> playlists = null;

        ArrayList<PlaylistEntry> tmp = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor != null) {
            PlaylistEntry entry;
            while (cursor.moveToNext()) {
                entry = new PlaylistEntry();
                entry.id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
                entry.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
                tmp.add(entry);
            }
            cursor.close();

            playlists = tmp;
        } else {
            Log.e("QueryProcessDAO", "Found no playlists.");
        }

        return playlists;
    }

    /**
     * Looks a playlist up by exact name. Returns the first matching _ID, or -1 when no row matches
     * or no cursor comes back; when several playlists share a name, only the first row is used.
     */
    public long getPlaylistId(String playlistName) {

        long playlistId = -1;

        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?",
                new String[]{playlistName}, null
        );


        if (cursor != null) {
            if (cursor.moveToNext()) {
                playlistId = cursor.getLong(0);
            }

            cursor.close();
        }
        return playlistId;
    }

    /**
     * When getPlaylistId reports -1, creates the named playlist and takes the new id from the last
     * path segment of the Uri that insert returns. Otherwise it empties the existing playlist's
     * members. Either way the given songs then become the playlist's only members, so saving under
     * an existing name overwrites it rather than appending.
     */
    public long savePlaylist(List<Song> tracks, String playlist) {
        long playlistId = getPlaylistId(playlist);

        if (playlistId == -1) {
            //create new playlist
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.Playlists.NAME, playlist);
            playlistId = Long.parseLong(
                    context.getContentResolver()
                            .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values)
                            .getLastPathSegment());
        } else {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            //remove all songs if exist
            context.getContentResolver().delete(uri, null, null);
        }

        insertPlaylistMembers(tracks, playlistId);
        return playlistId;
    }

    /**
     * Writes all the songs in one bulkInsert. Returns tracks.size() when the id is not -1 and the
     * list is non-empty, and 0 otherwise. The count is the number requested, not bulkInsert's
     * return value: three songs give three rows and a result of 3.
     */
    public int insertPlaylistMembers(List<Song> tracks, long playlistId) {
        //save tracks to playlist
        int newCount = 0;

        if (playlistId != -1) {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

            if (tracks.size() != 0) {
                newCount = tracks.size();

                if (newCount > 0) {
                    ContentValues[] media = new ContentValues[newCount];

                    for (int i = 0; i != newCount; ++i) {
                        ContentValues values = new ContentValues(2);
                        // PLAY_ORDER follows list order starting at 0. AUDIO_ID is the song's media
                        // id, which Song keeps in mediaId (its own id is its queue index).
                        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
                        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, tracks.get(i).getMediaId());
                        media[i] = values;
                    }

                    context.getContentResolver().bulkInsert(uri, media);
                }
            }
        }

        return newCount;
    }

    /**
     * The argument is the playlist's _ID as a string, as held in PlaylistEntry.id, not its name.
     * The method returns true whatever the delete removed.
     */
    public boolean deletePlaylist(String playlist) {
        context.getContentResolver()
                .delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Playlists._ID + "=?", new String[]{playlist});

        return true;
    }

    /**
     * Plain holder filled by getPlaylists. It is an inner, non-static class, so each instance
     * keeps a reference to the MusicDao that created it.
     */
    public final class PlaylistEntry {
        public String id;
        public String name;
    }
}
