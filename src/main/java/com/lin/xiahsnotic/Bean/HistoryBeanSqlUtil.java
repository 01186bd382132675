/*
 * Holds the history DAO on its own database file and wraps it in save, delete-by-historyID and
 * list calls; MyApp.onCreate opens it at start-up.
 */
package com.lin.xiahsnotic.Bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton around the history DAO, on the "HistoryBean-db" database. initDbHelp must run first.
 */
public class HistoryBeanSqlUtil {

    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanDao mHistoryBeanDao;

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "HistoryBean-db", null);
        mHistoryBeanDao = new DaoMaster(devOpenHelper.getWritableDatabase()).newSession().getHistoryBeanDao();
    }

    /**
     * 添加/修改
     */
    public void add(HistoryBean historyBean) {
        // When a record with the same historyID exists, SQLite's replace deletes it and inserts
        // the new row; with a null id, the new row gets a fresh, higher id and moves to the end of
        // searchAll.
        mHistoryBeanDao.insertOrReplace(historyBean);
    }

    public void delByID(String historyID) {
        HistoryBean historyBean = searchByID(historyID);
        if (historyBean != null) {
            mHistoryBeanDao.delete(historyBean);
        }
    }

    public HistoryBean searchByID(String historyID) {
        // A null or empty historyID matches nothing, so delByID then deletes nothing.
        if (TextUtils.isEmpty(historyID)) return null;
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder().where(HistoryBeanDao.Properties.HistoryID.eq(historyID)).list();
        // HISTORY_ID is unique, so the query returns at most one row.
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder().orderAsc(HistoryBeanDao.Properties.Id).build().list();
        return list == null ? new ArrayList<HistoryBean>() : list;
    }
}
