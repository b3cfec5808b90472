/*
 * Shows product categories as toggle chips in a RecyclerView, with checked ones ("1") in orange
 * and the rest in gray. Tapping a chip flips the item's checked value and sends the new value with
 * the category code to the category relation service. A successful reply repaints the chip and
 * writes the number of checked items into the counter TextView passed in, and any other reply
 * flips the value back. The tapped position travels through the name view's tag, and the hosting
 * activity must be a BaseActivity for the progress bar calls.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.bean.UpdateCommodifyBaseBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//编辑操作
public class SpTypeSettingChildAdapter extends RecyclerView.Adapter<SpTypeSettingChildHolder> {

	private List<SpTypeSetItem> list;
	private Activity activity;
	/**
	 * Counter whose text the adapter rewrites after each successful toggle.
	 */
	private TextView tvCount;

	public SpTypeSettingChildAdapter(Activity activity, List<SpTypeSetItem> list, TextView tvCount) {
		this.activity = activity;
		this.list = list;
		this.tvCount = tvCount;		//复选个数
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public SpTypeSettingChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SpTypeSettingChildHolder(LayoutInflater.from(activity).inflate(
				R.layout.my_item_sptype_setting, null));
	}

	@Override
	public void onBindViewHolder(SpTypeSettingChildHolder holder, int position) {
		holder.tv_my_sptype.setText(list.get(position).spflname);
		holder.tv_my_sptype.setTag(position);
		// Both branches set the color and the background, so a recycled holder never keeps the
		// previous item's look; only "1" counts as checked, and any other value shows gray.
		if (list.get(position).checked.equals("1")) {
			holder.tv_my_sptype.setTextColor(ContextCompat.getColor(activity, R.color.orange));
			holder.ll_my_sptype.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_orange1));
		}else{
			holder.tv_my_sptype.setTextColor(ContextCompat.getColor(activity, R.color.black));
			holder.ll_my_sptype.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_gray_graybg));
		}
		holder.ll_my_sptype.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The listener sits on the row layout, so the name view is found inside it to read
				// the bound position from its tag.
				TextView tv = (TextView) v.findViewById(R.id.tv_my_sptype);
				updateSpTypeOne(v,tv,list.get((int) tv.getTag()));
			}
		});
	}

	//修改操作
	private void updateSpTypeOne(final View itemView, final TextView tv_my_sptype, final SpTypeSetItem item) {
		((BaseActivity)activity).showProgressBar();
		new OptData<UpdateCommodifyBaseBean>(activity).readData(new QueryData<UpdateCommodifyBaseBean>() {
			@Override
			public String callData() {
				Map<String, String> map = new HashMap<>();
				map.put("orgid", BossApplication.loginUser.orgid);
				map.put("operator", BossApplication.loginUser.operatorid);
				map.put("spflcode", item.spflcode);
				// The item is flipped before the request, so the value sent is the new state; an
				// item at "0" is set to "1" and "1" is sent.
				if (item.checked.equals("1")) {
					item.checked = "0";
					map.put("checked", "0" );
				}else{
					item.checked="1";
					map.put("checked", "1" );
				}

				HttpNetRequest request = new HttpNetRequest();
				Log.i("所有商品类别-search", "https://superboss.example/b2cSpxxFl/saveSimCategoryRalation?param="+map);
				return request.connects("https://superboss.example/b2cSpxxFl/saveSimCategoryRalation",
						Urls.setdatas(map, activity));
			}

			@Override
			public void showData(UpdateCommodifyBaseBean bean) {
				((BaseActivity)activity).hideProgressBar();
				if (bean != null && bean.isok()) {
					if (bean.getData() != null) {
						if (bean.getData().success.equals("1")) {
							// Repaints from the already-flipped value, so the chip now matches the
							// state the server accepted.
							if (item.checked.equals("0")) {
								tv_my_sptype.setTextColor(ContextCompat.getColor(activity, R.color.black));
								itemView.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_gray_graybg));
							}else{
								tv_my_sptype.setTextColor(ContextCompat.getColor(activity, R.color.orange));
								itemView.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_orange1));
							}
							// Recounts the whole list instead of adding or subtracting one, so the
							// counter stays right after any number of toggles; for items "1", "0",
							// "1", turning on the middle one shows 3.
							int i = 0;
							for (SpTypeSetItem spTypeItem : list) {
								if (spTypeItem.checked.equals("1")) {
									i++;
								}
							}
							tvCount.setText(""+i);
						} else {
							// A reply saying the save failed undoes the flip and shows a toast;
							// the chip was never repainted, so it already shows the old state.
							item.checked = item.checked.equals("1") ? "0" : "1";
							ShowUtil.showToast(activity, "修改异常");
						}
					} else {
						// With no data the flip is undone silently, with no toast.
						item.checked = item.checked.equals("1") ? "0" : "1";
					}
				} else {
					//修改失败 恢复上次状态
					if(item.checked.equals("1")){
						item.checked="0";
					}else{
						item.checked="1";
					}
					// After the flip is undone, the null or not-ok reply is passed to
					// Urls.resetLogin.
					Urls.resetLogin(activity,bean);
				}
			}
		}, UpdateCommodifyBaseBean.class);
	}

}
