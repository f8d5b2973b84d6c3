/*
 * Opens kn.db through SQLiteOpenHelper, which creates both tables on first use. Callers get the
 * single instance from getInstance, which depends on KnApplication having started. The
 * evento_dados helpers keep one JSON text per event id: save overwrites it, get reads it back or
 * returns null, and delete removes it.
 */
package com.solvavik.general;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store: the events (table evento, see models.Evento) and the data loaded for
 * each event (table evento_dados: the evento/getDados JSON, so the app works offline after a load).
 */
public class KnDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "kn.db";
    /**
     * Raising this calls onUpgrade, which does nothing, so a schema change would also need code
     * there.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_EVENTO = "evento";
    public static final String TABLE_EVENTO_DADOS = "evento_dados";

    public static final String COL_EVT_ID = "evt_id";
    public static final String COL_NOME = "nome";
    public static final String COL_DATA = "data";
    public static final String COL_LOCAL = "local";
    public static final String COL_LOGO = "logo";
    public static final String COL_COR = "cor";
    public static final String COL_BACKGROUND = "background";
    public static final String COL_SELECTED_UNI_ID = "selected_uni_id";
    public static final String COL_DB_VERSION = "db_version";
    public static final String COL_JSON = "json";

    /**
     * Shared by all callers; getInstance replaces it when the application context changes.
     */
    private static KnDatabase instance;

    private final Context context;

    private KnDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The store of the current application (a new application, as in each test, gets a new one). */
    public static synchronized KnDatabase getInstance() {
        Context context = KnApplication.getAppContext().getApplicationContext();
        // Rebuilds the helper when the stored one was made for a different context, so it never
        // keeps a stale context.
        if (instance == null || instance.context != context) {
            instance = new KnDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Events are keyed by evt_id. db_version defaults to 0 when an insert leaves it out.
        db.execSQL("CREATE TABLE " + TABLE_EVENTO + " ("
                + COL_EVT_ID + " TEXT PRIMARY KEY, "
                + COL_NOME + " TEXT, "
                + COL_DATA + " TEXT, "
                + COL_LOCAL + " TEXT, "
                + COL_LOGO + " TEXT, "
                + COL_COR + " TEXT, "
                + COL_BACKGROUND + " TEXT, "
                + COL_SELECTED_UNI_ID + " TEXT, "
                + COL_DB_VERSION + " INTEGER NOT NULL DEFAULT 0)");
        // One row per event. The NOT NULL column makes an insert with a null json fail.
        db.execSQL("CREATE TABLE " + TABLE_EVENTO_DADOS + " ("
                + COL_EVT_ID + " TEXT PRIMARY KEY, "
                + COL_JSON + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Stores (or replaces) the event data JSON of an event.
     */
    public void saveEventoDados(String eventoId, String json) {
        ContentValues values = new ContentValues();
        values.put(COL_EVT_ID, eventoId);
        values.put(COL_JSON, json);
        // CONFLICT_REPLACE removes an existing row with the same evt_id before inserting. Saving
        // "7" twice leaves one row holding the second JSON.
        getWritableDatabase().insertWithOnConflict(TABLE_EVENTO_DADOS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored event data JSON of an event, or null when none is stored.
     */
    public String getEventoDados(String eventoId) {
        // Matching on the primary key yields at most one row, so only the first row is read.
        Cursor cursor = getReadableDatabase().query(TABLE_EVENTO_DADOS, new String[]{COL_JSON},
                COL_EVT_ID + " = ?", new String[]{eventoId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading the column throws.
            cursor.close();
        }
    }

    public void deleteEventoDados(String eventoId) {
        // Deleting an id that has no row changes nothing and raises no error.
        getWritableDatabase().delete(TABLE_EVENTO_DADOS, COL_EVT_ID + " = ?", new String[]{eventoId});
    }
}
