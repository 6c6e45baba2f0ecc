/*
 * Computes MD5 digests as 32-character lowercase hex strings. md5 encodes a string with the
 * platform default charset and passes the bytes to md5Hex, which digests them and writes each of
 * the 16 digest bytes as two hex characters.
 */
package com.lp.lpsdk.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(final String s) {
        // A null string is hashed as if it were empty, so md5(null) equals md5("").
        if (null == s) {
            return md5Hex("".getBytes());
        } else {
            return md5Hex(s.getBytes());
        }
    }

    public static String md5Hex(byte[] bt) {
        try {
            final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bt);
            byte[] tmp = md5.digest(); // MD5
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符， 所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
                byte byte0 = tmp[i]; // 取第 i 个字节
                // Example: byte -93 (0xA3) gives high nibble 10 -> 'a' and low nibble 3 -> '3', so
                // it is written as "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换, >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
            // If the digest cannot be created, callers get null instead of an exception.
            return null;
        }
    }
}
