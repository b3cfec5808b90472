/*
 * Draws a TextView tilted 20 degrees anticlockwise about its centre by rotating the canvas before
 * the normal text drawing runs.
 */
package com.example.estewardslib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class JZADScoreTextView extends TextView{

	public JZADScoreTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public JZADScoreTextView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
	    canvas.rotate(-20,getMeasuredWidth()/2,getMeasuredHeight()/2);
	    super.onDraw(canvas);
	}

}
