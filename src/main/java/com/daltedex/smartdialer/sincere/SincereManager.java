/*
 * Keeps two SQLite tables behind one lazily built, process-wide helper: user holds a person's
 * nickname, avatar and gender, and occurrence holds one kind and day per person. Every read and
 * write calls helper(), so the database is created on first use even if initSincereDb was never
 * called. Both saves replace any row with the same user_id, so each table keeps at most one row
 * per person.
 */
package com.daltedex.smartdialer.sincere;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;

/**
 * The nearby page's local records, in the "sincere" database: the people the user met there (to
 * show them again, e.g. in a chat), and per person the day of the last greeting and its kind.
 */
public class SincereManager {
    private static final String DB_NAME = "sincere.db";
    /**
     * Volatile so the double-checked locking in helper() publishes a fully built helper to other
     * threads.
     */
    private static volatile SQLiteOpenHelper sHelper;

    private static SQLiteOpenHelper helper() {
        if (sHelper == null) {
            synchronized (SincereManager.class) {
                if (sHelper == null) {
                    // Built on the application context, so the helper can outlive any activity;
                    // schema version 1.
                    sHelper = new SQLiteOpenHelper(TPApplication.getAppContext(), DB_NAME, null, 1) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS user (user_id TEXT PRIMARY KEY, nick_name TEXT, "
                                    + "avatar TEXT, gender TEXT)");
                            // user_id is the primary key, so a person has only one occurrence row:
                            // a new greeting overwrites the old day and kind.
                            db.execSQL("CREATE TABLE IF NOT EXISTS occurrence (user_id TEXT PRIMARY KEY, kind TEXT, day TEXT)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                }
            }
        }
        return sHelper;
    }

    /** Opens (and on first use creates) the database. */
    public void initSincereDb() {
        // Opening the writable database triggers onCreate on first run, so the tables exist before
        // the first query.
        helper().getWritableDatabase();
    }

    public void saveUser(NearbyPerson person) {
        // A person without an id is skipped, since user_id is the table's key.
        if (person == null || person.userId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", person.userId);
        values.put("nick_name", person.nickName);
        values.put("avatar", person.avatar);
        values.put("gender", person.gender);
        // CONFLICT_REPLACE deletes the old row and inserts this one, so fields passed as null
        // overwrite stored values.
        helper().getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveOccurrence(String userId, String kind, String day) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("kind", kind);
        values.put("day", day);
        helper().getWritableDatabase().insertWithOnConflict("occurrence", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The day of the last greeting to the person, or null. */
    public String getOccurrenceDay(String userId) {
        try (Cursor cursor = helper().getReadableDatabase().rawQuery(
                "SELECT day FROM occurrence WHERE user_id = ?", new String[]{String.valueOf(userId)})) {
            // Returns null when the person has no occurrence row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
