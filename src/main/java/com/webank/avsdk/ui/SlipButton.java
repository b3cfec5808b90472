/*
 * Draws a slide-to-act switch: a knob bitmap dragged across a background bitmap, with a label and
 * an arrow beside it. onLayout fits the background to the view, scales the knob to the view height
 * and places the text and arrow. onTouch records the finger position and the pressed state, and
 * onDraw positions the knob from that state. Releasing in the right half sets checked and notifies
 * the listener. Nothing in the touch path clears checked; only setCheck can.
 */
package com.webank.avsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.webank.avsdk.R;

public class SlipButton extends View implements View.OnTouchListener {
	private String tag = "SlipButton";
	/**
	 * True from an accepted ACTION_DOWN until ACTION_UP; while true, the knob follows touchX.
	 */
	private boolean pressed;
	private boolean checked;
	private float touchX;

	private Bitmap backgroundBitmap;
	private Rect backgroundRect;

	private Bitmap buttonBitmap;
	private Rect buttonRect;

	private Bitmap arrowBitmap;

	private OnChangedListener changedListener;

	public SlipButton(Context context, boolean pressed) {
		super(context);
		this.pressed = pressed;
		initView();
	}

	public SlipButton(Context context) {
		super(context);
		initView();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private Paint textPaint;

	private String text;

	private int textX, textY;

	private Rect arrowRect;

	/**
	 * Decodes the three bitmaps once and registers the view as its own touch listener.
	 */
	private void initView() {
		pressed = false;
		checked = false;
		touchX = 0;
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_background);
		backgroundRect = new Rect();
		buttonBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_button);
		buttonRect = new Rect();
		arrowBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_arrow);
		arrowRect = new Rect();
		textPaint = new Paint();


		setOnTouchListener(this);

		text = this.getResources().getString(R.string.hang_up_text);
		textPaint.setColor(this.getResources().getColor(R.color.hung_up_text));
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.hung_up_text_size));
		textPaint.setAntiAlias(true);


	}


	static public float getFontHeight(Paint paint)
	{
		Paint.FontMetrics fm=paint.getFontMetrics();
		// Line height from descent minus ascent. Ascent is negative, so ascent -30 and descent 8
		// give 38.
		return fm.descent-fm.ascent;
	}

	static public float getFontLeading(Paint paint)
	{
		Paint.FontMetrics fm=paint.getFontMetrics();
		// With leading 0 and ascent -30 this gives 30, the distance from the top of the text to
		// its baseline.
		return fm.leading-fm.ascent;
	}

	static public float getFontLength(Paint paint, String str){

		return paint.measureText(str);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Moves the knob back to the origin but keeps its size, so the offset below is absolute
		// rather than added up across draws.
		buttonRect.set(0, 0, buttonRect.width(), buttonRect.height());



		canvas.drawBitmap(backgroundBitmap, null,
				backgroundRect, textPaint);

		int newLeft = 0;

		// t is the horizontal midpoint. For a width of 400, t is 200. Pressed at touchX 120 with
		// an 80-wide knob gives newLeft 80, centred under the finger. At touchX 200 or more the
		// knob snaps to 400 - 80 = 320.
		int t = (backgroundRect.left + backgroundRect.right) / 2;
		if (pressed) {
			if (touchX >= t) {
				newLeft = backgroundRect.right - buttonRect.width();
			} else {
				newLeft = (int) touchX - buttonRect.width() / 2;
			}

		} else {
			if (checked) {
				newLeft = backgroundRect.right - buttonRect.width();
			} else {
				newLeft = 0;
			}
		}

		// Keeps the knob inside the track: touchX 20 gives -20, which is clamped to 0.
		if (newLeft < 0) {
			newLeft = 0;
		} else if (newLeft > backgroundRect.right - buttonRect.width()) {
			newLeft = backgroundRect.right - buttonRect.width();
		}


		buttonRect.offset(newLeft, 0);

		// Text and arrow are drawn before the knob, so the knob covers them as it slides.
		canvas.drawText(text, textX, textY, textPaint);

		canvas.drawBitmap(arrowBitmap, null, arrowRect, null);
		canvas.drawBitmap(buttonBitmap, null, buttonRect, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Positions are recomputed only when the size changes.
		if (backgroundRect.width() != right - left
				|| backgroundRect.height() != bottom - top) {
			backgroundRect.set(0, 0, right - left, bottom - top);
			// Keeps the bitmap's aspect ratio. A height of 100 and a 60x40 bitmap give 100 / 60 *
			// 40 + 0.5 = 67.2, which truncates to 67.
			int buttonWidth = (int) ((bottom - top) * 1.0f
					/ buttonBitmap.getHeight() * buttonBitmap.getWidth() + 0.5f);
			buttonRect.set(0, 0, buttonWidth, bottom - top);

			int fontHeight = (int)getFontHeight(textPaint);
			int textLength = (int)getFontLength(textPaint, text);

			textY = (backgroundRect.bottom-backgroundRect.top);
			// Centres the text vertically. A height of 100, fontHeight 38 and a baseline offset of
			// 30 give (100 - 38) / 2 + 30 = 61 as the baseline.
			textY = (textY - fontHeight)/2 + (int)getFontLeading(textPaint);
			textX = buttonRect.width() + getResources().getDimensionPixelOffset(R.dimen.hung_up_text_offset);
			if(textX < 0)
				textX = 0;

			if(textY < 0)
				textY = 0;
			// The arrow starts after the end of the text plus an offset and is centred vertically.
			int left1 = textX + textLength + getResources().getDimensionPixelOffset(R.dimen.hung_up_arrow_offset);
			int right1 = left1 + getResources().getDimensionPixelOffset(R.dimen.hung_up_arrow_width);
			int top1 = (bottom-top -getResources().getDimensionPixelOffset(R.dimen.hung_up_arrow_height)) /2;
			int bottom1 = top1 + getResources().getDimensionPixelOffset(R.dimen.hung_up_arrow_height);
			arrowRect.set(left1, top1, right1, bottom1);

		}

	}

	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event outside the background returns false, so the rest of that gesture does
			// not reach this listener.
			if (arg1.getX() < backgroundRect.left
					|| arg1.getX() > backgroundRect.right
					|| arg1.getY() < backgroundRect.top
					|| arg1.getY() > backgroundRect.bottom)
				return false;
			pressed = true;
			touchX = arg1.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = arg1.getX();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			touchX = arg1.getX();
			// Releasing at x 250 on a 400-wide view (midpoint 200) sets checked and calls the
			// listener with true. Releasing in the left half leaves checked unchanged, and onDraw
			// returns the knob to the left.
			if (arg1.getX() >= (backgroundRect.left + backgroundRect.right) / 2) {
				checked = true;
				if (changedListener != null) {
					changedListener.onChanged(checked);
				}
			}
			break;
		default:
			break;
		}
		// Every accepted event triggers a redraw, so the knob follows the finger.
		invalidate();
		return true;
	}

	/**
	 * Changes the state without calling the listener, and redraws only on a real change.
	 */
	public void setCheck(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}

	}

	public void setOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	public interface OnChangedListener {
		public abstract void onChanged(boolean checked);
	}
}
