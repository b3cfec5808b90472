/*
 * Builds random letter or digit strings of a given length from a SHA1PRNG SecureRandom, catching
 * any exception and printing its stack trace.
 */
package com.webank.mbank.common.utils;

import java.security.SecureRandom;

public class SecureRandomStringUtils {
    public static String randomAlphabetic(int count) {
        try {
            // "SHA1PRNG"：PRNG，伪随机数生成器
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            StringBuffer buffer = new StringBuffer();
            int n = 52;
            int r;
            int i;
            for (int j = 0; j < count; j++) {
                // The remainder lies in -51..51, so its absolute value is 0..51; 0-25 map to
                // 'A'-'Z' and 26-51 to 'a'-'z', so 30 becomes 'e'.
                i = Math.abs(secureRandom.nextInt() % n);
                r = i >= 26 ? 'a' + (i - 26) : 'A' + i;
                buffer.append((char) r);
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String randomNumeric(int count) {
        String str = "";
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            for (int i = 0; i < count; i++) {
                str += new Integer(random.nextInt(10)).toString();
                if (str.length() >= count) {
                    break;
                }
            }
            // With a negative count the loop never runs and substring throws, which the catch
            // turns into an empty result; a count of 0 also returns an empty string.
            str = str.substring(0, count);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}
