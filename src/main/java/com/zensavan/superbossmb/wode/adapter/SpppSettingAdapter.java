/*
 * Shows a list of brands, where tapping a row flips that brand's checked state on the server and
 * then in the local item. Checked rows get orange text and a visible check icon, and unchecked
 * rows get black text with the icon hidden. initView applies that styling, initData sets the name
 * and stores the position as a tag, and setListener reads that tag back when the row is tapped.
 * The local flag is changed only after the server reports success, so the request and the list
 * stay consistent.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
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
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpppSettingAdapter extends NewAdapterBase<PinpaiSettingItemChild> {
    private ImageView iv_pinpai;
    private TextView tv_pinpai;

    public SpppSettingAdapter(Activity act, List<PinpaiSettingItemChild> pinpaiList) {
        super(act, pinpaiList);
    }

    @Override
    public void initView(int position, View view) {
      tv_pinpai = (TextView) ViewHolder.get(view,R.id.tv_pinpai);
      iv_pinpai = (ImageView) ViewHolder.get(view,R.id.iv_pinpai);
        // The checked styling is applied in initView, so it is refreshed on every bind along with
        // the view lookup.
        if (list.get(position).checked.equals("1")){
            tv_pinpai.setTextColor(ContextCompat.getColor(act ,R.color.orange));
            iv_pinpai.setVisibility(View.VISIBLE);
        }else {
            tv_pinpai.setTextColor(ContextCompat.getColor(act ,R.color.black));
            iv_pinpai.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_item_pinpai;
    }


    @Override
    public void initData( final int position, View convertView) {
        tv_pinpai.setText(list.get(position).ppname);
        // The click handler gets the row index from this tag, so it must be set on every bind for
        // recycled rows to map to the right item.
        tv_pinpai.setTag(position);
    }
    @Override
    public void setListener(int position, View convertView) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Looks up the name view inside the tapped row to read the position stored on it.
                TextView tv = (TextView) v.findViewById(R.id.tv_pinpai);
                int position1 = (int) tv.getTag();
                final PinpaiSettingItemChild item = list.get(position1);
                updateSpTypeOne(item);
            }
        });
    }

    /**
     * Returns the character code of the first letter, for example 67 for "C"; letter must not be
     * empty.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).letter.charAt(0);
    }

    /**
     * A linear scan that returns the first row whose upper-cased letter matches, or -1 if none
     * does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * callData sends the opposite of item.checked, and showData flips item.checked only on
     * success. For example, "1" is sent as "0", and after success the item becomes "0".
     */
    private void updateSpTypeOne(final PinpaiSettingItemChild item) {
        ((BaseActivity)act).showProgressBar();
        new OptData<UpdateCommodifyBaseBean>(act).readData(new QueryData<UpdateCommodifyBaseBean>() {
            @Override
            public void showData(UpdateCommodifyBaseBean result) {

                ((BaseActivity)act).hideProgressBar();
                if (result != null && result.isok()) {
                    if (result.getData() != null) {
                        if(result.getData().success.equals("1")){
                            // Any value other than "1" is treated as unchecked and becomes "1".
                            if (item.checked.equals("1")){
                               item.checked = "0";
                            }else {
                                item.checked = "1";
                            }

                            // Redraws the list, so initView applies the new colour and icon to the
                            // changed row.
                            notifyDataSetChanged();
                        }else{
                            // The server answered but did not report success, so the item is left
                            // unchanged.
                            ShowUtil.showToast(act, "修改异常");
                        }
                    }
                } else {
                    // A null or not-ok result goes to Urls.resetLogin, with the item left
                    // unchanged.
                    Urls.resetLogin(act, result);
                }
            }

            @Override
            public String callData() {


                Map<String, String> map = new HashMap<String, String>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("operatorid", BossApplication.loginUser.operatorid);
                map.put("ppcode", item.ppcode);
                // Reads the current state to build the request; the item itself is not changed
                // until the reply arrives.
                if (item.checked.equals("1")){
                    map.put("checked", "0");
                }else {
                    map.put("checked", "1");
                }


                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://superboss.example/b2cSpxxPp/saveSpxxPpOrgRelation";
                Log.i("所有商品品牌-更新单条",url+"?param="+map);
                return httpNetRequest.connects(url, Urls.setdatas(map, act));
            }
        }, UpdateCommodifyBaseBean.class);
    }


}
