/*
 * greenDAO entity for one history record in HISTORY_BEAN, read and written by HistoryBeanDao in
 * constructor argument order; only the id has a setter, so a record changes only by being saved
 * again.
 */
package com.lin.xiahsnotic.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A history record: a saved capture or photo (resultImgPath) or a note (historyID is the noteID).
 * historyID is unique, so saving the same note again replaces its record.
 */
@Entity
public class HistoryBean {
    /**
     * Null until inserted; the DAO then writes the new row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * SQLite allows any number of NULLs in a UNIQUE column, so records without a historyID never
     * replace each other.
     */
    @Unique
    private String historyID;
    private String historyType;
    private String historyName;
    private String historyDetail;
    private String resultImgPath;
    /**
     * Kept as text; searchAll orders by id, not by this value.
     */
    private String time;

    public HistoryBean(Long id, String historyID, String historyType, String historyName, String historyDetail,
                       String resultImgPath, String time) {
        this.id = id;
        this.historyID = historyID;
        this.historyType = historyType;
        this.historyName = historyName;
        this.historyDetail = historyDetail;
        this.resultImgPath = resultImgPath;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getHistoryType() {
        return historyType;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getHistoryDetail() {
        return historyDetail;
    }

    public String getResultImgPath() {
        return resultImgPath;
    }

    public String getTime() {
        return time;
    }
}
