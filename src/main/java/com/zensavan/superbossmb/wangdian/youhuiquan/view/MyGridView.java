/*
 * GridView that asks for enough height to lay out every item, rather than scrolling within itself.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大高度测量，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The height spec is AT_MOST with Integer.MAX_VALUE shifted right by two, because the top
        // two bits of a MeasureSpec hold the mode. Only the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
