/*
 * Binds full-gift promotion items to rows of item_man_zeng, picking the background, status icon
 * and action icon from each item's activitystatus text. The action icon opens a confirmation
 * dialog, and confirming it calls deleteFullGiftById when upType is empty, or offFullGiftById with
 * "0" or "1" otherwise. Both calls post the id through OptData and, on status "1" with non-null
 * data, show a toast and call requestManzeng on the activity to reload. The row view fields are
 * shared between rows: initData uses whatever initView last assigned, so both must be run for the
 * same row v. The activity passed in must be a ManzenglistActivity, or the casts after a
 * successful request fail.
 */
package com.zensavan.superbossmb.wangdian.manzeng.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.manzeng.ManzenglistActivity;
import com.zensavan.superbossmb.wangdian.manzeng.bean.ManzengBeanItem;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SendCouponCountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满赠adapter
 */
public class ManzengAdapter extends BaseAdapter {
    // 头像
    private ImageView iv_manzeng_head;
    // 布局
    private LinearLayout ll_mamzeng_item;
    // 状态
    private ImageView iv_manzeng_state;
    // 内容
    private TextView tv_manzeng_content;
    // 时间
    private TextView tv_manzeng_time;
    // 是否上架
    private ImageView iv_manzeng_delete;
    // 发放次数
    private TextView tv_manzeng_ffcount;
    /**
     * Holds the same list handed to the base class; initData reads items from it by position and
     * casts each one to ManzengBeanItem.
     */
    private List<Object> list = new ArrayList<>();

    /**
     * Cached once from the activity and used only to load the row background drawables.
     */
    private Resources resources;

    /**
     * The untyped List is kept both in the base class and in list, so the list being shown and the
     * one initData indexes are the same object.
     */
    public ManzengAdapter(Activity activity, List list) {
        super(activity, list);
        this.list = list;
        resources = activity.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_man_zeng;
    }

    @Override
    public void initView(int position, View v) {
        // Each field is looked up in the row v through ViewHolder.get and points at that row only
        // until the next initView call.
        iv_manzeng_head = ViewHolder.get(v, R.id.iv_manzeng_head);
        ll_mamzeng_item = ViewHolder.get(v, R.id.ll_mamzeng_item);
        iv_manzeng_state = ViewHolder.get(v, R.id.iv_manzeng_state);
        tv_manzeng_content = ViewHolder.get(v, R.id.tv_manzeng_content);
        tv_manzeng_time = ViewHolder.get(v, R.id.tv_manzeng_time);
        iv_manzeng_delete = ViewHolder.get(v, R.id.iv_manzeng_delete);
        tv_manzeng_ffcount = ViewHolder.get(v, R.id.tv_manzeng_ffcount);
    }

    @Override
    public void initData(int position, View v) {
        // With an empty list there is no item to cast, so the row is left untouched.
        if (list.size() == 0) {
            return;
        }
        // position must be a valid index into list, and every element must be a ManzengBeanItem.
        final ManzengBeanItem beanItem = (ManzengBeanItem) list.get(position);
        if (beanItem != null) {
            // Four status texts are handled: in progress, taken down, not started and expired. A
            // null or any other value sets no images and no click listener here.
            if (beanItem.activitystatus != null) {
                // An in-progress item offers take-down, and upType "0" routes confirmation to
                // offFullGiftById with isoff "0".
                if ("进行中".equals(beanItem.activitystatus)) {
                    iv_manzeng_head.setBackground(resources.getDrawable(R.drawable.bg_yhq_qcty));
                    iv_manzeng_state.setImageResource(R.drawable.icon_manzeng_jxz);
                    iv_manzeng_delete.setImageResource(R.drawable.icon_xiajia);
                    iv_manzeng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSeleteDialog(beanItem.id,"是否确认下架满赠券","0");
                        }
                    });
                } else if ("已下架".equals(beanItem.activitystatus)) {
                    // A taken-down item offers put-up, and upType "1" routes confirmation to
                    // offFullGiftById with isoff "1".
                    iv_manzeng_head.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdlb));
                    iv_manzeng_state.setImageResource(R.drawable.icon_manzeng_yxj);
                    iv_manzeng_delete.setImageResource(R.drawable.icon_shangjia);
                    iv_manzeng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSeleteDialog(beanItem.id,"是否确认上架满赠券","1");
                        }
                    });
                }else  if ("未开始".equals(beanItem.activitystatus)) {
                    // A not-started item offers delete; the empty upType routes confirmation to
                    // deleteFullGiftById.
                    iv_manzeng_head.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp));
                    iv_manzeng_state.setImageResource(R.drawable.icon_manzeng_wks);
                    iv_manzeng_delete.setImageResource(R.drawable.icon_shanchu);
                    iv_manzeng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSeleteDialog(beanItem.id,"是否确认删除满赠券","");
                        }
                    });
                }else  if ("已过期".equals(beanItem.activitystatus)) {
                    // An expired item uses a gray background but the same delete action as a
                    // not-started one.
                    iv_manzeng_head.setBackground(resources.getDrawable(R.drawable.bg_manzeng_gray));
                    iv_manzeng_state.setImageResource(R.drawable.icon_manzeng_ygq);
                    iv_manzeng_delete.setImageResource(R.drawable.icon_shanchu);
                    iv_manzeng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSeleteDialog(beanItem.id,"是否确认删除满赠券","");
                        }
                    });
                }
            }
            // Set only when both parts are present; for example, fullmoney "100" and giftname "X"
            // give "满  100元  赠  X".
            if (beanItem.fullmoney != null &&beanItem.giftname != null) {
                tv_manzeng_content.setText("满  "+beanItem.fullmoney + "元  赠  " + beanItem.giftname);
            }
            // Set only when both dates are present; the dates are joined as received, with no
            // formatting.
            if (beanItem.startdate != null && beanItem.enddate != null) {
                tv_manzeng_time.setText("有效期" + beanItem.startdate + "至" +  beanItem.enddate);
            }
            // The grant count is shown as the raw string from the item.
            if (beanItem.grantnum != null) {
                tv_manzeng_ffcount.setText(beanItem.grantnum);
            }
        }
    }

    /**
     * Left empty because each row's click handling is attached in initData according to its
     * status.
     */
    @Override
    public void setListener(int position, View v) {

    }

    /**
     * Holds the most recently shown dialog so the button listeners can dismiss it; each call to
     * showSeleteDialog replaces it.
     */
    SetDialog updownDialog;
    /**
     * name is the prompt text shown in the dialog. upType selects the action: an empty string
     * means delete, and any other value is sent as isoff.
     */
    private  void showSeleteDialog(final String id,String name,final String upType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_updown_dialog, null);
        updownDialog = new SetDialog(activity, view, R.style.dialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT);
        // Tapping outside the dialog closes it without sending any request.
        updownDialog.setCanceledOnTouchOutside(true);
        updownDialog.show();
        TextView tvname = view.findViewById(R.id.tv_name);
        tvname.setText(name);
        TextView tv_champ = view.findViewById(R.id.tv_cancel);
        TextView tv_confrim= view.findViewById(R.id.tv_confirm);
        tv_champ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updownDialog.dismiss();
            }
        });
        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-string check is the only thing that tells delete apart from put-up and
                // take-down.
                if ("".equals(upType)) {
                    deleteFullGiftById(id);
                }else {
                    offFullGiftById(id,upType);
                }
                // The dialog closes right after the request call, whatever that request later
                // returns.
                updownDialog.dismiss();
            }
        });
    }

    /**
     * 删除满赠礼
     */
    private void deleteFullGiftById(String id){
        // OptData takes the response text from callData, parses it as SendCouponCountBean and
        // passes the result to showData.
        new OptData<SendCouponCountBean>(activity).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean t) {
                if (t != null) {
                    // Only status "1" counts as success, and even then the toast and reload happen
                    // only when data is non-null. Any other status shows the server's message.
                    if (t.getStatus().equals("1")) {
                        if (t.data != null) {
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                          ((ManzenglistActivity)activity).requestManzeng();
                        }
                    }else {
                        ShowUtil.showToast(activity, t.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String,Object> map = new HashMap<>();
                // Only the id is sent; Urls.setdatas turns the map into the request parameters,
                // using the activity.
                map.put("id", id);
                return httpNetRequest.connects("http://superboss.example/hgjCoupon/deleteFullGiftById", Urls.setdatas(map, activity));
            }
        }, SendCouponCountBean.class);
    }

    /**
     * 上下架满赠礼
     */
    private void offFullGiftById(String id,final String isOff){
        // isOff is the upType from the dialog, either "0" or "1".
        new OptData<SendCouponCountBean>(activity).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean t) {
                if (t != null) {
                    if (t.getStatus().equals("1")) {
                        if (t.data != null) {
                            // "0" gives the take-down toast; any other value gives the put-up
                            // toast.
                            if("0".equals(isOff)){
                                Toast.makeText(activity, "下架成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, "上架成功", Toast.LENGTH_SHORT).show();
                            }
                            ((ManzenglistActivity)activity).requestManzeng();
                        }
                    }else {
                        ShowUtil.showToast(activity, t.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String,Object> map = new HashMap<>();
                map.put("id", id);
                // Sent together with the id so the server knows which direction to switch the
                // item.
                map.put("isoff",isOff);
                return httpNetRequest.connects("http://superboss.example/hgjCoupon/offFullGiftById", Urls.setdatas(map, activity));
            }
        }, SendCouponCountBean.class);
    }
}
