/*
 * Maps NoteBean objects to rows of the NOTE_BEAN table for greenDAO, and maps rows back again.
 * bindValues fills statement positions 1 to 16, and readEntity reads cursor columns offset+0 to
 * offset+15. Both follow the column order of Properties and createTable. The edit-data list goes
 * through EditDataBeanConverter in both directions, so it is stored as text. The _id key is
 * assigned by SQLite and written back into the entity by updateKeyAfterInsert once an insert
 * succeeds.
 */
package com.lin.xiahsnotic.Bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_BEAN", in the form greenDAO's generator gives.
 */
public class NoteBeanDao extends AbstractDao<NoteBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTE_BEAN";

    /**
     * Properties of entity NoteBean. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset readEntity uses and the bind position minus one
         * in bindValues. Adding or reordering a column means changing Properties, createTable,
         * bindValues and readEntity together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteID = new Property(1, String.class, "noteID", false, "NOTE_ID");
        public final static Property NoteName = new Property(2, String.class, "noteName", false, "NOTE_NAME");
        public final static Property NoteType = new Property(3, String.class, "noteType", false, "NOTE_TYPE");
        public final static Property NoteDetail = new Property(4, String.class, "noteDetail", false, "NOTE_DETAIL");
        public final static Property NoteImg = new Property(5, String.class, "noteImg", false, "NOTE_IMG");
        public final static Property NoteColor = new Property(6, String.class, "noteColor", false, "NOTE_COLOR");
        public final static Property NotePassword = new Property(7, String.class, "notePassword", false, "NOTE_PASSWORD");
        public final static Property NoteRemark = new Property(8, String.class, "noteRemark", false, "NOTE_REMARK");
        /**
         * The int and boolean properties map to NOT NULL columns, so bindValues binds them
         * unconditionally.
         */
        public final static Property NoteSort = new Property(9, int.class, "noteSort", false, "NOTE_SORT");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
        public final static Property IsLock = new Property(11, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property IsTop = new Property(12, boolean.class, "isTop", false, "IS_TOP");
        public final static Property IsCollect = new Property(13, boolean.class, "isCollect", false, "IS_COLLECT");
        public final static Property NoteLevel = new Property(14, int.class, "noteLevel", false, "NOTE_LEVEL");
        /**
         * Declared as String because the column holds the converter's text, not the entity's list
         * type.
         */
        public final static Property MEditDataBeanList = new Property(15, String.class, "mEditDataBeanList", false, "M_EDIT_DATA_BEAN_LIST");
    }

    /**
     * A single converter per DAO serves both directions: list to text when binding, and text to
     * list when reading.
     */
    private final EditDataBeanConverter mEditDataBeanListConverter = new EditDataBeanConverter();

    public NoteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NOTE_ID\" TEXT," +
                "\"NOTE_NAME\" TEXT," +
                "\"NOTE_TYPE\" TEXT," +
                "\"NOTE_DETAIL\" TEXT," +
                "\"NOTE_IMG\" TEXT," +
                "\"NOTE_COLOR\" TEXT," +
                "\"NOTE_PASSWORD\" TEXT," +
                "\"NOTE_REMARK\" TEXT," +
                "\"NOTE_SORT\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"IS_LOCK\" INTEGER NOT NULL ," +
                "\"IS_TOP\" INTEGER NOT NULL ," +
                "\"IS_COLLECT\" INTEGER NOT NULL ," +
                "\"NOTE_LEVEL\" INTEGER NOT NULL ," +
                "\"M_EDIT_DATA_BEAN_LIST\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteBean entity) {
        // Statements are reused between entities, so clearing first matters. A null field is left
        // unbound and stays NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so AUTOINCREMENT assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array order matches Properties ordinals 1 to 8. With i+2, noteID (index 0) goes to
        // position 2 and noteRemark (index 7) goes to position 9.
        String[] texts = {entity.getNoteID(), entity.getNoteName(), entity.getNoteType(), entity.getNoteDetail(),
                entity.getNoteImg(), entity.getNoteColor(), entity.getNotePassword(), entity.getNoteRemark()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Positions 10 to 15 are NOTE_SORT, TIME, IS_LOCK, IS_TOP, IS_COLLECT and NOTE_LEVEL, in
        // that order.
        stmt.bindLong(10, entity.getNoteSort());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
        // Booleans are stored as 1 or 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(12, entity.getIsLock() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsCollect() ? 1L : 0L);
        stmt.bindLong(15, entity.getNoteLevel());
        // If the converter returns null, position 16 stays unbound and the column is NULL.
        String list = mEditDataBeanListConverter.convertToDatabaseValue(entity.getMEditDataBeanList());
        if (list != null) {
            stmt.bindString(16, list);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteBean entity) {
        // Wraps the platform statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as a null key instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NoteBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offset+0 to offset+15. For example, with offset 0,
        // IS_TOP is read from column 12. NOT NULL columns are read directly, and nullable text
        // goes through text().
        return new NoteBean(
                readKey(cursor, offset),
                text(cursor, offset + 1),
                text(cursor, offset + 2),
                text(cursor, offset + 3),
                text(cursor, offset + 4),
                text(cursor, offset + 5),
                text(cursor, offset + 6),
                text(cursor, offset + 7),
                text(cursor, offset + 8),
                cursor.getInt(offset + 9),
                text(cursor, offset + 10),
                cursor.getShort(offset + 11) != 0,
                cursor.getShort(offset + 12) != 0,
                cursor.getShort(offset + 13) != 0,
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : mEditDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    /**
     * Returns null for SQL NULL, so empty strings and missing values stay distinct.
     */
    static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** Used by refresh(): copies the key and the columns the app changes (name and content). */
    @Override
    public void readEntity(Cursor cursor, NoteBean entity, int offset) {
        // Builds a full new entity, then copies only the id, name and edit list. Every other field
        // of the passed entity keeps its in-memory value.
        NoteBean read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setNoteName(read.getNoteName());
        entity.setMEditDataBeanList(read.getMEditDataBeanList());
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's id and is also returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NoteBean entity) {
        // A null id means the note has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to run UPDATE statements for existing NoteBean rows.
        return true;
    }
}
