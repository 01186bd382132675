/*
 * greenDAO entity for one user binding, stored in BIND_ACTION_BEAN through BindActionBeanDao,
 * whose Properties ordinals and readEntity offsets follow this constructor's argument order.
 */
package com.lin.xiahsnotic.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An action the user bound: bindType is a FloatActionEnum name, bindImg the icon as an encoded
 * bitmap string, bindDetail the action's value (package, number, address, image path).
 */
@Entity
public class BindActionBean {
    /**
     * Null until the first insert; the DAO then writes the new row id back, and a later
     * insertOrReplace with that id overwrites the same row.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Not unique in the table, so several rows can share one bindID.
     */
    private String bindID;
    private String bindImg;
    private String bindName;
    private String bindType;
    private String bindDetail;
    private String time;

    public BindActionBean(Long id, String bindID, String bindImg, String bindName, String bindType,
                          String bindDetail, String time) {
        this.id = id;
        this.bindID = bindID;
        this.bindImg = bindImg;
        this.bindName = bindName;
        this.bindType = bindType;
        this.bindDetail = bindDetail;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBindID() {
        return bindID;
    }

    public String getBindImg() {
        return bindImg;
    }

    /**
     * Only the id, icon and name have setters, so those are the only fields that can change after
     * construction.
     */
    public void setBindImg(String bindImg) {
        this.bindImg = bindImg;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getBindType() {
        return bindType;
    }

    public String getBindDetail() {
        return bindDetail;
    }

    public String getTime() {
        return time;
    }
}
