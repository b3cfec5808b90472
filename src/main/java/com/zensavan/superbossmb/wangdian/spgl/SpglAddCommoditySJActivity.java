/*
 * Lets an operator put one product on sale with a chosen tag value (1, 3, 5 or 6), prices,
 * delivery modes, display locations and sales area, then posts it to the shelves service. initView
 * binds the views and fixes checkbox behaviour, setListener attaches price limiters, date pickers
 * and the submit handler, and initData starts two separate requests: the product detail, which
 * fills the form through setCommodityDetail, and the location query in setIsShowDp. On submit,
 * save builds addCommodifyJsonObj from defaults, runs validateTag to set issave, overwrites the
 * per-tag fields, checks delivery and location, and only then calls setPlsjCommodity, which sends
 * the object and opens the result screen on success. item stays null until the detail response is
 * handled, and save reads it without a check, so submitting depends on that response.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.MyGridview;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.DateTimePickDialogUtil;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.AddCommoditySjTag;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItem;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItemSptag;
import com.zensavan.superbossmb.wangdian.spgl.bean.DpIsShowBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.SpsjOneBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理-添加商品-商品上架界面
 */
@SuppressLint("Override")
public class SpglAddCommoditySJActivity extends BaseActivity {
	private Header header;
	private LinearLayout include_mssp, include_xpsj, include_bksp, include_yssp;
	private EditText et_addsp_xpsj_spsj;
	private EditText et_addsp_bk_price, et_addsp_bk_num;
	private TextView tv_addsp_bk_starttime, tv_addsp_bk_endtime;
	private EditText et_addsp_ms_price, et_addsp_ms_srcprice, et_addsp_ms_num;
	private EditText et_addsp_ms_xgnum;
	private TextView tv_addsp_ms_starttime, tv_addsp_ms_endtime;// 秒杀开始结束时间
	private EditText et_addsp_yssp_price;
	private TextView tv_addsp_yssp_starttime, tv_addsp_yssp_endtime;// 预售开始结束时间
	private TextView tv_yuanjia;// 原价
	private TextView tv_wdsj_msg, tv_wd_addcommodity_sj_submit;
	Dialog dialog;
	/**
	 * Grid adapter whose public tag field holds the selected tag value; validateTag, save and
	 * saveBk all branch on it.
	 */
	private AddCommoditySjTag addCommoditySjTag;
	/**
	 * Tag entries for the grid: three defaults from initData, replaced by the server's item.sptag
	 * in setCommodityDetail, which then picks entries by position.
	 */
	private List<CommodityDetailItemSptag> listtag;
	/**
	 * Product detail from the server; null until a successful detail response, after which save
	 * and setIsShowDp read it.
	 */
	private CommodityDetailItem item;
	private boolean isUpdate = false;// 是否下架更新
	/**
	 * Result of the last validateTag run; save sends the request only while it is true.
	 */
	private boolean issave = true;
	/**
	 * Rebuilt from scratch by each save call, then read by setPlsjCommodity's callData and
	 * extended by saveBk.
	 */
	private JSONObject addCommodifyJsonObj; // 全局json
	private CheckBox cb_addcommodity_zd, cb_addcommodify_sjdd_dp, cb_addcommodify_sjdd_phone;
	private CheckBox cb_addcommodify_psfs_zt, cb_addcommodify_psfs_ps;
	private TextView tv_wd_regionname;
	public static String imageStatus = "";
	private MyGridview gv_addsp_sjbq;//上架标签
	/**
	 * HTML label for rb_quanguo; initView renders it with Html.fromHtml so the bracketed note
	 * shows in orange.
	 */
	private String str_quanguo = "全国"
			+ "<font color='#FF7F00'>" + "(配送费用由会员店自行承担)" + "</font>" + "";
	private RadioButton rb_xiaoshouquyu_address, rb_quanguo;
	/**
	 * Raw "istop" extra; only the exact string "1" pre-checks cb_addcommodity_zd, and null or any
	 * other value leaves the box as the layout sets it.
	 */
	private String istop;// 是否置顶
	private String shoujia;

	/**
	 * Reads the istop and shoujia extras, registers the activity with BossApplication, binds the
	 * header and every view the other methods use, and sets how the checkboxes react to taps.
	 */
	@Override
	@SuppressLint({ "CutPasteId", "NewApi" })
	protected void initView() {
		istop = getIntent().getStringExtra("istop");
		shoujia = getIntent().getStringExtra("shoujia");
		BossApplication.getApplication().addActivity(this);
		header = new Header(this, this);
		// The header's back arrow goes through onBackPressed, so it also returns result code 100.
		header.initNaviBar("商品上架信息", new HeaderLayout.onLeftClickListener() {

			@Override
			public void onClick() {
				onBackPressed();
			}
		});

		gv_addsp_sjbq = (MyGridview) findViewById(R.id.gv_addsp_sjbq);
		include_xpsj = (LinearLayout) findViewById(R.id.include_xpsj);
		// Each panel's fields are looked up through its include container: this price field, then
		// the 爆款, 秒杀 and 预售 panels below.
		et_addsp_xpsj_spsj = (EditText) include_xpsj.findViewById(R.id.et_addsp_xpsj_spsj);

		include_bksp = (LinearLayout) findViewById(R.id.include_bksp);
		et_addsp_bk_price = (EditText) include_bksp.findViewById(R.id.et_addsp_bk_price);
		et_addsp_bk_num = (EditText) include_bksp.findViewById(R.id.et_addsp_bk_num);
		tv_addsp_bk_starttime = (TextView) include_bksp.findViewById(R.id.tv_addsp_bk_starttime);
		tv_addsp_bk_endtime = (TextView) include_bksp.findViewById(R.id.tv_addsp_bk_endtime);

		include_mssp = (LinearLayout) findViewById(R.id.include_mssp);
		et_addsp_ms_price = (EditText) include_mssp.findViewById(R.id.et_addsp_ms_price);
		et_addsp_ms_srcprice = (EditText) include_mssp.findViewById(R.id.et_addsp_ms_srcprice);
		et_addsp_ms_num = (EditText) include_mssp.findViewById(R.id.et_addsp_ms_num);
		et_addsp_ms_xgnum = (EditText) include_mssp.findViewById(R.id.et_addsp_ms_xgnum);
		tv_addsp_ms_starttime = (TextView) include_mssp.findViewById(R.id.tv_addsp_ms_starttime);
		tv_addsp_ms_endtime = (TextView) include_mssp.findViewById(R.id.tv_addsp_ms_endtime);

		include_yssp = (LinearLayout) findViewById(R.id.include_yssp);
		et_addsp_yssp_price = (EditText) include_yssp.findViewById(R.id.et_addsp_yssp_price);
		tv_addsp_yssp_starttime = (TextView) include_yssp.findViewById(R.id.tv_addsp_yssp_starttime);
		tv_addsp_yssp_endtime = (TextView) include_yssp.findViewById(R.id.tv_addsp_yssp_endtime);

		cb_addcommodity_zd = (CheckBox) findViewById(R.id.cb_addcommodity_zd);
		cb_addcommodify_sjdd_phone = (CheckBox) findViewById(R.id.cb_addcommodify_sjdd_phone);
		cb_addcommodify_sjdd_dp = (CheckBox) findViewById(R.id.cb_addcommodify_sjdd_dp);
		tv_wd_regionname = (TextView) findViewById(R.id.tv_wd_regionname);
		tv_wdsj_msg = (TextView) findViewById(R.id.tv_wdsj_msg);

		tv_wd_addcommodity_sj_submit = (TextView) findViewById(R.id.tv_wd_addcommodity_sj_submit);
		cb_addcommodify_psfs_zt = (CheckBox) findViewById(R.id.cb_addcommodify_psfs_zt);
		cb_addcommodify_psfs_ps = (CheckBox) findViewById(R.id.cb_addcommodify_psfs_ps);
		rb_xiaoshouquyu_address = (RadioButton) findViewById(R.id.rb_xiaoshouquyu_address);
		rb_quanguo = (RadioButton) findViewById(R.id.rb_quanguo);
		// Html.fromHtml turns the font tag in str_quanguo into coloured text instead of showing it
		// literally.
		rb_quanguo.setText(Html.fromHtml(str_quanguo));

		cb_addcommodify_sjdd_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so flipping it here restores its previous
				// state; tapping can never change this checkbox, it only shows the toast, while
				// code such as setIsShowDp and showMs still sets it.
				if (cb_addcommodify_sjdd_phone.isChecked()) {
					cb_addcommodify_sjdd_phone.setChecked(false);
				} else {
					cb_addcommodify_sjdd_phone.setChecked(true);
				}
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "汇掌柜为必选上架地点!");
			}
		});

		// Sets each delivery box to the state the click already gave it, so these two behave like
		// plain checkboxes.
		cb_addcommodify_psfs_zt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cb_addcommodify_psfs_zt.isChecked()) {
					cb_addcommodify_psfs_zt.setChecked(true);
				} else {
					cb_addcommodify_psfs_zt.setChecked(false);
				}
			}
		});
		
		cb_addcommodify_psfs_ps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cb_addcommodify_psfs_ps.isChecked()) {
					cb_addcommodify_psfs_ps.setChecked(true);
				} else {
					cb_addcommodify_psfs_ps.setChecked(false);
				}
			}
		});

		// 设置置顶默认选中
		if (istop != null) {
			if (istop.equals("1")) {
				cb_addcommodity_zd.setChecked(true);
			}

		}
	}

	/**
	 * Trims price text s in place: with a dot, keeps at most two characters after the last dot;
	 * without one, caps the length at nine by dropping the last character. For "12.345" the dot is
	 * at 2 and 6 - 2 = 4, so the text becomes "12" + ".34" = "12.34"; "1234567890" becomes
	 * "123456789". A dot at index 0 leaves the integer part empty, so ".123" is not rewritten.
	 * setText re-fires the field's watchers, which then find nothing more to cut.
	 */
	public void setTextNumber(EditText et, String s) {
		String newstr = "";
		String newstr_xls = "";
		int suojin = s.lastIndexOf(".");
		if (suojin > -1 && s.length() > suojin) {
			// 有小数点
			if (s.length() - suojin >= 4) {
				// A difference of 4 or more means at least three characters follow the last dot;
				// only the first two are kept.
				newstr = s.substring(0, s.lastIndexOf("."));
				newstr_xls = s.substring(s.lastIndexOf("."), s.lastIndexOf(".") + 3);
			}
		} else {
			// 没有小数点
			if (s.length() > 9) {
				// Removing the last character undoes the tenth digit just typed; setSelection puts
				// the cursor back at the end.
				newstr = s.substring(0, s.length() - 1);
				et.setText(newstr);
				et.setSelection(newstr.length());
			}
		}
		/* 新的字符串重新给EditText赋值 */
		if (!newstr.equals("") && !newstr_xls.equals("")) {
			newstr = newstr + newstr_xls;
			et.setText(newstr);
			et.setSelection(newstr.length());
		}
	}

	/**
	 * Normalises a price field after each edit: a lone "." becomes "0.", and when more than two
	 * characters follow the first dot the last one is dropped, so "3.456" (dot at 1, length 5 > 1
	 * + 3) becomes "3.45". Because setText re-fires this watcher, longer pasted text is cut one
	 * character per pass until two decimals remain. A leading dot (index 0) skips the length
	 * check, and the cursor is moved to the end on every call.
	 */
	public void setjiage(EditText et) {
		if (et.getText().toString().equals(".")) {
			et.setText("0.");
		}
		int dgq = et.getText().toString().indexOf(".");
		if (dgq > 0) {
			if (et.getText().toString().length() > dgq + 3) {
				et.setText(et.getText().toString().substring(0, et.getText().toString().length() - 1));
			}
		}
		et.setSelection(et.length());
	}

	/**
	 * Attaches the price limiters, the submit handler and the start/end date pickers for the 秒杀
	 * and 爆款 panels.
	 */
	@Override
	protected void setListener() {

		// The 秒杀 original and sale prices, the 爆款 price and the main price field each run setjiage
		// after every change.
		et_addsp_ms_srcprice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_addsp_ms_srcprice);
			}
		});

		et_addsp_ms_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_addsp_ms_price);
			}
		});

		et_addsp_bk_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_addsp_bk_price);
			}
		});

		et_addsp_xpsj_spsj.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_addsp_xpsj_spsj);
			}
		});

		tv_wd_addcommodity_sj_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting goes through save, which builds and validates the request; nothing is
				// sent unless every check there passes.
				save("https://api.shop.example/b2cPurchase/updateB2cPurchase");
			}
		});
		// 时间选择器
		tv_addsp_ms_starttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start and end views are passed together to each picker; only the last argument
				// differs, true in the start handlers and false in the end handlers.
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						SpglAddCommoditySJActivity.this, null);
				dateTimePickDialogUtil.dateTimePicKDialog(tv_addsp_ms_starttime, tv_addsp_ms_endtime, true);
			}
		});

		tv_addsp_ms_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						SpglAddCommoditySJActivity.this, null);
				dateTimePickDialogUtil.dateTimePicKDialog(tv_addsp_ms_starttime, tv_addsp_ms_endtime, false);
			}
		});
		tv_addsp_bk_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						SpglAddCommoditySJActivity.this, null);
				dateTimePickDialogUtil.dateTimePicKDialog(tv_addsp_bk_starttime, tv_addsp_bk_endtime, true);
			}
		});
		tv_addsp_bk_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
						SpglAddCommoditySJActivity.this, null);
				dateTimePickDialogUtil.dateTimePicKDialog(tv_addsp_bk_starttime, tv_addsp_bk_endtime, false);
			}
		});

		// Second watcher on et_addsp_ms_price besides the setjiage one above, so this field is
		// limited by both setjiage and setTextNumber's nine-character cap; et_addsp_bk_price gets
		// the same pair below.
		et_addsp_ms_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setTextNumber(et_addsp_ms_price, s.toString());
			}
		});

		et_addsp_bk_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setTextNumber(et_addsp_bk_price, s.toString());
			}
		});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.wd_pop_addcommodity_wysj;
	}

	/**
	 * Starts the detail request, installs default tags for the grid, then starts the location
	 * query; both requests are open at once and both handlers touch the location checkboxes, so
	 * the one handled later decides their final state.
	 */
	@Override
	protected void initData() {
		// The activity needs an extras bundle carrying "spxxno"; the "update" flag is read from
		// the same bundle.
		selectCommodityDetail(getIntent().getExtras().getString("spxxno"));
		CommodityDetailItemSptag sptag1 = new CommodityDetailItemSptag();
		sptag1.isChecked = true;
		sptag1.label = "新品上架";
		sptag1.value = 1;
		CommodityDetailItemSptag sptag2 = new CommodityDetailItemSptag();
		sptag2.isChecked = false;
		sptag2.label = "秒杀商品";
		sptag2.value = 6;
		CommodityDetailItemSptag sptag4 = new CommodityDetailItemSptag();
		sptag4.isChecked = false;
		sptag4.label = "爆款商品";
		sptag4.value = 3;
		CommodityDetailItemSptag sptag5 = new CommodityDetailItemSptag();
		sptag5.isChecked = false;
		sptag5.label = "预售商品";
		sptag5.value = 5;
		// Only the entries with values 1, 3 and 6 go into the list, in that order, so positions 0,
		// 1 and 2 line up with the indexes setCommodityDetail uses for other tags, 3 and 6.
		listtag = new ArrayList<CommodityDetailItemSptag>();
		listtag.add(sptag1);
		listtag.add(sptag4);
		listtag.add(sptag2);
		addCommoditySjTag = new AddCommoditySjTag(this, listtag);
		gv_addsp_sjbq.setAdapter(addCommoditySjTag);
		// The value-1 price panel starts visible because that entry is the pre-checked one.
		include_xpsj.setVisibility(View.VISIBLE);
		setIsShowDp();
		// 是否是下架后更新

		if (getIntent().getExtras().getBoolean("update")) {
			tv_wd_addcommodity_sj_submit.setText("确认上架");
		} else {
			tv_wd_addcommodity_sj_submit.setText("确认上架");
		}
	}

	/**
	 * Looks a product up by brand, commodity and spxxflno instead of spxxno, against the same
	 * query endpoint, and handles the answer exactly as the spxxno overload below does.
	 */
	private void selectCommodityDetail(final String brand, final String commodity, final String spxxflno) {
		showProgressBar();
		new OptData<CommodityDetailBean>(this).readData(new QueryData<CommodityDetailBean>() {
			public void showData(CommodityDetailBean data) {
				hideProgressBar();
				if (data != null && data.isok()) {
					if (data.getData() != null) {
						item = data.getData();
						setCommodityDetail();
					}
				} else {
					Urls.resetLogin(SpglAddCommoditySJActivity.this, data);
				}
			}

			@Override
			public String callData() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("orgid", BossApplication.loginUser.orgid);
				param.put("brand", brand);
				param.put("commodity", commodity);
				param.put("spxxflno", spxxflno);
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				String url = "https://api.shop.example/b2cPurchase/querySpXXByName";
				Log.i("商品详情-添加内容时候", url + "?param=" + param);
				String result = httpNetRequest.connects(url, Urls.setdatas(param, SpglAddCommoditySJActivity.this));
				return result;
			}
		}, CommodityDetailBean.class);
	}

	/**
	 * Resets the tag-dependent UI: re-enables both location boxes, checks and shows dp, and hides
	 * all four panels and tv_wdsj_msg, undoing what showMs or showBk changed.
	 */
	public void hide() {
		cb_addcommodify_sjdd_phone.setEnabled(true);
		cb_addcommodify_sjdd_dp.setEnabled(true);
		cb_addcommodify_sjdd_dp.setChecked(true);
		cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
		include_bksp.setVisibility(View.GONE);
		include_mssp.setVisibility(View.GONE);
		include_xpsj.setVisibility(View.GONE);
		include_yssp.setVisibility(View.GONE);
		tv_wdsj_msg.setVisibility(View.GONE);
	}

	public void showNewSp() {
		include_xpsj.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides the panel and message, locks the location choice: both boxes are disabled and dp is
	 * unchecked and hidden, so save then sends onsite "1".
	 */
	public void showMs() {
		tv_wdsj_msg.setVisibility(View.VISIBLE);
		include_mssp.setVisibility(View.VISIBLE);
		cb_addcommodify_sjdd_phone.setEnabled(false);
		cb_addcommodify_sjdd_dp.setEnabled(false);
		cb_addcommodify_sjdd_dp.setChecked(false);
		cb_addcommodify_sjdd_dp.setVisibility(View.INVISIBLE);
	}

	public void showBk() {
		include_bksp.setVisibility(View.VISIBLE);
		tv_wdsj_msg.setVisibility(View.VISIBLE);
	}

	public void showYs() {
		include_yssp.setVisibility(View.VISIBLE);
	}
	/**
	 * 新接口，商品编号取自Intent
	 */
	private void selectCommodityDetail(final String spxxno) {
		// The progress bar covers the whole request; showData hides it before looking at the
		// response.
		showProgressBar();
		new OptData<CommodityDetailBean>(this).readData(new QueryData<CommodityDetailBean>() {
			@Override
			public void showData(CommodityDetailBean data) {
				hideProgressBar();
				// A null or not-ok response goes to Urls.resetLogin, while an ok response with no
				// data leaves item null and the form at its defaults.
				if (data != null && data.isok()) {
					if (data.getData() != null) {
						item = data.getData();
						setCommodityDetail();
					}
				} else {
					Urls.resetLogin(SpglAddCommoditySJActivity.this, data);
				}
			}

			@Override
			public String callData() {
				Map<String, String> param = new HashMap<String, String>();
				// orgid comes from the logged-in user held by BossApplication, which must be set
				// before this screen opens.
				param.put("orgid", BossApplication.loginUser.orgid);
				// Reads spxxno from the Intent extras, the same value initData passes in as the
				// argument.
				param.put("spxxno", getIntent().getExtras().getString("spxxno"));// 商品编号
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				String url = "https://api.shop.example/b2cPurchase/querySpXXByName";
				Log.i("商品详情-新接口", url + "?param=" + param);
				String result = httpNetRequest.connects(url, Urls.setdatas(param, SpglAddCommoditySJActivity.this));
				return result;
			}
		}, CommodityDetailBean.class);
	}

	/**
	 * Copies item into the form: tag list and selection, sales-area radio, prices and per-tag
	 * panel fields, then unchecks the location and delivery boxes the stored values leave out. It
	 * only ever unchecks those boxes, so one already unchecked stays that way.
	 */
	public void setCommodityDetail() {
		listtag.clear();
		listtag.addAll(item.sptag);
		// 销售区域
		if (item.spinfo.salesareas != null) {
			// Exactly "-1" selects rb_quanguo; any other non-null value selects the region radio,
			// whose text comes from item.regionname just below.
			if (item.spinfo.salesareas.equals("-1")) {
				rb_quanguo.setChecked(true);
			} else {
				rb_xiaoshouquyu_address.setChecked(true);
			}
		}
		if (item.regionname != null) {
			rb_xiaoshouquyu_address.setText(item.regionname);
		}
		// An empty stored tag fills the main price field from lsprice; otherwise it takes price
		// when that is present.
		if (item.spinfo.sptag.equals("")) {
			et_addsp_xpsj_spsj.setText(item.spinfo.lsprice.toString());
		} else {
			// 售价
			if (item != null && item.spinfo != null && item.spinfo.price != null) {
				et_addsp_xpsj_spsj.setText(item.spinfo.price);
			}
		}
		// 商品标签(如果有值就直接赋值)，否则默认
		if (item.spinfo.sptag != null && !item.spinfo.sptag.toString().trim().equals("")) {

			// The stored tag must be a bare integer string here; parseInt throws
			// NumberFormatException otherwise.
			int tag = Integer.parseInt(item.spinfo.sptag.toString());

			for (CommodityDetailItemSptag c : listtag) {
				c.isChecked = false;
			}
			addCommoditySjTag.tag = tag;
			// A single server entry is checked whatever the tag; otherwise the position follows
			// the value: 6 picks index 2, 3 picks index 1, anything else index 0, so tag 5 with
			// three entries checks index 0.
			if (listtag.size() == 1) {
				listtag.get(0).isChecked = true;
			} else {
				if (tag == 6) {
					listtag.get(2).isChecked = true;
					// 选中秒杀商品后，去掉第二个按钮
					cb_addcommodify_sjdd_dp.setVisibility(View.GONE);
				} else if (tag == 3) {
					listtag.get(1).isChecked = true;
					cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
				} else {
					listtag.get(0).isChecked = true;
					cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
				}
			}
			// Hands the refilled list back to the adapter and redraws the grid so the new
			// selection shows.
			addCommoditySjTag.clearData();
			addCommoditySjTag.setData(listtag);
			addCommoditySjTag.notifyDataSetChanged();

			// Panels follow the stored tag string: "3" fills the 爆款 fields, "5" only the 预售 dates,
			// "6" the 秒杀 fields; other tags leave the panels as initData set them.
			if (item.spinfo.sptag.equals("3")) {
				// 爆款
				include_bksp.setVisibility(View.VISIBLE);
				include_mssp.setVisibility(View.GONE);
				include_xpsj.setVisibility(View.GONE);

				et_addsp_bk_price.setText(item.spinfo.price);
				// Concatenating with "" turns a non-String limitnum into text before setText.
				et_addsp_bk_num.setText(item.spinfo.limitnum + "");
				tv_addsp_bk_starttime.setText(item.spinfo.bkstarttime);
				tv_addsp_bk_endtime.setText(item.spinfo.bkendtime);

			} else if (item.spinfo.sptag.equals("5")) {
				// 预售
				include_yssp.setVisibility(View.VISIBLE);
				include_bksp.setVisibility(View.GONE);
				include_mssp.setVisibility(View.GONE);
				include_xpsj.setVisibility(View.GONE);

				tv_addsp_yssp_starttime.setText(item.spinfo.presellstartdate);
				tv_addsp_yssp_endtime.setText(item.spinfo.presellenddate);

			} else if (item.spinfo.sptag.equals("6")) {
				// 秒杀
				include_bksp.setVisibility(View.GONE);
				include_mssp.setVisibility(View.VISIBLE);
				include_xpsj.setVisibility(View.GONE);

				et_addsp_ms_price.setText(item.spinfo.price + "");
				et_addsp_ms_srcprice.setText(item.spinfo.originalprice + "");
				et_addsp_ms_num.setText(item.spinfo.limitnum + "");
				et_addsp_ms_xgnum.setText(item.spinfo.limitbuynum + "");
				tv_addsp_ms_starttime.setText(item.spinfo.bkstarttime + "");
				tv_addsp_ms_endtime.setText(item.spinfo.bkendtime + "");
			}
		}
		// 上架地点
		if (item.spinfo.onsite != null && !item.spinfo.onsite.equals("")) {
			// onsite "1" keeps only the phone box by unchecking dp and "3" keeps only dp; any
			// other value, such as the "1,3" save sends, leaves both as they were.
			if (item.spinfo.onsite.equals("1")) {
				// 汇掌柜
				cb_addcommodify_sjdd_dp.setChecked(false);
			} else if (item.spinfo.onsite.equals("3")) {
				cb_addcommodify_sjdd_phone.setChecked(false);
			}

		}
		
		// 配送方式
		if (item.spinfo.delivery != null && !item.spinfo.delivery.equals("")) {
			// Mirrors save's delivery codes: "1" unchecks ps leaving zt, "2" unchecks zt leaving
			// ps, and "1,2" leaves both boxes alone.
			if (item.spinfo.delivery.equals("1")) {
				cb_addcommodify_psfs_ps.setChecked(false);
			} else if (item.spinfo.delivery.equals("2")) {
				cb_addcommodify_psfs_zt.setChecked(false);
			}
			
		}
	}

	/**
	 * 验证标签
	 */
	public void validateTag() {
		// 爆款
		if (addCommoditySjTag.tag == 3) {
			// Checks run in order and stop at the first failure, each showing one toast and
			// clearing issave; a lone "." is caught before Double.parseDouble, which would throw
			// on it.
			if (et_addsp_bk_price.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入爆款价格");
				issave = false;
			} else if (".".equals(et_addsp_bk_price.getText().toString()) || Double.parseDouble(et_addsp_bk_price.getText().toString()) == 0) {
				ShowUtil.showToast(act, "请输入大于0的爆款价");
				issave = false;
			} else if (et_addsp_bk_num.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入爆款商品数量");
				issave = false;
			} else if (Integer.valueOf(et_addsp_bk_num.getText().toString().trim()) <= 0) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入大于0的爆款商品数量");
				issave = false;
			} else if (tv_addsp_bk_starttime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择爆款商品开始时间");
				issave = false;
			} else if (tv_addsp_bk_endtime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择爆款商品结束时间");
				issave = false;
			} else {
				// issave is set true before parsing, so if either time fails to parse the
				// exception is only printed and the check passes; equal start and end times also
				// pass for 爆款.
				issave = true;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				try {
					Date d1 = sdf.parse(tv_addsp_bk_starttime.getText().toString().trim());
					Date d2 = sdf.parse(tv_addsp_bk_endtime.getText().toString().trim());
					long msd1 = d1.getTime();
					long msd2 = d2.getTime();

					if (msd1 > msd2) {
						ShowUtil.showToast(SpglAddCommoditySJActivity.this, "爆款结束时间不能早于开始时间");
						issave = false;
					} else {
						issave = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (addCommoditySjTag.tag == 6) {// 秒杀
			if (et_addsp_ms_price.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入秒杀商品价格");
				// 秒杀 checks the sale price, original price, stock count, per-buyer limit and both
				// times, in that order.
				issave = false;
			} else if (".".equals(et_addsp_ms_price.getText().toString()) || Double.parseDouble(et_addsp_ms_price.getText().toString()) == 0) {
				ShowUtil.showToast(act, "请输入大于0的秒杀价格");
				issave = false;
			} else if (et_addsp_ms_srcprice.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入原价");
				issave = false;
			} else if (".".equals(et_addsp_ms_srcprice.getText().toString()) || Double.parseDouble(et_addsp_ms_srcprice.getText().toString()) == 0) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入大于0的原价");
				issave = false;
			} else if (et_addsp_ms_num.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入秒杀商品数量");
				issave = false;
			} else if (Integer.valueOf(et_addsp_ms_num.getText().toString().trim()) <= 0) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入大于0的秒杀商品数量");
				issave = false;
			} else if (et_addsp_ms_xgnum.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入限购商品数量");
				issave = false;
			} else if (Integer.valueOf(et_addsp_ms_xgnum.getText().toString().trim()) <= 0) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入大于0的限购商品数量");
				issave = false;
			} else if (tv_addsp_ms_starttime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择秒杀商品开始时间");
				issave = false;
			} else if (tv_addsp_ms_endtime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择秒杀商品结束时间");
				issave = false;
			} else {
				issave = true;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				try {
					Date d1 = sdf.parse(tv_addsp_ms_starttime.getText().toString().trim());
					Date d2 = sdf.parse(tv_addsp_ms_endtime.getText().toString().trim());
					long msd1 = d1.getTime();
					long msd2 = d2.getTime();
					long now = new Date().getTime();

					// 秒杀 is stricter than 爆款: the start must lie after the current moment and
					// strictly before the end, so equal times fail here.
					if (msd1 <= now) {
						ShowUtil.showToast(SpglAddCommoditySJActivity.this, "秒杀开始时间不能早于当前时间");
						issave = false;
					} else if (msd1 >= msd2) {
						ShowUtil.showToast(SpglAddCommoditySJActivity.this, "秒杀结束时间不能早于开始时间");
						issave = false;
					} else {
						issave = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (addCommoditySjTag.tag == 5) {// 预售
			// For 预售 only the price is checked; its start and end views are not validated.
			if (et_addsp_yssp_price.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入预售商品价格");
				issave = false;
			} else if (".".equals(et_addsp_yssp_price.getText().toString()) || Double.parseDouble(et_addsp_yssp_price.getText().toString()) == 0) {
				ShowUtil.showToast(act, "请输入大于0的预售价格");
				issave = false;
			}else {
				issave = true;
			}
		} else {
			// Any other tag, value 1 included, validates the main price field.
			if (et_addsp_xpsj_spsj.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入商品价格");
				issave = false;
			} else if (".".equals(et_addsp_xpsj_spsj.getText().toString()) || Double.parseDouble(et_addsp_xpsj_spsj.getText().toString()) == 0) {
				ShowUtil.showToast(act, "请输入大于0的商品价格");
				issave = false;
			} else {
				issave = true;
			}
		}
	}

	/**
	 * 保存
	 */
	public void save(String url) {
		// A new object each call means keys written for another tag on an earlier attempt don't
		// carry over.
		addCommodifyJsonObj = new JSONObject();
		try {
			// Base fields come from the loaded product and the logged-in user; tag-specific keys
			// start as blanks or defaults and are overwritten only after validation passes.
			addCommodifyJsonObj.put("lsprice", item.spinfo.lsprice);
			addCommodifyJsonObj.put("orgid", BossApplication.loginUser.orgid);
			addCommodifyJsonObj.put("operatorid", BossApplication.loginUser.operatorid);
			addCommodifyJsonObj.put("spxxno", item.spinfo.spxxno);
			addCommodifyJsonObj.put("purchaseno", item.spinfo.purchaseno);
			addCommodifyJsonObj.put("micromallid", item.spinfo.micromallid);
			addCommodifyJsonObj.put("sptag", addCommoditySjTag.tag);
			addCommodifyJsonObj.put("bkstarttime", "");
			addCommodifyJsonObj.put("bkendtime", "");
			if (addCommoditySjTag.tag == 3 || addCommoditySjTag.tag == 6) {
				// 爆款和秒杀的售价是用的爆款的价格
				addCommodifyJsonObj.put("price", et_addsp_bk_price.getText().toString().trim());
			} else {
				addCommodifyJsonObj.put("price", et_addsp_xpsj_spsj.getText().toString().trim());
			}
			addCommodifyJsonObj.put("originalprice", "");
			addCommodifyJsonObj.put("limitnum", "1");
			// ispresale is written as 0 only when the stored ispresell is blank; otherwise the key
			// is left out.
			if (item.spinfo.ispresell.trim().equals("")) {
				addCommodifyJsonObj.put("ispresale", 0);
			}
			addCommodifyJsonObj.put("isshelves", "1");
			// toptime is the submit moment in epoch milliseconds and is sent only when
			// cb_addcommodity_zd is checked.
			if (cb_addcommodity_zd.isChecked()) {
				addCommodifyJsonObj.put("toptime", System.currentTimeMillis());
			}
			/*
			 * 配送方式
			 */
			if (cb_addcommodify_psfs_zt.isChecked() && !cb_addcommodify_psfs_ps.isChecked()) {
				// 代表是自提
				addCommodifyJsonObj.put("delivery", "1");
			} else if (!cb_addcommodify_psfs_zt.isChecked() && cb_addcommodify_psfs_ps.isChecked()) {
				// 代表是配送
				addCommodifyJsonObj.put("delivery", "2");
			} else if (cb_addcommodify_psfs_zt.isChecked() && cb_addcommodify_psfs_ps.isChecked()) {
				// 代表两个都选
				addCommodifyJsonObj.put("delivery", "1,2");
			}
			/*
			 * 上架地点
			 */
			List<String> listonsite = new ArrayList<String>();
			// onsite is decided by the dp box alone; the phone box only counts in the location
			// check further down.
			if (cb_addcommodify_sjdd_dp.isChecked()) {
				// 代表是大屏
				listonsite.add("1,3");
			} else {
				// 代表是中小屏
				listonsite.add("1");
			}
			if (listonsite.size() > 0) {
				// The list holds one string, so toString gives "[1,3]" or "[1]"; stripping the
				// brackets and spaces leaves "1,3" when dp is checked and "1" otherwise.
				String toonsits = listonsite.toString();// 类型
				String str2 = toonsits.substring(1, (toonsits.length() - 1));
				String onsiteValue = str2.replace(" ", "");
				addCommodifyJsonObj.put("onsite", onsiteValue);
			} else {
				addCommodifyJsonObj.put("onsite", "");
			}
			// Validation runs after the defaults are written, so the tag branches below overwrite
			// them only when issave is true.
			validateTag();
			// With neither delivery box checked no delivery key was written above, and the method
			// returns without sending even if validateTag passed.
			if (!cb_addcommodify_psfs_zt.isChecked() && !cb_addcommodify_psfs_ps.isChecked()) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请至少选择一种配送方式");
				return;
			} else if (addCommoditySjTag.tag == 3 && issave == true) {
				// 爆款验证
				addCommodifyJsonObj.put("bkstarttime", tv_addsp_bk_starttime.getText().toString());
				addCommodifyJsonObj.put("bkendtime", tv_addsp_bk_endtime.getText().toString());
				addCommodifyJsonObj.put("limitnum", et_addsp_bk_num.getText().toString());
				// 爆款 sends its own price as both originalprice and price.
				addCommodifyJsonObj.put("originalprice", et_addsp_bk_price.getText().toString());
				addCommodifyJsonObj.put("price", et_addsp_bk_price.getText().toString());
			} else if (addCommoditySjTag.tag == 6 && issave == true) {
				// 秒杀验证
				addCommodifyJsonObj.put("originalprice", et_addsp_ms_srcprice.getText().toString());
				addCommodifyJsonObj.put("price", et_addsp_ms_price.getText().toString());
				addCommodifyJsonObj.put("limitnum", et_addsp_ms_num.getText().toString());
				addCommodifyJsonObj.put("limitbuynum", et_addsp_ms_xgnum.getText().toString());
				addCommodifyJsonObj.put("bkstarttime", tv_addsp_ms_starttime.getText().toString());
				addCommodifyJsonObj.put("bkendtime", tv_addsp_ms_endtime.getText().toString());
			}else if (addCommoditySjTag.tag == 5) {
				// 预售 overwrites only price; its times stay as the blank defaults written above.
				if (issave) {
					addCommodifyJsonObj.put("price", et_addsp_yssp_price.getText().toString().trim());
				}
			}
			// At least one location box must be checked; the region radio sends an empty
			// salesareas and rb_quanguo sends "-1", matching how setCommodityDetail reads them
			// back, and with neither radio checked the key is left out.
			if (!cb_addcommodify_sjdd_phone.isChecked() && !cb_addcommodify_sjdd_dp.isChecked()) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择上架地点");
				return;
			} else if (rb_xiaoshouquyu_address.isChecked()) {
				addCommodifyJsonObj.put("salesareas", "");
			}
			if (rb_quanguo.isChecked()) {
				addCommodifyJsonObj.put("salesareas", "-1");
			}
		} catch (JSONException e) {
			// A JSONException here is only printed; issave alone then decides whether the partly
			// built object is sent.
			e.printStackTrace();
		}
		if (issave == true) {
			setPlsjCommodity();
		}
	}

	/**
	 * 保存爆款
	 */
	public boolean saveBk() {
		// 爆款验证
		if (addCommoditySjTag.tag == 3) {
			// Only for tag 3: each empty field returns false after a toast, otherwise the three
			// values go into addCommodifyJsonObj, which save must have created first; any other
			// tag returns true without touching it.
			if (tv_addsp_bk_starttime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择爆款商品开始时间");
				return false;
			} else if (tv_addsp_bk_endtime.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请选择爆款商品结束时间");
				return false;
			} else if (et_addsp_bk_num.getText().toString().trim().equals("")) {
				ShowUtil.showToast(SpglAddCommoditySJActivity.this, "请输入爆款商品数量");
				return false;
			}

			try {
				addCommodifyJsonObj.put("bkstarttime", tv_addsp_bk_starttime.getText().toString());
				addCommodifyJsonObj.put("bkendtime", tv_addsp_bk_endtime.getText().toString());
				addCommodifyJsonObj.put("limitnum", et_addsp_bk_num.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Result code 100 is returned on every back press, from the system key or the header
		// arrow.
		setResult(100);
		finish();
	}

	/**
	 * 批量上架商品
	 */
	public void setPlsjCommodity() {
		showProgressBar();
		new OptData<SpsjOneBean>(this).readData(new QueryData<SpsjOneBean>() {
			public void showData(SpsjOneBean data) {
				hideProgressBar();
				if (data != null && data.isok()) {
					// Forwards the "update" extra unchanged to the result screen.
					boolean isUpdate = getIntent().getExtras().getBoolean("update");// 商品更新
					// 进入就是直接商品详情
					Intent dgqintent = new Intent(SpglAddCommoditySJActivity.this, SpglAddCommodityActivityOk.class);
					dgqintent.putExtra("url", data.data.previewUrl);
					// The first image's url is passed when the product has any images; an empty
					// list sends "".
					if (item.imgList.size() > 0) {
						dgqintent.putExtra("imageurl", item.imgList.get(0).url);
					} else {
						dgqintent.putExtra("imageurl", "");
					}
					dgqintent.putExtra("from", getIntent().getStringExtra("from"));
					dgqintent.putExtra("sjStatus", "on");
					dgqintent.putExtra("update", isUpdate);
					dgqintent.putExtra("previewUrl", data.data.previewUrl);
					dgqintent.putExtra("spxxname", data.data.spxxname);
					startActivity(dgqintent);
					// finish removes this form, so going back from the result screen skips it.
					finish();
				} else if (data != null && data.getStatus().equals("-2")) {
					// 重新登录提示
					ShowUtil.showToast(getApplicationContext(), data.getMsg());
					Urls.resetLogin(SpglAddCommoditySJActivity.this, data);
				} else if (data != null && data.getMsg() != null && !data.getMsg().equals("")) {
					// Other failures show the server message when it is non-empty, else a generic
					// error text.
					ShowUtil.showToast(getApplicationContext(), data.getMsg());
				} else {
					ShowUtil.showToast(getApplicationContext(), "系统异常");
				}
			}

			@Override
			public String callData() {
				// The request body is a "list" array holding just this product's object.
				JSONArray app = new JSONArray();
				app.put(addCommodifyJsonObj);
				JSONObject jsObj = new JSONObject();
				try {
					jsObj.put("list", app);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				String url = "https://api.shop.example/micromallShelves/addMicromallShelves";
				Log.i("商品批量上架", url + "?param=" + jsObj.toString());
				String result = httpNetRequest.connects(url, Urls.setdatas(jsObj, SpglAddCommoditySJActivity.this));
				return result;
			}
		}, SpsjOneBean.class);
	}

	/**
	 * Asks which 上架地点 the organisation has. "3" shows only 大屏, "1" shows only the phone option,
	 * and any other value shows both, checked unless the product's stored onsite leaves one out.
	 */
	public void setIsShowDp() {
		showProgressBar();
		new OptData<DpIsShowBean>(this).readData(new QueryData<DpIsShowBean>() {
			public void showData(DpIsShowBean data) {
				hideProgressBar();
				if (data != null && data.isok()) {
					if (data.data.onSite.equals("3")) {
						cb_addcommodify_sjdd_phone.setVisibility(View.GONE);
						cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
						cb_addcommodify_sjdd_phone.setChecked(false);
						cb_addcommodify_sjdd_dp.setChecked(true);
					} else if (data.data.onSite.equals("1")) {
						cb_addcommodify_sjdd_phone.setVisibility(View.VISIBLE);
						cb_addcommodify_sjdd_dp.setVisibility(View.GONE);
						cb_addcommodify_sjdd_phone.setChecked(true);
						cb_addcommodify_sjdd_dp.setChecked(false);
					} else {
						cb_addcommodify_sjdd_phone.setVisibility(View.VISIBLE);
						cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
						// item is still null if this answer arrives before the detail response;
						// both boxes are then checked, and a later setCommodityDetail unchecks
						// whichever one onsite leaves out.
						cb_addcommodify_sjdd_phone.setChecked(item == null || item.spinfo == null || !"3".equals(item.spinfo.onsite));
						cb_addcommodify_sjdd_dp.setChecked(item == null || item.spinfo == null || !"1".equals(item.spinfo.onsite));
					}
				} else if (data != null && data.getStatus().equals("-2")) {
					// 重新登录提示
					ShowUtil.showToast(getApplicationContext(), data.getMsg());
					Urls.resetLogin(SpglAddCommoditySJActivity.this, data);
				} else if (data != null && data.getMsg() != null && !data.getMsg().equals("")) {
					ShowUtil.showToast(getApplicationContext(), data.getMsg());
				} else {
					ShowUtil.showToast(getApplicationContext(), "系统异常");
				}
			}

			@Override
			public String callData() {
				JSONObject jsObj = new JSONObject();
				try {
					// The query sends only the organisation and operator, so its answer doesn't
					// depend on the product.
					jsObj.put("orgId", BossApplication.loginUser.orgid);
					jsObj.put("operatorid", BossApplication.loginUser.operatorid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				String url = "https://api.shop.example/micromallShelves/queryShowArea";
				Log.i("判断是否有大屏", url + "?param=" + jsObj.toString());
				String result = httpNetRequest.connects(url, Urls.setdatas(jsObj, SpglAddCommoditySJActivity.this));
				return result;
			}
		}, DpIsShowBean.class);
	}
}
