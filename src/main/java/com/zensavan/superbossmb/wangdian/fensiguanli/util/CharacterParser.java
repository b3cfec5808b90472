/*
 * getSelling asks initialOf for each char and keeps the char itself whenever 0 comes back.
 * initialOf tries SUPPLEMENT first, then encodes the char in GB2312 and takes the last BOUNDARIES
 * entry not above that code; the same index in LETTERS gives the answer. The one shared instance
 * holds no mutable state.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音：把字符串中的每个常用汉字换成它拼音的首字母（小写），其他字符原样保留。
 * 一级汉字在 GB2312 中按拼音排列，所以由它的 GB2312 编码落在哪个字母的区间就能得出首字母；
 * 不在一级汉字里、但姓名中常见的字查 SUPPLEMENT 表；其余字符（其他二级汉字、生僻字）原样保留。
 */
public class CharacterParser {
    /** 一级汉字中各拼音首字母的第一个编码（区位码高字节*256+低字节），与 LETTERS 一一对应 */
    private static final int[] BOUNDARIES = {
            45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446,
            52218, 52698, 52980, 53689, 54481};
    /**
     * Must stay parallel to BOUNDARIES, 23 entries each, index for index.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    /** 一级汉字的最后一个编码之后 */
    private static final int END = 55290;
    /** 不在一级汉字里的姓名常用字，每项第一个字符是首字母 */
    private static final String[] SUPPLEMENT = {
            "b犇蓓", "c铖宸岑琛", "d窦", "f酆", "h昊晗皓泓", "j珺瑾婧菁", "l璐", "m淼闵旻",
            "q琪倩茜祺琦骞", "r睿", "s晟", "t婷滕焘", "w雯薇邬炜", "x鑫萱馨奚璇昕暄潇",
            "y煜妍芸昱琰瑛瑜钰翊熠懿晔烨滢", "z梓臧昝"};

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * 把一个字符串转成拼音首字母串，例如 "张三abc" 得到 "zsabc"；null 得到 ""。
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char letter = initialOf(c);
            buffer.append(letter != 0 ? letter : c);
        }
        return buffer.toString();
    }

    /**
     * 一个汉字的拼音首字母；不认得时返回 0。
     */
    private char initialOf(char c) {
        if (c < 0x80) {
            return 0;
        }
        for (String row : SUPPLEMENT) {
            // SUPPLEMENT is checked first, so a listed char takes its row's letter whatever GB2312
            // would give.
            if (row.indexOf(c, 1) > 0) {
                return row.charAt(0);
            }
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        // Chars that GB2312 cannot encode as two bytes stay unconverted.
        if (bytes.length != 2) {
            return 0;
        }
        // Masking turns the signed bytes into 0-255 before they form the code.
        int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        if (code < BOUNDARIES[0] || code >= END) {
            return 0;
        }
        // Scans down from the highest boundary; e.g. a code equal to BOUNDARIES[2] returns
        // LETTERS[2], 'c'.
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (code >= BOUNDARIES[i]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
