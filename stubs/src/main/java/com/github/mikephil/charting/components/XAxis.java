// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): the axis of x labels.
package com.github.mikephil.charting.components;

/**
 * Its two label-layout setters are empty, while MPAndroidChart uses them to keep edge labels
 * inside and spaced.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Kept only: the labels are drawn where they fall. */
    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    /** Kept only: every label is drawn. */
    public void setSpaceBetweenLabels(int characters) {
    }
}
