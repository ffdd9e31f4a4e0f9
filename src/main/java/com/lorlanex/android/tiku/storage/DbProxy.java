package com.lorlanex.android.tiku.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.storage.dao.AnnounceDao;
import com.lorlanex.android.tiku.storage.dao.DownloadFileDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the greenDAO tables (announcements, downloaded files) and one ENTITY table in
 * which each *Storage keeps its records as JSON under a kind, an id and a parent id.
 */
public class DbProxy {

    private static final Gson GSON = new Gson();
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase sqlite;
    private AnnounceDao announceDao;
    private DownloadFileDao downloadFileDao;

    public DbProxy(Context context) {
        // Version 1 with an empty onUpgrade: raising the version would leave the existing tables
        // unchanged.
        helper = new SQLiteOpenHelper(context, "tiku.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                AnnounceDao.createTable(database);
                DownloadFileDao.createTable(database);
                // The key is (KIND, ID), so the same id in two kinds never clashes.
                db.execSQL("CREATE TABLE IF NOT EXISTS ENTITY (KIND TEXT NOT NULL, ID TEXT NOT NULL, PARENT TEXT,"
                        + " JSON TEXT, PRIMARY KEY (KIND, ID))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens the database (TikuApp calls it once at start). */
    public void open() {
        // Must run before any other method: until then the database and the DAOs are null.
        sqlite = helper.getWritableDatabase();
        Database database = new StandardDatabase(sqlite);
        announceDao = new AnnounceDao(new DaoConfig(database, AnnounceDao.class));
        downloadFileDao = new DownloadFileDao(new DaoConfig(database, DownloadFileDao.class));
    }

    public AnnounceDao getAnnounceDao() {
        return announceDao;
    }

    public DownloadFileDao getDownloadFileDao() {
        return downloadFileDao;
    }

    /** Stores (or replaces) one record of a kind. */
    void put(String kind, Object id, Object parent, Object record) {
        ContentValues values = new ContentValues();
        values.put("KIND", kind);
        // Ids are stored as text, so 5 and "5" address the same record.
        values.put("ID", String.valueOf(id));
        // A null parent stays SQL NULL, which "PARENT = ?" never matches; such records appear only
        // in a full list.
        values.put("PARENT", parent == null ? null : String.valueOf(parent));
        values.put("JSON", GSON.toJson(record));
        // REPLACE deletes the old row and inserts a new one with a new rowid, so a replaced record
        // moves to the end of the rowid order.
        sqlite.insertWithOnConflict("ENTITY", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The records of a kind, all of them (parent null) or those under one parent, in insertion order. */
    <T> List<T> list(String kind, Object parent, Class<T> type) {
        // The parent is compared as text, as it was stored by put.
        Cursor cursor = parent == null
                ? sqlite.rawQuery("SELECT JSON FROM ENTITY WHERE KIND = ? ORDER BY rowid", new String[]{kind})
                : sqlite.rawQuery("SELECT JSON FROM ENTITY WHERE KIND = ? AND PARENT = ? ORDER BY rowid",
                new String[]{kind, String.valueOf(parent)});
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(GSON.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    <T> T get(String kind, Object id, Class<T> type) {
        Cursor cursor = sqlite.rawQuery("SELECT JSON FROM ENTITY WHERE KIND = ? AND ID = ?",
                new String[]{kind, String.valueOf(id)});
        try {
            // Null when the id is absent.
            return cursor.moveToNext() ? GSON.fromJson(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the records of a kind: all of them (ids null) or those with the given ids. */
    void delete(String kind, List<String> ids) {
        if (ids == null) {
            sqlite.delete("ENTITY", "KIND = ?", new String[]{kind});
            return;
        }
        for (String id : ids) {
            // Ids are trimmed first, so " 12" deletes the record "12".
            sqlite.delete("ENTITY", "KIND = ? AND ID = ?", new String[]{kind, id.trim()});
        }
    }
}
