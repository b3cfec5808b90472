/*
 * Sorts brand entries so that any entry whose letter is "#" comes after all the others, and orders
 * the rest by plain String order of their letter.
 */
package com.zensavan.superbossmb.wode.util;

import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.Comparator;

/**
 * Orders brands by their pinyin index letter, A to Z, with "#" (names that do not start with a
 * letter) last.
 */
public class PinpaiPinyinComparator implements Comparator<PinpaiSettingItemChild> {

    @Override
    public int compare(PinpaiSettingItemChild o1, PinpaiSettingItemChild o2) {
        boolean other1 = "#".equals(o1.letter);
        boolean other2 = "#".equals(o2.letter);
        if (other1 || other2) {
            // "#" against "B" gives 1, so "#" sorts later; two "#" entries compare equal and keep
            // no set order between them.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.letter.compareTo(o2.letter);
    }
}
