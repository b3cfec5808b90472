/*
 * Turns each byte into two hex digits, high nibble first; null and empty input both give an empty
 * string.
 */
package com.webank.mbank.common.utils;

/**
 * Byte helpers: bytesToString gives the lower-case hex text of a byte array, two digits a byte.
 */
public class ByteUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The byte widens to a signed int, so the mask is needed: -1 (0xff) shifts to
            // 0x0fffffff, and & 0xf leaves 15, which is 'f', giving "ff".
            chars[i * 2] = HEX_DIGITS[(bytes[i] >>> 4) & 0xf];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
