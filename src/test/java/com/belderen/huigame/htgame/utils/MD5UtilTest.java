package com.belderen.huigame.htgame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The stored login that the silent re-login reads back (BaseActivity.loginSuccess, HTApplicationLike.login). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MD5UtilTest {

    @Test
    public void storedLoginDecodesToWhatWasSaved() {
        Application app = RuntimeEnvironment.getApplication();
        String encoded = MD5Util.encryptPassword("13800000000");
        assertNotEquals("13800000000", encoded);
        SharedpreferesUtil.saveValue(app, "datas", "login_iser", encoded);
        SharedpreferesUtil.saveValue(app, "datas", "login_ps", MD5Util.encryptPassword("pass 密码1"));

        assertEquals("13800000000", MD5Util.decryptPassword(SharedpreferesUtil.getValue(app, "datas", "login_iser")));
        assertEquals("pass 密码1", MD5Util.decryptPassword(SharedpreferesUtil.getValue(app, "datas", "login_ps")));
    }

    @Test
    public void nothingStoredGivesNoLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SharedpreferesUtil.saveValue(app, "datas", "login_wx", MD5Util.encryptPassword("openid"));
        SharedpreferesUtil.clear(app, "datas");

        assertFalse(StringUtil.isVaild(MD5Util.decryptPassword(SharedpreferesUtil.getValue(app, "datas", "login_wx"))));
        assertFalse(StringUtil.isVaild(MD5Util.decryptPassword(MD5Util.encryptPassword(null))));
    }
}
