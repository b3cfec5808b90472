/*
 * Form screen that creates or edits a full-gift promotion made of a spend amount, a gift name and
 * a start/end date range. Only VIP users get the form; others see a no-permission view, and no
 * click handlers are attached for them. In edit mode the passed item fills the fields, the amount
 * and gift lock once the promotion has started, and a running promotion's start date is locked and
 * tagged so validation skips its past-date check. Confirm runs checkRules, which picks the add or
 * update request, and either one closes the screen on success.
 */
package com.zensavan.superbossmb.wangdian.manzeng;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.manzeng.bean.ManzengBeanItem;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SendCouponCountBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ManZengAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * type stays "add" unless the intent says otherwise, and any other value is treated as an
	 * edit. state is "0" when the edited promotion has not started and "1" otherwise, and decides
	 * whether amount and gift stay editable.
	 */
	private String type = "add",state="0";
	/**
	 * Item being edited, taken from the intent's serializable extra; null in add mode and checked
	 * before every use.
	 */
	private ManzengBeanItem beanItem;
	private TextView tv_expiration_start,tv_expiration_end,tv_confirm_mz;
	private LinearLayout ll_vip_true,ll_expiration_start,ll_expiration_end;
	private Header header;
	private EditText et_mz_man,et_mz_zeng;
	private View ll_vip_false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_man_zeng_add;
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		ll_vip_true = (LinearLayout)findViewById(R.id.ll_vip_true);
		ll_vip_false=findViewById(R.id.ll_vip_false);
		ll_expiration_start = (LinearLayout)findViewById(R.id.ll_expiration_start);
		ll_expiration_end = (LinearLayout)findViewById(R.id.ll_expiration_end);
		tv_expiration_start = (TextView)findViewById(R.id.tv_expiration_start);
		tv_expiration_end = (TextView)findViewById(R.id.tv_expiration_end);
		tv_confirm_mz = (TextView)findViewById(R.id.tv_confirm_mz);
		et_mz_man = (EditText) findViewById(R.id.et_mz_man);
		et_mz_zeng = (EditText) findViewById(R.id.et_mz_zeng);
		initVip();
	}

	/**
	 * Reads type and item from the intent only for VIP users, so a non-VIP user never sees edit
	 * data; loginUser must already be set when the screen opens.
	 */
	private void initVip() {
		if ("1".equals(BossApplication.loginUser.isVIP)) {

			Intent intent = getIntent();
			if (intent != null && intent.hasExtra("type")){
				type = intent.getStringExtra("type");
			}
			if (intent != null && intent.hasExtra("ManzengBeanItem")){
				beanItem = (ManzengBeanItem)intent.getSerializableExtra("ManzengBeanItem");
			}
			initType();
		} else {
			header.initNaviBar("暂无权限");
			ll_vip_false.setVisibility(View.VISIBLE);
			ll_vip_true.setVisibility(View.GONE);
		}

	}

	private void initType() {
		if ("add".equals(type)) {
			header.initNaviBar("新增满赠活动");
			tv_confirm_mz.setText("确认添加");
		} else {//update
			header.initNaviBar("修改活动规则");
			tv_confirm_mz.setText("确认修改");
			// Only the exact not-started status string keeps state "0"; a null item or status
			// counts as started, which locks amount and gift.
			if (beanItem != null && beanItem.activitystatus != null && "未开始".equals(beanItem.activitystatus)){
				state ="0";
			} else {
				state = "1";
			}
			if ("0".equals(state)) {
				et_mz_man.setEnabled(true);
				et_mz_zeng.setEnabled(true);
			}
			else {
				et_mz_man.setEnabled(false);
				et_mz_zeng.setEnabled(false);
			}
			if (beanItem != null && beanItem.fullmoney != null) {
				et_mz_man.setText(beanItem.fullmoney);
			}

			if (beanItem != null && beanItem.giftname != null) {
				et_mz_zeng.setText(beanItem.giftname);
			}

			if (beanItem != null && beanItem.startdate != null) {
				tv_expiration_start.setText(beanItem.startdate);
			}
			if (beanItem != null && beanItem.enddate != null) {
				tv_expiration_end.setText(beanItem.enddate);
			}

			// getTime gives local midnight of each date, so adding 86,400,000 ms makes the end
			// date count for its whole day; empty text parses to 0, so a missing end date never
			// satisfies this. When now lies inside the range the promotion is running, so the
			// start date cannot be changed and the "going" tag tells checkRules not to reject its
			// past start.
			if (getTime(tv_expiration_end.getText().toString().trim())+(86400*1000) > System.currentTimeMillis() && getTime(tv_expiration_start.getText().toString().trim())< System.currentTimeMillis()){
				tv_expiration_start.setEnabled(false);
				ll_expiration_start.setEnabled(false);
				tv_expiration_start.setTag("going");
			} else {
				tv_expiration_start.setEnabled(true);
				ll_expiration_start.setEnabled(true);
			}

		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		if ("1".equals(BossApplication.loginUser.isVIP)) {
			ll_expiration_start.setOnClickListener(this);
			ll_expiration_end.setOnClickListener(this);
			tv_confirm_mz.setOnClickListener(this);
		}
	}

	/**
	 * Built with the screen, so it holds the moment the activity was created; it only seeds the
	 * picker when a date field is still empty.
	 */
	private Calendar dateAndTime=Calendar.getInstance(Locale.CHINESE);



	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.ll_expiration_start:
			showTimeSelectDialog(tv_expiration_start);
			break;
		case R.id.ll_expiration_end:
			showTimeSelectDialog(tv_expiration_end);
			break;
		case R.id.tv_confirm_mz:
			checkRules();
			break;

		default:
			break;
		}

	}

	/**
	 * Stops at the first failing rule with a toast, so the user fixes one problem at a time. The
	 * amount check compares the trimmed text to "0" exactly and does not otherwise parse it.
	 */
	private void checkRules() {
		if ("".equals(et_mz_man.getText().toString().trim())) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		} else if ("0".equals(et_mz_man.getText().toString().trim())) {
			Toast.makeText(this, "金额不能为0", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(et_mz_zeng.getText().toString().trim())) {
			Toast.makeText(this, "请输入赠送礼品名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(tv_expiration_start.getText().toString().trim())) {
			Toast.makeText(this, "请选择有效期开始时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(tv_expiration_end.getText().toString().trim())) {
			Toast.makeText(this, "请选择有效期结束时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// A start date counts as past only once its whole day is over: with 86,400,000 ms added, a
		// start of today still passes until midnight. Skipped when initType tagged the start as
		// going.
		if (tv_expiration_start.getTag() == null && getTime(tv_expiration_start.getText().toString().trim())+(86400*1000) < System.currentTimeMillis()){
			Toast.makeText(this, "开始日期不能早于当前日期", Toast.LENGTH_SHORT).show();
			return;
		}
		if (getTime(tv_expiration_end.getText().toString().trim())+(86400*1000) < System.currentTimeMillis()){
			Toast.makeText(this, "结束日期不能早于当前日期", Toast.LENGTH_SHORT).show();
			return;
		}
		// Equal dates pass, which gives a one-day promotion.
		if (getTime(tv_expiration_start.getText().toString().trim()) > getTime(tv_expiration_end.getText().toString().trim())){
			Toast.makeText(this, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("add".equals(type)) {
			requestAddMz();
		} else {
			requestEditMz();
		}
	}

	/**
	 * Sends the current field values for the edited item. callData builds the request and returns
	 * the raw reply, which OptData turns into a SendCouponCountBean for showData; a null bean is
	 * reported as a network problem, and any status other than "1" shows the server message.
	 */
	private void requestEditMz() {
		showProgressBar();
		new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {

			@Override
			public void showData(SendCouponCountBean data) {
				hideProgressBar();
				if (data == null) {
					ShowUtil.showToast(
							ManZengAddActivity.this,
							"请检查网络");
				} else if (data.getStatus().equals("1")) {
					// Status "1" with null data only hides the progress bar and leaves the screen
					// open.
					if (data.data != null) {
						Toast.makeText(ManZengAddActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					ShowUtil.showToast(
							ManZengAddActivity.this,
							data.getMsg());
				}
			}

			@Override
			public String callData() {
				HttpNetRequest mNetRequest = new HttpNetRequest();

				Map<String, Object> map = new HashMap<>();
				// When the item or its id is missing, the request goes out without an id.
				if (beanItem != null && beanItem.id != null) {
					map.put("id", beanItem.id);
				}
				map.put("enddate", tv_expiration_end.getText().toString().trim());
				map.put("startdate", tv_expiration_start.getText().toString().trim());
				map.put("giftname", et_mz_zeng.getText().toString().trim());
				map.put("fullmoney", et_mz_man.getText().toString().trim());
				return mNetRequest.connects("http://service.example/hgjCoupon/updateFullGiftById", Urls.setdatas(map,ManZengAddActivity.this));
			}
		}, SendCouponCountBean.class);
	}

	/**
	 * Same flow as the edit request, but the body names the organisation and creator from the
	 * logged-in user and fixes type and userange to "1".
	 */
	private void requestAddMz() {
		showProgressBar();
		new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {

			@Override
			public void showData(SendCouponCountBean data) {
				hideProgressBar();
				if (data == null) {
					ShowUtil.showToast(
							ManZengAddActivity.this,
							"请检查网络");
				} else if (data.getStatus().equals("1")) {
					if (data.data != null) {
						Toast.makeText(ManZengAddActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					ShowUtil.showToast(
							ManZengAddActivity.this,
							data.getMsg());
				}
			}

			@Override
			public String callData() {
				HttpNetRequest mNetRequest = new HttpNetRequest();

				Map<String, Object> map = new HashMap<>();
				map.put("orgid", BossApplication.loginUser.orgid);
				map.put("type", "1");
				map.put("userange", "1");
				map.put("enddate", tv_expiration_end.getText().toString().trim());
				map.put("startdate", tv_expiration_start.getText().toString().trim());
				map.put("giftname", et_mz_zeng.getText().toString().trim());
				map.put("fullmoney", et_mz_man.getText().toString().trim());
				map.put("creator", BossApplication.loginUser.operatorid);
				return mNetRequest.connects("http://service.example/hgjCoupon/addhgjFullGifts", Urls.setdatas(map,ManZengAddActivity.this));
			}
		}, SendCouponCountBean.class);
	}



	/**
	 * Parses yyyy-MM-dd in the default time zone and returns that day's midnight in epoch
	 * milliseconds. Text that does not parse, including empty text, returns 0.
	 */
	public static long getTime(String user_time) {
		long l = 0 ;
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			l = d.getTime();
		} catch (ParseException e) {
			return 0;
		}
		return l;

	}

	/**
	 * Opens a date picker for the given field and writes the chosen date back as yyyy-MM-dd. The
	 * picker starts on the field's current date if it has one, otherwise on dateAndTime.
	 */
	public void showTimeSelectDialog(final TextView textView) {
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,int dayOfMonth) {

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					// DatePicker months are zero-based, so one is added before parsing; parsing
					// then reformatting pads to two digits, so month index 4 and day 7 come out as
					// "05" and "07".
					date = formatter.parse(year+"-"+(month+1)+"-"+dayOfMonth);
				} catch (ParseException e) {
					date = null;
				}
				textView.setText(formatter.format(date));
			}
		};
		if ("".equals(textView.getText().toString().trim())) {
			new DatePickerDialog(context, onDateSetListener,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
		} else {
			// Reverses the stored format: the month part minus one is the zero-based month the
			// dialog expects. Non-numeric text throws NumberFormatException, which is caught, so
			// no dialog opens.
			String[] split = textView.getText().toString().trim().split("-");
			try {
				new DatePickerDialog(context, onDateSetListener,
						Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2])).show();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

}
