/*
 * Models an event both as parsed from the server and as a row of KnDatabase's evento table.
 * fromJson builds one from JSON, save upserts it, and the static queries read rows back through
 * one shared cursor mapper. The selected university exists only on the database side and is
 * carried from load to save. Drawable names are turned into resource ids on every getter call, so
 * an unknown name yields 0.
 */
package com.solvavik.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvavik.general.KnApplication;
import com.solvavik.general.KnDatabase;
import com.solvavik.preferences.AppPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One event of the app, stored in the table evento of KnDatabase. The logo, colour image and
 * background are drawable names sent by the server and resolved to resource ids here.
 */
public class Evento {
    private String mId;
    private String mNome;
    private String mData;
    private String mLocal;
    /** Drawable name of the logo ("" = none). */
    private String mLogo;
    /** Drawable name of the image drawn in the event's colour ("" = none). */
    private String mCor;
    /** Drawable name of the background. */
    private String mBackground;
    private String mSelectedUniId;

    /**
     * Reads {"id","nome","data","local","logo","cor","background"} (an element of evento/getEventos,
     * or the "evento" object of evento/getDados).
     */
    public static Evento fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Evento e = new Evento();
        e.mId = JsonUtils.str(json, "id");
        e.mNome = JsonUtils.str(json, "nome");
        e.mData = JsonUtils.str(json, "data");
        e.mLocal = JsonUtils.str(json, "local");
        e.mLogo = JsonUtils.str(json, "logo");
        e.mCor = JsonUtils.str(json, "cor");
        e.mBackground = JsonUtils.str(json, "background");
        // An event without an id is dropped, since save keys every row on it.
        return TextUtils.isEmpty(e.mId) ? null : e;
    }

    /**
     * Every stored event, in the order they were first stored.
     */
    public static List<Evento> getAll() {
        // Ordering by rowid keeps first-insertion order, because save updates existing rows in
        // place instead of reinserting them.
        return query(KnDatabase.getInstance().getReadableDatabase().query(KnDatabase.TABLE_EVENTO,
                null, null, null, null, null, "rowid"));
    }

    /**
     * The stored event with this id, only once its data has been loaded (an empty list before).
     */
    public static List<Evento> getAllFromDatabase(String evtId) {
        // The inner join with the event-data table is what hides an event whose data has not been
        // loaded yet. The id is bound as a selection argument instead of being concatenated into
        // the SQL, while the table and column names come from KnDatabase constants.
        return query(KnDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT e.* FROM " + KnDatabase.TABLE_EVENTO + " e JOIN " + KnDatabase.TABLE_EVENTO_DADOS
                        + " d ON e." + KnDatabase.COL_EVT_ID + " = d." + KnDatabase.COL_EVT_ID
                        + " WHERE e." + KnDatabase.COL_EVT_ID + " = ?",
                new String[]{evtId}));
    }

    /**
     * Records the current db version (AppPreferences.getDbVersion) on the stored event.
     */
    public static void updateDbVersion(String eventoId) {
        ContentValues values = new ContentValues();
        // Only the version column is written. If no stored row has this id, the update changes
        // nothing and no row is created.
        values.put(KnDatabase.COL_DB_VERSION, AppPreferences.getDbVersion(KnApplication.getAppContext()));
        KnDatabase.getInstance().getWritableDatabase().update(KnDatabase.TABLE_EVENTO, values,
                KnDatabase.COL_EVT_ID + " = ?", new String[]{eventoId});
    }

    /**
     * Maps every row of the cursor and closes it in all cases, so callers pass a fresh cursor and
     * must not use it afterwards. getColumnIndexOrThrow throws if a query leaves out any of these
     * columns, including the selected university.
     */
    private static List<Evento> query(Cursor cursor) {
        List<Evento> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Evento e = new Evento();
                e.mId = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_EVT_ID));
                e.mNome = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_NOME));
                e.mData = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_DATA));
                e.mLocal = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_LOCAL));
                e.mLogo = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_LOGO));
                e.mCor = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_COR));
                e.mBackground = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_BACKGROUND));
                e.mSelectedUniId = cursor.getString(cursor.getColumnIndexOrThrow(KnDatabase.COL_SELECTED_UNI_ID));
                list.add(e);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts or updates this event. A null selected university keeps the stored one.
     */
    public void save() {
        // mId is left out here and added only on the insert path, so an update never rewrites the
        // key.
        ContentValues values = new ContentValues();
        values.put(KnDatabase.COL_NOME, mNome);
        values.put(KnDatabase.COL_DATA, mData);
        values.put(KnDatabase.COL_LOCAL, mLocal);
        values.put(KnDatabase.COL_LOGO, mLogo);
        values.put(KnDatabase.COL_COR, mCor);
        values.put(KnDatabase.COL_BACKGROUND, mBackground);
        // Leaving the column out of the update keeps the stored selection when this object came
        // from fromJson, where the field is always null.
        if (mSelectedUniId != null) {
            values.put(KnDatabase.COL_SELECTED_UNI_ID, mSelectedUniId);
        }
        SQLiteDatabase db = KnDatabase.getInstance().getWritableDatabase();
        // The update and the possible insert run in one transaction, so they commit together or
        // not at all.
        db.beginTransaction();
        try {
            // update returns the number of rows changed; 0 means no row has this id yet.
            if (db.update(KnDatabase.TABLE_EVENTO, values, KnDatabase.COL_EVT_ID + " = ?", new String[]{mId}) == 0) {
                values.put(KnDatabase.COL_EVT_ID, mId);
                db.insert(KnDatabase.TABLE_EVENTO, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public String getEvtId() {
        return mId;
    }

    public String getSelectedUniId() {
        return mSelectedUniId;
    }

    public void setSelectedUniId(String selectedUniId) {
        mSelectedUniId = selectedUniId;
    }

    public String getEventoName() {
        return mNome;
    }

    public String getEventoData() {
        return mData;
    }

    public String getEventoLocal() {
        return mLocal;
    }

    /** The logo drawable, 0 when none. */
    public int getEventoLogoName() {
        return drawable(mLogo);
    }

    /** The image drawn in the event's colour, 0 when none. */
    public int getColor() {
        return drawable(mCor);
    }

    /** The background drawable, 0 when none. */
    public int getBackground() {
        return drawable(mBackground);
    }

    private static int drawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = KnApplication.getAppContext();
        // getIdentifier looks the name up at run time and returns 0 when no drawable has that
        // name, which is the same value returned for an empty name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
