/*
 * Holds the one BindActionBeanDao the app uses, opened on its own database file, and wraps it in
 * save, delete-by-bindID and list calls; MyApp.onCreate opens it at start-up.
 */
package com.lin.xiahsnotic.Bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton around the binding DAO, on the "BindActionBean-db" database. initDbHelp must run first.
 */
public class BindActionSqlUtil {

    private static final BindActionSqlUtil ourInstance = new BindActionSqlUtil();

    public static BindActionSqlUtil getInstance() {
        return ourInstance;
    }

    private BindActionBeanDao mBindActionBeanDao;

    private BindActionSqlUtil() {
    }

    public void initDbHelp(Context context) {
        // DevOpenHelper creates all three entity tables in this file, though only the binding
        // table is used through it.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "BindActionBean-db", null);
        mBindActionBeanDao = new DaoMaster(devOpenHelper.getWritableDatabase()).newSession().getBindActionBeanDao();
    }

    /**
     * 添加/修改
     */
    public void add(BindActionBean bindActionBean) {
        // A bean with a null id becomes a new row; a bean whose id is set replaces the row with
        // that id.
        mBindActionBeanDao.insertOrReplace(bindActionBean);
    }

    public void delByID(String bindID) {
        BindActionBean bindActionBean = searchByID(bindID);
        if (bindActionBean != null) {
            mBindActionBeanDao.delete(bindActionBean);
        }
    }

    public BindActionBean searchByID(String bindID) {
        // A null or empty bindID matches nothing, so delByID then deletes nothing.
        if (TextUtils.isEmpty(bindID)) return null;
        // bindID has no UNIQUE constraint, so only the first returned row is used, and delByID
        // removes one row per call.
        List<BindActionBean> list = mBindActionBeanDao.queryBuilder().where(BindActionBeanDao.Properties.BindID.eq(bindID)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<BindActionBean> searchAll() {
        // Ascending id is insertion order, since AUTOINCREMENT never reuses or lowers ids.
        List<BindActionBean> list = mBindActionBeanDao.queryBuilder().orderAsc(BindActionBeanDao.Properties.Id).build().list();
        return list == null ? new ArrayList<BindActionBean>() : list;
    }
}
