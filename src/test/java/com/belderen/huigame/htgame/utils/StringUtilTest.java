package com.belderen.huigame.htgame.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version rule the update check (CheckVersionHelper) rests on. */
public class StringUtilTest {
    @Test
    public void needUpdateComparesPartsAsNumbers() {
        assertTrue(StringUtil.needUpdate("1.5.1", "1.10"));
        assertFalse(StringUtil.needUpdate("1.5.1", "1.5.1"));
        assertFalse(StringUtil.needUpdate("1.5.1", "1.5"));
        assertFalse(StringUtil.needUpdate("2.0", "1.9.9"));
    }
}
