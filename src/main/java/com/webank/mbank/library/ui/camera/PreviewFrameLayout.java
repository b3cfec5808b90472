/*
 * Measures a frame whose content area keeps a set long-to-short side ratio. onMeasure takes the
 * space offered minus padding and shortens whichever side is too long for the ratio. It then hands
 * exact sizes back to FrameLayout, which lays out the children inside that box. setAspectRatio
 * stores the ratio and asks for a new layout only when it changes; until it is set, the frame
 * measures like a plain FrameLayout.
 */
package com.webank.mbank.library.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the camera preview that keeps a fixed aspect ratio (long side / short side): within
 * the space it is given it shrinks one side so the preview is not stretched.
 */
public class PreviewFrameLayout extends FrameLayout {
    /**
     * Long side over short side, 0 until setAspectRatio is called; which side is long is taken
     * from the space offered, not from the ratio.
     */
    private double aspectRatio;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            throw new IllegalArgumentException("aspect ratio must be positive");
        }
        // Setting the same ratio again skips requestLayout, so repeated calls cost no extra layout
        // pass.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int previewWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingH;
        int previewHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingV;

        // A ratio of 0, or no room left after padding (for example a size-0 unspecified spec),
        // falls through to plain FrameLayout measuring.
        if (aspectRatio > 0 && previewWidth > 0 && previewHeight > 0) {
            boolean widthLonger = previewWidth > previewHeight;
            int longSide = widthLonger ? previewWidth : previewHeight;
            int shortSide = widthLonger ? previewHeight : previewWidth;
            // e.g. 1080x900 at 4:3: 1080 is shorter than 900 * 1.333 = 1200, so the long side stays
            // and the short side becomes 1080 / 1.333 = 810.
            if (longSide > shortSide * aspectRatio) {
                // The other case, e.g. 1920x1080 at 4:3: 1920 is longer than 1080 * 1.333 = 1440,
                // so the long side is cut to 1440 and the short side stays 1080.
                longSide = (int) (shortSide * aspectRatio);
            } else {
                shortSide = (int) (longSide / aspectRatio);
            }
            if (widthLonger) {
                previewWidth = longSide;
                previewHeight = shortSide;
            } else {
                previewWidth = shortSide;
                previewHeight = longSide;
            }
            // Padding is added back and both specs become EXACTLY, so children are measured inside
            // the trimmed box; each side only ever shrinks, so the frame never grows past the
            // space it was offered.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(previewWidth + paddingH, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(previewHeight + paddingV, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
