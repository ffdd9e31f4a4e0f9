/*
 * Maps DownloadFile objects to rows of one SQLite table for greenDAO, binding each field by hand.
 * createTable makes the table, and bindValues writes id, download id and URL to parameters 1 to 3.
 * readEntity reads them back at offset, offset + 1 and offset + 2.
 */
package com.lorlanex.android.tiku.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlanex.android.tiku.storage.bean.DownloadFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to the DOWNLOAD_FILE table: the material files downloaded by the system download manager. */
public class DownloadFileDao extends AbstractDao<DownloadFile, Long> {

    public static final String TABLENAME = "DOWNLOAD_FILE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DownloadId = new Property(1, long.class, "downloadId", false, "DOWNLOAD_ID");
        public static final Property FileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
    }

    public DownloadFileDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. DOWNLOAD_ID is NOT NULL,
        // like the primitive field, which always has a value.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"DOWNLOAD_ID\" INTEGER NOT NULL,\"FILE_URL\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadFile entity) {
        stmt.clearBindings();
        // With no id, the first parameter stays unbound, so the insert passes NULL and SQLite
        // assigns the next id.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Always bound, with no null check, since a primitive long is 0 at worst.
        stmt.bindLong(2, entity.getDownloadId());
        if (entity.getFileUrl() != null) {
            stmt.bindString(3, entity.getFileUrl());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadFile entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getDownloadId());
        if (entity.getFileUrl() != null) {
            stmt.bindString(3, entity.getFileUrl());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DownloadFile readEntity(Cursor cursor, int offset) {
        DownloadFile entity = new DownloadFile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DownloadFile entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // There is no isNull check because the column is declared NOT NULL.
        entity.setDownloadId(cursor.getLong(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(DownloadFile entity, long rowId) {
        // Stores the row id on the entity, so a later update or delete targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DownloadFile entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(DownloadFile entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing object in place through the
        // three-argument readEntity.
        return true;
    }
}
