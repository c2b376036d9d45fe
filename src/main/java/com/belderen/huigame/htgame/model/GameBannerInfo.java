/*
 * Holds a game banner's picture address and size-type code as strings; being Serializable, both
 * fields go along when the object is serialized.
 */
package com.belderen.huigame.htgame.model;

import java.io.Serializable;

public class GameBannerInfo implements Serializable {
    String picpath;        //图片的url地址
    String picsizetype;    //1:头图样式1, 2:尾图样式2  3:头图样式2  4:尾图样式1

    /**
     * Both values are stored as given; picsizetype is not checked against the listed codes.
     */
    public GameBannerInfo(String picpath, String picsizetype) {
        this.picpath = picpath;
        this.picsizetype = picsizetype;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getPicsizetype() {
        return picsizetype;
    }

    public void setPicsizetype(String picsizetype) {
        this.picsizetype = picsizetype;
    }
}
