/*
 * Wraps a single greenDAO NoteBean DAO behind a process-wide singleton. initDbHelp must run before
 * any query or write method, because they all use mNoteBeanDao, which stays null until then.
 * Saving one note through add also logs a history entry through HistoryBeanSqlUtil before the
 * insert-or-replace, while addList writes the table directly with no history. Deleting one note
 * removes the image files named in its edit data before the row goes.
 */
package com.lin.xiahsnotic.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteBeanSqlUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final NoteBeanSqlUtil ourInstance = new NoteBeanSqlUtil();

    public static NoteBeanSqlUtil getInstance() {
        return ourInstance;
    }

    /**
     * Null until initDbHelp runs; every query or write before that throws a NullPointerException.
     */
    private NoteBeanDao mNoteBeanDao;

    private NoteBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        // Opens the database file "NoteBean-db", or creates it if it does not exist, through
        // greenDAO's development helper.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "NoteBean-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        mNoteBeanDao = daoSession.getNoteBeanDao();
    }

    /**
     * 添加/修改
     */
    public void add(NoteBean noteBean) {
        //添加历史记录
        HistoryBean historyBean = new HistoryBean(null, noteBean.getNoteID(), FloatActionEnum.Note.toString(), "", "", "", TimeUtils.getCurrentTime());
        // A history entry is written on every call, whether the note is new or replaces an
        // existing row.
        HistoryBeanSqlUtil.getInstance().add(historyBean);


        // Replaces any existing row with the same primary key instead of failing.
        mNoteBeanDao.insertOrReplace(noteBean);
    }

    public void addList(List<NoteBean> noteBeans) {
        // Writes the whole list in one transaction and adds no history entries, unlike add.
        mNoteBeanDao.insertOrReplaceInTx(noteBeans);
    }

    public void delByID(String noteID) {
        // A null id becomes "", so searchByID returns null and only the query in the finally block
        // runs, which matches rows whose NoteID equals "".
        noteID = noteID == null ? "" : noteID;
        try {
            NoteBean noteBean = searchByID(noteID);
            if (noteBean != null) {
                List<EditDataBean> editDataBeanList = noteBean.getMEditDataBeanList();
                // If the edit-data list is null, the exception is caught below, and the row is
                // still deleted in the finally block.
                for (EditDataBean editDataBean : editDataBeanList) {
                    String imgPath = editDataBean.getImgPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        File file = new File(imgPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the file cleanup threw, and it deletes only the first row
            // whose NoteID matches.
            List<NoteBean> list = mNoteBeanDao.queryBuilder().where(NoteBeanDao.Properties.NoteID.eq(noteID)).list();
            if (list.size() <= 0) return;
            mNoteBeanDao.delete(list.get(0));
        }
    }

    /**
     * 删除全部数据
     */
    public void delAll() {
        try {
            // Loads every row and deletes them in one transaction; unlike delByID, no image files
            // are removed.
            List<NoteBean> list = mNoteBeanDao.queryBuilder().build().list();
            mNoteBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询
     */
    public NoteBean searchByID(String noteID) {
        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(noteID)) return null;
        List<NoteBean> list = mNoteBeanDao.queryBuilder().where(NoteBeanDao.Properties.NoteID.eq(noteID)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * 获取全部的日记本
     */
    public List<NoteBean> searchAll() {
        List<NoteBean> list = mNoteBeanDao.queryBuilder().orderAsc(NoteBeanDao.Properties.Id).build().list();
        // Callers get an empty list instead of null.
        return list == null ? new ArrayList<NoteBean>() : list;
    }


}
