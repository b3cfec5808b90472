// Stand-in for MPAndroidChart 2.1.6 (JitPack-only chart library, not served): names of the easing
// curves for the chart animations (kept only; charts draw their final state at once).
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only seven curves exist here, while the library's EasingOption also names quartic, sine,
     * exponential, circular, elastic, back and bounce curves.
     */
    public enum EasingOption {
        Linear,
        EaseInQuad,
        EaseOutQuad,
        EaseInOutQuad,
        EaseInCubic,
        EaseOutCubic,
        EaseInOutCubic
    }
}
