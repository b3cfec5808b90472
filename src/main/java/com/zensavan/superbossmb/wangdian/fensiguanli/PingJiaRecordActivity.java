/*
 * Shows the comments of one fan, identified by the memberno extra, in a list, or shows a
 * placeholder layout when there are none. initView reads the extra and binds the views. initData
 * starts the request through OptData: callData sends memberno and returns the raw response, and
 * showData receives an object it casts to the FenSiPingJiaBean class named in the same call.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.fensiguanli.adapter.PingJiaRecordAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiPingJiaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 王店
 * 评价记录
 */
public class PingJiaRecordActivity extends BaseActivity{
	private LinearLayout linear_nocommemnt;
	private ListView pingjiarecord_listview;//评价ListView
	private PingJiaRecordAdapter adapter;//评价记录适配器
	private Header header;
	private String memberno;//粉丝会员编号
	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_pingjiarecord;
	}

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);

		// A missing extra becomes an empty string, so the request map never holds null for
		// memberno.
		if (getIntent().getStringExtra("memberno") != null) {
			memberno = getIntent().getStringExtra("memberno");
		}else {
			memberno = "";
		}
		header=new Header(this,this);
		header.initNaviBar("评价记录");
		pingjiarecord_listview= (ListView) findViewById(R.id.pingjiarecord_listview);
		linear_nocommemnt= (LinearLayout) findViewById(R.id.linear_nocomment);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		// The progress bar shown here is hidden as the first step of showData, whatever the
		// result.
		showProgressBar();
		OptData optData=new OptData(this);
		optData.readData(new QueryData() {
			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				Map<String, String> map = new HashMap<>();
				// Urls.setdatas turns this map into the request parameters, with the activity as
				// context. The same call feeds both the printed line and the request itself.
				map.put("memberno", memberno);
				System.out.println("http://api.example/hgjMember/queryCommentList" + Urls.setdatas(map, PingJiaRecordActivity.this));
				return httpNetRequest.connects("http://api.example/hgjMember/queryCommentList", Urls.setdatas(map, PingJiaRecordActivity.this));
			}
			@Override
			public void showData(Object dataObject) {
				hideProgressBar();
				// A null result only hides the progress bar, leaving the list and the placeholder
				// as the layout declared them.
				if (dataObject != null) {
					FenSiPingJiaBean pingjiajilu=(FenSiPingJiaBean)dataObject;
					// When isok is false the bean is handed to Urls.resetLogin, and the list and
					// placeholder are not touched.
					if (pingjiajilu.isok()) {
						//记录
						if (pingjiajilu.getData() != null && pingjiajilu.getData().size() > 0) {
							linear_nocommemnt.setVisibility(View.GONE);
							pingjiarecord_listview.setVisibility(View.VISIBLE);
							adapter=new PingJiaRecordAdapter(PingJiaRecordActivity.this,pingjiajilu.getData());
							pingjiarecord_listview.setAdapter(adapter);
						}else{
							//没有评价记录
							linear_nocommemnt.setVisibility(View.VISIBLE);
							pingjiarecord_listview.setVisibility(View.GONE);
						}
					}else {
						//不成功
						Urls.resetLogin(PingJiaRecordActivity.this,pingjiajilu);
					}
				}
			}
		}, FenSiPingJiaBean.class);
	}
}
