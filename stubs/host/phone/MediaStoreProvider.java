// Host stand-in for the phone's media store (content://media/...): SQLite tables filled from a
// music-library file, answering the queries, inserts and deletes that MusicDao and AlbumArtLoader make.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    /** Where album art files lie, one "<album id>.png" per album that has art. */
    File artDir;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, artist_id INTEGER, duration INTEGER, _data TEXT, is_music INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, artist_id,"
                + " COUNT(*) AS numsongs FROM media WHERE is_music=1 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums FROM media WHERE is_music=1 GROUP BY artist_id");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW members_audio AS SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order,"
                + " a.title, a.artist, a.album, a.album_id, a.duration, a._data FROM members m"
                + " JOIN media a ON a._id = m.audio_id");
        return true;
    }

    /**
     * Reads a library file: one song a line, tab-separated title, artist, album, duration in ms,
     * is_music (1 or 0) and the album art colour (#rrggbb, or - when the album has no art). Lines
     * starting with # are comments. Returns each song as {path, duration, art colour, album id}.
     */
    public List<String[]> load(BufferedReader library) throws IOException {
        List<String[]> songs = new ArrayList<>();
        String line;
        while ((line = library.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            long albumId = idOf("album_id", "album=? AND artist=?", f[2], f[1]);
            long artistId = idOf("artist_id", "artist=?", f[1]);
            ContentValues values = new ContentValues();
            values.put("title", f[0]);
            values.put("artist", f[1]);
            values.put("album", f[2]);
            values.put("duration", Integer.parseInt(f[3]));
            values.put("is_music", Integer.parseInt(f[4]));
            values.put("album_id", albumId);
            values.put("artist_id", artistId);
            values.put("_data", path(f[0], f[1], f[2]));
            db.insert("media", null, values);
            songs.add(new String[]{values.getAsString("_data"), f[3], f.length > 5 ? f[5] : "-", String.valueOf(albumId)});
        }
        return songs;
    }

    /** The file a song of the library lies in. */
    public static String path(String title, String artist, String album) {
        return "/storage/emulated/0/Music/" + artist + "/" + album + "/" + title + ".mp3";
    }

    /** The id that rows matching the selection already have, or the next free one. */
    private long idOf(String column, String selection, String... args) {
        Cursor c = db.rawQuery("SELECT " + column + " FROM media WHERE " + selection + " UNION ALL"
                + " SELECT IFNULL(MAX(" + column + "), 0) + 1 FROM media", args);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Only the segment after the volume picks the table, so external and internal read the
        // same tables; the platform media store keeps each volume's media apart.
        String table = path.get(2);
        if (path.size() == 5) {
            // artists/<id>/albums or playlists/<id>/members
            boolean members = table.equals("playlists");
            table = members ? "members_audio" : "albums";
            selection = (members ? "playlist_id=?" : "artist_id=?") + (selection == null ? "" : " AND (" + selection + ")");
            selectionArgs = prepend(path.get(3), selectionArgs);
            if (members && sortOrder == null) {
                sortOrder = "play_order";
            }
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String[] prepend(String first, String[] rest) {
        String[] args = new String[(rest == null ? 0 : rest.length) + 1];
        args[0] = first;
        for (int i = 1; i < args.length; i++) {
            args[i] = rest[i - 1];
        }
        return args;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 5) {
            values.put("playlist_id", Long.parseLong(path.get(3)));
            return ContentUris.withAppendedId(uri, db.insert("members", null, values));
        }
        return ContentUris.withAppendedId(uri, db.insert(path.get(2), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 5) {
            selection = "playlist_id=?" + (selection == null ? "" : " AND (" + selection + ")");
            return db.delete("members", selection, prepend(path.get(3), selectionArgs));
        }
        Cursor gone = db.query(path.get(2), new String[]{"_id"}, selection, selectionArgs, null, null, null);
        while (gone.moveToNext()) {
            db.delete("members", "playlist_id=?", new String[]{gone.getString(0)});
        }
        gone.close();
        return db.delete(path.get(2), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row is ever changed, and every call returns 0. The platform media store updates the
        // matching rows, such as a playlist's name or a member's play_order.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the platform media store returns a MIME type for each media
        // URI.
        return null;
    }

    /** Album art: content://media/external/audio/albumart/<album id>; missing art is not found. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File art = new File(artDir, uri.getLastPathSegment() + ".png");
        if (artDir == null || !art.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
