/*
 * Swaps letters case by case while they are displayed, leaving the field's stored text unchanged.
 */
package com.zensavan.superbossmb.wode.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a text field in capitals (allCaps true) or in small letters (false),
 * without changing the text itself.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    /**
     * ReplacementTransformationMethod swaps each character found in getOriginal for the one at the
     * same index in getReplacement, so these arrays must stay the same length and aligned, a with
     * A through z with Z; digits and other characters are shown unchanged.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allCaps;

    public AllCapTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    @Override
    protected char[] getOriginal() {
        // allCaps true maps lower to upper; false reverses the arrays and maps upper to lower.
        return allCaps ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return allCaps ? UPPER : LOWER;
    }
}
