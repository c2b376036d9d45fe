package com.belderen.huigame.htgame.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the app's default form, e.g. 2019-02-20 08:05:09.
 */
public class DateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getDefaultDateStr() {
        return getDefaultDateStr(new Date());
    }

    public static String getDefaultDateStr(Date date) {
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).format(date);
    }
}
