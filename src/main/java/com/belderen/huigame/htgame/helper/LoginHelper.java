/*
 * Reads the saved login date from shared preferences and counts the whole days between that date
 * and now.
 */
package com.belderen.huigame.htgame.helper;

import android.content.Context;

import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginHelper {
    /**
     * Counts whole days, truncated toward zero: 36 hours gives 1, and an end before the start
     * gives zero or a negative count. The divisor 86,400,000 fits in an int.
     */
    public static int DayCount(Date start, Date end) {
        long startTimeStamp = start.getTime();
        long endTimeStamp = end.getTime();

        long betweenDays = endTimeStamp - startTimeStamp;
        int count = (int) (betweenDays / (1000 * 3600 * 24));
        return count;
    }

    public void canLogin(Context context) throws ParseException {

        String now = SharedpreferesUtil.getValue(context, "datas", "login_date");

        if (StringUtil.isVaild(now)) {
            Date s = new SimpleDateFormat("yyyy-MM-dd")
                    .parse(now.substring(0, "2000-01-00".length()));
            Date e = new Date(System.currentTimeMillis());

            DayCount(s, e);
        }
    }
}
