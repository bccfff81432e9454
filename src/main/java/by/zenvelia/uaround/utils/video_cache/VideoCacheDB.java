/*
 * Maps remote video URLs to local file paths in one SQLite table, through a single process-wide
 * helper created by `init` and fetched with `getInstance`. A lookup returns a record only if its
 * file still exists on disk; it deletes records whose file is gone before retrying.
 */
package by.zenvelia.uaround.utils.video_cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

class VideoCacheDB extends SQLiteOpenHelper {

    private static VideoCacheDB videoDB;
    private static final String DATABASE_NAME = "videoCache";
    private static final String VIDEOS_TABLE = "vids";
    private static final String LAST_USED = "last_usage";

    private static final String ID = "id";
    private static final String URL = "url";
    private static final String PATH = "path";

    /**
     * The columns are an autoincrement `id`, then `url`, `path` and `last_usage`. `url` has no
     * unique constraint.
     */
    private static final String CREATE_TABLE_PROFILES = "CREATE TABLE "
            + VIDEOS_TABLE + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            URL + " TEXT," +
            PATH + " TEXT," +
            LAST_USED + " LONG)";

    void createFileCache(FileCache videoCache) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(URL, videoCache.getUrl());
        values.put(PATH, videoCache.getPath());
        values.put(LAST_USED, videoCache.getLastUsed());

        // Each call inserts a new row, so saving the same URL twice gives two rows, and a lookup
        // takes whichever the cursor returns first.
        database.insert(VIDEOS_TABLE, null, values);
    }

    FileCache findCacheByUrl(String url) {
        // The URL is passed as a bind argument rather than joined into the SQL text.
        String selectQuery = "SELECT  * FROM " + VIDEOS_TABLE + " where " + URL + "=?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{url});
            if (c.moveToFirst()) {
                FileCache videoCache = new FileCache();
                videoCache.setLastUsed(c.getLong(c.getColumnIndex(LAST_USED)));
                videoCache.setPath(c.getString(c.getColumnIndex(PATH)));
                videoCache.setUrl(c.getString(c.getColumnIndex(URL)));
                c.close();

                // Deleting by path removes every row sharing that path. The repeated lookup then
                // moves on to any other row for the URL, stopping once a row's file exists or none
                // remain.
                if(new File(videoCache.getPath()).exists()) return videoCache;
                else {
                    // stale entry: the cached file is gone, drop it and look again
                    delete(videoCache.getPath());
                    return findCacheByUrl(url);
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void delete(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(VIDEOS_TABLE,PATH + " = ?",new String[]{path});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PROFILES);
    }

    public void dropDB(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(VIDEOS_TABLE, null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema version is fixed at 1. An upgrade would drop the table and every cached
        // record with it.
        db.execSQL("DROP TABLE IF EXISTS " + VIDEOS_TABLE);
        onCreate(db);
    }

    private VideoCacheDB(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Only the first call creates the helper; later calls are ignored, whatever context they pass.
     */
    public static void init(Context context) {
        if (videoDB == null)
            videoDB = new VideoCacheDB(context.getApplicationContext());
    }

    public static VideoCacheDB getInstance() {
        return videoDB;
    }
}
