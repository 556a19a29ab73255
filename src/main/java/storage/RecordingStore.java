/*
 * Keeps one SQLiteOpenHelper per application context for recording names and file paths. The
 * database file is created on first access. getInstance replaces the cached helper whenever the
 * caller's application context differs from the cached one. getRecordings reads the rows ordered
 * by id, addRecording inserts one row, and deleteRecording removes every row with a matching path.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved recordings, in the table recordingTable of an SQLite database.
 */
public class RecordingStore extends SQLiteOpenHelper {
    private static RecordingStore instance;
    private final Context context;

    private RecordingStore(Context context) {
        super(context, "recordings.db", null, 1);
        this.context = context;
    }

    /**
     * One store per application; a new application (as under Robolectric, one per test) gets a
     * new one.
     */
    public static synchronized RecordingStore getInstance(Context context) {
        // The check is by reference against the application context, so all activities of one
        // application share the helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RecordingStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id records insertion order, which getRecordings sorts by; path is not
        // unique.
        db.execSQL("CREATE TABLE recordingTable (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
    }

    /**
     * The version is fixed at 1 in the constructor, so there is no upgrade step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the rows in the order they were saved.
     */
    public Recording[] getRecordings(String table) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"name", "path"}, null, null, null, null, "id");
        // The array is sized from the cursor count before any row is read, so an empty table gives
        // a zero-length array.
        Recording[] recordings = new Recording[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            recordings[i] = new Recording(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return recordings;
    }

    public void addRecording(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        getWritableDatabase().insert("recordingTable", null, values);
    }

    public void deleteRecording(String path) {
        // Matching on path removes every row saved with that path, not just one.
        getWritableDatabase().delete("recordingTable", "path = ?", new String[]{path});
    }
}
