/*
 * greenDAO entity for one note, holding an autoincrement key, text fields, an int sort value and
 * level, three boolean flags and the editor's block list. The constructor takes every field in
 * declaration order. On its way to and from the database, the block list passes through
 * EditDataBeanConverter, so it is stored as a JSON array in a single column. Only the id, name and
 * block list have setters; every other field is fixed once the object is built.
 */
package com.lin.xiahsnotic.Bean;

import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * A note written in NoticAddNoteActivity. The editor's blocks are kept in one text column through
 * EditDataBeanConverter.
 */
@Entity
public class NoteBean {
    /**
     * Null until the first insert, which then supplies the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Not marked unique, unlike HistoryBean.historyID.
     */
    private String noteID;
    private String noteName;
    private String noteType;
    private String noteDetail;
    private String noteImg;
    private String noteColor;
    private String notePassword;
    private String noteRemark;
    private int noteSort;
    private String time;
    private boolean isLock;
    private boolean isTop;
    private boolean isCollect;
    private int noteLevel;
    /**
     * The converter stores a null list as a null column and an empty list as "[]"; whenever it is
     * given a null column, it returns an empty list.
     */
    @Convert(converter = EditDataBeanConverter.class, columnType = String.class)
    private List<EditDataBean> mEditDataBeanList;

    public NoteBean(Long id, String noteID, String noteName, String noteType, String noteDetail, String noteImg,
                    String noteColor, String notePassword, String noteRemark, int noteSort, String time, boolean isLock,
                    boolean isTop, boolean isCollect, int noteLevel, List<EditDataBean> mEditDataBeanList) {
        this.id = id;
        this.noteID = noteID;
        this.noteName = noteName;
        this.noteType = noteType;
        this.noteDetail = noteDetail;
        this.noteImg = noteImg;
        this.noteColor = noteColor;
        this.notePassword = notePassword;
        this.noteRemark = noteRemark;
        this.noteSort = noteSort;
        this.time = time;
        this.isLock = isLock;
        this.isTop = isTop;
        this.isCollect = isCollect;
        this.noteLevel = noteLevel;
        this.mEditDataBeanList = mEditDataBeanList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteID() {
        return noteID;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getNoteType() {
        return noteType;
    }

    public String getNoteDetail() {
        return noteDetail;
    }

    public String getNoteImg() {
        return noteImg;
    }

    public String getNoteColor() {
        return noteColor;
    }

    public String getNotePassword() {
        return notePassword;
    }

    public String getNoteRemark() {
        return noteRemark;
    }

    public int getNoteSort() {
        return noteSort;
    }

    public String getTime() {
        return time;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public int getNoteLevel() {
        return noteLevel;
    }

    public List<EditDataBean> getMEditDataBeanList() {
        return mEditDataBeanList;
    }

    public void setMEditDataBeanList(List<EditDataBean> mEditDataBeanList) {
        // The list is kept by reference, so later changes to it are seen by this bean and saved
        // with it.
        this.mEditDataBeanList = mEditDataBeanList;
    }
}
