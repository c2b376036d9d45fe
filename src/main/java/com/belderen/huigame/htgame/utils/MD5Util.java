package com.belderen.huigame.htgame.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the stored login (account, password, WeChat openid) so it is not kept as plain text in
 * the preferences, and decodes it again for the silent re-login: decryptPassword(encryptPassword(x))
 * gives x back. The text is XOR-ed with the app's key and written as Base64.
 */
public class MD5Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "belderen.htgame".getBytes(UTF_8);

    /**
     * null and "" give "".
     */
    public static String encryptPassword(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        return Base64.encodeToString(xor(value.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * null, "" and text that is not an encoded value give "", which StringUtil.isVaild rejects.
     */
    public static String decryptPassword(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        try {
            return new String(xor(Base64.decode(value, Base64.NO_WRAP)), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
