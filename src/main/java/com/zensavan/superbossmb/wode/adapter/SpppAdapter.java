/*
 * Binds a RecyclerView list of brands, where tapping a row's icon asks the server to uncheck that
 * brand for the logged-in user's organisation. A removal only happens when the server reports
 * success. Then the item is taken out of the shared list and the whole list is redrawn. Any other
 * successful reply brings up an error toast, and a null or failed result is handed to
 * Urls.resetLogin.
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
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.UpdateCommodifyBaseBean;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the caller's list by reference, so any removal here also changes the caller's list.
 */
public class SpppAdapter  extends RecyclerView.Adapter<SpppHolder> {

    private Activity activity;
    private List<PinpaiBean> list;

    public SpppAdapter(Activity act, List<PinpaiBean> list) {
        this.activity=act;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SpppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so layout parameters from the RecyclerView
        // are not applied at inflation.
        SpppHolder holder = new SpppHolder(LayoutInflater.from(activity).inflate(R.layout.my_item_sptype, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(SpppHolder holder, int position) {
        holder.tv_my_sptype.setText(list.get(position).ppname);
        // The position is stored as a tag, and the listener looks the item up again when the icon
        // is tapped.
        holder.iv_my_sptype.setTag(position);
        holder. iv_my_sptype.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final ImageView iv = (ImageView) v;
                final PinpaiBean item = list.get((int) v.getTag());
                updateSpTypeOne(iv, item);
            }
        });

    }

    /**
     * Shows the progress bar, then uses OptData, where callData builds and sends the request and
     * showData handles the parsed UpdateCommodifyBaseBean.
     */
    private void updateSpTypeOne(final ImageView iv, final PinpaiBean item) {
        ((BaseActivity)activity).showProgressBar();
        new OptData<UpdateCommodifyBaseBean>(activity).readData(new QueryData<UpdateCommodifyBaseBean>() {
            @Override
            public void showData(UpdateCommodifyBaseBean result) {

                ((BaseActivity)activity).hideProgressBar();
                if (result != null && result.isok()) {
                    if (result.getData() != null) {
                        if(result.getData().success.equals("1")){
                            // Removes by object rather than by index, so it still works even if
                            // earlier removals have shifted the positions.
                            list.remove(item);
                            notifyDataSetChanged();
                        }else{
                            ShowUtil.showToast(activity, "修改异常");
                        }
                    }
                } else {
                    // Reached when result is null or isok() is false; a result whose data is null
                    // falls through with no message.
                    Urls.resetLogin(activity, result);
                }
            }

            @Override
            public String callData() {


                Map<String, String> map = new HashMap<String, String>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("operatorid", BossApplication.loginUser.operatorid);
                map.put("ppcode", item.ppcode);
                // Always sends "0", because in this list a tap only ever unchecks a brand.
                map.put("checked", "0");

                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://superboss.example/b2cSpxxPp/saveSpxxPpOrgRelation";
                Log.i("所有商品品牌-更新单条",url+"?param="+map);
                // Urls.setdatas turns the parameter map into the request body for this URL.
                return httpNetRequest.connects(url, Urls.setdatas(map, activity));
            }
        }, UpdateCommodifyBaseBean.class);
    }


}
