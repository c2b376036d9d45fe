package com.belderen.huigame.htgame.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The date text sent with a trade listing and written in the online-time logs. */
public class DateUtilTest {

    @Test
    public void defaultFormatIsDateAndTimeWithSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2019, Calendar.FEBRUARY, 20, 8, 5, 9);

        assertEquals("2019-02-20 08:05:09", DateUtil.getDefaultDateStr(calendar.getTime()));
    }
}
