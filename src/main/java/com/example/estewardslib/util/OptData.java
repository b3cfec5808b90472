/*
 * Runs a QueryData request on a background thread of the hosting activity, parses the JSON reply
 * into a bean of the given class, and hands the bean to QueryData.showData through a Handler bound
 * to the thread that built this object. The three readData variants each cast the Activity to a
 * different base class to reach threadExecute. Only readData also reads the reply's status field.
 * A "-3" status additionally raises a prompt dialog, which appears at most once per instance. The
 * no-argument variants reuse the QueryData from an earlier call and discard the reply.
 */
package com.example.estewardslib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.estewardslib.base.Base1Activity;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.PayBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptData<T> {
	private final Activity activity;
	/**
	 * Replaced by each readData call that takes arguments, and read again on the UI thread when
	 * the result arrives.
	 */
	private QueryData<T> queryData;
	/**
	 * Created with the object, so OptData must be built on a thread with a Looper, normally the UI
	 * thread.
	 */
	private final ShowDataHandler showDataHandler = new ShowDataHandler();
	public OptData(Activity ctx) {
		activity = ctx;
	}
	AlertDialog.Builder normalDialog ;
	public void show() {//请求超时！
		ShowUtil.showToast(activity, "请求超时！");
	}
	long lasttime;
	public void readData(QueryData<T> data, final Class<T> cls) {
		queryData = data;
		((BaseActivity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				String temp =callJSON();
				Log.e("json返回数据________",temp);
				Object bean=DataParseFactory.newDataParse("json").toBean(temp,cls);
				String str1="";
					// If the reply is not JSON or has no "status", the exception is printed and
					// str1 stays "", so the normal path is taken.
					JSONObject json=null;
					try {
						json=new JSONObject(temp);
						str1=json.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				// Only an exact "-3" string takes the dialog path; the bean is delivered either
				// way.
				if(str1.equals("-3")){
					showData((T) bean,"-3");
				}else{
					showData((T) bean);
				}

			}
		});
	}
	public void readDataf(QueryData<T> data, final Class<T> cls) {
		queryData = data;
		((Base1Activity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				String temp =callJSON();
				Object bean=DataParseFactory.newDataParse("json").toBean(temp,cls);
				showData((T) bean);
			}
		});
	}
	public void readDatam(QueryData<T> data, final Class<T> cls) {
		queryData = data;
		((PayBaseActivity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				String temp =callJSON();
				Object bean=DataParseFactory.newDataParse("json").toBean(temp,cls);
				showData((T) bean);
			}
		});
	}

	
	public void readDatam() {
		((PayBaseActivity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				callJSON();
			}
		});
	}
	
	public void readData() {
		((BaseActivity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				callJSON();
			}
		});
	}
	public void readDataf() {
		((Base1Activity) activity).threadExecute(new Runnable() {
			@Override
			public void run() {
				callJSON();
			}
		});
	}
	private String callJSON(){
		String temp =getQueryData().callData();
		return temp;
	}
	
	private void showData(T data) {
		Message message = showDataHandler.obtainMessage();
		message.obj = data;
		message.sendToTarget();
	}
	
	private void showData(T data,String status) {
		Message message = showDataHandler.obtainMessage();
		message.obj = data;
		// -3 in what is the marker that handleMessage checks to decide on the dialog.
		message.what=-3;
		message.sendToTarget();
	}
	public void getshow(long twotime){
		// Throttles the dialog to one try per 1500 ms; e.g. lasttime 10000 rejects 11200 but
		// accepts 11600. Since lasttime starts at 0, the first call passes.
		if(!(twotime-lasttime>1500)){
			return;
		}
		lasttime=twotime;
		showNormalDialog();
	}
	public QueryData<T> getQueryData() {
		return queryData;
	}
	
	private class ShowDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Both branches deliver msg.obj, so a null bean still reaches showData, but only a
			// non-null one can raise the dialog.
			if(msg.obj==null)
			{
				getQueryData().showData((T) msg.obj);
			}else{
				if(msg.what==-3){
					getshow(System.currentTimeMillis());
				}
				getQueryData().showData((T) msg.obj);
			}
		}
	}
	//显示弹出框
	private void showNormalDialog(){
		// The builder is created and shown only on the first call; afterwards it is non-null, so
		// nothing more is shown.
		if (normalDialog == null) {
			normalDialog = new AlertDialog.Builder(activity);
			normalDialog.setTitle("您还未开通该功能！");
			normalDialog.setMessage("现在开通使用,让生意火起来!");
			normalDialog.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent=new Intent();
					intent.setAction("quanxian");
					// Tapping the button broadcasts the action "quanxian" for some receiver to
					// handle.
					activity.sendBroadcast(intent);
				}
			});
			normalDialog.show();
		}
	}
}
