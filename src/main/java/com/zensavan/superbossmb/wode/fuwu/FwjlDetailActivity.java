/*
 * Loads one service record and shows its type, title, content, date and a grid of images. The
 * serviceid comes from the launching intent, either directly or from the requestString parameter
 * inside a linkUrl extra. initData sends this id in the request and, on success, passes the
 * returned item to save. save fills the views and resizes the image grid so that every row shows.
 * Any failed or null result goes to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.adapter.FwjlSubmitImageListAdapter;
import com.zensavan.superbossmb.wode.bean.FwHdDetailBean;
import com.zensavan.superbossmb.wode.bean.FwHdDetailItem;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.HashMap;
import java.util.Map;

/**个人中心-服务记录详情*/
public class FwjlDetailActivity extends BaseActivity {
	
	private Header header;

	private TextView tv_fwqr_tcnr;
	private TextView tv_fwqr_title;
	private TextView tv_fwqr_content;
	private GridView gv_fwqr;
	private TextView tv_fwqr_time;
	
	private String serviceid;
	private int level;

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_fwjl;
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		header.initNaviBar("会员服务详情");
		tv_fwqr_tcnr = (TextView) findViewById(R.id.tv_fwqr_tcnr);
		tv_fwqr_title = (TextView) findViewById(R.id.tv_fwqr_title);
		tv_fwqr_content = (TextView) findViewById(R.id.tv_fwqr_content);
		gv_fwqr = (GridView) findViewById(R.id.gv_fwqr);
		tv_fwqr_time = (TextView) findViewById(R.id.tv_fwqr_time);
	}

	/**
	 * The adapter must be set before setListViewHeightBasedOnChildren runs, because the height is
	 * worked out from the adapter's item count.
	 */
	public void save(FwHdDetailItem bean){
		tv_fwqr_tcnr.setText(bean.servicetype);
		tv_fwqr_title.setText(bean.servicetitle);
		tv_fwqr_content.setText(bean.servicecontent);
		tv_fwqr_time.setText(bean.servicedate);

		FwjlSubmitImageListAdapter mFwjlImageListAdapter = new FwjlSubmitImageListAdapter(FwjlDetailActivity.this, bean.imgurl);
		gv_fwqr.setAdapter(mFwjlImageListAdapter);
		setListViewHeightBasedOnChildren(gv_fwqr);
		mFwjlImageListAdapter.notifyDataSetChanged();

	}

	@Override
	protected void initData() {
		showProgressBar();
		new OptData<FwHdDetailBean>(this).readData(
				new QueryData<FwHdDetailBean>() {

					@Override
					public String callData() {
						HttpNetRequest mHttpNetRequest = new HttpNetRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						// An explicit serviceid extra wins over linkUrl. If neither is present,
						// serviceid keeps its current value, which is null on the first load.
						if(FwjlDetailActivity.this.getIntent().getExtras() != null){
							if(FwjlDetailActivity.this.getIntent().getExtras().getString("serviceid") != null){
								FwjlDetailActivity.this.serviceid = FwjlDetailActivity.this.getIntent().getExtras().getString("serviceid");
							}else if(FwjlDetailActivity.this.getIntent().getExtras().getString("linkUrl") != null){
								String linkUrl = FwjlDetailActivity.this.getIntent().getExtras().getString("linkUrl");
								// Example: linkUrl "a=1&requestString=42" splits into "a=1" and
								// "requestString=42", and the second part gives serviceid "42".
								String[] urls = linkUrl.split("&");
								for(String url : urls){
									String[] ss = url.split("=");
									// Only the first requestString parameter is used, because the
									// loop stops once it finds a match.
									if(ss[0].equals("requestString")){
										FwjlDetailActivity.this.serviceid = ss[1];
										break;
									}
								}
							}
						}
						params.put("serviceid", FwjlDetailActivity.this.serviceid);
						Log.i("个人中心-服务记录查询", "http://service.example/manager/getServiceDetail" + Urls.setdatas(params, FwjlDetailActivity.this));
						return mHttpNetRequest.connects("http://service.example/manager/getServiceDetail",Urls.setdatas(params, FwjlDetailActivity.this));
					}

					@Override
					public void showData(FwHdDetailBean result) {
						hideProgressBar();
						if (result != null) {
							// A detail is shown only when the result is ok and carries data; every
							// other case is passed to resetLogin.
							if (result.isok() && result.data != null) {
								save(result.data);
							}else {
								Urls.resetLogin(FwjlDetailActivity.this, result);
							}
						}else {
							Urls.resetLogin(FwjlDetailActivity.this, result);
						}
					}
				}, FwHdDetailBean.class);
	}

	/**按列数和屏幕宽度设置GridView的高度，使其完整显示所有图片*/
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is no item count, so the layout is left unchanged.
		if (listAdapter == null) {
			return;
		}
		
		int numColumns = listView.getNumColumns();
		
		// Rounds up the division. For example, 7 images in 3 columns gives (7 + 2) / 3 = 3 rows.
		int totalRow = (listAdapter.getCount() + numColumns - 1)/numColumns;
		ViewParams viewParams = new ViewParams();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Treats each cell as a square whose side is the screen width divided by the column count.
		// For example, a width of 1080 with 3 columns and 3 rows gives 360 * 3 + 30 = 1110.
		params.height = viewParams.getWindowWidthAndHeight(FwjlDetailActivity.this).width / numColumns * totalRow + 30;

		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		// The cast above requires the grid's layout params to be MarginLayoutParams; the margins
		// are in pixels.
		listView.setLayoutParams(params);
	}
}
