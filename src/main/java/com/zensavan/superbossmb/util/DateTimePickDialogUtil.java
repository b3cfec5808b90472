package com.zensavan.superbossmb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date-and-time picker dialog for a start/end pair of text views: the picked time is written
 * as "yyyy-MM-dd HH:mm:ss" into the start view or the end view. It opens on initDateTime when one
 * is given, else on the time already in the chosen view, else on now.
 */
public class DateTimePickDialogUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	private final Activity activity;
	private final String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Opens the dialog; isStart chooses whether the picked time goes to startView or endView.
	 */
	public void dateTimePicKDialog(final TextView startView, final TextView endView, final boolean isStart) {
		final TextView target = isStart ? startView : endView;
		final Calendar calendar = Calendar.getInstance();
		String initial = initDateTime != null ? initDateTime : target.getText().toString().trim();
		if (initial.length() > 0) {
			try {
				calendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(initial));
			} catch (ParseException e) {
				// 不是合法时间时从当前时间开始
			}
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(isStart ? "请选择开始时间" : "请选择结束时间")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						target.setText(new SimpleDateFormat(PATTERN, Locale.CHINA).format(picked.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
	}
}
