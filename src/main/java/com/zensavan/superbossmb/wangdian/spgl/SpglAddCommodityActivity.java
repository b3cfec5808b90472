/*
 * Screen for adding a new shop commodity or editing an existing one, with a main-image grid of up
 * to 5 pictures and a description-image grid of up to 30. initView decides between add and edit
 * from the intent extras, and initData loads an existing item, which setCommodityDetail then
 * copies into the fields and both grids. Each image list is kept index-aligned with its
 * FlowLayout, and a trailing ImageItem with a null path stands for the "add" cell. Picked images
 * are uploaded as soon as they are chosen. A submit runs save, then vaildateData, then
 * submitsaves, where setdatas packs the fields, login data, image paths and the shared
 * Urls.morecanshu parameters into one encrypted "param".
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.DESUtil;
import com.example.estewardslib.util.FlowLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.setting.upload.HttpMultipartPostDnzp;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailDesPicUrl;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItem;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItemImgList;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.zensavan.superbossmb.wangdian.spgl.bean.SelfList;
import com.zensavan.superbossmb.wangdian.spgl.bean.SpxxBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.zensavan.superbossmb.wangdian.spgl.upload.HttpMultipartPostMt;
import com.zensavan.superbossmb.wangdian.spgl.util.ActivityCollector;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.umeng.socialize.utils.Log;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理添加商品
 */
@SuppressLint("Override")
public class SpglAddCommodityActivity extends BaseActivity {
	
	/**
	 * Cap on main images. While the list holds fewer real images than this, one extra placeholder
	 * entry sits at its end.
	 */
	private int maxImgCount_name = 5;
	/**
	 * Cap on description images; it works the same way as maxImgCount_name.
	 */
	private int maxImgCount = 30;
	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_commodity_add;
	}
	/**
	 * Side length in pixels of every image cell, used for both width and height. It is set in
	 * initView before any cell is inflated.
	 */
	private int itemWidth;
	private FlowLayout flow_wd_imageshow_name;
	//图片展示
	private FlowLayout flow_wd_imageshow;

	/**
	 * onActivityResult compares these codes against resultCode as well as requestCode, so the
	 * category and brand pickers must return them as their result code.
	 */
	private int REQUEST_CODE_TYPE = 5001;
	private int REQUEST_CODE_PINPAI = 5002;
	
	// 选择图片的requestCode
	public static final int REQUEST_CODE_SELECT = 100;
	/**
	 * Request code for the main-image picker; REQUEST_CODE_SELECT is used for the
	 * description-image picker.
	 */
	public static final int REQUEST_CODE_SELECT_NAME = 103;
	// 已选中的图片
	public List<ImageItem> selImageList;

	private EditText et_wd_add_spname, et_wd_add_spxh, et_wd_addcommodity_price,
					et_wd_addcommodity_sj_price, et_wd_addcommodity_kc,
					 et_wd_addcommodify_jianyao,et_wd_addcommodity_xj;
	private TextView tv_wd_add_sptype, tv_wd_add_sppp;
	private TextView tv_wd_addcommodity_submit;
	private RadioGroup rg_sfsj;
	private RadioButton rb_wysj,rb_zbsj;
	private LinearLayout ll_wd_addcommodity_deletes, ll_wd_addcommodity_submits,ll_bottom,ll_bottoms;
	private String headStr = "";

	// 提交需要的数据
	private JSONObject addCommodifyJsonObj;

	// 是否是修改
	private boolean isUpdate = false;

	//数据库
	private DbHelper dbHelper;
	
	//参数
	private ImageView iv_canshu;
	//参数 end
	
	@Override
	protected void initView() {
		// Three cells per row, each narrowed by 10 dp of spacing. For example, a width of 1080 and
		// a density of 3 give 1080/3 − 30 = 330.
		WindowParamBean wpb = new ViewParams().getWindowWidthAndHeight(this);
		itemWidth = (int) (wpb.width / 3 - 10*wpb.density);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottoms = (LinearLayout) findViewById(R.id.ll_bottoms);
		ll_wd_addcommodity_deletes = (LinearLayout) findViewById(R.id.ll_wd_addcommodity_deletes);
		ll_wd_addcommodity_submits = (LinearLayout) findViewById(R.id.ll_wd_addcommodity_submits);
		ll_wd_addcommodity_submits.setBackgroundColor(Color.parseColor("#ff7700"));
		//采集Activity放入栈中
		BossApplication.getApplication().addActivity(this);
		//数据库
		this.dbHelper = new DbHelper(SpglAddCommodityActivity.this);
		iv_canshu = (ImageView) findViewById(R.id.iv_canshu);
		// The launching intent must carry extras, because getExtras() is dereferenced here without
		// a check; a missing "update" reads as false.
		isUpdate = getIntent().getExtras().getBoolean("update");

		// The title says "edit" only when the item is identified by spxxno. An edit opened by
		// spucode keeps the "add" title.
		if (isUpdate && getIntent().getExtras().getString("spxxno") != null ) {
			headStr = "修改商品";
		} else {
			headStr = "添加商品";
		}

		et_wd_addcommodity_xj = (EditText)findViewById(R.id.et_wd_addcommodity_xj);
		// Creates both image lists and their first add buttons; setCommodityDetail and the pickers
		// depend on these existing.
		initWidget();
		header = new Header(this,this);
		// The left navigation button asks for the same confirmation as onBackPressed. Nothing is
		// saved when leaving.
		header.initNaviBar(headStr, new HeaderLayout.onLeftClickListener() {

			@Override
			public void onClick() {
				final Dialog dialog = new Dialog(SpglAddCommodityActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_dialog);
				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
				TextView tv_exit = (TextView) dialog.findViewById(R.id.tv_clean);
				TextView tv_cance = (TextView) dialog.findViewById(R.id.tv_submit);
				// In the shared alert layout, tv_clean becomes "discard and finish" and tv_submit
				// becomes "keep editing".
				tv_exit.setText("放弃修改");
				tv_cance.setText("继续修改");
				tv_title.setText("商品放弃添加/修改？");
				tv_exit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						finish();
					}
				});
				tv_cance.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		sc_addcommodity = (ScrollView) findViewById(R.id.sc_addcommodity);
		et_wd_add_spname = (EditText) findViewById(R.id.et_wd_add_spname); // 商品名称
		tv_wd_add_sptype = (TextView) findViewById(R.id.tv_wd_add_sptype);// 所属类别
		tv_wd_add_sppp = (TextView) findViewById(R.id.tv_wd_add_sppp);// 品牌
		et_wd_add_spxh = (EditText) findViewById(R.id.et_wd_add_spxh);// 商品型号
		et_wd_addcommodity_price = (EditText) findViewById(R.id.et_wd_addcommodity_price);// 进货价
		et_wd_addcommodity_sj_price = (EditText) findViewById(R.id.et_wd_addcommodity_sj_price);// 售价
		et_wd_addcommodity_kc = (EditText) findViewById(R.id.et_wd_addcommodity_kc);// 库存
		et_wd_addcommodify_jianyao = (EditText) findViewById(R.id.et_wd_addcommodify_jianyao);// 商品简要
		rg_sfsj = (RadioGroup) findViewById(R.id.rg_sfsj);
		rb_wysj = (RadioButton)findViewById(R.id.rb_wysj);
		rb_zbsj = (RadioButton)findViewById(R.id.rb_zbsj);
		tv_wd_addcommodity_submit = (TextView) findViewById(R.id.tv_wd_addcommodity_submit);
		tv_wd_addcommodity_submit.setBackgroundColor(Color.parseColor("#ff7700"));
	}
	/**
	 * Trims a number to two decimals, or caps a number without a dot at nine digits by dropping
	 * its last character. For "12.345", the dot is at 2 and 6 − 2 = 4 ≥ 4, so the text becomes
	 * "12" + ".34". For "1234567890", the text becomes "123456789".
	 */
	public void setTextNumber(EditText et,String str) {
		String bstr="";
		String final_str ="";
		// Decimals are cut only when at least three digits follow the dot; shorter fractions leave
		// bstr empty, so nothing is rewritten below.
		if(str.lastIndexOf(".")!=-1&&str.length()>str.lastIndexOf(".")){
		if (str.length()-str.lastIndexOf(".")>=4) {// lastIndexOf()判断字符出现的位置 .之前的字符 
			bstr=str.substring(0, str.lastIndexOf(".")); //str.lastIndexOf(".") -.出现位置
			final_str=str.substring(str.lastIndexOf("."), str.lastIndexOf(".")+3);
		}
		}else {
			if (str.length()>9) {
				String cutStr = str.substring(0,str.length() - 1);
				et.setText(cutStr);
				et.setSelection(cutStr.length());
			}
		}
		if (!bstr.equals("")&&!final_str.equals("")) {
			et.setText(bstr+final_str);
			et.setSelection((bstr+final_str).length());
		}
	}
	// 小数后面最多2位
	public void setjiage(EditText et) {
		// Called from afterTextChanged, so each setText here runs the same watcher again. The
		// recursion stops once the text satisfies the rule.
		String test = et.getText().toString();
		if(test.equals(".")){
			// A lone "." is turned into "0.", so the dot index becomes 1 and the two-decimal check
			// below applies.
			et.setText("0.");
		}
		int num = et.getText().toString().indexOf(".");
		if (num > 0) {
			// Only one character is dropped per pass, and the re-entered watcher repeats this
			// until at most two decimals remain. For example, "3.456" has its dot at 1, and 5 > 4,
			// so it becomes "3.45".
			if (et.getText().toString().length() > num + 3) {
				et.setText(et.getText().toString().substring(0, et.getText().toString().length() - 1));
			}
		}
		// Keeps the cursor at the end after any rewrite.
		et.setSelection(et.length());
	}
	@Override
	protected void setListener() {
		// The purchase, limit and sale price fields share the same two-decimal rule through
		// setjiage.
		et_wd_addcommodity_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				setjiage(et_wd_addcommodity_price);
			}
		});
		et_wd_addcommodity_xj.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_wd_addcommodity_xj);
			}
		});
		et_wd_addcommodity_sj_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setjiage(et_wd_addcommodity_sj_price);
			}
		});
		//参数
		iv_canshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpglAddCommodityActivity.this,MorecanshuActivity.class);
				startActivity(intent);
			}
		});
		// 商品名称为空时由品牌、类别和型号自动生成
		et_wd_add_spname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The name is filled in only when the name field gains focus while empty and both
				// the brand and the category are already chosen.
				if (hasFocus && et_wd_add_spname.getText().toString().trim().equals("") && !tv_wd_add_sppp.getText().toString().trim().equals("")
						&& !tv_wd_add_sptype.getText().toString().trim().equals("")) {
					// The category text must have at least three "-"-separated parts, because part
					// [2] is the third-level name. For example, brand "X", category "A-B-C" and
					// model "M1" give "XCM1" once spaces are removed.
					String spname = tv_wd_add_sppp.getText().toString().trim() + tv_wd_add_sptype.getText().toString().trim().split("-")[2].trim()
							+et_wd_add_spxh.getText().toString().trim();
					//商品名字去空格
					et_wd_add_spname.setText(spname.replaceAll(" ",""));
				}
			}
		});
		et_wd_addcommodity_kc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A stock of "0" is cleared to empty. setText("") re-runs this watcher with "",
				// which does not match, so there is no loop.
				if (s.toString().trim().equals("0")) {
					et_wd_addcommodity_kc.setText("");
				}
			}
		});
		// The tag "on" or "off" set here is what submitsaves reads to choose the next screen.
		rg_sfsj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_wysj) {
					rg_sfsj.setTag("on");// 立即上线
					// When editing by spxxno, either choice switches from ll_bottoms to ll_bottom
					// and labels the button "confirm edit".
					if (getIntent().getStringExtra("spxxno") != null  && isUpdate ) {
						ll_bottoms.setVisibility(View.GONE);
						ll_bottom.setVisibility(View.VISIBLE);
						tv_wd_addcommodity_submit.setText("确认修改");
					} else {
						tv_wd_addcommodity_submit.setText("确认添加");
					}
				} else if (checkedId == R.id.rb_zbsj) {
					rg_sfsj.setTag("off");// 暂不上线
					if (getIntent().getStringExtra("spxxno") != null  && isUpdate ) {
						ll_bottoms.setVisibility(View.GONE);
						ll_bottom.setVisibility(View.VISIBLE);
						tv_wd_addcommodity_submit.setText("确认修改");
					} else {
						tv_wd_addcommodity_submit.setText("确认添加");
					}
				}
			}
		});
		tv_wd_add_sptype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SpglAddCommodityActivity.this, AllTypeActivity.class);
				intent.putExtra("sptype", tv_wd_add_sptype.getText().toString());
				// The current category code is passed only when a loaded item has a non-empty one,
				// so the picker can preselect it.
				if (item!=null&&item.spinfo!=null) {
					if (!item.spinfo.spxxflno.equals("")) {
						intent.putExtra("spypecode", item.spinfo.spxxflno);
					}
				}
				startActivityForResult(intent, REQUEST_CODE_TYPE);
			}
		});
		tv_wd_add_sppp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A brand list depends on the category, so the category must be picked first.
				if (tv_wd_add_sptype.getText().toString().equals("")) {
					ShowUtil.showToast(SpglAddCommodityActivity.this, "请选择类别");
					return;
				}
				Intent intent = new Intent(SpglAddCommodityActivity.this, PinpaiActivity.class);
				// The category code comes from the tag set by setCommodityDetail or
				// onActivityResult. String concatenation turns an unset tag into the text "null".
				intent.putExtra("code_type", "" + tv_wd_add_sptype.getTag());
				intent.putExtra("ppname", tv_wd_add_sppp.getText().toString());
				if (item!=null&&item.spinfo!=null) {
					if (!item.spinfo.spxxppno.equals("")) {
						intent.putExtra("ppcode", item.spinfo.spxxppno);
					}
				}
				startActivityForResult(intent, REQUEST_CODE_PINPAI);
			}
		});
		ll_wd_addcommodity_deletes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		// Both submit controls behave the same. They use the update endpoint only when editing by
		// spxxno; editing by spucode is submitted as an add.
		ll_wd_addcommodity_submits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (isUpdate  && getIntent().getStringExtra("spxxno") != null ) {

						save("http://shop-api.example/b2cPurchase/newUpdateB2cPurchaseNoShelf");

					} else {
						save("http://shop-api.example/b2cPurchase/newAddB2cPurchaseNoShelf");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		tv_wd_addcommodity_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (isUpdate  && getIntent().getStringExtra("spxxno") != null ) {

						save("http://shop-api.example/b2cPurchase/newUpdateB2cPurchaseNoShelf");

					} else {
						save("http://shop-api.example/b2cPurchase/newAddB2cPurchaseNoShelf");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Only an intent with extras and update = true loads an existing item. It is looked up by
		// spxxno (type "1") when present, otherwise by spucode (type "2").
		if (intent.getExtras() != null) {//修改
			isUpdate = intent.getExtras().getBoolean("update");
			if (isUpdate) {
				if(intent.getExtras().getString("spxxno")!=null){
					selectCommodityDetail(intent.getExtras().getString("spxxno"), "1");
				}else{
					selectCommodityDetail(intent.getExtras().getString("spucode"), "2");
				}
			}
		}
			// Selects "go online" by default. Once rg_sfsj's listener is registered, this also
			// sets its tag to "on".
			rb_wysj.setChecked(true);
			rb_zbsj.setChecked(false);
		};

	/**
	 * 获取商品详情
	 */
	private void selectCommodityDetail(final String brand,
			final String commodity,final String spxxflno) {
		showProgressBar();
		OptData<CommodityDetailBean> mOptData = new OptData<CommodityDetailBean>(SpglAddCommodityActivity.this);
		mOptData.readData(new QueryData<CommodityDetailBean>() {

			@Override
			public String callData() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgid", BossApplication.loginUser.orgid);
				params.put("brand", brand);
				params.put("commodity", commodity);
				params.put("spxxflno", spxxflno);

				HttpNetRequest request = new HttpNetRequest();
				Log.i("商品详情-添加内容时候","http://shop-api.example/b2cPurchase/querySpXXByName"+ "?param="+ params );
				return request.connects("http://shop-api.example/b2cPurchase/querySpXXByName",
						Urls.setdatas(params, SpglAddCommodityActivity.this));
			}

			@Override
			public void showData(CommodityDetailBean t) {
				hideProgressBar();
				// Any failure, including a null bean, is passed to Urls.resetLogin. A success with
				// null data changes nothing.
				if (t != null && t.isok()) {
					if (t.getData() != null) {
						item = t.getData();
						setCommodityDetail(true);
					}
				} else {
					Urls.resetLogin(SpglAddCommodityActivity.this,t);
				}
			}
		}, CommodityDetailBean.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared extra parameters so the next commodity screen does not submit this
		// item's values.
		Urls.morecanshu =null;
	}

	Dialog dialog;
	private HttpMultipartPostDnzp postDnzp;
	private HttpMultipartPostMt postMt;
	/**
	 * 获取商品详情，type 为 "1" 时按商品编号查询，否则按 spucode 查询
	 */
	private void selectCommodityDetail(final String spxxno,
			final String type) {
		showProgressBar();
		OptData<CommodityDetailBean> mOptData = new OptData<CommodityDetailBean>(SpglAddCommodityActivity.this);
		mOptData.readData(new QueryData<CommodityDetailBean>() {

			@Override
			public String callData() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgid", BossApplication.loginUser.orgid);
				HttpNetRequest request = new HttpNetRequest();
				if(type.equals("1")){
					params.put("spxxno", spxxno);
					Log.i("商品详情", "http://shop-api.example/b2cPurchase/querySpXXByName"+ "?param="+ params );
					return request.connects("http://shop-api.example/b2cPurchase/querySpXXByName",
							Urls.setdatas(params, SpglAddCommodityActivity.this));
				}else{
					params.put("spucode", spxxno);
					return request.connects("http://shop-api.example/b2cPurchase/querySpxxBySpuCode",
							Urls.setdatas(params, SpglAddCommodityActivity.this));
				}
			}

			@Override
			public void showData(CommodityDetailBean t) {
				hideProgressBar();
				if (t != null && t.isok()) {
					if (t.getData() != null) {
						item = t.getData();
						// Stores the item's own parameter list in the shared Urls.morecanshu only
						// when it is non-empty. setdatas later sends it as "goosparam".
						if (item!=null&&item.selfList!=null&&item.selfList.size()>0) {
							Urls.morecanshu=item.selfList;
						}
						setCommodityDetail(false);
					}
				} else {
					Urls.resetLogin(SpglAddCommodityActivity.this,t);
				}
			}
		}, CommodityDetailBean.class);
	}

	//根据类别编号 获取分类编码  类别编号和分类编码一样
	public String searchTypecode(String type,String code) {
		// Looks up the code through dbHelper using a level string and a code. A new readable
		// database handle is opened on every call.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String name = dbHelper.getspxxcode(db,type,code);
		return name;
	}
	//根据分类编码 获取类别名称
	public TypeBean searchType(String type,String code) {
		// Returns the category record for the given level and code, or whatever dbHelper yields
		// when nothing matches. Callers check for null.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TypeBean name = dbHelper.getspxx(db,type,code);
		return name;
	}
	/**
	 * Image loader handed to the picker so its thumbnails are drawn with Glide.
	 */
	private ImageLoader loader = new ImageLoader() {

		@Override
		public void displayImage(Context context, String path, ImageView imageView) {
			Glide.with(context).load(path).into(imageView);
		}
	};
	private ScrollView sc_addcommodity;
	private Header header;
	private CommodityDetailItem item;

	@SuppressWarnings({ "deprecation", "rawtypes", "static-access", "unchecked" })
	public void setCommodityDetail(boolean isSelect) {
		if (!isSelect) {
			flow_wd_imageshow_name.removeAllViews();
			flow_wd_imageshow.removeAllViews();
			// The old image lists are cleared except for sptype 2. Both lists are replaced with
			// new ones further down in either case.
			if (item.spinfo.sptype != 2) {
				if (selImageList_name != null) {
					selImageList_name.clear();
				}
				if (selImageList != null) {
					selImageList.clear();
				}
			}

			et_wd_add_spname.setText(item.spinfo.spxxname);

			TypeBean t3 = searchType("3", item.spinfo.spxxflno);
			// Category codes are hierarchical: the first 3 characters are level 1, the first 6 are
			// level 2, and the full code is level 3. For example, "123456789" looks up "123",
			// "123456" and "123456789". The joined "A-B-C" text is what the name auto-fill splits.
			if (item.spinfo != null && item.spinfo.spxxflno != null && item.spinfo.spxxflno.length() >5) {
				TypeBean t2 = searchType("2",item.spinfo.spxxflno.substring(0, 6));
				TypeBean t1 = searchType("1",item.spinfo.spxxflno.substring(0, 3));
				if (t1!=null&&t1.spflname!=null&&t2!=null&&t2.spflname!=null&&t3!=null&&t3.spflname!=null) {
					tv_wd_add_sptype.setText(t1.spflname+"-"+t2.spflname+"-"+t3.spflname);
				}
			}
			// Falls back to the server's full category name when the local database could not
			// resolve all three levels.
			if (tv_wd_add_sptype.getText().toString().equals("")) {
				if (item.spinfo.fullflName != null && !item.spinfo.fullflName.equals("")) {
					tv_wd_add_sptype.setText(item.spinfo.fullflName);
				}
			}

			// The tags hold the codes that submitsaves sends as spflno and spppno; the visible
			// texts are only labels.
			tv_wd_add_sptype.setTag(item.spinfo.spxxflno);// 分类编码
			tv_wd_add_sppp.setText(item.spinfo.ppname);
			tv_wd_add_sppp.setTag(item.spinfo.spxxppno);// 品牌编号
			et_wd_add_spxh.setText(item.spinfo.spmodel);// 型号
			et_wd_add_spxh.setEnabled(true);
		}
		if (item!=null && item.spinfo!=null && item.spinfo.limitprice!=null) {
			et_wd_addcommodity_xj.setText(item.spinfo.limitprice);
		}


		if (item!=null && item.spinfo!=null) {
			// A null, empty or "0" purchase price is shown as an empty field, so the
			// price-versus-sale check in save is skipped.
			if (item.spinfo.purchaseprice==null) {//进货价null
				et_wd_addcommodity_price.setText("");
			} else if (item.spinfo.purchaseprice.equals("")) { // 进货价为空
				et_wd_addcommodity_price.setText("");
			} else if (item.spinfo.purchaseprice.equals("0")) { // 进货价0
				et_wd_addcommodity_price.setText("");
			} else {
				et_wd_addcommodity_price.setText(item.spinfo.purchaseprice);
			}
		}
		if (et_wd_addcommodity_price.getText().toString().trim().equals("")) {
			et_wd_addcommodity_price.setEnabled(true);
		} else {
			et_wd_addcommodity_price.setEnabled(true);
		}
		// An empty stock value is shown as "0", which the stock watcher clears to empty, and
		// vaildateData rejects either.
		if (item.spinfo.kcnum.equals("")) {
			et_wd_addcommodity_kc.setText("0");// 库存数量
		} else {
			et_wd_addcommodity_kc.setText(item.spinfo.kcnum);// 库存数量
		}
		et_wd_addcommodify_jianyao.setText(item.spinfo.desinfo);// 简要描述
		et_wd_addcommodity_sj_price.setText(item.spinfo.lsprice);// 售价
		// Status 1 only changes the button text. The online tag is set to "on" in both cases.
		if (item.spinfo.status==1) {
			tv_wd_addcommodity_submit.setText("确认修改");
			rg_sfsj.setTag("on");
		} else {
			tv_wd_addcommodity_submit.setText("确认添加");
			rg_sfsj.setTag("on");
		}

		// Rebuilds the main images from the server, taking at most the first 5 and marking each
		// with mimeType "true". A placeholder and add button follow when fewer than 5 remain. For
		// example, 3 images give a list of 4: 3 image cells and 1 button.
		selImageList_name = new LinkedList<ImageItem>();
		if (item.imgList.size()>0) {
			for (int i = 0; i < item.imgList.size(); i++) {
				if (i < maxImgCount_name) {
					CommodityDetailItemImgList c = item.imgList.get(i);
					// This local shadows the item field within the loop, so item.imgList still
					// refers to the loaded commodity only outside this block.
					ImageItem item = new ImageItem();
					item.path = c.url;
					item.name = c.imgId;
					item.imgId = c.imgId;
					item.mimeType="true";
					selImageList_name.add(item);
					addImageItem("mentou",c.url, i);
				}
			}
			if (selImageList_name.size() < maxImgCount_name) {
				selImageList_name.add(new ImageItem());
				addImageItemButton("mentou");
			}
		} else {
			selImageList_name.add(new ImageItem());
			addImageItemButton("mentou");
		}

		// The description images follow the same pattern with a limit of 30, using picurl as the
		// path and id as imgId.
		selImageList = new LinkedList<ImageItem>();
		if (item.desPicUrl.size()>0) {
			for (int i = 0; i < item.desPicUrl.size(); i++) {
				if (i< maxImgCount) {
					CommodityDetailDesPicUrl c = item.desPicUrl.get(i);
					ImageItem item = new ImageItem();
					item.path = c.picurl;
					item.name = c.spxxno;
					item.imgId = c.id;
					item.mimeType="true";
					selImageList.add(item);
					addImageItem("miaoshu", c.picurl, i);
				}
			}
			if (selImageList.size() < maxImgCount) {
				selImageList.add(new ImageItem());
				addImageItemButton("miaoshu");
			}
		} else {
			selImageList.add(new ImageItem());
			addImageItemButton("miaoshu");
		}
		// In edit mode, sptype decides which fields are re-enabled; values other than 1 to 4
		// change nothing.
		if (isUpdate) {
			switch (item.spinfo.sptype) {
				case 1:
					setCommodityType1();
					break;
				case 2:
					setCommodityType2();
					break;
				case 3:
					setCommodityType3();
					break;
				case 4:
					setCommodityType4();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * sptype 1 enables every editable field and reads the caller's "imagestatus" into the static
	 * imageStatus.
	 */
	public void setCommodityType1() {
		tv_wd_add_sppp.setEnabled(true);
		tv_wd_add_sptype.setEnabled(true);
		et_wd_add_spname.setEnabled(true);// 商品名称
		et_wd_addcommodity_kc.setEnabled(true);// 库存
		et_wd_addcommodity_price.setEnabled(true);// 进货价
		et_wd_addcommodify_jianyao.setEnabled(true);// 商品简要
		et_wd_addcommodity_sj_price.setEnabled(true);
		imageStatus = getIntent().getExtras().getString("imagestatus");// 商品带图
	}

	/**
	 * sptype 2 leaves the prices and the description as they are and does not read "imagestatus".
	 */
	public void setCommodityType2() {
		tv_wd_add_sppp.setEnabled(true);
		tv_wd_add_sptype.setEnabled(true);
		et_wd_add_spname.setEnabled(true);// 商品名称
		et_wd_addcommodity_kc.setEnabled(true);// 库存
	}

	/**
	 * sptype 3 leaves the purchase price as it is.
	 */
	public void setCommodityType3() {
		tv_wd_add_sppp.setEnabled(true);
		tv_wd_add_sptype.setEnabled(true);
		et_wd_add_spname.setEnabled(true);// 商品名称
		et_wd_addcommodity_kc.setEnabled(true);// 库存
		et_wd_addcommodify_jianyao.setEnabled(true);// 商品简要
		et_wd_addcommodity_sj_price.setEnabled(true);
		imageStatus = getIntent().getExtras().getString("imagestatus");// 商品带图
	}

	/**
	 * sptype 4 leaves the purchase price and the description as they are.
	 */
	public void setCommodityType4() {
		tv_wd_add_sppp.setEnabled(true);
		tv_wd_add_sptype.setEnabled(true);
		et_wd_add_spname.setEnabled(true);// 商品名称
		et_wd_addcommodity_kc.setEnabled(true);// 库存
		et_wd_addcommodity_sj_price.setEnabled(true);
		imageStatus = getIntent().getExtras().getString("imagestatus");// 商品带图
	}
	// 修改商品时由调用方传入的图片状态
	public static String imageStatus = "";

	/**
	 * 验证输入数据
	 */
	public boolean vaildateData() {
		// An image whose path still lacks "http" is taken as not yet uploaded. This shows a toast
		// per such image and fails validation after the field checks.
		boolean result = true;
		for (ImageItem i :this.selImageList_name){
			if(i.path!=null&&i.path.indexOf("http")==-1){
				ShowUtil.showToast(this, "主图图片正在上传，请稍后再试");
				result=false;
			}
		}
		for (ImageItem i :this.selImageList){
			if(i.path!=null&&i.path.indexOf("http")==-1){
				ShowUtil.showToast(this, "描述图片正在上传，请稍后再试");
				result=false;
			}
		}
		// The field checks stop at the first problem and show only that problem's message.
		if (tv_wd_add_sptype.getText().toString().trim().equals("")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请选择类别");

		} else if (tv_wd_add_sppp.getText().toString().equals("")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请选择品牌");

		} else if (et_wd_add_spname.getText().toString().trim().equals("")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请输入商品名称");
		} else if (et_wd_addcommodity_kc.getText().toString().trim().equals("")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请输入库存数量");
		} else if (et_wd_addcommodity_kc.getText().toString().trim().equals("0")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请输入库存数量");
		} else if (et_wd_addcommodity_sj_price.getText().toString().trim().equals("")) {
			ShowUtil.showToast(SpglAddCommodityActivity.this, "请输入售价");
		} else if(Double.parseDouble(et_wd_addcommodity_sj_price.getText().toString().trim())==0){
			ShowUtil.showToast(SpglAddCommodityActivity.this,"请输入大于0的售价");
		}  else {
			// Returns true only when every field passed and no image was still pending.
			if(result)	return true;
		}
		return false;
	}

	// 删除商品
	public void delete() {
		showProgressBar();

		OptData<BaseBean> mOptData = new OptData<BaseBean>(SpglAddCommodityActivity.this);
		mOptData.readData(new QueryData<BaseBean>() {

			@Override
			public String callData() {
				HttpNetRequest httpRequest = new HttpNetRequest();

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgId", BossApplication.loginUser.orgid);
				params.put("operatorid", BossApplication.loginUser.operatorid);
				params.put("spxxno", item.spinfo.spxxno);
				return httpRequest.connect("http://shop-api.example/b2cPurchase/delSpxx",
						Urls.setdatas(params,SpglAddCommodityActivity.this));
			}

			@Override
			public void showData(BaseBean t) {
				hideProgressBar();
				if (t.isok()) {
					ShowUtil.showToast(SpglAddCommodityActivity.this, "删除成功");
					finish();
				}else {
					ShowUtil.showToast(SpglAddCommodityActivity.this,t.getMsg());
				}
			}
		}, BaseBean.class);
	}

	public void save(final String url)
			throws JSONException {
		// vaildateData runs before anything is sent; a failed check only leaves its toast.
		addCommodifyJsonObj = new JSONObject();
		if (!vaildateData()) {
			return;
		}
		// An empty purchase price skips this check. Otherwise a purchase price above the sale
		// price asks for confirmation first; for example, 12.5 against 10 opens the dialog, and
		// "cancel" sends nothing.
		if(!et_wd_addcommodity_price.getText().toString().trim().equals("")&&Double.parseDouble(et_wd_addcommodity_price.getText().toString().trim()) > Double.parseDouble(et_wd_addcommodity_sj_price.getText().toString().trim())){
			AlertDialog.Builder builder = new AlertDialog.Builder(SpglAddCommodityActivity.this)
					.setTitle("确认操作")
					.setMessage("进价大于售价，您确定这么做吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitsaves(url);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		}else{
			submitsaves(url);
		}
	}
	/**
	 * Sends the form to the given endpoint on OptData's worker. The request is built in callData
	 * and the reply is handled in showData.
	 */
	public void submitsaves(final String url){
		showProgressBar();

		OptData<SpxxBean> mOptData = new OptData<SpxxBean>(SpglAddCommodityActivity.this);
		mOptData.readData(new QueryData<SpxxBean>() {

			@Override
			public String callData() {
				HttpNetRequest httpRequest = new HttpNetRequest();

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgId", BossApplication.loginUser.orgid);
				// Both spellings of the org key are sent. setdatas then overwrites orgid and
				// operatorid with the values stored in SharedPreferences.
				params.put("orgid", BossApplication.loginUser.orgid);
				params.put("operatorid", BossApplication.loginUser.operatorid);
				// spxxno is sent only for a loaded item with a non-empty number, which tells an
				// edit apart from a new item.
				if (item!=null&&item.spinfo!=null&&!item.spinfo.spxxno.equals("")) {
					params.put("spxxno", item.spinfo.spxxno);
				}
				params.put("spxxname", et_wd_add_spname.getText());
				// The category and brand tags must be set. vaildateData checks only their visible
				// texts, so a null tag would fail on toString here.
				params.put("spflno", tv_wd_add_sptype.getTag().toString());// 分类编码
				params.put("spppno", tv_wd_add_sppp.getTag().toString());// 品牌编码
				params.put("stocknum", et_wd_addcommodity_kc.getText().toString().trim());// 库存数量
				params.put("lsprice", et_wd_addcommodity_sj_price.getText().toString().trim());// 零售价
				params.put("purchaseprice", et_wd_addcommodity_price.getText().toString().trim());// 进货价
				params.put("limitprice",et_wd_addcommodity_xj.getText().toString().trim());//限价
				params.put("spdetail", et_wd_addcommodify_jianyao.getText().toString().trim());// 商品简要

				// The loaded item's status is sent back as the shelf status; a new item sends
				// none.
				if (item != null && item.spinfo != null) {
					params.put("shelvestatus", item.spinfo.status);
				}

				params.put("spmodel", et_wd_add_spxh.getText().toString().trim());// 型号

				Log.e("商品提交",url+"?params="+params);
				return httpRequest.connect(url,
						setdatas(params, SpglAddCommodityActivity.this));
			}

			@Override
			public void showData(SpxxBean t) {
				hideProgressBar();
				if (t != null) {
					if (t.isok()) {
						// The spxxno returned by the server identifies the saved item on the
						// following screen.
						String spxxno = t.getData().getSpxxno();// 商品编码
						// 是否上线
						if (rg_sfsj.getTag().toString().equals("on")) {
							Intent intent;
							// Items with sptag "5" go to the dedicated shelf screen, and all
							// others go to the regular one.
							if(item!=null&&item.spinfo!=null&&item.spinfo.sptag!=null&&item.spinfo.sptag.equals("5")){
								intent = new Intent(SpglAddCommodityActivity.this,SpglAddCommodityYsspSJActivty.class);
							}else{
								intent = new Intent(SpglAddCommodityActivity.this,SpglAddCommoditySJActivity.class);
							}
							intent.putExtra("sjStatus", rg_sfsj.getTag().toString());
							intent.putExtra("", "");
							intent.putExtra("spxxno", spxxno);
							//传入3个角标
							if (item!=null && item.spinfo!=null) {
								if (item.spinfo.istop !=null )
									intent.putExtra("istop", item.spinfo.istop);
								if (item.spinfo.delivery !=null )
									intent.putExtra("delivery", item.spinfo.delivery);
								if (item.spinfo.onsite !=null )
									intent.putExtra("onsite", item.spinfo.onsite);
							}
							intent.putExtra("shoujia",et_wd_addcommodity_sj_price.getText().toString());
							intent.putExtra("update", isUpdate);

							startActivity(intent);
						} else {
							// Saving without going online when editing by spxxno shows a toast
							// only; otherwise the success screen opens.
							Intent intent;
							if (isUpdate  && getIntent().getExtras().getString("spxxno") != null ) {
								ShowUtil.showToast(SpglAddCommodityActivity.this, "修改成功");
							} else {
								 intent = new Intent(SpglAddCommodityActivity.this, SpglAddCommodityActivityOk.class);
								intent.putExtra("sjStatus", rg_sfsj.getTag().toString());
								intent.putExtra("update", isUpdate);
								intent.putExtra("spxxno", spxxno);
								startActivity(intent);
							}
						}
						// The screen finishes after every success and is then registered with
						// ActivityCollector. A null bean only hides the progress bar.
						finish();
						ActivityCollector.addActivity(SpglAddCommodityActivity.this);
					} else {
						ShowUtil.showToast(SpglAddCommodityActivity.this, t.getMsg());
					}
				}

			}
		}, SpxxBean.class);
	}
	/**
	 * Each grid starts as a single placeholder entry paired with its add button, which keeps list
	 * indexes and cell indexes aligned.
	 */
	@SuppressWarnings("unused")
	private void initWidget() {
		//图片展示
		flow_wd_imageshow_name = (FlowLayout) findViewById(R.id.flow_wd_imageshow_name);
		selImageList_name = new ArrayList<>();
		selImageList_name.add(new ImageItem());
		addImageItemButton("mentou");

		//图片展示
		flow_wd_imageshow = (FlowLayout) findViewById(R.id.flow_wd_imageshow);
		selImageList = new ArrayList<>();
		selImageList.add(new ImageItem());
		addImageItemButton("miaoshu");

	}

	// 选择主图或描述图片
	public void showShopPhoneList(String temp) {
		// maxNum adds 1 because the list counts the placeholder. For example, 2 images plus the
		// placeholder give a size of 3, so 5 − 3 + 1 = 3 more can be picked.
		if (temp.equals("mentou")) {
			ImgSelActivity.startActivity(SpglAddCommodityActivity.this, new ImgSelConfig.Builder(SpglAddCommodityActivity.this, loader)
					.multiSelect(true).rememberSelected(false)
					.maxNum(maxImgCount_name - selImageList_name.size() + 1)
					.statusBarColor(Color.parseColor("#3F51B5"))
					.build(), REQUEST_CODE_SELECT_NAME);
		} else {
			ImgSelActivity.startActivity(SpglAddCommodityActivity.this, new ImgSelConfig.Builder(SpglAddCommodityActivity.this, loader)
					.multiSelect(true).rememberSelected(false)
					.maxNum(maxImgCount - selImageList.size() + 1)
					.statusBarColor(Color.parseColor("#3F51B5")).build(), REQUEST_CODE_SELECT);
		}
	}
	// 返回结果
	@Override
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The category and brand results are matched on resultCode. Image results require
		// RESULT_OK and are matched on requestCode.
		if (resultCode == REQUEST_CODE_TYPE) {
			if (data != null && requestCode == REQUEST_CODE_TYPE) {
				String types = data.getExtras().getString("typeString");
				tv_wd_add_sptype.setText(types);
				tv_wd_add_sptype.setTag(data.getExtras().getString("code_threetype"));
			}
		}else if (resultCode == REQUEST_CODE_PINPAI) {
			if (data != null && requestCode == REQUEST_CODE_PINPAI) {

				String pinpai = data.getExtras().getString("pinpaiString");
				tv_wd_add_sppp.setText(pinpai);
				tv_wd_add_sppp.setTag(data.getExtras().getString("pinpai_code"));
			}
		}
		 else if (requestCode == REQUEST_CODE_SELECT_NAME && resultCode == RESULT_OK && data != null) {

			ArrayList<String> pathList = data.getStringArrayListExtra("result");

			if (pathList != null) {
				for (int i = 0; i < pathList.size(); i++) {
					ImageItem item = new ImageItem();
					item.path = pathList.get(i);
					item.imgId = "" + (i + 1);
					if (selImageList_name.size() > 0) {
						// Each picked image is inserted before the last entry, so the placeholder
						// stays at the end. imgId restarts at "1" for every batch.
						selImageList_name.add(selImageList_name.size() - 1, item);
					} else {
						selImageList_name.add(0, item);
					}
				}
				// Reaching cap + 1 means the placeholder is no longer needed. For example, 2
				// images plus the placeholder plus 3 picks give 6, and dropping the placeholder
				// leaves 5.
				if (selImageList_name.size() == maxImgCount_name + 1) {
					selImageList_name.remove(selImageList_name.size() - 1);
				}
				// The grid is rebuilt from scratch so that cell i matches list entry i again.
				// Image cells come first and the button is added last.
				flow_wd_imageshow_name.removeAllViews();
				for (int i = 0; i < selImageList_name.size(); i++) {
					if(selImageList_name.get(i).path!=null)
						addImageItem("mentou",selImageList_name.get(i).path, i);
				}
				if (selImageList_name.size() < maxImgCount_name) {
					addImageItemButton("mentou");
				} else if (selImageList_name.size() >= maxImgCount_name) {
					if (selImageList_name.get(selImageList_name.size()-1).path==null) {
						addImageItemButton("mentou");
					}
				}
				// Every entry with a path is passed to the uploader, but entries that are not
				// existing local files return early. This way already uploaded URLs are not sent
				// again.
				for (int i = 0; i < selImageList_name.size(); i++) {
					if(selImageList_name.get(i).path!=null)
						uploadImageFileMentou(selImageList_name.get(i).path,i);
				}
			}

		} else if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK && data != null) {
			ArrayList<String> pathList = data.getStringArrayListExtra("result");

			if (pathList != null) {
				for (int i = 0; i < pathList.size(); i++) {
					ImageItem item = new ImageItem();
					item.path = pathList.get(i);
					item.imgId = "" + (i + 1);
					if (selImageList.size() > 0) {
						selImageList.add(selImageList.size() - 1, item);
					} else {
						selImageList.add(0, item);
					}
				}
				if (selImageList.size() == maxImgCount + 1) {
					selImageList.remove(selImageList.size() - 1);
				}
				flow_wd_imageshow.removeAllViews();
				for (int i = 0; i < selImageList.size(); i++) {
					if(selImageList.get(i).path!=null)
						addImageItem("miaoshu",selImageList.get(i).path, i);
				}
				if (selImageList.size() < maxImgCount) {
					addImageItemButton("miaoshu");
				} else if (selImageList.size() >= maxImgCount) {
					if (selImageList.get(selImageList.size()-1).path==null) {
						addImageItemButton("miaoshu");
					}
				}
				for (int i = 0; i < selImageList.size(); i++) {
					if(selImageList.get(i).path!=null)
						uploadImageFileDnzp(selImageList.get(i).path,i);
				}
			}

		}

	}
	/**
	 * 检测是否可以关闭
	 */
	@Override
	public void onBackPressed() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_exit = (TextView) dialog.findViewById(R.id.tv_clean);
		TextView tv_cance = (TextView) dialog.findViewById(R.id.tv_submit);
		tv_exit.setText("放弃修改");
		tv_cance.setText("继续修改");
		tv_title.setText("商品放弃添加/修改？");
		tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
		tv_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.show();
	}
	/**
	 * 组装提交参数：加入登录信息、图片和更多参数后加密为 param
	 */
	public Map<String, Object> setdatas(Map<String, Object> param, Context context) {

		Map<String, Object> map2 = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		// 修改json 准备传输
		for (Object obj : param.keySet()) {
			String value = (String) obj;
			try {
				jsonObject.put(value, param.get(obj));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// 设置登录的userno，token
		try {
			// Stored values take precedence over any orgid or operatorid already in param, because
			// they are written afterwards.
			SharedPreferences sprfPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			jsonObject.put("userno", sprfPreferences.getString("userno", ""));
			jsonObject.put("token", sprfPreferences.getString("token", ""));
			jsonObject.put("orgid", sprfPreferences.getString("orgid", ""));
			jsonObject.put("operatorid", sprfPreferences.getString("operatorid", ""));

			jsonObject.put("platform", "android");
			jsonObject.put("channelType", "android");
			try {
				jsonObject.put("version", Urls.getVersionName(context));
			} catch (Exception excption) {
				// Any failure while reading the version name sends "1.0.0" instead.
				jsonObject.put("version", "1.0.0");
			}
			// 添加图片
			List<String> picList = new ArrayList<>();
			List<String> despicList = new ArrayList<>();

			if (this.selImageList_name != null) {
				// A list holding only its placeholder has a size of 1 and sends an empty array.
				// The placeholder is skipped elsewhere by its null path.
				if (this.selImageList_name.size() > 1) {
					for (int i = 0; i < this.selImageList_name.size(); i++) {
						if (this.selImageList_name.get(i).path != null)
							picList.add(this.selImageList_name.get(i).path);
					}
				}
			}
			if (!(this.selImageList == null)) {
				if (this.selImageList.size() > 1) {
					for (int i = 0; i < this.selImageList.size(); i++) {
						if (this.selImageList.get(i).path != null)
							despicList.add(this.selImageList.get(i).path);
					}
				}
			}
			JSONArray jsonArray = new JSONArray(picList);
			JSONArray jsonArray2 = new JSONArray(despicList);
			//添加参数
			JSONArray  jsonArray3 = new JSONArray();
			// Each extra parameter becomes a {name, value} object in "goosparam"; with none set,
			// an empty array is sent.
			if (Urls.morecanshu!=null&&Urls.morecanshu.size()>0) {
				for (int i = 0; i < Urls.morecanshu.size(); i++) {
					SelfList self = Urls.morecanshu.get(i);
					JSONObject json = new JSONObject();
					json.put("name",self.getName());
					json.put("value",self.getValue());
					jsonArray3.put(json);
				}
			}
			jsonObject.put("pics", jsonArray);
			jsonObject.put("descpic", jsonArray2);
			jsonObject.put("goosparam", jsonArray3);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if ("http://shop-api.example".equals("http://shop-api.example")) {
				// The JSON text is encrypted with DESUtil and hex-encoded. If this throws, the map
				// is returned without "param".
				map2.put("param", DESUtil.parseByte2HexStr(DESUtil.encrypt(jsonObject.toString(), "YOUR_DES_KEY").getBytes()));
			}else {
				map2.put("param", jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map2;
	}
	/**
	 * Main images, kept index-aligned with flow_wd_imageshow_name and ending with the placeholder
	 * while under the cap.
	 */
	private List<ImageItem> selImageList_name;
	/* 配图步骤_添加图片按钮 */
	public void addImageItemButton(final String temp) {
		final View view = LayoutInflater.from(this).inflate(R.layout.wd_item_imgshow_list, null);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(itemWidth, itemWidth);
		view.setLayoutParams(params);

		final ImageView iv_wd_imgshow = (ImageView) view.findViewById(R.id.iv_wd_imgshow);
		ImageView iv_wd_del_icon = (ImageView) view.findViewById(R.id.iv_wd_del_icon);
		iv_wd_del_icon.setVisibility(View.GONE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (temp.equals("mentou")) {
					showShopPhoneList("mentou");
				}else if(temp.equals("miaoshu")){
					showShopPhoneList("miaoshu");
				}
			}
		});
		if (temp.equals("mentou")) {
			flow_wd_imageshow_name.addView(view);
		}else if(temp.equals("miaoshu")){
			flow_wd_imageshow.addView(view);
		}

	}

	/* 配图步骤_添加图片详情项 */
	public void addImageItem(final String temp,String imgPath, final int listPosition) {
		final View view = LayoutInflater.from(this).inflate(R.layout.wd_item_imgshow_list, null);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(itemWidth, itemWidth);
		view.setLayoutParams(params);
		final ImageView iv_wd_imgshow = (ImageView) view.findViewById(R.id.iv_wd_imgshow);
		// Remote URLs get a query that pads them to 300×300 and are drawn with Universal Image
		// Loader; local files go through Glide.
		if(imgPath.indexOf("http")!=-1){
			String imgurl= imgPath+"?x-oss-process=image/resize,m_pad,w_300,h_300";

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgurl, iv_wd_imgshow);
		}else {
			Glide.with(this).load(imgPath).into(iv_wd_imgshow);
		}
		ImageView iv_wd_del_icon = (ImageView) view.findViewById(R.id.iv_wd_del_icon);
		iv_wd_del_icon.setVisibility(View.VISIBLE);
		// The delete icon carries its list position. The tag is read at click time, so the
		// renumbering in deleteItemImage keeps later deletes correct.
		iv_wd_del_icon.setTag(listPosition);
		iv_wd_del_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog(temp,(int) view.getTag());
			}
		});
		if (temp.equals("mentou")) {
		flow_wd_imageshow_name.addView(view);
		}else if(temp.equals("miaoshu")){
			flow_wd_imageshow.addView(view);
		}

	}

	/* 配图步骤_显示删除图片选项对话框 */
	private void showDeleteDialog(final String teamp,final int listPosition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SpglAddCommodityActivity.this);
		builder.setTitle("提示");
		builder.setMessage("要删除这张照片吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteItemImage(teamp,listPosition);
			}
		});
		builder.show();
	}

	/* 配图步骤_删除图片操作 */
	public void deleteItemImage(String temp,int deletePosition) {
		//先移除list，再移出FlowLayout
		if (temp.equals("mentou")) {
			// The list entry and the cell at the same index are removed together, which keeps the
			// two aligned. The remaining delete icons are then renumbered 0..n−1.
			this.selImageList_name.remove(deletePosition);
			this.flow_wd_imageshow_name.removeViewAt(deletePosition);
			for (int i = 0; i < this.selImageList_name.size(); i++) {
				this.flow_wd_imageshow_name.getChildAt(i).findViewById(R.id.iv_wd_del_icon).setTag(i);
			}
			// A placeholder is added back only when the list is under the cap and does not already
			// end with one. For example, deleting one of 5 full images leaves 4 real ones and adds
			// a button, while 3 images plus a placeholder drop to 2 plus the placeholder with no
			// new button.
			if (this.selImageList_name.size() < maxImgCount_name) {
				if (selImageList_name.get(selImageList_name.size()-1).path!=null) {
					this.selImageList_name.add(new ImageItem());
					addImageItemButton("mentou");
				}
			}

		}else {
			this.selImageList.remove(deletePosition);
			this.flow_wd_imageshow.removeViewAt(deletePosition);
			for (int i = 0; i < this.selImageList.size(); i++) {
				this.flow_wd_imageshow.getChildAt(i).findViewById(R.id.iv_wd_del_icon).setTag(i);
			}
			if (this.selImageList.size() < maxImgCount) {
				if (selImageList.get(selImageList.size()-1).path!=null) {
					this.selImageList.add(new ImageItem());
					addImageItemButton("miaoshu");
				}
			}
		}

	}
	/**
	 * Uploads one main image as type "2" and hands over the cell view and list entry at index.
	 * Paths that are not existing local files are skipped.
	 */
	public void uploadImageFileMentou(String imagePath, final int index) {
		File file = new File(imagePath);
		if (!file.exists()) {return;}
		postMt = new HttpMultipartPostMt(this, this.flow_wd_imageshow_name .getChildAt(index), setImageParam("2"), this.selImageList_name, index,  imagePath, "http://shop-api.example/b2cPrintModel/uploadB2cOrgPic");
		postMt.execute();
	}
	/**
	 * Same as uploadImageFileMentou, but for the description grid, using type "3".
	 */
	public void uploadImageFileDnzp(String imagePath, final int index) {
		File file = new File(imagePath);
		if (!file.exists()) {return;}
		postDnzp = new HttpMultipartPostDnzp(this, this.flow_wd_imageshow.getChildAt(index), setImageParam("3"), this.selImageList, index,  imagePath, "http://shop-api.example/b2cPrintModel/uploadB2cOrgPic");
		postDnzp.execute();
	}
	/**
	 * Builds the per-image upload fields from the logged-in org id; a JSONException leaves the
	 * object partly filled.
	 */
	public JSONObject setImageParam(String teampd) {
		JSONObject imgJsonObj = new JSONObject();
		try {
			imgJsonObj.put("orgid", BossApplication.loginUser.orgid);
			imgJsonObj.put("type", teampd);// 2:主图；3:描述图片；
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return imgJsonObj;
	}
}
