/*
 * Fills itself from a layout on first use: any setTitle call runs init when the views are missing,
 * then sets the text, shows or hides the left button and hides the right side. The
 * setTitleAndRight forms then show the right side again with a text or an image. Click handlers
 * are wrapped so callers implement the small listener interfaces instead of View.OnClickListener.
 */
package com.example.estewardslib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luqi.estewardslib.R;

/**
 * The title bar behind id navi_bar: a back button on the left, the title in the middle and a text
 * or an image on the right. init builds the children (lib_header_layout) again each time; the
 * setTitle forms then fill them. A missing listener leaves that side hidden.
 */
public class HeaderLayout extends LinearLayout {
	private TextView mLeftButton;
	private TextView mTitle;
	private LinearLayout mLayoutRightContainer;
	private TextView mRightText;
	private ImageView mRightImage;

	public interface onLeftClickListener {
		void onClick();
	}

	public interface onRightClickListener {
		void onClick();
	}

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void init(Context context) {
		// Clears children first so a second init, or children declared in XML, do not sit next to
		// the inflated bar.
		removeAllViews();
		setOrientation(VERTICAL);
		// Inflated straight into this view; a null context falls back to the view's own.
		LayoutInflater.from(context != null ? context : getContext()).inflate(R.layout.lib_header_layout, this, true);
		mLeftButton = (TextView) findViewById(R.id.lib_header_left);
		mTitle = (TextView) findViewById(R.id.lib_header_title);
		mLayoutRightContainer = (LinearLayout) findViewById(R.id.lib_header_right);
		mRightText = (TextView) findViewById(R.id.lib_header_right_text);
		mRightImage = (ImageView) findViewById(R.id.view346);
	}

	public void setTitle(CharSequence title) {
		setTitle(title, null);
	}

	public void setTitle(CharSequence title, final onLeftClickListener listener) {
		// mTitle null means init has not run, so plain construction followed by setTitle is
		// enough.
		if (mTitle == null) {
			init(getContext());
		}
		mTitle.setText(title);
		if (listener == null) {
			mLeftButton.setVisibility(View.GONE);
			// Drops the previous listener so the hidden button keeps no reference to it.
			mLeftButton.setOnClickListener(null);
		} else {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick();
				}
			});
		}
		// Always hidden here; the setTitleAndRight forms call this first and then show it.
		mLayoutRightContainer.setVisibility(View.GONE);
	}

	public void setTitleAndRight(CharSequence title, CharSequence right,
			onLeftClickListener leftListener, onRightClickListener rightListener) {
		setTitle(title, leftListener);
		mRightText.setText(right);
		mRightText.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.GONE);
		showRight(rightListener);
	}

	public void setTitleAndRight(CharSequence title, int resourceid,
			onLeftClickListener leftListener, onRightClickListener rightListener) {
		setTitle(title, leftListener);
		mRightImage.setImageResource(resourceid);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		showRight(rightListener);
	}

	private void showRight(final onRightClickListener listener) {
		mLayoutRightContainer.setVisibility(View.VISIBLE);
		// The whole container takes the click, so text and image share one handler; a null
		// listener leaves it visible but doing nothing.
		mLayoutRightContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	/**
	 * The right side: holds the right text and the right image (id view346).
	 */
	public LinearLayout getmLayoutRightContainer() {
		return mLayoutRightContainer;
	}
}
