/*
 * Hashes bytes with MD5 into 32 lower-case hex digits.
 */
package com.lanrorex.monkeydoor_js.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LD_StringUtil {

    /**
     * MD5加密，返回32位小写16进制字符串
     */
    public static String getMD5(byte[] source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask makes negative bytes positive, so %02x prints two digits: byte -1
                // gives "ff", not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
