/*
 * Computes MD5 digests as 32 lowercase hex characters. The String overload encodes with the
 * platform charset and returns an empty string on failure; the byte overload returns null.
 */
package com.webank.mbank.common.utils;

import java.security.MessageDigest;

public final class MD5Utils {

    public static String md5(String val) {
        try {
            byte[] bytes = val.getBytes();

            return md5(bytes);
        } catch (Exception e) {
            Logger.e("MD5", e);
            return "";
        }
    }


    public static final String md5(byte[] bytes) {

        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(bytes);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended first, so the mask is needed: 0xA3 becomes 0xFFFFFFA3,
                // >>>4 then &0xf gives 0xA ('a'), and &0xf alone gives 3, producing "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            Logger.e("MD5", e);
        }
        return null;
    }

}
