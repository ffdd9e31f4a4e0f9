/*
 * Maps Announce objects to rows of one SQLite table for greenDAO. createTable builds the table,
 * and values lists an entity's fields in column order. The bindValues pair copies those fields
 * into insert or update statements, and the readEntity pair rebuilds objects from cursor columns.
 * Column order, Property ordinals, bind positions and cursor offsets must all agree, so changing
 * one means changing the others.
 */
package com.lorlanex.android.tiku.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlanex.android.tiku.storage.bean.Announce;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to the ANNOUNCE table: announcements pushed to a user, with their read mark. */
public class AnnounceDao extends AbstractDao<Announce, Long> {

    public static final String TABLENAME = "ANNOUNCE";

    public static class Properties {
        /**
         * The ordinal is the column index, and the bind position minus one; Id maps to the SQLite
         * "_id" key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property Push_time = new Property(3, Long.class, "push_time", false, "PUSH_TIME");
        public static final Property Is_read = new Property(4, Boolean.class, "is_read", false, "IS_READ");
        public static final Property UserId = new Property(5, Long.class, "userId", false, "USER_ID");
    }

    public AnnounceDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db) {
        // The key is _id INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite can hand out a
        // deleted highest id again. IF NOT EXISTS makes repeat calls harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" (\"_id\" INTEGER PRIMARY KEY,\"TITLE\" TEXT,"
                + "\"CONTENT\" TEXT,\"PUSH_TIME\" INTEGER,\"IS_READ\" INTEGER,\"USER_ID\" INTEGER);");
    }

    private static Object[] values(Announce entity) {
        // SQLite has no boolean column, so is_read goes in as 1 or 0 and stays NULL when unset.
        Boolean read = entity.getIs_read();
        return new Object[]{entity.getId(), entity.getTitle(), entity.getContent(), entity.getPush_time(),
                read == null ? null : (read ? 1L : 0L), entity.getUserId()};
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Announce entity) {
        // Statements are reused, so bindings are cleared first. A null field is skipped, and
        // without clearing it would keep the previous entity's value.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Every non-string value from values is a Long, including the converted read flag, so
            // the cast holds. Element i goes to parameter i + 1.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, (Long) values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Announce entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, (Long) values[i]);
            }
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Announce readEntity(Cursor cursor, int offset) {
        Announce entity = new Announce();
        // offset lets the same columns be read when they start partway along a joined cursor.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Announce entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPush_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any non-zero number reads back as true, so 1 gives read and 0 gives unread.
        entity.setIs_read(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) != 0);
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Announce entity, long rowId) {
        // Copies the SQLite row id into the object, so a later update finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Announce entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(Announce entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
