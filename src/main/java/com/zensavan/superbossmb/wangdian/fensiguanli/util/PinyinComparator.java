/*
 * A null sortLetters counts as "#", so those rows also sort last. When two rows share a letter,
 * the tie is broken by comparing the getSelling output of each name, ignoring case. Names are
 * converted again on every comparison, so sorting a long list repeats that work many times.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.util;

import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.Comparator;

/**
 * 按拼音首字母排列粉丝/代理人：先比 sortLetters（"#" 排在最后），同一字母内再按名字的拼音首字母串排列。
 */
public class PinyinComparator implements Comparator<FenSiList> {

    public int compare(FenSiList o1, FenSiList o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareToIgnoreCase(parser.getSelling(o2.getName()));
    }
}
