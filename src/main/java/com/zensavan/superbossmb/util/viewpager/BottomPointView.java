/*
 * Draws the row of dot buttons that marks which banner page is showing. setPointCount rebuilds the
 * dots, all unselected. setSelectedIndex moves the highlight from the old dot to the new one and
 * notifies the listener, so it must follow setPointCount and receive an index below the count.
 */
package com.zensavan.superbossmb.util.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zensavan.superbossmb.R;

/**
 * 
 * @功能:底部下滑点
 *
 */
public class BottomPointView  extends LinearLayout{
	private Button[] points;			//数组点数
	/**
	 * -1 means no dot is highlighted yet.
	 */
	private int selectIndex=-1;			//选择点下标
	private int count;					//点总数
	private Context context;
	private LinearLayout.LayoutParams layoutParams;
	private PointSelectLisenter lisenter;
	
	public PointSelectLisenter getLisenter() {
		return lisenter;
	}

	public void setLisenter(PointSelectLisenter lisenter) {
		this.lisenter = lisenter;
	}

	public BottomPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// This single params object, 12 by 12 pixels with 15-pixel side margins, is shared by
		// every dot.
		layoutParams=new LayoutParams(12, 12);
		layoutParams.leftMargin=15;
		layoutParams.rightMargin=15;
	}
	
	public BottomPointView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	/**
	 * 功能:设置点的个数
	 * 使用方法:<br>
	 *      pointView.setPointCount(10);<br>
	 * @param count
	 */
	public void setPointCount(int count) {
		this.removeAllViews();
		this.count=count;
		points=new Button[count];
		// Reset so that the next setSelectedIndex(0) counts as a change and highlights the first
		// dot.
		selectIndex=-1;
		for (int i = 0; i < count; i++) {
			Button imageView=new Button(context);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundResource(R.drawable.banner_point_no_select);
			addView(imageView);
			points[i]=imageView;
		}
		
	}
	
	/**
	 * 功能:设置选择点
	 * 使用方法:<br>
	 *      pointView.setSelectedIndex(viewPagerModels.size());<br>
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		if (index==0&&points.length>0) {//设置初始点
			points[0].setBackgroundResource(R.drawable.banner_point_be_select);
		}
		// Example: with dot 2 selected, setSelectedIndex(3) clears dot 2, highlights dot 3 and
		// reports 3, while calling it with 2 again changes nothing.
		if (index!=this.selectIndex) {//判断点是否重复
			if (selectIndex>=0) {
				points[selectIndex].setBackgroundResource(R.drawable.banner_point_no_select);
			}
			this.selectIndex=index;
			points[selectIndex].setBackgroundResource(R.drawable.banner_point_be_select);
			if (lisenter!=null) {
				lisenter.onPointSelected(index);
			}
		}
	}
	
	public  interface PointSelectLisenter {
		public void onPointSelected(int index);		//选择点下标
	}
 }
