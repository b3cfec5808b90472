/*
 * Builds loading dialogs in code from a LinearLayout holding an animated spinner image, in two
 * separate ways. The static show overloads each build and display a fresh dialog with a tip label,
 * return nothing, and leave cancellation to iscancel. The instance route builds its dialog in the
 * constructor, and afterwards show, hide, setCancel and setTipStr act on the fields loadingDialog
 * and tipTextView. All sizes are multiples of a unit returned by PixelUtils.dp2px.
 */
package com.example.estewardslib.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.luqi.estewardslib.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WaitProgressDialog {
	Dialog loadingDialog;
	TextView tipTextView;

	/**
	 * An empty string makes creatDialog keep its default tip text.
	 */
	public static void show(Context context, boolean iscancel, boolean ishengshuping) {
		creatDialog(context, "", iscancel, ishengshuping);
	}

	public static void show(Context context, String string, boolean iscancel,
			boolean ishengshuping) {
		creatDialog(context, string, iscancel, ishengshuping);
	}

	public void setOnCancel(DialogInterface.OnCancelListener listener) {
		if (loadingDialog != null)
			loadingDialog.setOnCancelListener(listener);
	}

	public void setCancel(boolean CanCan) {
		loadingDialog.setCancelable(CanCan);
	}

	private static void creatDialog(Context context, String string,
			boolean iscancel, boolean ishengshuping) {

		// Every size below is a multiple of this value; if dp2px returns 2 here, the image is
		// 60×60 px with a 70 px left margin.
		int width = PixelUtils.dp2px(1, context);

		// -2 is LayoutParams.WRAP_CONTENT.
		LinearLayout.LayoutParams param = new LayoutParams(-2, -2);
		LinearLayout.LayoutParams imgparam = new LayoutParams(30 * width,
				30 * width);
		LinearLayout pDialog = new LinearLayout(context);
		pDialog.setBackgroundColor(Color.WHITE);
		// When true, the text sits beside the image and gets a right margin. When false, the text
		// is stacked under the image with a bottom margin, and the image gets equal side margins.
		if (ishengshuping) {
			pDialog.setOrientation(LinearLayout.HORIZONTAL);
			param.setMargins(10 * width, 0, 35 * width, 0);
			imgparam.setMargins(35 * width, 25 * width, 0, 25 * width);
		} else {
			pDialog.setOrientation(LinearLayout.VERTICAL);
			param.setMargins(10 * width, 5 * width, 10 * width, 15 * width);
			imgparam.setMargins(35 * width, 25 * width, 35 * width, 0);
		}
		pDialog.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.loading_icon1);
		TextView text = new TextView(context);
		text.setText("请稍候...");
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		imageView.startAnimation(hyperspaceJumpAnimation);

		// A null or empty string keeps the default text set above.
		if (string != null && !"".equals(string)) {
			text.setText(string);
		}

		// This local dialog is unrelated to the instance field and is not stored, so no instance
		// method can reach it.
		Dialog loadingDialog = new Dialog(context,
				R.style.noneblackbg_dialog);
		loadingDialog.setCancelable(iscancel);

		pDialog.addView(imageView, imgparam);
		pDialog.addView(text, param);

		// param, the text's margin object, is reused as the content's layout params.
		loadingDialog.setContentView(pDialog, param);
		VdsAgent.showDialog(loadingDialog);
	}

	@SuppressLint("NewApi")
	public WaitProgressDialog(Context context) {
		// The unit here is dp2px(5), so the image side is five of these units and the margins are
		// two or three units.
		int width = PixelUtils.dp2px(5, context);

		LinearLayout.LayoutParams param = new LayoutParams(-2, -2);
		LinearLayout.LayoutParams imgparam = new LayoutParams(5 * width,
				5 * width);
		LinearLayout pDialog = new LinearLayout(context);
		pDialog.setBackgroundColor(Color.TRANSPARENT);

		pDialog.setOrientation(LinearLayout.VERTICAL);
		param.setMargins(2 * width, 2 * width, 2 * width, 2 * width);
		imgparam.setMargins(3 * width, 3 * width, 3 * width, 3 * width);
		pDialog.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageViewparam = new LinearLayout.LayoutParams(
				-2, -2);

		imageView.setLayoutParams(imageViewparam);
		ImageLoader.getInstance().displayImage(
				"drawable://" + R.drawable.loading_icon1, imageView);
		tipTextView = new TextView(context);
		tipTextView.setTextColor(Color.WHITE);
		tipTextView.setText("请稍候...");

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		imageView.startAnimation(hyperspaceJumpAnimation);

		// The back key can cancel the dialog, but a touch outside it cannot.
		loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);

		pDialog.addView(imageView, imgparam);

		loadingDialog.setContentView(pDialog,
				new LinearLayout.LayoutParams(-2, -2));
	}

	/**
	 * Any exception from showing is swallowed, so a failed show is silent.
	 */
	public void show() {
		try {
			VdsAgent.showDialog(loadingDialog);
		} catch (Exception e) {
		}
	}

	public void hide() {
		try {
			loadingDialog.hide();
			loadingDialog.dismiss();
			// Once the field is null, later calls on this instance have no dialog to act on.
			loadingDialog = null;
		} catch (Exception e) {

		}
	}

	public void setTipStr(String str) {
		// Concatenating with "" turns a null argument into the text "null" instead of throwing.
		tipTextView.setText("" + str);
	}

}
