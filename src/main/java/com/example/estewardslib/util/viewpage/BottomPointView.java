/*
 * Shows a row of dot buttons, one per page, and marks which one is selected. setPointCount builds
 * the dots, all in the unselected drawable. setSelectedIndex then swaps the backgrounds of the old
 * and new dot and tells the optional listener. setPointCount has to run before setSelectedIndex,
 * because points stays null until then.
 */
package com.example.estewardslib.util.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.luqi.estewardslib.R;

public class BottomPointView extends LinearLayout
{
    private PointSelectLisenter lisenter;
    private android.widget.LinearLayout.LayoutParams layoutParams;
    private Button[] points;
    private int count;
    /**
     * -1 means no dot is selected. This is the state after construction and after each rebuild.
     */
    private int selectIndex = -1;
    private Context context;

    public PointSelectLisenter getLisenter()
    {
        return lisenter;
    }

    public void setLisenter(PointSelectLisenter lisenter)
    {
        this.lisenter = lisenter;
    }

    public BottomPointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Width and height are in pixels. This single params object is shared by every dot that
        // setPointCount creates.
        layoutParams = new LinearLayout.LayoutParams(12, 12);
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;
    }

    public BottomPointView(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs);
    }

    /**
     * 设置 指示点的个数
     * @param c 指示点的个数
     */
    public void setPointCount(int c)
    {
        // Rebuilding clears old dots and resets selectIndex, since no new dot is selected yet.
        removeAllViews();
        selectIndex = -1;
        this.count = c;
        points = new Button[count];
        for (int i = 0; i < count; i++)
        {
            Button b = new Button(context);
            b.setLayoutParams(layoutParams);
            b.setBackgroundResource(R.drawable.banner_point_no_select);
            addView(b);
            points[i] = b;
        }
    }

    /**
     * 设置当前被选中的点
     * @param index 被选中的点的位置
     */
    public void setSelectedIndex(int index)
    {
        // Index 0 is painted as selected before the repeat check, so a repeat call with 0 still
        // repaints dot 0.
        if (index == 0 && points.length > 0)
        {
            points[0].setBackgroundResource(R.drawable.banner_point_be_select);
        }
        // A repeat selection returns here, so the listener fires only when the index changes.
        if (index == selectIndex)
        {
            return;
        }

        // Skipped when selectIndex is -1, because no earlier dot exists to clear.
        if (selectIndex >= 0)
        {
            points[selectIndex].setBackgroundResource(R.drawable.banner_point_no_select);
        }

        selectIndex = index;
        points[selectIndex].setBackgroundResource(R.drawable.banner_point_be_select);

        if (lisenter != null)
        {
            lisenter.onPointSelected(index);
        }
    }

    public interface PointSelectLisenter
    {
        void onPointSelected(int index);
    }
}
