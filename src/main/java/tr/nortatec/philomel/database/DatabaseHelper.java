/*
 * Creates and versions the local SQLite database, which holds a single table: the temporary
 * playlist that MusicDao reads and writes.
 */
package tr.nortatec.philomel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PHILOMEL";
    /**
     * Raising the version runs onUpgrade, which drops the table and recreates it, so any stored
     * temporary playlist is lost.
     */
    private static final int DATABASE_VERSION = 2;

    //Temp playlist
    static final String TABLE_PLAYLIST_TEMP = "TABLE_PLAYLIST_TEMP";

    // Common column names
    private static final String KEY_ID = "_ID";
    /**
     * Package-private so that MusicDao can name the columns. readSong reads by position, so the
     * CREATE TABLE order below must match its indexes.
     */
    static final String KEY_TITLE = "SONG_TITLE";
    static final String KEY_ARTIST = "SONG_ARTIST";
    static final String KEY_ALBUM = "ALBUM_NAME";
    static final String KEY_SONG_ID = "SONG_ID";
    static final String KEY_DURATION = "SONG_DURATION";
    static final String KEY_SONG_URI = "SONG_PATH";
    static final String KEY_ALBUM_ID = "ALBUM_ID";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * _ID uses AUTOINCREMENT, so row ids keep growing after the table is cleared instead of
     * restarting at 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create temp playlist table
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_TEMP + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_SONG_ID + " INTEGER, " + KEY_TITLE + " TEXT, " + KEY_ARTIST + " TEXT, " + KEY_DURATION + " INTEGER, " + KEY_SONG_URI + " TEXT, " + KEY_ALBUM + " TEXT, " + KEY_ALBUM_ID + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_TEMP);

        // create new tables
        onCreate(db);
    }
}
