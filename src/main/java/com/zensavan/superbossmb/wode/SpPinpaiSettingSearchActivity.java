/*
 * Lets the user search brands by name and toggle whether each found brand is part of the
 * organization's managed brands. Pressing the keyboard's search action calls getPinpaiData, which
 * sends a query and fills or refreshes a SpppSettingSearchAdapter. Tapping a row sends the
 * opposite checked state for that brand, and on a success reply flips the row's flag and its
 * checkmark. Both requests put their fields in a JSON object, encode it with Urls.encString into a
 * single "param" value, and decode the reply with Urls.decString before Jackson maps it to a bean.
 * Rows, and so row taps, exist only after a search has returned results and created the adapter.
 */
package com.zensavan.superbossmb.wode;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.bean.UpdateCommodifyBaseBean;
import com.zensavan.superbossmb.wode.adapter.SpppSettingSearchAdapter;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingBean;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营品牌 搜索设置
 */

public class SpPinpaiSettingSearchActivity extends Activity{
	
	private Header header;
	private EditText et_search;
	private ListView lv_mysptype_setting_search;
	/**
	 * Page stays 1; together with rows at 10000, one request asks for up to 10000 matches.
	 */
	private int page = 1;
	private int rows = 10000;
	/**
	 * Holds the most recently tapped row and is overwritten on every tap, which is why each tap
	 * also keeps its own final copy for its reply handler.
	 */
	PinpaiSettingItemChild item;
	private SpppSettingSearchAdapter searchAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why this call runs first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.my_activity_sptype_setting_search);
		initView();
		setListener();
		initData();
	}
	
	protected void initView() {
		header = new Header(SpPinpaiSettingSearchActivity.this, this);
		header.initNaviBar("搜索");
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint("请输入品牌名称");
		lv_mysptype_setting_search = (ListView)findViewById(R.id.lv_mysptype_setting_search);
	}

	
	protected void setListener() {
		/**
		 * 编辑框输入完成之后添加监听
		 */
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search key starts a query. Returning true consumes it, while other
				// actions return false so their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					getPinpaiData(et_search.getText().toString().trim());
				return true;
				}else {
				return false;
			}
			}
		});
		
		
		/**
		 * 点击品牌切换其选中状态
		 */
		lv_mysptype_setting_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, final View view, final int position,long id) {
				// Reports the tap to the GrowingIO agent before the tap is handled.
				VdsAgent.onItemClick(this, parent, view, position, id);
				AsyncHttpClient client = new AsyncHttpClient();
        	    RequestParams params = new  RequestParams();
        	    JSONObject obj = new JSONObject();
        	    // Depends on searchAdapter being set, which happens only once a search has
        	    // returned at least one brand.
        	    item = searchAdapter.list.get(position);
        	    // The reply handler uses this final copy, so a second tap before the first reply
        	    // cannot change which row the first reply updates.
        	    final PinpaiSettingItemChild clickedItem = item;
        	    try {
        	     obj.put("orgid", BossApplication.loginUser.orgid);
        	     obj.put("operatorid", BossApplication.loginUser.operatorid);
        	     obj.put("ppcode", searchAdapter.list.get(position).ppcode);
        	     // The request asks for the opposite state: checked "1" is sent as "0" and any
        	     // other value as "1". The local flag changes only after the server confirms.
        	     if(item.checked.equals("1")){ //该品牌当前已选中
        	    	 obj.put("checked", "0");
        	     }else{
        	    	 obj.put("checked", "1");
        	     }
        	     params.put("param", Urls.encString(obj, getApplicationContext()));
        	    } catch (JSONException e) {
        	     e.printStackTrace();
        	    } catch (Exception e) {
        	     e.printStackTrace();
        	    }
        	    
        	    client.get(getApplicationContext(),"http://superboss.example/b2cSpxxPp/saveSpxxPpOrgRelation", params, new AsyncHttpResponseHandler() {
        	     
        	     @Override
        	     public void onSuccess(int arg0, String arg1) {
        	      super.onSuccess(arg0, arg1);
        	      Log.i("string1111111111", arg1);
        	      try {
        	    	  String decString = Urls.decString(arg1);
        	    	  // The checkmark is looked up on the tapped row's view, captured when the
        	    	  // click happened.
        	    	  final ImageView iv_pinpai  = (ImageView)view.findViewById(R.id.iv_pinpai);
        	    	  // Used only as a validity check: malformed text throws JSONException here
        	    	  // before Jackson runs, and the catch blocks below just print it.
        	    	  new JSONObject(decString);
					UpdateCommodifyBaseBean dataBean = new ObjectMapper()
							.readValue(decString,
									UpdateCommodifyBaseBean.class);
					if(dataBean.getData()!=null){
						// Example: a row with checked "1" was sent "0"; a reply with success "1"
						// sets it to "0" and hides iv_pinpai.
						if(dataBean.getData().success.equals("1")){//修改成功
							if(clickedItem.checked.equals("0")){
								clickedItem.checked = "1";
								iv_pinpai.setVisibility(View.VISIBLE);
							}else{
								clickedItem.checked = "0";
								iv_pinpai.setVisibility(View.GONE);
							}
						}else{
							ShowUtil.showToast(SpPinpaiSettingSearchActivity.this, "修改异常");
						}
					}else{
						// A reply with no data shows the server's message, and the row is left
						// unchanged.
						ShowUtil.showToast(SpPinpaiSettingSearchActivity.this, dataBean.getMsg());
					}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (JsonParseException e1) {
						e1.printStackTrace();
					} catch (JsonMappingException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
        	     }
        	    });
		}
	});
	}
	
	
	protected void initData() {
		et_search.setHint("请输入品牌名称");
	}
	private List<Object> pinpaiList;
	private void getPinpaiData(final String content){
		 AsyncHttpClient client = new AsyncHttpClient();
      	    RequestParams params = new  RequestParams();
      	    JSONObject obj = new JSONObject();
      	    try {
      	     obj.put("orgid", BossApplication.loginUser.orgid);
      	     // The name filter is read again from the edit box; the content argument is used only
      	     // as the adapter's search string.
      	     obj.put("ppname", et_search.getText().toString().trim());//ppname
      	     obj.put("page", ""+page);
      	     obj.put("rows", ""+rows);
      	     params.put("param", Urls.encString(obj, getApplicationContext()));
      	    } catch (JSONException e) {
      	     e.printStackTrace();
      	    } catch (Exception e) {
      	     e.printStackTrace();
      	    }
      	    
      	    client.get(this,"http://superboss.example/b2cSpxxPp/querySpxxPp", params, new AsyncHttpResponseHandler() {
      	     @Override
      	     public void onSuccess(int arg0, String arg1) {
      	      super.onSuccess(arg0, arg1);
      	      Log.i("string1111111111", arg1);
      	      try {
      	    	  String decString = Urls.decString(arg1);
      	    	  new JSONObject(decString);
      	    	  PinpaiSettingBean dataBean = new ObjectMapper()
						.readValue(decString, PinpaiSettingBean.class);
			
				if(dataBean.data!=null){
					// An empty result clears any earlier rows so old matches do not stay on
					// screen, then tells the user nothing was found.
					if(dataBean.data.spxxPpList.size()==0){
						if(searchAdapter!=null){//每次搜索清空字段
							searchAdapter.list.clear();
							searchAdapter.notifyDataSetChanged();
						}
						ShowUtil.showToast(SpPinpaiSettingSearchActivity.this, "未检索到内容");
					}else{
						// The adapter is created once, on the first non-empty result, with content
						// as its search string. Later searches reuse it and replace its list
						// contents in place.
						if(searchAdapter==null){
							searchAdapter = new SpppSettingSearchAdapter(SpPinpaiSettingSearchActivity.this,dataBean.data.spxxPpList,content);
							lv_mysptype_setting_search.setAdapter(searchAdapter);
						}else{
							// Keeps the adapter's search string in step with the query that
							// produced these rows.
							searchAdapter.searchStr = et_search.getText().toString().trim();
							searchAdapter.list.clear();
							searchAdapter.list.addAll(dataBean.data.spxxPpList);
							searchAdapter.notifyDataSetChanged();
						}
					}
				}
      	      	} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
      	     }
      	    });
	}
	
	public void updateOneSp(){
		
	}
	
	@Override
	public void onBackPressed() {
		// Returns result code 400 to the activity that started this page for a result.
		setResult(400);
		finish();
	}
}
