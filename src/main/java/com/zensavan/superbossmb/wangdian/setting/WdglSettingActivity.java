/*
 * Lets the logged-in user view and edit the online shop's profile: name, phone, region, street
 * address, introduction, one storefront photo and up to four interior photos. initData fetches the
 * stored profile and saveInitData fills the form. Picked photos are shown at once and sent to the
 * upload endpoint by multipart upload tasks. The submit button runs upLoadData, which validates
 * the form and waits until every photo path contains "http" before sendWdInfo posts the whole
 * profile as JSON. selImageList and the children of flow_wd_set are kept index for index, with a
 * null-path item standing for the trailing add button; a "yes" isGuide extra turns the screen into
 * a setup step that continues to product type settings.
 */
package com.zensavan.superbossmb.wangdian.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.estewardslib.base.BaseActivity;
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
import com.zensavan.superbossmb.wangdian.setting.bean.WdSetBaseBean;
import com.zensavan.superbossmb.wangdian.setting.bean.WdSetBeanItem;
import com.zensavan.superbossmb.wangdian.setting.bean.WdSetImage;
import com.zensavan.superbossmb.wangdian.setting.upload.HttpMultipartPostDnzp;
import com.zensavan.superbossmb.wangdian.setting.upload.HttpMultipartPostMt;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.zensavan.superbossmb.wode.SpTypeSettingActivity;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdglSettingActivity extends BaseActivity {
	private ImageView iv_wd_set_mentou;// 门头图片
	private ImageView iv_paizhao_btn;// 拍照按钮
	
	private RelativeLayout rl_img_top;
	private RelativeLayout rl_mentou_progress;
	private View v_mentou_progress_bg;
	private ProgressBar pb_mentou_progress;
	
	private EditText et_wd_set_name;// 网店名称
	private EditText et_wd_set_tel;// 网店电话
	private TextView tv_wd_set_address;// 网店地区
	private EditText et_wd_set_address_detail;// 网店地址
	private EditText et_wd_set_shopjj;// 网店简介
	private TextView tv_wd_set_submit_btn;// 提交信息按钮

	private FlowLayout flow_wd_set;// 店内照片展示流布局
	/**
	 * Side of each square photo cell, a quarter of the screen width so four cells fit in a row; it
	 * must be set before initWidget builds the first cell.
	 */
	private int itemWidth = 0;// 图片展示中item的宽度
	

	private String TAG = "WdglSettingActivity";

	/**
	 * Mirrors the children of flow_wd_set one for one, so entry i describes view i; a photo holds
	 * a local file path or a remote URL containing "http", and an item with a null path is the
	 * add-button placeholder, kept last and only while there is room.
	 */
	private List<ImageItem> selImageList;// 已经选择的list
	/**
	 * Cap on interior photos; both the picker quota and the add-button rule derive from it.
	 */
	private int maxImgCount = 4;// 允许选择图片最大数

	/**
	 * Each call to uploadImageFile overwrites this with its newest task.
	 */
	private HttpMultipartPostDnzp post;// 多图上传
	private HttpMultipartPostMt mtPost;

	public static final int MT_IMG_REQUEST_CODE = 9001;// 门头图片上传请求码
	public static final int SHOP_IMG_REQUEST_CODE = 9002;// 店内图片上传请求码

	/**
	 * onActivityResult matches this against the result code, not the request code, so the region
	 * screen must finish with this value.
	 */
	public static final int REGION_REQUEST_CODE = 9998;// 地区选择请求码
	private Header mHeader;

	/**
	 * Thumbnail loader handed to the image picker; Glide loads each local path into the view the
	 * picker supplies.
	 */
	private ImageLoader loader = new ImageLoader() {
		@Override
		public void displayImage(Context context, String path, ImageView imageView) {
				Glide.with(context).load(path).into(imageView);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_setting;
	}

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		// Computed before initWidget runs below, because the initial add-button cell is sized from
		// it; at zero that cell would have no width or height.
		itemWidth = new ViewParams().getWindowWidthAndHeight(WdglSettingActivity.this).width / 4;
		// 获取屏幕宽度
		this.mHeader = new Header(this, this);
		mHeader.initNaviBar("网店信息", new HeaderLayout.onLeftClickListener() {

			@Override
			public void onClick() {
				setResult(1000);
				finish();
			}
		});
		rl_img_top = (RelativeLayout) findViewById(R.id.rl_img_top);
		iv_wd_set_mentou = (ImageView) findViewById(R.id.iv_wd_set_mentou);
		iv_paizhao_btn = (ImageView) findViewById(R.id.iv_paizhao_btn);
		rl_mentou_progress = (RelativeLayout)findViewById(R.id.rl_mentou_progress);
		v_mentou_progress_bg = findViewById(R.id.v_mentou_progress_bg);
		pb_mentou_progress = (ProgressBar)findViewById(R.id.pb_mentou_progress);
		et_wd_set_name = (EditText) findViewById(R.id.et_wd_set_name);
		et_wd_set_tel = (EditText) findViewById(R.id.et_wd_set_tel);
		tv_wd_set_address = (TextView) findViewById(R.id.tv_wd_set_address);
		et_wd_set_address_detail = (EditText) findViewById(R.id.et_wd_set_address_detail);
		et_wd_set_shopjj = (EditText) findViewById(R.id.et_wd_set_shopjj);
		tv_wd_set_submit_btn = (TextView) findViewById(R.id.tv_wd_set_submit_btn);

		initWidget();

		initFirstGuide();

	}

	/**
	 * Chooses the submit button's label and action: in guide mode it reads "下一步" and a successful
	 * submit continues to the next setup screen, otherwise it reads "确认设置" and a successful submit
	 * closes this screen.
	 */
	private void initFirstGuide() {
		Intent intent = this.getIntent();
		if (intent != null && intent.hasExtra("isGuide")) {
			if ("yes".equals(intent.getStringExtra("isGuide"))) {
				tv_wd_set_submit_btn.setText("下一步");
				tv_wd_set_submit_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						upLoadData(true);
					}
				});
			}
		} else {
			tv_wd_set_submit_btn.setText("确认设置");
			tv_wd_set_submit_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					upLoadData(false);
				}
			});
		}
	}

	/**
	 * Validates the form, then submits only when every photo is already a remote URL; firstGuide
	 * passes through to sendWdInfo to pick where to go on success.
	 */
	public void upLoadData(boolean firstGuide) {
		Log.i(TAG + "上传数据", "上传数据");
		// A shop photo whose path lacks "http" is still a local file, so the flag drops and a
		// toast warns, but the field checks below still run and may show their own message.
		boolean isFinishUpImages = true;// 店内照片是否已上传完成
		for (ImageItem imageItem : selImageList) {
			if (imageItem.path != null) {
				if (imageItem.path.indexOf("http") == -1) {
					isFinishUpImages = false;
					ShowUtil.showToast(WdglSettingActivity.this, "店内照片正在上传，请稍后再试");
					break;
				}
			}
		}

		// isMobileNO checks only the length, so any 11-character entry passes here.
		if (et_wd_set_tel.getText() == null || "".equals(et_wd_set_tel.getText().toString().trim())
				|| !isMobileNO(et_wd_set_tel.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确手机号", 0).show();
			return;
		}

		if (et_wd_set_shopjj.getText() == null || "".equals(et_wd_set_shopjj.getText().toString().trim())) {
			Toast.makeText(this, "请填写网店简介", 0).show();
			return;
		}
		if (et_wd_set_name.getText() == null || "".equals(et_wd_set_name.getText().toString().trim())) {
			Toast.makeText(this, "请填写网店名称", 0).show();
			return;
		}
		if (tv_wd_set_address.getText() == null || "".equals(tv_wd_set_address.getText().toString().trim())) {
			Toast.makeText(this, "请点击选择网店地区", 0).show();
			return;
		}

		if (et_wd_set_address_detail.getText() == null
				|| "".equals(et_wd_set_address_detail.getText().toString().trim())) {
			Toast.makeText(this, "请填写网店地址", 0).show();
			return;
		}

		// The storefront tag holds the photo's path or URL and stays null until a photo is loaded
		// from the server or picked.
		if (iv_wd_set_mentou.getTag() == null) {
			Toast.makeText(this, "请添加门头照片", 0).show();
			return;
		}

		if (this.selImageList == null || this.selImageList.size() == 0) {
			Toast.makeText(this, "请添加店內照片", 0).show();
			return;
		}

		// Field errors are reported before this pending-upload exit; its warning toast was already
		// shown by the first loop.
		if (!isFinishUpImages) {
			return;
		}
		// A storefront tag without "http" is still the local path set in onActivityResult, so its
		// upload is not yet confirmed.
		if (iv_wd_set_mentou.getTag().toString().indexOf("http") == -1) {
			ShowUtil.showToast(WdglSettingActivity.this, "门头照片上传未结束，请稍等");
			isFinishUpImages = false;
		}
		for (ImageItem imageItem : selImageList) {
			if (imageItem.path != null) {
				if (imageItem.path.indexOf("http") == -1) {
					ShowUtil.showToast(WdglSettingActivity.this, "店内照片上传未结束，请稍等");
					isFinishUpImages = false;
					break;
				}
			}
		}
		if (!isFinishUpImages) {
			return;
		}

		sendWdInfo(firstGuide);
	}

	/**
	 * Builds the photo row's starting state: one add-button cell in the layout and a matching
	 * null-path placeholder in selImageList, both at index 0. Here the click goes on the inner
	 * image view, while cells from addImageItemButton take it on the whole cell.
	 */
	private void initWidget() {
		flow_wd_set = (FlowLayout) findViewById(R.id.flow_wd_set);
		View btn = LayoutInflater.from(this).inflate(R.layout.wd_item_imgshow_list, null);
		flow_wd_set.addView(btn);
		this.selImageList = new ArrayList<ImageItem>();
		selImageList.add(new ImageItem());
		btn.setLayoutParams(new FlowLayout.LayoutParams(itemWidth, itemWidth));

		ImageView delImg = (ImageView) btn.findViewById(R.id.iv_wd_del_icon);
		delImg.setVisibility(View.GONE);

		ImageView iv_wd_imgshow = (ImageView) btn.findViewById(R.id.iv_wd_imgshow);
		iv_wd_imgshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopPhoneList();
			}
		});
	}

	@Override
	protected void setListener() {
		iv_paizhao_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMentouPhone();
			}
		});

		tv_wd_set_address.setOnClickListener(new View.OnClickListener() {// 地址选择

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WdglSettingActivity.this, AllAreaActivity.class);
						startActivityForResult(intent, REGION_REQUEST_CODE);
					}
				});

		et_wd_set_shopjj.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Loads the stored profile: callData sends orgid through Urls.setdatas to the init endpoint
	 * and returns the raw response, which OptData parses as WdSetBaseBean for showData. showData
	 * hides the progress bar first on every path.
	 */
	@Override
	protected void initData() {
		String url = "http://shop-api.example/b2cPrintModel/printIntiVN?orgid=" + BossApplication.loginUser.orgid;
		Log.i("网店信息init 初始化", url);
		showProgressBar();
		new OptData<WdSetBaseBean>(this).readData(new QueryData<WdSetBaseBean>() {
			@Override
			public void showData(WdSetBaseBean bean) {
				hideProgressBar();
				// A null bean means no usable response, so the form is left unchanged.
				if (bean == null) {
					ShowUtil.showToast(getApplicationContext(), "网店信息初始化失败");
					return;
				}
				// Status "1" means success; any other status hands the bean to Urls.resetLogin.
				if (bean.getStatus().equals("1")) {
					if (bean.getData() != null) {
						saveInitData(bean.getData());
					}
				} else {
					Urls.resetLogin(WdglSettingActivity.this, bean);
				}
			}

			@Override
			public String callData() {
				HttpNetRequest httpRequest = new HttpNetRequest();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("orgid", BossApplication.loginUser.orgid);							
				return httpRequest.connects("http://shop-api.example/b2cPrintModel/printIntiVN", Urls.setdatas(map, WdglSettingActivity.this));
			}
		}, WdSetBaseBean.class);
	}

	/**
	 * Copies only non-empty server values into the form, so empty fields leave the widgets as they
	 * were.
	 */
	public void saveInitData(WdSetBeanItem init) {
		if (init != null) {
			if (init.orgfactname != null && !"".equals(init.orgfactname)) {
				et_wd_set_name.setText(init.orgfactname);
			}
			if (init.realphone != null && !"".equals(init.realphone)) {
				et_wd_set_tel.setText(init.realphone);
			}
			if (init.regionname != null && !"".equals(init.regionname)) {
				tv_wd_set_address.setText(init.regionname);
				// The region id rides on the label as its tag; sendWdInfo submits that tag as
				// regionid.
				tv_wd_set_address.setTag(init.regionid);
			}

			if (init.realaddress != null && !"".equals(init.realaddress)) {
				et_wd_set_address_detail.setText(init.realaddress);
			}
			if (init.description != null && !"".equals(init.description)) {
				et_wd_set_shopjj.setText(init.description);
			}

			if (!TextUtils.isEmpty(init.orgphoto)) {
				// The view shows an 800x800 padded resize from the image service, but the tag
				// keeps the plain URL, which is what gets submitted and what upLoadData checks for
				// "http".
				String imgThumbUrl = init.orgphoto + "?x-oss-process=image/resize,m_pad,w_800,h_800";
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgThumbUrl,iv_wd_set_mentou);// 加载图片
				iv_wd_set_mentou.setTag(init.orgphoto);
			}

			// Server photos replace the list and the views together so their indices stay aligned,
			// and each item keeps the server's orderno as imgId; a missing or empty urlList leaves
			// the placeholder from initWidget.
			if (init.urlList != null && init.urlList.size() > 0) {
				this.selImageList.clear();
				this.flow_wd_set.removeAllViews();
				for (int i = 0; i < init.urlList.size(); i++) {
					WdSetImage wdSetImage = init.urlList.get(i);
					ImageItem item = new ImageItem();
					item.path = wdSetImage.orgphoto;
					item.imgId = wdSetImage.orderno;
					selImageList.add(item);
					addImageItem(wdSetImage.orgphoto, i);
				}
				// Example: three server photos give three cells plus an add button; four give no
				// button.
				if (init.urlList.size() < maxImgCount) {
					selImageList.add(new ImageItem());
					addImageItemButton();
				}
			}

		}
	}

	/**
	 * Posts the whole profile; on status "1" it either moves on to product type setup with isGuide
	 * "yes" or closes with a success toast, and otherwise shows the server's message.
	 */
	public void sendWdInfo(final boolean firstGuide) {
		showProgressBar();
		new OptData<WdSetBaseBean>(this).readData(new QueryData<WdSetBaseBean>() {
			@SuppressWarnings("static-access")
			@Override
			public void showData(WdSetBaseBean bean) {
				hideProgressBar();
				if (bean == null) {
					ShowUtil.showToast(getApplicationContext(), "网店信息设置失败");
					return;
				}
				if (bean.getStatus().equals("1")) {
					if (firstGuide) {
						Intent intent = new Intent(WdglSettingActivity.this, SpTypeSettingActivity.class);
						intent.putExtra("isGuide", "yes");
						startActivity(intent);
						finish();
					} else {
						ShowUtil.showToast(getApplicationContext(), "您的店铺已经设置成功", R.drawable.select_ok);
						finish();
					}
				} else {
					ShowUtil.showToast(getApplicationContext(), bean.getMsg());
				}
			}

			@Override
			public String callData() {
				HttpNetRequest httpRequest = new HttpNetRequest();
				JSONObject jsonObjectBasic = new JSONObject();
				try {
					jsonObjectBasic.put("orgid", BossApplication.loginUser.orgid);
					jsonObjectBasic.put("realphone", et_wd_set_tel.getText().toString().trim());
					jsonObjectBasic.put("description", et_wd_set_shopjj.getText().toString().trim());
					jsonObjectBasic.put("regionid", tv_wd_set_address.getTag().toString().trim());
					jsonObjectBasic.put("realaddress", et_wd_set_address_detail.getText().toString().trim());
					jsonObjectBasic.put("orgfactname", et_wd_set_name.getText().toString().trim());
					jsonObjectBasic.put("orgphoto", iv_wd_set_mentou.getTag().toString());
					// The cached user's shop name and the "user" preferences are updated while the
					// request is built, before the server answers, so they change even if the
					// update is rejected.
					BossApplication.loginUser.orgname = et_wd_set_name.getText().toString().trim();
					SharedPreferences.Editor sharedata = WdglSettingActivity.this.getSharedPreferences("user", WdglSettingActivity.this.MODE_PRIVATE).edit();
					sharedata.putString("orgname", et_wd_set_name.getText().toString().trim());
					sharedata.commit();//一定要提交才能生效

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				JSONArray imgArr = new JSONArray();
				// Placeholders with a null or blank path are skipped, and orderno is the item's
				// index in selImageList, so the display order is sent; example: [A, B,
				// placeholder] gives orderno 0 and 1.
				for (int j = 0; j < selImageList.size(); j++) {
					try {
						if (selImageList.get(j).path == null
								|| selImageList.get(j).path.trim().equals("")) {
							continue;
						}
						JSONObject do_json = new JSONObject();
						do_json.put("orgphoto", selImageList.get(j).path);
						do_json.put("orderno", j);
						imgArr.put(do_json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				JSONObject json = new JSONObject();
				try {
					json.put("userno", BossApplication.loginUser.operatorid);
					json.put("orgid", BossApplication.loginUser.orgid);
					json.put("basicOrganization", jsonObjectBasic);
					json.put("imgList", imgArr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("网店设置数据提交》", "https://shop-api.example/b2cPrintModel/updateForeignShow?param=" + Urls.setdatas(json, WdglSettingActivity.this));
				return httpRequest.connects("https://shop-api.example/b2cPrintModel/updateForeignShow", Urls.setdatas(json, WdglSettingActivity.this));
			}
		}, WdSetBaseBean.class);
	}

	/**
	 * Only the length is checked: "12345678901", or any other 11-character string, digits or not,
	 * returns true.
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles.length() != 11) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(1000);
		finish();
	}

	/**
	 * Handles three pickers: region, storefront photo and interior photos.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == REGION_REQUEST_CODE && data.getExtras() != null) {
			tv_wd_set_address.setText(data.getExtras().getString("regionString"));
			// The tag becomes an Integer here, while saveInitData stores the server's regionid;
			// sendWdInfo calls toString on either.
			tv_wd_set_address.setTag(data.getExtras().getInt("codeRegion"));
		} else if (requestCode == MT_IMG_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> pathList = data.getStringArrayListExtra("result");
			if (pathList != null) {
				if (pathList.get(0) != null) {
					// The first pass reads only the image size, so the full bitmap is decoded
					// once, already scaled down.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(pathList.get(0), opts);
					// Target width is four cells, the screen width; it is at least 1 so the loop
					// below always ends.
					int reqWidth = Math.max(1, itemWidth * 4);
					opts.inSampleSize = 1;
					// Doubles the sample size while the halved width still reaches the target.
					// Example: outWidth 4000 and reqWidth 1080 give 4000/2 = 2000 ≥ 1080, so 2,
					// then 4000/4 = 1000 < 1080 stops, decoding the image 2000 wide. A failed size
					// read leaves outWidth at -1 and the sample size at 1.
					while (opts.outWidth / (opts.inSampleSize * 2) >= reqWidth) {
						opts.inSampleSize *= 2;
					}
					opts.inJustDecodeBounds = false;
					Bitmap mBitmap = BitmapFactory.decodeFile(pathList.get(0), opts);
					iv_wd_set_mentou.setImageBitmap(mBitmap);
					// upLoadData refuses to submit while this tag lacks "http".
					iv_wd_set_mentou.setTag(pathList.get(0));
					uploadMentouImageFile(pathList.get(0));// 开始上传图片
				}
			}
		} else if (requestCode == SHOP_IMG_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> pathList = data.getStringArrayListExtra("result");
			if (pathList != null) {// 取到图片地址list 不为空时插入到list中
				for (int i = 0; i < pathList.size(); i++) {
					ImageItem item = new ImageItem();
					item.path = pathList.get(i);
					item.imgId = (i + 1) + "";
					// Each new photo goes just before the last entry, which is the add placeholder
					// whenever the picker could be opened; imgId is the 1-based pick order.
					selImageList.add(selImageList.size() - 1, item);
				}

				// Example: [A, placeholder] plus three picks gives [A, B, C, D, placeholder], size
				// 5, so the placeholder is dropped.
				if (selImageList.size() == maxImgCount + 1) {// 图片达到最大数量时，移除添加按钮图
					selImageList.remove(selImageList.size() - 1);

				}
				// The row is rebuilt from scratch: a trailing placeholder is removed, photos are
				// re-added with their new indices as delete tags, and a fresh placeholder and
				// button go last when room remains.
				flow_wd_set.removeAllViews();
				if (selImageList.get(selImageList.size() - 1).path == null) {
					selImageList.remove(selImageList.size() - 1);
				}
				for (int j = 0; j < selImageList.size(); j++) {
					if (selImageList.get(j).path == null) {
						continue;
					}
					addImageItem(selImageList.get(j).path, j);// 刷新UI显示店内照片
				}
				if (selImageList.size() < maxImgCount) {
					selImageList.add(new ImageItem());
					addImageItemButton();
				}

				// Every photo index is passed on, but uploadImageFile starts a task only for paths
				// that exist as local files, so remote URLs are skipped and earlier picks that are
				// still local are sent again.
				for (int j = 0; j < selImageList.size(); j++) {// 循环上传图片
					if (selImageList.get(j).path == null) {// 如果此图片为加号，则不上传
						continue;
					}
					uploadImageFile(selImageList.get(j).path, j);
				}
			}
		}
	}

	/**
	 * Opens the picker for a single storefront photo; it returns under MT_IMG_REQUEST_CODE.
	 */
	public void showMentouPhone() {// 显示门头照片
		ImgSelConfig.Builder builder = new ImgSelConfig.Builder(this, loader).multiSelect(false)
				.rememberSelected(false).maxNum(1)
				.statusBarColor(Color.parseColor("#3F51B5"));
		ImgSelConfig config = builder.build();
		ImgSelActivity.startActivity(this, config,
				MT_IMG_REQUEST_CODE);
	}

	/**
	 * The quota subtracts selImageList.size(), which counts the placeholder, hence the +1;
	 * example: [A, placeholder] allows 4 - 2 + 1 = 3 more.
	 */
	public void showShopPhoneList() {
		ImgSelConfig.Builder builder = new ImgSelConfig.Builder(this, loader).multiSelect(true)
				.rememberSelected(false).maxNum(maxImgCount - selImageList.size() + 1)
				.statusBarColor(Color.parseColor("#3F51B5"));
		ImgSelConfig config = builder.build();
		ImgSelActivity.startActivity(this, config,
				SHOP_IMG_REQUEST_CODE);
	}
	
	

	/**
	 * Upload form fields, with type 2 for the storefront photo; setImageParam() sends "3" for
	 * interior photos.
	 */
	public JSONObject setImageParam(int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("orgid", BossApplication.loginUser.orgid);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public void uploadMentouImageFile(String imgPath) {
		// Starts an upload only for an existing local file, handing the task rl_img_top along with
		// the fields and the file path.
		if (new File(imgPath).exists()) {
			// 上传门头照片
			mtPost = new HttpMultipartPostMt(WdglSettingActivity.this,
					rl_img_top, setImageParam(2), imgPath,
					"http://shop-api.example/b2cPrintModel/uploadB2cOrgPic");
			mtPost.execute();
		}
	}
	
	/**
	 * 删除点击的图片
	 * 
	 * @param position
	 */
	public void deleteItemImage(int position) {
		// Removes the entry and its cell at the same index, then renumbers the delete icons so
		// each tag matches its new index, because addImageItem's click handler reads the tag at
		// click time.
		selImageList.remove(position);// 移除删除图片
		flow_wd_set.removeViewAt(position);
		for (int i = 0; i < selImageList.size(); i++) {// 重新设置每个图片上的删除按钮的点击下标
			View mFlowView = flow_wd_set.getChildAt(i);// 返回索引位置的子视图对象
			ImageView delImageView = (ImageView) mFlowView.findViewById(R.id.iv_wd_del_icon);
			delImageView.setTag(i);
		}
		if (selImageList.size() == 0) {// 当图片删除完毕后，重新添加按钮图片显示
			selImageList.add(new ImageItem());
		} else if (selImageList.size() < maxImgCount) {
			if (selImageList.get(selImageList.size() - 1).path != null) {
				selImageList.add(new ImageItem());
				addImageItemButton();
			}
		}
	}

	/**
	 * Appends an add-button cell with its delete icon hidden, and a click anywhere on it opens the
	 * interior photo picker; the caller adds the matching placeholder to selImageList.
	 */
	public void addImageItemButton() {

		View btn = LayoutInflater.from(this).inflate(R.layout.wd_item_imgshow_list, null);
		btn.setLayoutParams(new FlowLayout.LayoutParams(itemWidth, itemWidth));// 设置宽高，流布局LayoutParams

		ImageView imgShow = (ImageView) btn.findViewById(R.id.iv_wd_imgshow);

		ImageView delImg = (ImageView) btn.findViewById(R.id.iv_wd_del_icon);
		delImg.setVisibility(View.GONE);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopPhoneList();
			}
		});
		flow_wd_set.addView(btn);
	}

	/**
	 * Appends a photo cell at the end of the row; position must equal the item's index in
	 * selImageList because it becomes the delete icon's tag.
	 */
	public void addImageItem(String path, int position) {

		View btn = LayoutInflater.from(this).inflate(R.layout.wd_item_imgshow_list, null);
		btn.setLayoutParams(new FlowLayout.LayoutParams(itemWidth, itemWidth));// 设置宽高，流布局LayoutParams
		ImageView imgShow = (ImageView) btn.findViewById(R.id.iv_wd_imgshow);

		ImageView delImg = (ImageView) btn.findViewById(R.id.iv_wd_del_icon);
		if (path != null) {
			// Remote URLs get a 300x300 padded resize query through Universal Image Loader; local
			// files load directly through Glide.
			if (path.indexOf("http") != -1) {
				String imgThumbUrl = path + "?x-oss-process=image/resize,m_pad,w_300,h_300";
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgThumbUrl,imgShow);// 加载图片
			} else {
				Glide.with(this).load(path).into(imgShow);
			}
		}
		delImg.setVisibility(View.VISIBLE);
		delImg.setTag(position);

		delImg.setOnClickListener(new View.OnClickListener() {// 删除点击
			@Override
			public void onClick(View v) {
				// Reads the tag at click time instead of the captured argument, so renumbering
				// done by deleteItemImage is seen.
				int position = (Integer) v.getTag();// 获取图片下标
				showDeleteDialog(position);
			}
		});
		flow_wd_set.addView(btn);
	}

	/**
	 * 上传图片文件
	 */
	public void uploadImageFile(String imgPath, int imgRank) {
		// Uploads one interior photo only when imgPath is an existing file, handing the task the
		// cell at imgRank, selImageList and that index, so list and row must still line up when it
		// uses them.
		if (new File(imgPath).exists()) {
			post = new HttpMultipartPostDnzp(WdglSettingActivity.this,
					flow_wd_set.getChildAt(imgRank), setImageParam(),
					selImageList, imgRank, imgPath,
					"http://shop-api.example/b2cPrintModel/uploadB2cOrgPic");
			post.execute();
		}
	}

	/**
	 * Same fields as setImageParam(int), but with type "3" given as a string, for interior photos.
	 */
	public JSONObject setImageParam() {
		JSONObject json = new JSONObject();
		try {
			json.put("orgid", BossApplication.loginUser.orgid);
			json.put("type", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * Asks for confirmation; only the positive button deletes, and the negative button, having a
	 * null listener, just closes the dialog.
	 */
	private void showDeleteDialog(final int position){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);  
        dialog.setTitle("提示");  
        dialog.setMessage("要删除这张照片吗？");  
        dialog.setNegativeButton("取消", null);  
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	deleteItemImage(position);
            }  
        });  
        dialog.show();
	}

}
