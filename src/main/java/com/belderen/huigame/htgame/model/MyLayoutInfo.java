/*
 * Plain holder for one item's title, description, button text, int icon type and int type id;
 * nothing here parses JSON.
 */
package com.belderen.huigame.htgame.model;

/**
 * <p/>
 * 我的Item数据
 */

public class MyLayoutInfo {
    /**
     * Zero unless it is given by the five-argument constructor or by setTypeId.
     */
    private int typeId;/* 数据库id */
    private String title;/* 标题 */
    private String described;/* 描述 */
    private String buttontext;/* 按钮文字 */
    private int icontype;/*图标*/

    /**
     * Sets all five fields; use this form when the item needs a typeId.
     */
    public MyLayoutInfo(int typeId, String title, String described, String buttontext, int icontype) {
        this.typeId = typeId;
        this.title = title;
        this.described = described;
        this.buttontext = buttontext;
        this.icontype = icontype;
    }

    /**
     * Leaves typeId at the int default 0, so items built this way all share id 0 until setTypeId
     * is called.
     */
    public MyLayoutInfo(String title, String described, String buttontext, int icontype) {
        this.title = title;
        this.described = described;
        this.buttontext = buttontext;
        this.icontype = icontype;
    }

    public String getButtontext() {
        return buttontext;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIcontype() {
        return icontype;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribed() {
        return described;
    }

    public void setDescribed(String described) {
        this.described = described;
    }
}
