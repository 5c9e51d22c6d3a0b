package com.qihoo.gamecenter.sdk.suspend.core.util;

import java.security.MessageDigest;

public class HashUtil {

    /**
     * The MD5 of the text as 32 lowercase hex digits; "" when it cannot be made.
     */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // "%02x" keeps each byte at two digits, so the result always has 32. Example: byte
                // 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
