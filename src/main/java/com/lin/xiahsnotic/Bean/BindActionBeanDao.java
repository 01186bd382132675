/*
 * Maps BindActionBean to the BIND_ACTION_BEAN table for greenDAO. Properties names the seven
 * columns in table order, and createTable builds that table. bindValues writes an entity into a
 * prepared statement by position, and readEntity rebuilds one from a cursor row at the same
 * positions. After an insert, greenDAO calls updateKeyAfterInsert so the entity carries its row
 * id, which getKey and hasKey then report for updates and deletes. All of these methods share one
 * column order, so adding or moving a column means changing each of them.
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
 * DAO for table "BIND_ACTION_BEAN", in the form greenDAO's generator gives.
 */
public class BindActionBeanDao extends AbstractDao<BindActionBean, Long> {

    public static final String TABLENAME = "BIND_ACTION_BEAN";

    /**
     * Properties of entity BindActionBean. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that readEntity counts from the row offset; Id is the
         * primary key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BindID = new Property(1, String.class, "bindID", false, "BIND_ID");
        public final static Property BindImg = new Property(2, String.class, "bindImg", false, "BIND_IMG");
        public final static Property BindName = new Property(3, String.class, "bindName", false, "BIND_NAME");
        public final static Property BindType = new Property(4, String.class, "bindType", false, "BIND_TYPE");
        public final static Property BindDetail = new Property(5, String.class, "bindDetail", false, "BIND_DETAIL");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
    }

    public BindActionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, an existing table makes the statement fail; DaoMaster's
        // onUpgrade passes true so existing rows stay.
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_ACTION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIND_ID\" TEXT," +
                "\"BIND_IMG\" TEXT," +
                "\"BIND_NAME\" TEXT," +
                "\"BIND_TYPE\" TEXT," +
                "\"BIND_DETAIL\" TEXT," +
                "\"TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_ACTION_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BindActionBean entity) {
        // Clearing first leaves every null field unbound, which SQLite stores as NULL; a null id
        // lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getBindID(), entity.getBindImg(), entity.getBindName(),
                entity.getBindType(), entity.getBindDetail(), entity.getTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Statement parameters count from 1 and _id takes 1, so texts[i] goes to i + 2:
                // BIND_ID at 2 through TIME at 7.
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BindActionBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BindActionBean readEntity(Cursor cursor, int offset) {
        // Reads the key at offset and the six text columns at offset + 1 to offset + 6, in
        // constructor order.
        return new BindActionBean(readKey(cursor, offset), NoteBeanDao.text(cursor, offset + 1),
                NoteBeanDao.text(cursor, offset + 2), NoteBeanDao.text(cursor, offset + 3),
                NoteBeanDao.text(cursor, offset + 4), NoteBeanDao.text(cursor, offset + 5),
                NoteBeanDao.text(cursor, offset + 6));
    }

    /** Used by refresh(): copies the key and the columns the app changes (icon and name). */
    @Override
    public void readEntity(Cursor cursor, BindActionBean entity, int offset) {
        // bindID, bindType, bindDetail and time have no setters, so a refresh leaves those fields
        // as they are in memory.
        entity.setId(readKey(cursor, offset));
        entity.setBindImg(NoteBeanDao.text(cursor, offset + 2));
        entity.setBindName(NoteBeanDao.text(cursor, offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BindActionBean entity, long rowId) {
        // The new row id is written back so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BindActionBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BindActionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
