/*
 * Shows product categories in a RecyclerView, each with a name and an icon. Tapping the icon posts
 * the category code with checked set to "0" to the category relation service, and a successful
 * reply removes that category from the list. The tapped position travels through the icon's tag.
 * The progress bar of the hosting BaseActivity stays up from the tap until the reply is handled,
 * so the activity passed in must be a BaseActivity.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class SpTypeAdapter extends RecyclerView.Adapter<SpTypeHolder> {

	private List<SpTypeSetItem> list;
	private Activity activity;

	public SpTypeAdapter(Activity activity, List<SpTypeSetItem> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public SpTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SpTypeHolder(LayoutInflater.from(activity).inflate(
				R.layout.my_item_sptype, null));
	}

	@Override
	public void onBindViewHolder(SpTypeHolder holder, int position) {
		holder.tv_my_sptype.setText(list.get(position).spflname);
		// The position is stored in the tag and read back on tap, so the click resolves to the row
		// this holder was last bound to.
		holder.iv_my_sptype.setTag(position);
		holder.iv_my_sptype.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				updateSpTypeOne((ImageView) v, list.get(((int) v.getTag())));
			}
		});
	}

	//修改操作
	private void updateSpTypeOne(final ImageView imageView, final SpTypeSetItem item) {
		((BaseActivity)activity).showProgressBar();
		// Builds the request from the logged-in user's org and operator ids plus the category
		// code, then handles the parsed reply in showData.
		new OptData<UpdateCommodifyBaseBean>(activity).readData(new QueryData<UpdateCommodifyBaseBean>() {
			@Override
			public String callData() {
				Map<String, String> map = new HashMap<>();
				map.put("orgid", BossApplication.loginUser.orgid);
				map.put("operator", BossApplication.loginUser.operatorid);
				map.put("spflcode", item.spflcode);
				map.put("checked", "0" );//修改操作默认传"0"
				HttpNetRequest request = new HttpNetRequest();
				Log.i("所有商品类别-更新", "http://superboss.example/b2cSpxxFl/saveSimCategoryRalation?param="+map);
				return request.connects("http://superboss.example/b2cSpxxFl/saveSimCategoryRalation",
						Urls.setdatas(map, activity));
			}

			@Override
			public void showData(UpdateCommodifyBaseBean bean) {
				((BaseActivity)activity).hideProgressBar();
				if (bean != null && bean.isok()) {
					if (bean.getData() != null) {
						if (bean.getData().success.equals("1")) {
							// Removing by object rather than by position stays correct even if
							// positions shifted while the request was pending;
							// notifyDataSetChanged then rebinds every row so the tags match the
							// new positions.
							list.remove(item);
							notifyDataSetChanged();
						} else {
							ShowUtil.showToast(activity, "修改异常");
						}
					}
				} else {
					// A null or not-ok reply is passed to Urls.resetLogin, while an ok reply with
					// null data changes nothing; the progress bar is hidden in every case.
					Urls.resetLogin(activity,bean);
				}
			}
		}, UpdateCommodifyBaseBean.class);
	}
}
