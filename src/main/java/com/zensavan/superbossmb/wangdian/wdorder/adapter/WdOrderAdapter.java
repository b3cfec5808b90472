/*
 * Fills each row of the order list from an OrderItem and wires that row's buttons to order
 * actions. These actions are phone contact, price change, close, deliver, complete, and approving
 * or rejecting a cancellation. initView binds the row's widgets into shared fields, then
 * setListener and initData use those fields, so both must follow initView for the same row.
 * initData picks which button group is visible from the numeric recordstatus, status and paytype
 * strings. The action methods send a request through OptData and show a shared wait dialog until
 * the result arrives. On success they update the local list and redraw, or call the host
 * fragment's onResume. Price editing goes through static fields on WdOrderFragment: the row writes
 * them and the fragment's submit view reads them back.
 */
package com.zensavan.superbossmb.wangdian.wdorder.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.example.estewardslib.util.WaitProgressDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.wdorder.DdDetailsActivity;
import com.zensavan.superbossmb.wangdian.wdorder.bean.OrderItem;
import com.zensavan.superbossmb.wangdian.wdorder.fragment.WdOrderFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 订单管理：
 * 发货管理：
 * 退货管理：
 */
public class WdOrderAdapter extends NewAdapterBase<OrderItem> {
    /**
     * Used as the context for toasts, dialogs and starting the phone call; the base class's act is
     * used for other calls.
     */
    private Activity activity;
    private TextView tvTime; // 订单时间
    private TextView tvOrderNo; // 商户订单
    private TextView tvStatus; // 状态
    private TextView tvGoods; // 商品
    private TextView tvConsignee; // 收货人
    private TextView tv_consignee_icon; //备注模拟图标
    private TextView tvCount; // 商品数量
    private TextView tvMoney; // 订单金额
    private TextView tv_money_dingjin; // 订单定金金额
    private TextView tv_shr_tel; // 收货人电话
    private Button btnContactBuyer; // 联系买家
    private Button btnChangePrice; // 修改价格
    private Button btnCloseOrder; // 关闭订单
    private Button btnContactBuyer1; // 联系买家
    private Button btnRefund; // 退款
    private Button btnCheckOrder; // 查看订单
    private Button btnContactBuyer2; // 联系买家
    private Button btnRefund1; // 退款
    private Button btnDeliver; // 发货
    private Button btn_agree; // 同意
    private Button btn_dagree; // 不同意
    private Button btn_contact_buyer3; // 联系买家 已付定金
    private Button btn_contact_buyer4; // 联系买家 拒绝退货
    private LinearLayout layout1; // 3个Button（联系买家/修改价格/关闭订单）
    private LinearLayout layout2; // 2个Button
    private LinearLayout layout3; // 1个Button（已关闭）
    private LinearLayout layout4; // 3个Button（联系买家/查看订单/退款）
    private LinearLayout layout_tuangou; // 团购商品
    private LinearLayout layout5; // 2个Button() 联系买家/发货
    private LinearLayout layout6; // 3个Button(申请取消) 联系买家、不同意、同意
    private Button btn_jywc; // 交易完成
    // 团购订单
    private Button btn_contact_buyer_tuangou; // 联系买家 已付定金
    private Button btn_ckdd_tuangou; // 查看订单
    private ImageView iv_tg_icon; // 团购的图标
    private ImageView iv_zeng_icon; // 赠的图标
    private LinearLayout ll_wd_order_item; // 整个布局 点击后 查看订单
    /**
     * A single cancel-proof dialog is recreated on every initView call and shared by the close,
     * complete and deliver buttons; each click swaps in its own content layout.
     */
    private AlertDialog dialog;
    /**
     * Holds the phone dialog most recently built by showTelDialog, so its buttons can dismiss it.
     */
    SetDialog telDialog;
    /**
     * Created lazily by showProgressBar and set back to null by hideProgressBar, so each request
     * gets a fresh wait dialog.
     */
    private WaitProgressDialog wating_dialog; // 刷新时 等待框
    /**
     * Set by both constructors; agreeorder takes a parameter with the same name, which hides this
     * field inside that method.
     */
    private int type = 0;
    /**
     * Only dateString uses this formatter, and it parses and formats with the same pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:ss:mm");
    /**
     * Stays null when the two-argument constructor is used; closeOrder and agreeorder call its
     * onResume only when it is set.
     */
    private Fragment fragment;

    /**
     * Builds an adapter without a host fragment, so server replies never trigger a fragment
     * onResume.
     */
    public WdOrderAdapter(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    /**
     * Builds an adapter whose close and cancellation-review replies call onResume on the given
     * fragment.
     */
    public WdOrderAdapter(Activity activity, Fragment fragment, int type) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        // Every row, whatever the order status, inflates this one layout; initData only toggles
        // which parts are visible.
        return R.layout.wd_order_listitem;
    }

    @Override
    public void initView(int position, View convertView) {
        // setCancelable(false) means the dialog closes only through its own confirm or cancel
        // areas, which each call dismiss.
        dialog = new AlertDialog.Builder(act).setCancelable(false).create();
        // Each lookup overwrites a field shared across all rows, so after this method the fields
        // point at this convertView's widgets until the next row is bound.
        ll_wd_order_item = ViewHolder.get(convertView, R.id.ll_wd_order_item);
        layout1 = ViewHolder.get(convertView, R.id.layout1);
        layout2 = ViewHolder.get(convertView, R.id.layout2);
        layout3 = ViewHolder.get(convertView, R.id.layout3);
        layout4 = ViewHolder.get(convertView, R.id.layout4);
        layout5 = ViewHolder.get(convertView, R.id.layout5);
        layout6 = ViewHolder.get(convertView, R.id.layout6);
        layout_tuangou = ViewHolder.get(convertView, R.id.layout_tuangou);
        btn_agree = ViewHolder.get(convertView, R.id.btn_agree);
        btn_dagree = ViewHolder.get(convertView, R.id.btn_dagree);
        btn_contact_buyer4 = ViewHolder.get(convertView, R.id.btn_contact_buyer4);
        tvTime = ViewHolder.get(convertView, R.id.tv_time);
        tvOrderNo = ViewHolder.get(convertView, R.id.tv_orderno);
        tvStatus = ViewHolder.get(convertView, R.id.tv_order_status);
        tvGoods = ViewHolder.get(convertView, R.id.tv_goods);
        tvConsignee = ViewHolder.get(convertView, R.id.tv_consignee);
        tv_consignee_icon = ViewHolder.get(convertView, R.id.tv_consignee_icon);
        tvCount = ViewHolder.get(convertView, R.id.tv_count);
        tvMoney = ViewHolder.get(convertView, R.id.tv_money);
        tv_money_dingjin = ViewHolder.get(convertView, R.id.tv_money_dingjin);
        tv_shr_tel = ViewHolder.get(convertView, R.id.tv_shr_tel);
        btnContactBuyer = ViewHolder.get(convertView, R.id.btn_contact_buyer);
        btnChangePrice = ViewHolder.get(convertView, R.id.btn_change_price);
        btnCloseOrder = ViewHolder.get(convertView, R.id.btn_close_order);
        btnContactBuyer1 = ViewHolder.get(convertView, R.id.btn_contact_buyer1);
        btnRefund = ViewHolder.get(convertView, R.id.btn_refund);
        btnCheckOrder = ViewHolder.get(convertView, R.id.btn_check_order);
        btnContactBuyer2 = ViewHolder.get(convertView, R.id.btn_contact_buyer2);
        btnRefund1 = ViewHolder.get(convertView, R.id.btn_refund1);
        btnDeliver = ViewHolder.get(convertView, R.id.btn_deliver);
        btn_contact_buyer3 = ViewHolder.get(convertView, R.id.btn_contact_buyer3);
        btn_jywc = ViewHolder.get(convertView, R.id.btn_jywc);
        iv_zeng_icon = ViewHolder.get(convertView, R.id.iv_zeng_icon);
        iv_tg_icon = ViewHolder.get(convertView, R.id.iv_tg_icon);
        btn_contact_buyer_tuangou = ViewHolder.get(convertView, R.id.btn_contact_buyer_tuangou);
        btn_ckdd_tuangou = ViewHolder.get(convertView, R.id.btn_ckdd_tuangou);
    }

    /**
     * Asks for confirmation before approving a cancellation request, because the text warns that a
     * paid order then needs an offline refund.
     */
    private void showNormalDialog(final int position) {
        // 确认同意取消订单
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(activity);
        // The message warns that the buyer has already paid and must be refunded offline.
        normalDialog.setMessage("用户已经付款，取消订单需要线下退款给用户，请确认");
        normalDialog.setPositiveButton("确认取消",
                new DialogInterface.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // The item is read from the list at click time by position, not captured
                        // when the dialog was built.
                        OrderItem orderItem = list.get(position);
                        // The code 1 selects the consent request in agreeorder; any other code
                        // sends the reject request.
                        agreeorder(position, orderItem, 1);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        // 显示
        if(!(normalDialog instanceof AlertDialog.Builder)){
            normalDialog.show();
        }else{
            // normalDialog is always an AlertDialog.Builder, so this branch is the one that runs
            // and shows the dialog through VdsAgent.
            VdsAgent.showAlertDialogBuilder(normalDialog);
        }
    }

    @Override
    public void setListener(final int position, View convertView) {
        // Captured once per bind; every listener below acts on this item even if the list changes
        // before the click.
        final OrderItem orderItem = list.get(position);
        // The position is stored on the button so the price click handler can read it back from
        // the clicked view.
        btnChangePrice.setTag(position);
        // Approving a cancellation goes through a confirmation dialog first.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                showNormalDialog(position);
            }
        });
        // Rejecting a cancellation sends the request at once, with no confirmation step.
        btn_dagree.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                agreeorder(position, orderItem, 2);
            }
        });
        // getTel is trimmed before the empty check, so a number of only spaces counts as empty and
        // shows a toast instead of the call dialog.
        btn_contact_buyer4.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //联系买家
                if ("".equals(orderItem.getTel().trim())) {
                    Toast toast=Toast.makeText(activity,"电话号码是空号",Toast.LENGTH_SHORT);
                    // A Toast is always an instance of Toast, so the else branch always runs and
                    // shows it through VdsAgent.
                    if(!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        // A tap anywhere on the row opens the detail screen, passing the record id under the key
        // orderId.
        ll_wd_order_item.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //订单详情
                Intent in = new Intent(act, DdDetailsActivity.class);
                in.putExtra("orderId", orderItem.getRecordid());
                act.startActivity(in);
            }
        });
        // Same empty-number check as the other contact buttons, but the toast goes through
        // ShowUtil.
        btnContactBuyer.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //意向客户电话
                if (orderItem.getTel().trim().equals("")) {
                    ShowUtil.showToast(act,"电话号码是空号");
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        // Price editing happens in a panel owned by the fragment: this click fills its static
        // fields, and the fragment's submit view later reads them.
        btnChangePrice.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //记录该控件位置 方便后期对同一控件操作
                WdOrderFragment.ll_resetprice.setVisibility(View.VISIBLE);
                // The edit box is prefilled from getSptotalmomey, while the totalmoeny field set
                // next comes from getSptotalprice.
                WdOrderFragment.et_price.setText(orderItem.getSptotalmomey().toString());
                WdOrderFragment.totalmoeny = orderItem.getSptotalprice();
                WdOrderFragment.recodeid = orderItem.getRecordid();
                WdOrderFragment.tv_price=tvMoney;
                // The position comes from the tag set at bind time, so resetprice later updates
                // the list entry of the row that was clicked.
                WdOrderFragment.position=(Integer)v.getTag();
            }
        });
        // Each bound row assigns a new listener to the fragment's shared submit view, so the last
        // one set wins. It reads everything from the fragment's static fields, so it sends the row
        // most recently chosen through a change-price click.
        WdOrderFragment.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                // An empty entry stops with a toast; any other text is sent as is, and parsing to
                // a number happens only after the server accepts it.
                if (WdOrderFragment.et_price.getText().toString().equals("")) {
                    ShowUtil.showToast(activity, "请输入价格");
                    return;
                } else {
                    // The old price sent is the value taken from getSptotalprice at click time,
                    // and the new price is the raw text of the edit box.
                    resetprice(WdOrderFragment.totalmoeny,
                            WdOrderFragment.et_price.getText().toString(), WdOrderFragment.recodeid,WdOrderFragment.tv_price,WdOrderFragment.position);
                }
            }
        });
        // Closing asks for confirmation in the shared dialog, using the close-order layout.
        btnCloseOrder.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //关闭订单
                AlertDialog dialog1=dialog;
                // dialog1 is always an AlertDialog, so the dialog is always shown through
                // VdsAgent.
                if(!(dialog1 instanceof AlertDialog)){
                    dialog.show();
                }else{
                    VdsAgent.showDialog(dialog1);
                }
                // The content view is set after showing because an AlertDialog installs its own
                // layout when first shown, which would replace a layout set before.
                Window window = dialog.getWindow();
                dialog.setContentView(R.layout.dialog_close_order);
                LinearLayout layout = (LinearLayout) window
                        .findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_layout = (LinearLayout) window
                        .findViewById(R.id.cancle_btn_layout);
                // Confirming starts the close request, then removes the row and redraws at once,
                // without waiting for the server's reply.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        // The callback sets the item's recordstatus to 0 whatever isok says; by
                        // then the item has already been removed from the list.
                        Back mback = new Back() {
                            @Override
                            public void back(boolean isok) {
                                orderItem.setRecordstatus("0");
                            }

                        };
                        closeOrder(mback, orderItem);
                        // Removes by the bound position, so the list must not have shifted since
                        // this row was last bound.
                        list.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                cancle_layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        dialog.dismiss();
                    }
                });

            }
        });
        // Contact button for the offline-payment row group; same checks as the other contact
        // buttons.
        btnContactBuyer1.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //联系买家
                if ("".equals(orderItem.getTel().trim())) {
                    Toast toast=Toast.makeText(activity,"电话号码是空号",Toast.LENGTH_SHORT);
                    if(!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        // Has a listener but does nothing beyond the tracking call.
        btnRefund.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // 退款暂无操作
            }
        });
        // Opens the same detail screen as a tap on the row.
        btnCheckOrder.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //查看订单
                Intent in = new Intent(act, DdDetailsActivity.class);
                in.putExtra("orderId", orderItem.getRecordid());
                act.startActivity(in);
            }
        });
        // Contact button for a further row group; same trim and empty check as the other contact
        // buttons.
        btnContactBuyer2.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //联系买家
                if ("".equals(orderItem.getTel().trim())) {
                    Toast toast=Toast.makeText(activity,"电话号码是空号",Toast.LENGTH_SHORT);
                    if(!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        // Contact button for the deposit-paid case; same check as the others, with the toast shown
        // through ShowUtil.
        btn_contact_buyer3.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // 联系买家 已付定金
                if (orderItem.getTel().trim().equals("")) {
                    ShowUtil.showToast(act,"电话号码是空号");
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        // Like btnRefund, this only records the click.
        btnRefund1.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // 退款暂无操作
            }
        });
        // Marking the deal complete reuses the shared dialog with the completion layout and its
        // own confirm handler.
        btn_jywc.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //交易完成
                AlertDialog dialog1=dialog;
                if(!(dialog1 instanceof AlertDialog)){
                    dialog.show();
                }else{
                    VdsAgent.showDialog(dialog1);
                }
                Window window = dialog.getWindow();
                // The layout is set after show for the same reason as in the close dialog.
                dialog.setContentView(R.layout.dialog_jywc);
                LinearLayout layout = (LinearLayout) window
                        .findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_layout = (LinearLayout) window
                        .findViewById(R.id.cancle_btn_layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        // true requests status 0; on success the local item becomes "0", which
                        // initData shows as the awaiting-review text with only layout3 visible.
                        RequestFahuoData(orderItem.getRecordid(), true, position);
                        int type = WdOrderAdapter.this.type;

                        // The dialog closes right away; the wait dialog from RequestFahuoData
                        // stays up until the reply arrives.
                        dialog.dismiss();
                    }

                });
                cancle_layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        dialog.dismiss();
                    }
                });
            }
        });
        // Delivery uses the same shared-dialog flow as completion, with the delivery layout.
        btnDeliver.setOnClickListener(new View.OnClickListener() {//发货弹框
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // 发货
                AlertDialog dialog1=dialog;
                if(!(dialog1 instanceof AlertDialog)){
                    dialog.show();
                }else{
                    VdsAgent.showDialog(dialog1);
                }
                Window window = dialog.getWindow();
                // Set after show so the custom layout replaces the AlertDialog's own content.
                dialog.setContentView(R.layout.dialog_fahuo);
                LinearLayout layout = (LinearLayout) window
                        .findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_layout = (LinearLayout) window
                        .findViewById(R.id.cancle_btn_layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        // false requests status 4. For example, an awaiting-shipment row (status
                        // 1, paytype 1, layout5) becomes status "4" on success and is redrawn as
                        // shipped with layout2.
                        RequestFahuoData(orderItem.getRecordid(), false, position);

                        dialog.dismiss();

                    }

                });
                cancle_layout.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        dialog.dismiss();
                    }
                });
            }
        });
        //联系买家团购订单
        btn_contact_buyer_tuangou.setOnClickListener(new View.OnClickListener() {
            // Contact button in the group-buy button group, with the same trimmed empty-number
            // check.
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if ("".equals(orderItem.getTel().trim())) {
                    Toast toast=Toast.makeText(activity,"电话号码是空号",Toast.LENGTH_SHORT);
                    if(!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }
                } else {
                    showTelDialog(orderItem.getTel().trim());
                }
            }
        });
        //查看团购订单
        btn_ckdd_tuangou.setOnClickListener(new View.OnClickListener() {
            // Group-buy version of view order; opens the same detail screen with the record id.
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                //查看订单
                Intent in = new Intent(act, DdDetailsActivity.class);
                in.putExtra("orderId", orderItem.getRecordid());
                act.startActivity(in);
            }
        });
    }

    /**
     * Builds a new full-width, centred phone dialog on each call and keeps it in telDialog so its
     * buttons can dismiss it.
     */
    private void showTelDialog(String tel) {
        final String phone = tel;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View view = layoutInflater.inflate(R.layout.item_tel_dialog, null);
        // The dialog view is inflated here so the widgets below can be found in it after the
        // dialog is shown.
        telDialog = new SetDialog(activity, view, R.style.dialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT);
        // A touch outside closes the dialog, in addition to the cancel text and the outer layout's
        // click handler.
        telDialog.setCanceledOnTouchOutside(true);
        SetDialog telDialog1=telDialog;
        if(!(telDialog1 instanceof Dialog)){
            telDialog.show();
        }else{
            VdsAgent.showDialog((Dialog)telDialog1);
        }
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        LinearLayout outside_tel_dialog = (LinearLayout) view.findViewById(R.id.outside_tel_dialog);

        // Shows the trimmed number that the caller passed in.
        tv_tel.setText(phone);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                telDialog.dismiss();
            }
        });

        // The dialog closes before the permission check, so with CALL_PHONE not granted the tap
        // just closes it and nothing is dialled or requested.
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                telDialog.dismiss();
                // ACTION_CALL dials at once instead of opening the dialer, which is why the
                // CALL_PHONE permission must be checked first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                //检查拨打电话的权限
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //没有获得拨打电话的权限时不拨号
                    return;
                }
                activity.startActivity(intent);
            }
        });
        // The outer layout fills the dialog window, so a tap on the dimmed area around the content
        // also closes it.
        outside_tel_dialog.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                telDialog.dismiss();
            }
        });
    }

    // string类型时间处理
    public String dateString(String date) {
        // Parses the text with sdf and formats it back with the same pattern; if parsing fails the
        // stack trace is printed and an empty string is returned.
        String resultString = "";
        try {
            Date date1 = sdf.parse(date);
            resultString = sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Suppresses the lint format check on the two resource strings passed to String.format below.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void initData(int position, View convertView) {
        // Reads the item again by position; it must be bound after initView so the shared widget
        // fields belong to this row.
        OrderItem orderItem = list.get(position);
        // The phone text is set only when getTel is non-null, so a recycled row with no number
        // keeps the previous row's text.
        if (orderItem != null && orderItem.getTel() != null) tv_shr_tel.setText(orderItem.getTel());
        // A deposit line is shown only for an open order (recordstatus "1") whose sptag is "9".
        if (orderItem != null && orderItem.getSptag() != null && "9".equals(orderItem.getSptag()) && orderItem.getRecordstatus().equals("1")) {
            //返利团购商品 可能是 定金 或者 全款
            String filedText;
            // Promotion types 21 and 22 both show the deposit from getGroupbuyingmoney; type 2 and
            // any other value hide the line.
            if (orderItem.getPromotiontype().equals("21")) {
                tv_money_dingjin.setVisibility(View.VISIBLE);
                filedText = "定金：¥ " + orderItem.getGroupbuyingmoney();
                tv_money_dingjin.setText(filedText);
            } else if (orderItem.getPromotiontype().equals("22")) {
                tv_money_dingjin.setVisibility(View.VISIBLE);
                filedText = "定金：¥ " + orderItem.getGroupbuyingmoney();
                tv_money_dingjin.setText(filedText);
            } else if (orderItem.getPromotiontype().equals("2")) {
                tv_money_dingjin.setVisibility(View.GONE);
            } else {
                tv_money_dingjin.setVisibility(View.GONE);
            }
        } else {
            // For non-group-buy or non-open orders the deposit is hidden and the default icon is
            // set.
            tv_money_dingjin.setVisibility(View.GONE);
            iv_tg_icon.setImageResource(R.drawable.wdorderleft);
        }
        // Runs after the branch above, so an sptag of "9" always ends with the group-buy icon.
        // With recordstatus "0", the else branch sets the default icon first and this replaces it.
        if (orderItem != null && orderItem.getSptag() != null && "9".equals(orderItem.getSptag())) {
            //如果是团购的商品
            iv_tg_icon.setImageResource(R.drawable.icon_tuangou);
        }
        // A null count becomes 0; a non-numeric string makes parseInt throw NumberFormatException.
        int count =orderItem.getSpxxnum()==null?0: Integer.parseInt(orderItem.getSpxxnum());
        // Both resource strings are format patterns, filled with count and priceY when tvMoney is
        // set at the end.
        String tcount = act.getResources().getString(R.string.spxxnum);
        String priceY =orderItem.getSptotalmomey()==null?"0": orderItem.getSptotalmomey();
        String tpriceY = act.getResources().getString(R.string.sptotalmomey);
        if (orderItem.getCreatedate() != null) {
            // Splitting on ':' and keeping the first two parts drops the seconds: "A:B:C" becomes
            // "A:B". Text with fewer than two colons leaves tvTime unchanged.
            final String[] substring = orderItem.getCreatedate().split(":");
            if (substring != null && substring.length >= 3) {
                // 去掉秒，只显示到分钟
                String s4 = substring[0];
                String s5 = substring[1];
                String s3 = s4 + ":" + s5;

                tvTime.setText(s3);
            }

        } else {
            tvTime.setText("");
        }
        // 订单号
        if (orderItem.getOrderno() != null) {
            // Falls back to an empty string so a recycled row does not keep the previous order
            // number.
            tvOrderNo.setText(orderItem.getOrderno());
        } else {
            tvOrderNo.setText("");
        }

        // The buttons and status text are updated only when status is non-empty; otherwise the row
        // keeps the visibility from its previous binding.
        if (orderItem.getStatus() != null && !orderItem.getStatus().isEmpty()) {
            // A non-numeric status, recordstatus or paytype makes parseInt throw. An empty
            // recordstatus or paytype is read as 0.
            int status = orderItem.getStatus().equals("") ? 0 : Integer
                    .parseInt(orderItem.getStatus());
            int recordstatus = orderItem.getRecordstatus().equals("") ? 0
                    : Integer.parseInt(orderItem.getRecordstatus());
            int paytype = orderItem.getPaytype().equals("") ? 0 : Integer
                    .parseInt(orderItem.getPaytype());
            // layout5 is hidden first so only the online-payment awaiting-shipment case below can
            // show it again.
            layout5.setVisibility(View.GONE);
            // recordstatus 0 means the record is closed: status 5 shows the paid-return text, any
            // other status the closed text, and only layout3 is visible.
            if (recordstatus == 0) {
                //“已关闭” | “已支付退货”
                if (status == 5) {
                    tvStatus.setText("已支付退货");
                } else {
                    tvStatus.setText("已关闭");
                }
                btnCheckOrder.setText("查看订单");
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.GONE);
                layout6.setVisibility(View.GONE);
                layout_tuangou.setVisibility(View.GONE);
            } else if (recordstatus == 1) {
                switch (status) {
                    case 0:
                        tvStatus.setText("待评价");
                        break;
                    case 1:
                        // Status 1 with paytype 1 shows the to-confirm text; any other paytype
                        // shows the awaiting-shipment text.
                        if (paytype == 1) {
                            tvStatus.setText("待确认");
                        } else {
                            tvStatus.setText("待发货");
                        }
                        break;
                    case 2:
                        tvStatus.setText("已完成");
                        break;
                    case 3:
                        tvStatus.setText("待支付");
                        break;
                    case 4:
                        tvStatus.setText("已发货");
                        break;
                    case 5:
                        tvStatus.setText("取消待审核");
                        break;
                    case 6:
                        tvStatus.setText("定金已支付");
                        break;
                    default:
                        break;
                }
                // Deposit paid shows only the group-buy buttons (contact, view order).
                if (status == 6) {
                    /**
                     * “定金已支付”
                     * 联系买家 查看订单）
                     */
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);//该状态空图
                    layout4.setVisibility(View.GONE);
                    layout6.setVisibility(View.GONE);
                    layout_tuangou.setVisibility(View.VISIBLE);
                }
                // A pending cancellation shows layout6, whose agree and reject buttons go through
                // agreeorder.
                if (status == 5) {
                    /**
                     * “取消待审核 ”  联系买家、不同意、同意
                     */
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout6.setVisibility(View.VISIBLE);
                    layout_tuangou.setVisibility(View.GONE);
                }
                // Shipped shows layout2 alone.
                if (status == 4) {
                    /**
                     * “已发货 ”
                     */
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout6.setVisibility(View.GONE);
                    layout_tuangou.setVisibility(View.GONE);
                }
                // Codes 0 and 2 show only layout3 and grey status text; every other open status
                // uses orange text.
                if (status == 0 || status == 2) {
                    //“待评价”||“已完成” 只能看订单
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.VISIBLE);
                    layout4.setVisibility(View.GONE);
                    layout6.setVisibility(View.GONE);
                    layout_tuangou.setVisibility(View.GONE);
                    tvStatus.setTextColor(act.getResources().getColor(
                            R.color.gray_dark));
                } else {
                    tvStatus.setTextColor(act.getResources().getColor(
                            R.color.orange_index));
                }
                // Status 1 with paytype 1 shows layout5, which holds the delivery button.
                if (status == 1 && paytype == 1) {
                    //“在线支付”
                    layout6.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout5.setVisibility(View.VISIBLE);
                    layout_tuangou.setVisibility(View.GONE);
                }

                // Status 1 with paytype 2 shows layout4. Any other paytype with status 1 leaves
                // the groups as set by the previous binding.
                if (status == 1 && paytype == 2) {
                    //“线下支付”
                    layout6.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.VISIBLE);
                    layout5.setVisibility(View.GONE);
                    layout_tuangou.setVisibility(View.GONE);
                }
                // Awaiting payment shows layout1; its change-price button is hidden for sptag "9"
                // and shown otherwise, so a recycled row does not keep the wrong state.
                if (status == 3) {
                    //“待支付”
                    if ("9".equals(orderItem.getSptag())) {
                        //团购商品不能修改价格
                        btnChangePrice.setVisibility(View.GONE);
                    } else {
                        btnChangePrice.setVisibility(View.VISIBLE);
                    }
                    layout6.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout_tuangou.setVisibility(View.GONE);
                }
            }

        }
        // The empty-string concatenation turns the name into a String before setText.
        if (orderItem.getSpxxname() != null) {
            tvGoods.setText("" + orderItem.getSpxxname());
        } else {
            tvGoods.setText("");
        }
        // The consignee icon is made invisible rather than gone, so the line keeps its space when
        // there is no receiver name.
        if (orderItem.getReceivename() != null && !"".equals(orderItem.getReceivename())) {
            tvConsignee.setText(orderItem.getReceivename());
            tv_consignee_icon.setVisibility(View.VISIBLE);
        } else {
            tv_consignee_icon.setVisibility(View.INVISIBLE);
            tvConsignee.setText("");
        }
        // The count part is wrapped in a grey font tag and rendered through Html.fromHtml; the
        // price part follows in the default colour.
        tvMoney.setText(Html.fromHtml("<font color='#9c9c9c'>" + String.format(tcount, count) + "</font>" + String.format(tpriceY, priceY)));
        // The gift icon shows only when getIsfullgift is exactly "1".
        if (orderItem != null && orderItem.getIsfullgift() != null && "1".equals(orderItem.getIsfullgift())) {
            //显示赠品图标
            iv_zeng_icon.setVisibility(View.VISIBLE);
        } else {
            iv_zeng_icon.setVisibility(View.GONE);
        }
    }

    // 关闭订单
    public void closeOrder(final Back mBack, final OrderItem orderItem) {
        // The wait dialog is shown before the request and hidden first in showData.
        showProgressBar();
        // callData sends the request; showData handles the BaseBean result.
        new OptData<BaseBean>(act)
                .readDataf(new QueryData<BaseBean>() {
                    @Override
                    public void showData(BaseBean data) {
                        hideProgressBar();
                        // Success is read as a status of exactly "1"; anything else reports
                        // failure to the callback and shows a failure toast.
                        if (data.getStatus().equals("1")) {
                            ShowUtil.showToast(act, "关闭成功");
                            mBack.back(true);
                        } else {
                            mBack.back(false);
                            ShowUtil.showToast(act, "关闭失败");
                        }
                        // Redraws in both cases, then calls the host fragment's onResume if one
                        // was given.
                        notifyDataSetChanged();
                        if (fragment != null) {
                            fragment.onResume();
                        }
                    }

                    @Override
                    public String callData() {
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<>();
                        // The request carries the logged-in user's orgid and the item's record id.
                        map.put("orgid", BossApplication.loginUser.orgid);
                        map.put("recordid", orderItem.getRecordid());
                        // Logs the full request address with its encoded parameters at error
                        // level.
                        Log.e("TAG", "http://superboss.example/micromallBuyRecord/closeBuyRecordById" + Urls.setdatas(map, act));
                        return request.connects(
                                "http://superboss.example/micromallBuyRecord/closeBuyRecordById",
                                Urls.setdatas(map, act));
                    }

                }, BaseBean.class);

    }

    /**
     * Reuses wating_dialog if it exists; since hideProgressBar sets it to null, each request
     * normally gets a new one.
     */
    public void showProgressBar() {
        if (wating_dialog == null) {
            wating_dialog = new WaitProgressDialog(act);
        }
        // The cast through Object lets the instanceof test compile; when it matches, the dialog is
        // shown through VdsAgent.
        WaitProgressDialog wating_dialog1=wating_dialog;
        if(!((Object) wating_dialog1 instanceof Dialog)){
            wating_dialog.show();
        }else{
            VdsAgent.showDialog((Dialog)(Object)wating_dialog1);
        }
    }

    /**
     * Safe to call when no dialog was shown; the field is cleared so the next showProgressBar
     * builds a new dialog.
     */
    public void hideProgressBar() {
        if (wating_dialog == null) {
            return;
        }
        // hide is called on the current dialog, and the field is cleared right after.
        wating_dialog.hide();
        wating_dialog = null;
    }

    /**
     * 修改订单的状态
     */
    private void RequestFahuoData(final String oId, final boolean b, final int position) {
        // b chooses the target status: true sends 0 (completed) and false sends 4 (shipped).
        showProgressBar();
        new OptData<BaseBean>(act)
                .readDataf(new QueryData<BaseBean>() {

                    @Override
                    public void showData(BaseBean data) {
                        hideProgressBar();
                        // A null reply or one that fails isok leaves the item unchanged and only
                        // shows a toast.
                        if (data != null && data.isok()) {
                            // The local status is set to match what was requested, so the redraw
                            // in initData shows the new button group at once.
                            if (b)
                                list.get(position).setStatus("0");
                            else {
                                list.get(position).setStatus("4");
                                //发货
                            }
                            // Redraws only on success; there is no fragment onResume here, unlike
                            // closeOrder and agreeorder.
                            notifyDataSetChanged();
                        } else {
                            ShowUtil.showToast(act,
                                    "订单已经修改成功,请不要重复修改!");
                        }

                    }

                    @Override
                    public String callData() {
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<>();
                        map.put("recordid", oId);
                        // The status goes into the map as an int, while the local item stores it
                        // as a String.
                        if (b)
                            map.put("status", 0);
                        else {
                            //发货
                            map.put("status", 4);
                        }
                        // orgid comes from the logged-in user held on BossApplication.
                        map.put("orgid", BossApplication.loginUser.orgid);
                        System.out.println("http://superboss.example/micromallBuyRecord/updateBuyRecord" + Urls.setdatas(map, act));
                        return request
                                .connects(
                                        "http://superboss.example/micromallBuyRecord/updateBuyRecord",
                                        Urls.setdatas(map, act));
                    }

                }, BaseBean.class);

    }

    /**
     * Sends a decision on a buyer's cancellation request: type 1 approves, any other value
     * rejects. The parameter type hides the field of the same name.
     */
    public void agreeorder(final int position, final OrderItem orderItem, final int type) {
        showProgressBar();
        new OptData<BaseBean>(act)
                .readDataf(new QueryData<BaseBean>() {

                    @Override
                    public void showData(BaseBean data) {
                        hideProgressBar();
                        // A null reply would throw here, because the status is read without a null
                        // check.
                        if (data.getStatus().equals("1")) {
                            ShowUtil.showToast(act, "提交成功");
                        } else {
                            ShowUtil.showToast(act, "提交失败");
                        }
                        // After a reply, whatever the result, the host fragment's onResume is
                        // called if one was given; the list itself is not changed here.
                        if (fragment != null) {
                            fragment.onResume();
                        }
                    }

                    @Override
                    public String callData() {
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("orgid", BossApplication.loginUser.orgid);
                        // The record id is sent under the key orderno.
                        map.put("orderno", orderItem.getRecordid());
                        // type 1 goes to the consent request; every other value goes to the reject
                        // request.
                        if (type == 1) {
                            return request
                                    .connects(
                                            "http://superboss.example/cancellationOrder/consentRequest",
                                            Urls.setdatas(map, act));
                        } else {
                            return request
                                    .connects(
                                            "http://superboss.example/cancellationOrder/rejectRequest",
                                            Urls.setdatas(map, act));
                        }
                    }
                }, BaseBean.class);

    }

    /**
     * 提交修改价格
     */
    public void resetprice(String oldprice, String newprice, String recodeid,final TextView tv,final int position) {
        // Sends the old and new prices for one record; on success the fragment's price panel
        // closes and the row is redrawn with the new total.
        showProgressBar();
        new OptData<BaseBean>(activity)
                .readDataf(new QueryData<BaseBean>() {

                    @Override
                    public void showData(BaseBean data) {
                        // A null reply only hides the wait dialog, with no toast.
                        hideProgressBar();
                        if (data != null) {
                            if (data.isok()) {
                                ShowUtil.showToast(activity, "修改成功!");
                                // Hides the fragment's price panel, which the change-price click
                                // showed.
                                WdOrderFragment.ll_resetprice.setVisibility(View.GONE);
                                // The new price is read again from the edit box when the reply
                                // arrives, so text changed while waiting would be what is stored.
                                String price = WdOrderFragment.et_price.getText().toString();
                                try {
                                    // Parsing then formatting with "0.00" fixes two decimals:
                                    // "12.5" becomes "12.50", and "3" becomes "3.00".
                                    double aDouble = Double.parseDouble(price);
                                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                                    price = df.format(aDouble);//返回的是String类型
                                    // Updates the list entry at the position saved by the
                                    // change-price click. If the text does not parse, the entry is
                                    // left as it was but the list is still redrawn.
                                    list.get(position).setSptotalmomey(price);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                notifyDataSetChanged();
                            } else {
                                // On refusal the server's own message is shown in the toast.
                                ShowUtil.showToast(activity, data.getMsg());
                            }
                        }

                    }

                    @Override
                    public String callData() {
                        Map<String, Object> map = new HashMap<>();
                        // operationType "1" is sent with every price change made here.
                        map.put("operationType", "1");
                        map.put("recordid", recodeid);
                        map.put("orgid", BossApplication.loginUser.orgid);
                        // sptotalmomey carries the old price and updatemomey the new one.
                        map.put("sptotalmomey", oldprice); //原来的价格
                        map.put("updatemomey", newprice); //修改后的价格

                        HttpNetRequest request = new HttpNetRequest();
                        // This request goes through connect, while the other requests in this
                        // class use connects.
                        return request
                                .connect(
                                        "http://superboss.example/micromallBuyRecord/updatemicromallBuyRecordById",
                                        Urls.setdatas(map, activity));
                    }
                }, BaseBean.class);

    }

    /**
     * Callback closeOrder uses to report whether the server accepted the close.
     */
    interface Back {
        void back(boolean isok);
    }
}
