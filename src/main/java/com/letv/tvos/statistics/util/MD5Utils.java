/*
 * Hashes a string with MD5 using the platform default charset and writes the digest as lowercase
 * hex through a positive BigInteger; it returns null if MD5 is unavailable.
 */
package com.letv.tvos.statistics.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    // 16进制字符串，不补前导0
    public static String md5(String plainText){
        String md5Str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] secretBytes = md5.digest(plainText.getBytes());
            BigInteger bi = new BigInteger(1, secretBytes);
            md5Str = bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Str;
    }
}
