/*
 * Binds coupon items to rows of a list, choosing icons, backgrounds and texts from each item's
 * status fields, and turns taps on a row's buttons into confirmation dialogs, server requests or a
 * start of the distribution screen. initView looks up the row's views into shared fields,
 * setListener attaches this adapter as their click handler, and initData fills them, so the fields
 * hold the views of whichever row was bound last. Clicks find their row through position tags
 * instead. After a successful delete or status change, the hosting YouhuiquanActivity is asked to
 * reload; otherwise the server message is shown as a toast.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.youhuiquan.GiveOutYouhuiquanActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.YouhuiquanActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.OffCouponBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.YouhuiquanBeanItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as the click listener for the delete, shelve and distribute buttons of every
 * row, telling them apart by view id and by the tags set during binding.
 */
public class YouhuiquanAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Cached from the activity in the constructor so initData can fetch background drawables
     * without going through the activity each time.
     */
    private Resources resources;
    /**
     * Same list reference handed to the base adapter; every position read in initData and in the
     * click and request code indexes into it, and each element is cast to YouhuiquanBeanItem.
     */
    private List<Object> list;
    /**
     * 内容
     */
    private TextView tv_yhq_content;
    /**
     * 适用范围
     */
    private ImageView iv_yhq_range;
    /**
     * 有效期
     */
    private TextView tv_yhq_time;
    /**
     * 上下架
     */
    private ImageView iv_yhq_sxj;
    /**
     * 删除
     */
    private ImageView iv_yhq_delete;
    /**
     * 分发按钮
     */
    private TextView tv_yhq_ffbtn;
    /**
     * 已发放
     */
    private TextView tv_yhq_ff;
    /**
     * 已领取
     */
    private TextView tv_yhq_lq;
    /**
     * 已使用
     */
    private TextView tv_yhq_sy;
    /**
     * 优先级
     */
    private TextView tv_yhq_icon_yxj;
    /**
     * item
     */
    private LinearLayout ll_yhq_item;
    /**
     * 视图略大于优惠券的背景图片
     */
    private View iv_yhq_bg;

    /**
     * 优惠券分发或者已发放
     */
    private LinearLayout ll_yhq_fzdff;

    /**
     * 自动发放
     */
    private TextView tv_yhq_zdff;

    /**
     * 竖线
     */
    private ImageView line_yhq_lq;

    /**
     * 上架,删除,线下
     */
    private SetDialog updownDialog;

    /**
     * The activity must be a YouhuiquanActivity, because the request callbacks cast it to that
     * type to trigger a reload, and the cast fails with a ClassCastException otherwise.
     */
    public YouhuiquanAdapter(Activity activity, List<Object> list) {
        super(activity, list);
        this.list = list;
        resources = activity.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_youhuiquan;
    }

    /**
     * Reassigns every view field from the given row view, so setListener and initData for the same
     * row must run after this call to act on the right views.
     */
    @Override
    public void initView(final int position, View view) {
        /**
         * 内容
         */
        tv_yhq_content = ViewHolder.get(view, R.id.tv_yhq_content);
        /**
         * 适用范围
         */
        iv_yhq_range = ViewHolder.get(view, R.id.iv_yhq_range);
        /**
         * 有效期
         */
        tv_yhq_time = ViewHolder.get(view, R.id.tv_yhq_time);
        /**
         * 上下架
         */
        iv_yhq_sxj = ViewHolder.get(view, R.id.iv_yhq_sxj);
        // The row position is stored on the button itself, because the shared fields will point at
        // another row by the time the user taps.
        iv_yhq_sxj.setTag(R.id.tag_position, position);
        /**
         * 删除
         */
        iv_yhq_delete = ViewHolder.get(view, R.id.iv_yhq_delete);
        iv_yhq_delete.setTag(R.id.tag_position, position);
        /**
         * 分发按钮
         */
        tv_yhq_ffbtn = ViewHolder.get(view, R.id.tv_yhq_ffbtn);
        // Stored under the untagged slot, unlike the other two buttons, so onClick reads it back
        // with a plain getTag().
        tv_yhq_ffbtn.setTag(position);
        /**
         * 已发放
         */
        tv_yhq_ff = ViewHolder.get(view, R.id.tv_yhq_ff);
        /**
         * 已领取
         */
        tv_yhq_lq = ViewHolder.get(view, R.id.tv_yhq_lq);
        /**
         * 竖线
         */
        line_yhq_lq = ViewHolder.get(view, R.id.line_yhq_lq);
        /**
         * 已使用
         */
        tv_yhq_sy = ViewHolder.get(view, R.id.tv_yhq_sy);
        /**
         * 优先级
         */
        tv_yhq_icon_yxj = ViewHolder.get(view, R.id.tv_yhq_icon_yxj);
        /**
         * item
         */
        ll_yhq_item = ViewHolder.get(view, R.id.ll_yhq_item);
        /**
         * 优惠券分发或者已发放
         */
        ll_yhq_fzdff = ViewHolder.get(view, R.id.ll_yhq_fzdff);
        /**
         * 自动发放
         */
        tv_yhq_zdff = ViewHolder.get(view, R.id.tv_yhq_zdff);
        iv_yhq_bg = ViewHolder.get(view, R.id.iv_yhq_bg);
    }

    /**
     * Depends on initView having just filled the three button fields for this row.
     */
    @Override
    public void setListener(int position, View view) {
        iv_yhq_sxj.setOnClickListener(this);
        iv_yhq_delete.setOnClickListener(this);
        tv_yhq_ffbtn.setOnClickListener(this);
    }

    /**
     * Sets button visibility, icons and the tag_imageres drawable ids that onClick later compares,
     * then fills the texts. A birthday coupon overrides part of this at the end.
     */
    @Override
    public void initData(int position, View view) {
        // These four views are reset to their default state first, because the birthday branch
        // below hides or shows them differently and a reused row view would otherwise keep that
        // state.
        ll_yhq_fzdff.setVisibility(View.VISIBLE);
        tv_yhq_zdff.setVisibility(View.GONE);
        tv_yhq_sy.setVisibility(View.VISIBLE);
        line_yhq_lq.setVisibility(View.VISIBLE);
        // With no data, the row keeps only the visibility defaults set just above.
        if (list == null||list.size() == 0)
            return;
        // The cast assumes every list element is a YouhuiquanBeanItem.
        YouhuiquanBeanItem youhuiquanBeanItem = (YouhuiquanBeanItem) list.get(position);
        // If the item, cpcope or isoff is null, no button icon, range icon or tag_imageres is set
        // here. onClick ignores a button whose image tag was never set.
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.cpcope != null && youhuiquanBeanItem.isoff != null) {
            // isoff "1" is handled as online and any other value as offline. Offline rows show the
            // priority badge, and both states show the distribute button.
            if (!"1".equals(youhuiquanBeanItem.isoff)) {
                /**
                 *  tv_yhq_icon_yxj 优先级
                 *  tv_yhq_ffbtn 分发
                 *  iv_yhq_sxj 上下架
                 */
                //线下，优先级
                tv_yhq_icon_yxj.setVisibility(View.VISIBLE);
                //线下，显示“分发”按钮
                tv_yhq_ffbtn.setVisibility(View.VISIBLE);
                // An issend of null, empty or "0" counts as nothing issued yet. The delete button
                // then carries the delete icon and the separate shelve button is shown; otherwise
                // the shelve button is hidden and the delete button takes over its shelve icon.
                if (youhuiquanBeanItem.issend == null || "".equals(youhuiquanBeanItem.issend) || "0".equals(youhuiquanBeanItem.issend)) {
                    iv_yhq_sxj.setVisibility(View.VISIBLE);
                    iv_yhq_delete.setImageResource(R.drawable.icon_shanchu);
                    iv_yhq_delete.setTag(R.id.tag_imageres, R.drawable.icon_shanchu);
                    iv_yhq_sxj.setImageResource(R.drawable.icon_shangjia);
                    iv_yhq_sxj.setTag(R.id.tag_imageres, R.drawable.icon_shangjia);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    iv_yhq_sxj.setVisibility(View.INVISIBLE);
                    iv_yhq_delete.setImageResource(R.drawable.icon_shangjia);
                    iv_yhq_delete.setTag(R.id.tag_imageres, R.drawable.icon_shangjia);
                }
            } else {
                //线上，隐藏优先级
                tv_yhq_icon_yxj.setVisibility(View.GONE);
                //线上，显示“分发”按钮
                tv_yhq_ffbtn.setVisibility(View.VISIBLE);
                // Same issend test as the offline case, but the status icon offered is xiajia
                // instead of shangjia.
                if (youhuiquanBeanItem.issend == null || "".equals(youhuiquanBeanItem.issend) || "0".equals(youhuiquanBeanItem.issend)) {
                    iv_yhq_sxj.setVisibility(View.VISIBLE);
                    iv_yhq_delete.setImageResource(R.drawable.icon_shanchu);
                    iv_yhq_delete.setTag(R.id.tag_imageres, R.drawable.icon_shanchu);
                    iv_yhq_sxj.setImageResource(R.drawable.icon_xiajia);
                    iv_yhq_sxj.setTag(R.id.tag_imageres, R.drawable.icon_xiajia);
                } else {
                    iv_yhq_sxj.setVisibility(View.INVISIBLE);
                    iv_yhq_delete.setImageResource(R.drawable.icon_xiajia);
                    iv_yhq_delete.setTag(R.id.tag_imageres, R.drawable.icon_xiajia);
                }
            }
            /**
             * 适用范围
             */
            if ("1".equals(youhuiquanBeanItem.cpcope)) {
                //全场通用。判断它是线上还是线下
                if (!"1".equals(youhuiquanBeanItem.isoff)) {
                    //线下
                    iv_yhq_range.setImageResource(R.drawable.icon_qcty_gray);
                    // For cpcope values "1", "2", "3" and any other value, offline coupons get a
                    // type-specific gray icon but share the same gray background, while online
                    // coupons get a coloured icon and background matching the type.
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp_gray));
                } else {
                    iv_yhq_range.setImageResource(R.drawable.icon_yhq_qcty);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_qcty));
                }
            } else if ("2".equals(youhuiquanBeanItem.cpcope)) {
                if (!"1".equals(youhuiquanBeanItem.isoff)) {
                    //线下
                    iv_yhq_range.setImageResource(R.drawable.icon_zdpl_gray);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp_gray));
                } else {
                    iv_yhq_range.setImageResource(R.drawable.icon_yhq_zdlb);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdlb));
                }
            } else if ("3".equals(youhuiquanBeanItem.cpcope)) {
                if (!"1".equals(youhuiquanBeanItem.isoff)) {
                    //线下
                    iv_yhq_range.setImageResource(R.drawable.icon_zdpp_gray);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp_gray));
                } else {
                    iv_yhq_range.setImageResource(R.drawable.icon_yhq_zdpp);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdpp));
                }
            } else {
                //默认为指定商品
                if (!"1".equals(youhuiquanBeanItem.isoff)) {
                    //线下
                    iv_yhq_range.setImageResource(R.drawable.icon_yhq_zdsp_gray);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp_gray));
                } else {
                    iv_yhq_range.setImageResource(R.drawable.icon_yhq_zdsp);
                    iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_zdsp));
                }
            }
        }
        //内容
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.cpfirstmoney != null && youhuiquanBeanItem.cplastmoney != null) {
            // For example, cpfirstmoney "100" and cplastmoney "20" give the text "满100减20". The
            // row text is left untouched when either value is null.
            tv_yhq_content.setText("满" + youhuiquanBeanItem.cpfirstmoney
                    + "减" + youhuiquanBeanItem.cplastmoney);
        }
        //有效期
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.starttime != null && youhuiquanBeanItem.endtime != null) {
            // Only this exact pair of start and end strings shows the long-term validity text; any
            // other pair shows a date range.
            if ("2010-01-01".equals(youhuiquanBeanItem.starttime) && "2099-01-01".equals(youhuiquanBeanItem.endtime)) {
                tv_yhq_time.setText("有效期 长期有效");
            } else {
                // Each time keeps only the part before its first space. A value such as "A B"
                // shows as "A", and a value with no space shows unchanged.
                tv_yhq_time.setText("有效期 " + youhuiquanBeanItem.starttime.split(" ")[0] + "至" + youhuiquanBeanItem.endtime.split(" ")[0]);
            }
        }
        //已发放
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.issend != null) {
            // Despite the field's name, issend is shown here as the issued count, while the same
            // value also drives the icon choice above.
            tv_yhq_ff.setText("共发放: " + youhuiquanBeanItem.issend);
        }
        //已领取
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.isget != null) {
            tv_yhq_lq.setText("已领取: " + youhuiquanBeanItem.isget);
        }
        //已使用
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.usecount != null) {
            tv_yhq_sy.setText("已使用: " + youhuiquanBeanItem.usecount);
        }
        //是否是生日券
        if (youhuiquanBeanItem != null && youhuiquanBeanItem.birthdaycoupon != null && "1".equals(youhuiquanBeanItem.birthdaycoupon)) {
            // A birthday coupon replaces the range icon and background chosen above, whatever its
            // cpcope and isoff.
            iv_yhq_range.setImageResource(R.drawable.bg_yhq_srq);
            iv_yhq_bg.setBackground(resources.getDrawable(R.drawable.bg_yhq_srq_zhise));
            //不显示分发按钮，不显示已发放。显示已使用
            tv_yhq_sy.setVisibility(View.INVISIBLE);
            line_yhq_lq.setVisibility(View.INVISIBLE);
            // The "received" slot is reused to show the used count, since the separate used text
            // and its divider are hidden just above.
            tv_yhq_lq.setText("已使用: " + youhuiquanBeanItem.usecount);
            // The distribute and issued area is replaced by the auto-distribution label.
            // Visibility is reset at the top of initData, so this does not carry over to the next
            // row bound into this view.
            ll_yhq_fzdff.setVisibility(View.GONE);
            tv_yhq_zdff.setVisibility(View.VISIBLE);
            //不显示优先级
            tv_yhq_icon_yxj.setVisibility(View.GONE);
        }

    }

    /**
     * VdsAgent.onClick is the GrowingIO analytics hook and runs before the click is handled.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_yhq_delete:
                //删除或上下架
                int position = (int) v.getTag(R.id.tag_position);
                // Without a drawable id tag, initData never configured this button, so the click
                // does nothing.
                if (v.getTag(R.id.tag_imageres) == null) {
                    break;
                }
                // The delete button's icon decides its action: the delete icon opens the delete
                // confirmation, shangjia asks to shelve with isoff "1", and any other icon asks to
                // unshelve with "0".
                if (R.drawable.icon_shanchu == (int) v.getTag(R.id.tag_imageres)) {
                    showSeleteDialog(position);
                } else if (R.drawable.icon_shangjia == (int) v.getTag(R.id.tag_imageres)) {
                    showCouponDialog("上架后顾客可在您的网店中领取此优惠券，是否确认上架此优惠券", position, "1");
                } else {
                    showCouponDialog("下架后顾客无法在您的网店中领取此优惠券，是否确认下架此优惠券", position, "0");
                }
                break;
            case R.id.iv_yhq_sxj:
                //上下架
                if (v.getTag(R.id.tag_imageres) == null) {
                    break;
                }
                // The shelve button only ever receives shangjia or xiajia in initData, so
                // everything other than shangjia is taken as unshelving.
                if (R.drawable.icon_shangjia == (int) v.getTag(R.id.tag_imageres)) {
                    showCouponDialog("上架后顾客可在您的网店中领取此优惠券，是否确认上架此优惠券", (int) v.getTag(R.id.tag_position), "1");
                } else {
                    showCouponDialog("下架后顾客无法在您的网店中领取此优惠券，是否确认下架此优惠券", (int) v.getTag(R.id.tag_position), "0");
                }
                break;
            // Opens the distribution screen with the coupon's id, name, scope and both amounts;
            // the amounts travel under the extra keys "man" and "jian".
            case R.id.tv_yhq_ffbtn:
                //分发
                Intent intent = new Intent(activity, GiveOutYouhuiquanActivity.class);
                // Reads the untagged position set in initView.
                int position1 = (int) v.getTag();
                if (list != null && list.size() != 0) {
                    YouhuiquanBeanItem youhuiquanBeanItem = (YouhuiquanBeanItem) list.get(position1);
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.couponid != null) {
                        intent.putExtra("couponid", youhuiquanBeanItem.couponid);
                    }
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.couponname != null) {
                        intent.putExtra("couponname", youhuiquanBeanItem.couponname);
                    }
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.cpcope != null) {
                        intent.putExtra("cpcope", youhuiquanBeanItem.cpcope);
                    }
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.cpfirstmoney != null) {
                        intent.putExtra("man", youhuiquanBeanItem.cpfirstmoney);
                    }
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.cplastmoney != null) {
                        intent.putExtra("jian", youhuiquanBeanItem.cplastmoney);
                    }
                }
                // Started even when the list is empty or the item lacks fields, in which case the
                // missing extras are simply absent.
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 删除数据
     *
     * @param position
     */
    private void showSeleteDialog(final int position) {
        // A fresh dialog view is inflated each time, and the field is overwritten, so both button
        // handlers act on the dialog created by the latest call.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_updown_dialog, null);
        updownDialog = new SetDialog(activity, view, R
                .style.dialog, Gravity.CENTER, -1);
        updownDialog.setCanceledOnTouchOutside(true);
        // When the dialog is a Dialog it is shown through VdsAgent so the analytics agent records
        // it; otherwise it is shown directly.
        if (!(updownDialog instanceof Dialog)) {
            updownDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) updownDialog);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("是否确认删除优惠券");
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);//取消
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);//确认
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updownDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The request is started before the dismiss. The coupon it targets is looked up by
                // this position only when the request builds its parameters.
                deleteHgjCoupon(position);
                updownDialog.dismiss();
            }
        });
    }

    /**
     * 上下架对话框
     *
     * @param position
     */
    private void showCouponDialog(String info, final int position, final String isoff) {
        // Same dialog setup as the delete confirmation, with the prompt text passed in and the
        // isoff value captured for the confirm handler.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_updown_dialog, null);
        updownDialog = new SetDialog(activity, view, R
                .style.dialog, Gravity.CENTER, -1);
        updownDialog.setCanceledOnTouchOutside(true);
        if (!(updownDialog instanceof Dialog)) {
            updownDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) updownDialog);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(info);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);//取消
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);//确认
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updownDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isoff is passed through unchanged as the request's isoff parameter: "1" for
                // shelving and "0" for unshelving.
                offCoupon(position, isoff);
                updownDialog.dismiss();
            }
        });
    }

    /**
     * 删除优惠券
     */
    private void deleteHgjCoupon(final int position) {
        // OptData runs callData to fetch the server reply, which is parsed into an OffCouponBean
        // and handed to showData.
        new OptData<OffCouponBean>(activity).readData(new QueryData<OffCouponBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                // If the list is empty or the item has no couponid, the request is sent with an
                // empty parameter map.
                if (list != null && list.size() != 0) {
                    YouhuiquanBeanItem youhuiquanBeanItem = (YouhuiquanBeanItem) list.get(position);
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.couponid != null) {
                        map.put("couponid", youhuiquanBeanItem.couponid);
                    }
                }
                // The parameter map is passed through Urls.setdatas together with the activity
                // before being posted.
                return request.connects("http://superboss.example/hgjCoupon/deleteHgjCoupon", Urls.setdatas(map, activity));
            }

            @Override
            public void showData(OffCouponBean dataCallback) {
                // A null reply is ignored. Status "1" reloads the coupon list through the host
                // activity, and any other status shows the server's message.
                if (dataCallback != null) {
                    if (dataCallback.getStatus().equals("1")) {
                        ((YouhuiquanActivity)(activity)).requestYouhuiquan(true);
                    } else {
                        ShowUtil.showToast(activity, dataCallback.getMsg());
                    }
                }
            }
        }, OffCouponBean.class);
    }

    /**
     * 线下改线上
     *
     * @param isoff :1线下改线上,0线上改线下
     */
    private void offCoupon(final int position, final String isoff) {
        // Same request and callback pattern as deleteHgjCoupon, but it changes the coupon's online
        // or offline state instead of deleting it.
        new OptData<OffCouponBean>(activity).readData(new QueryData<OffCouponBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                if (list != null && list.size() != 0) {
                    YouhuiquanBeanItem youhuiquanBeanItem = (YouhuiquanBeanItem) list.get(position);
                    if (youhuiquanBeanItem != null && youhuiquanBeanItem.couponid != null) {
                        map.put("couponid", youhuiquanBeanItem.couponid);
                        // isoff is sent only together with a couponid, so a coupon without an id
                        // produces an empty request.
                        map.put("isoff", isoff);
                    }
                }
                return request.connects("http://superboss.example/hgjCoupon/offCoupon", Urls.setdatas(map, activity));
            }

            @Override
            public void showData(OffCouponBean dataCallback) {
                if (dataCallback != null) {
                    // A successful change reloads the whole list, which rebinds rows with the new
                    // isoff and therefore new icons and tags.
                    if (dataCallback.getStatus().equals("1")) {
                        ((YouhuiquanActivity)(activity)).requestYouhuiquan(true);
                    } else {
                        ShowUtil.showToast(activity, dataCallback.getMsg());
                    }
                }
            }
        }, OffCouponBean.class);
    }


}
