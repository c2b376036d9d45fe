package com.belderen.huigame.htgame.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Alipay authorisation answer that AccountActivity checks before binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthResultTest {

    @Test
    public void readsCodesFromTheResultText() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&auth_code=\"4b203fe6c11548bcabd8da5bb087a83b\"&result_code=\"200\"&user_id=\"2088\"");

        AuthResult result = new AuthResult(raw, true);

        assertEquals("9000", result.getResultStatus());
        assertEquals("200", result.getResultCode());
        assertEquals("4b203fe6c11548bcabd8da5bb087a83b", result.getAuthCode());
    }
}
