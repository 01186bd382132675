/*
 * Maps HistoryBean to the HISTORY_BEAN table for greenDAO. Properties gives the seven columns in
 * table order, and createTable builds the table with a unique HISTORY_ID. bindValues writes an
 * entity into a prepared statement by position, and readEntity rebuilds one from a cursor row at
 * the same positions. After an insert, greenDAO calls updateKeyAfterInsert so the entity carries
 * its row id, which getKey and hasKey report for later updates and deletes. Each of these methods
 * relies on the same column order.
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
 * DAO for table "HISTORY_BEAN", in the form greenDAO's generator gives.
 */
public class HistoryBeanDao extends AbstractDao<HistoryBean, Long> {

    public static final String TABLENAME = "HISTORY_BEAN";

    /**
     * Properties of entity HistoryBean. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the column positions that readEntity reads from the row offset; Id maps to
         * the "_id" primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HistoryID = new Property(1, String.class, "historyID", false, "HISTORY_ID");
        public final static Property HistoryType = new Property(2, String.class, "historyType", false, "HISTORY_TYPE");
        public final static Property HistoryName = new Property(3, String.class, "historyName", false, "HISTORY_NAME");
        public final static Property HistoryDetail = new Property(4, String.class, "historyDetail", false, "HISTORY_DETAIL");
        public final static Property ResultImgPath = new Property(5, String.class, "resultImgPath", false, "RESULT_IMG_PATH");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
    }

    public HistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The UNIQUE on HISTORY_ID is what makes insertOrReplace swap out an older record with the
        // same historyID instead of adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"HISTORY_ID\" TEXT UNIQUE ," +
                "\"HISTORY_TYPE\" TEXT," +
                "\"HISTORY_NAME\" TEXT," +
                "\"HISTORY_DETAIL\" TEXT," +
                "\"RESULT_IMG_PATH\" TEXT," +
                "\"TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryBean entity) {
        // Null fields stay unbound after clearing, which SQLite stores as NULL; a null id lets
        // AUTOINCREMENT pick the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getHistoryID(), entity.getHistoryType(), entity.getHistoryName(),
                entity.getHistoryDetail(), entity.getResultImgPath(), entity.getTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // _id is parameter 1, so texts[i] goes to i + 2: HISTORY_ID at 2 through TIME at
                // 7.
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // The key comes from offset and the six text columns from offset + 1 to offset + 6, in
        // constructor order.
        return new HistoryBean(readKey(cursor, offset), NoteBeanDao.text(cursor, offset + 1),
                NoteBeanDao.text(cursor, offset + 2), NoteBeanDao.text(cursor, offset + 3),
                NoteBeanDao.text(cursor, offset + 4), NoteBeanDao.text(cursor, offset + 5),
                NoteBeanDao.text(cursor, offset + 6));
    }

    /** Used by refresh(): history records are never changed in place, so only the key is read. */
    @Override
    public void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryBean entity, long rowId) {
        // Writing the row id back lets the same object be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HistoryBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
