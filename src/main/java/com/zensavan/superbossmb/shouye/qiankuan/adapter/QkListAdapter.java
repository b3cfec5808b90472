/*
 * Binds the list of open debts, highlights the search keyword in each name, and lets the user call
 * the other party, open a top-up screen, or edit the record. The constructor stores the list, the
 * keyword and the wqsq/sqwq direction. initView caches each row's views in shared fields, initData
 * fills them, and setListener wires three click targets. Each click target re-reads the item by
 * position when tapped. Top-up and edit both start their activities for a result with request code
 * 22222. Calls go through showPhoneDialog, which only dials when the CALL_PHONE permission is
 * held.
 */
package com.zensavan.superbossmb.shouye.qiankuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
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
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.QkBukuanActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkBukuanDetailActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkEditActivity;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;

import java.util.List;

public class QkListAdapter extends BaseAdapter<QkListBeanItem> {

    private TextView tv_name, tv_date, tv_money, tv_bukuan, tv_type,tv_edite;
    private ImageView iv_call, iv_mendian;
    /**
     * The keyword to highlight in names; with an empty keyword, every name matches at index 0 and
     * the highlighted part is empty.
     */
    private String searchStr = "";  //搜索关键字
    private String type = "";  //wqsq 我欠谁，sqwq 谁欠我

    public QkListAdapter(Activity activity, List list, String searchStr, String type) {
        super(activity, list);
        this.list = list;
        this.searchStr = searchStr;
        this.type = type;
    }

    @Override
    public void initView(int position, View view) {
        tv_name = ViewHolder.get(view, R.id.tv_name);
        iv_call = ViewHolder.get(view, R.id.iv_call);
        tv_date = ViewHolder.get(view, R.id.tv_date);
        tv_money = ViewHolder.get(view, R.id.tv_money);
        tv_bukuan = ViewHolder.get(view, R.id.tv_bukuan);
        iv_mendian = ViewHolder.get(view, R.id.iv_mendian);
        tv_type = ViewHolder.get(view, R.id.tv_type);
        tv_edite = ViewHolder.get(view, R.id.tv_edite);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wqsq_list;
    }

    @Override
    public void initData(int position, View view) {
        if (list.size() != 0) {
            QkListBeanItem item = list.get(position);
            if (item.oweName != null) {
                // Only the first match is highlighted; mend is the inclusive end index, hence the
                // +1 in the substrings. Example: name "Zhang San Shop" with keyword "San" gives
                // start 6 and mend 8, so the parts are "Zhang ", "San" and " Shop", and the middle
                // part is wrapped in a blue font tag rendered by Html.fromHtml.
                if (item.oweName.contains(searchStr)){
                    int start = item.oweName.indexOf(searchStr);
                    int mend = start + searchStr.length() - 1;
                    String str1 = item.oweName.substring(0,start);
                    String str2 = item.oweName.substring(start,mend + 1);
                    String str3 = item.oweName.substring(mend + 1, item.oweName.length());
                    tv_name.setText(Html.fromHtml(str1 + "<font color='#2D94DA'>" + str2 +"</font>" + str3 ));
                }else {
                    tv_name.setText(item.oweName);
                }
            }
            if (item.createDate != null) {
                tv_date.setText(item.createDate);
            }
            // The amount is shown exactly as the string it arrives as, with no formatting.
            if (item.oweMoney != null) {
                tv_money.setText(item.oweMoney);
            }
            // Type "3" rows show the store icon and hide the edit button; every other row hides
            // the icon and shows edit, so top-up records offer no edit button here.
            if (item != null && item.oweType != null
                    && "3".equals(item.oweType)) {
                iv_mendian.setVisibility(View.VISIBLE);
                tv_edite.setVisibility(View.GONE);
            } else {
                iv_mendian.setVisibility(View.GONE);
                tv_edite.setVisibility(View.VISIBLE);
            }
            // The label names the other party: 债主 (creditor) when the user owes (wqsq), 欠款人
            // (debtor) when the user is owed (sqwq); any other type leaves the label unchanged.
            if ("wqsq".equals(type)){
                tv_type.setText("债主");
            }else if ("sqwq".equals(type)){
                tv_type.setText("欠款人");
            }
        }
    }

    @Override
    public void setListener(final int position, View view) {
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QkListBeanItem item = list.get(position);
                // Only a null number triggers the "invalid number" toast; an empty string still
                // opens the dialog.
                if (item.oweTel != null) {
                    // A missing name is shown as blank in the dialog.
                    showPhoneDialog(item.oweTel, item.oweName != null ? item.oweName : "");
                } else {
                    Toast.makeText(activity, "电话号码无效", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_bukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QkListBeanItem item = list.get(position);
                //oweType 3:补款
                Intent intent = null;
                // A null oweType is treated as a non-"3" type here, the same as the
                // null-checked branch in initData.
                if ("3".equals(item.oweType)) {
                    intent = new Intent(activity, QkBukuanDetailActivity.class);
                }else {
                    // Any type other than "3", including null, opens the top-up entry screen,
                    // which gets the record under the key qkItem.
                    intent = new Intent(activity, QkBukuanActivity.class);
                }
                intent.putExtra("qkItem", item);
                intent.putExtra("type", type);
                // The top-up and edit launches below use the same request code.
                activity.startActivityForResult(intent, 22222);
            }
        });

        tv_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QkListBeanItem item = list.get(position);
                Intent intent = new Intent(activity, QkEditActivity.class);
                // The edit screen receives the record under the key QkListBeanItem, not the qkItem
                // key used for top-up.
                intent.putExtra("QkListBeanItem", item);
                intent.putExtra("type", type);
                activity.startActivityForResult(intent, 22222);
            }
        });

    }
    /**
     * Shows a centered, full-width dialog holding the name and number, with cancel and call
     * buttons. The dialog is shown first and filled afterwards; this works because its views are
     * found directly in the inflated dialogView. Tapping outside the dialog, tapping its outer
     * layout, or pressing cancel dismisses it.
     */
    private void showPhoneDialog(final String phone, String name) {

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.item_tel_dialog,null);
        final SetDialog phoneDialog = new SetDialog(activity, dialogView, R.style.dialog,
                Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT);
        phoneDialog.setCanceledOnTouchOutside(true);
        phoneDialog.show();

        // These locals shadow the row fields of the same name, so filling the dialog leaves the
        // row bindings untouched.
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        TextView tv_tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_call = (TextView) dialogView.findViewById(R.id.tv_call);
        LinearLayout outside_tel_dialog = (LinearLayout) dialogView.findViewById(R.id.outside_tel_dialog);

        tv_name.setText(name);
        tv_tel.setText(phone);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog closes before the permission check, so without CALL_PHONE the tap
                // simply closes the dialog and does nothing else.
                phoneDialog.dismiss();
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the CALL_PHONE permission is checked.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                //未授予拨号权限时不拨打
                if (ActivityCompat.checkSelfPermission(activity,
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(intent);
            }
        });


        // A tap on the dialog's outer layout also closes it, in addition to
        // setCanceledOnTouchOutside.
        outside_tel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });

    }

}
