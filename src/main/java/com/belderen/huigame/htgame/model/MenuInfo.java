package com.belderen.huigame.htgame.model;

/**
 * 菜单项
 */
public class MenuInfo {
    public String tid; /* 主键 */

    public String iconame; /* 模块名 */

    public String icoimg; /* 图标地址 */

    public String classname_android; /* 模块类 */

    public String otherpars; /* 其它参数 */

    /**
     * Defaults to false. Nothing in this class sets it.
     */
    public boolean needTime;
}
