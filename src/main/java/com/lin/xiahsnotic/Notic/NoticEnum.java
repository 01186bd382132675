/*
 * Lists notification kinds with a display name and the integer id NoticManager uses to post and
 * cancel them; NoticTool, id 6001, is the only constant.
 */
package com.lin.xiahsnotic.Notic;

public enum  NoticEnum {

    NoticTool("通知栏工具",6001);

    private String name;

    private int noticID;


    NoticEnum(String name, int id){
        setName(name);
        setNoticID(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticID() {
        return noticID;
    }

    public void setNoticID(int noticID) {
        this.noticID = noticID;
    }
}
