/*
 * Shows each commodity's image, name, sold count, sale price, stock and limit price, and lets the
 * user change the stock or the limit in a dialog that sends the change to the server. Tapping the
 * stock or limit text calls showDialog with the row position read from the view tag. The dialog's
 * submit button calls getSpkcUpdate or getSpxjUpdate, which copy the dialog's text and send it
 * through OptData. On a successful reply they write the value into the list item and refresh the
 * list. The dialog and its EditText live in fields, so each new dialog replaces the one the
 * adapter refers to.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.SpkcItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpkcAdapter extends BaseAdapter<SpkcItemBean> {

    private ImageView iv_spkc_item;
    private TextView tv_spkc_item_name, tv_spkc_item_num, tv_spkc_item_price, tv_spkc_item_kc, tv_spkc_item_xj;
    private SpkcItemBean bean;
    /**
     * A single formatter serves every row; initView fixes it at exactly two fraction digits, so a
     * price of 12.5 prints as "12.50" in the default locale's number style.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public SpkcAdapter(Activity context, List<SpkcItemBean> list) {
        super(context, list);
    }

    @Override
    public void initView(int position, View view) {
        iv_spkc_item = ViewHolder.get(view, R.id.iv_spkc_item);
        tv_spkc_item_name = ViewHolder.get(view, R.id.tv_spkc_item_name);
        tv_spkc_item_num = ViewHolder.get(view, R.id.tv_spkc_item_num);
        tv_spkc_item_price = ViewHolder.get(view, R.id.tv_spkc_item_price);
        tv_spkc_item_kc = ViewHolder.get(view, R.id.tv_spkc_item_kc);
        // Both editable text views carry their row position as a tag, and the click listeners read
        // that tag back to find which list item the dialog should edit.
        tv_spkc_item_kc.setTag(position);
        tv_spkc_item_xj = ViewHolder.get(view, R.id.tv_spkc_item_xj);
        tv_spkc_item_xj.setTag(position);
        // 设置保留两位小数
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    @Override
    public void setListener(final int position, View view) {
        // setListener wires views that initView stored in the fields, so it must run after
        // initView for the same row.
        tv_spkc_item_kc.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The position comes from the tag, not from the setListener argument.
                int pos = (Integer) view.getTag();
                showDialog("kc", pos);
            }
        });

        tv_spkc_item_xj.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                int pos = (Integer) view.getTag();
                showDialog("xj", pos);
            }
        });
    }

    @Override
    public void initData(int position, View view) {
        bean = list.get(position);

        // A null or blank image URL shows the placeholder drawable; otherwise Universal Image
        // Loader loads the URL into the view with the shared default options.
        if (bean.spxxImgUrl == null || bean.spxxImgUrl.trim().equals("")) {
            iv_spkc_item.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.zwtp));
        } else {
            ImageLoader.getInstance().displayImage(bean.spxxImgUrl, iv_spkc_item, ImageloadUtil.defaultOptions);
        }

        tv_spkc_item_name.setText(bean.spxxName);
        // The sold count is wrapped in the sold and piece labels, e.g. 7 shows "已售 7 件".
        tv_spkc_item_num.setText("已售 " + bean.saledNum + " 件");

        String price;
        // A blank sale price prints as zero, e.g. " " gives "0.00". Any other text goes through
        // Double.parseDouble, so it must be numeric, and salePrice must not be null here.
        if (bean.salePrice.trim().equals("")) {
            price = numberFormat.format(0);
        } else {
            price = numberFormat.format(Double.parseDouble(bean.salePrice));
        }

        tv_spkc_item_price.setText("¥ " + price);
        tv_spkc_item_kc.setText("" + bean.stockNum);

        // Stock of zero or less is drawn in red and positive stock in black, e.g. 0 shows "0" in
        // red.
        if (bean.stockNum > 0) {
            tv_spkc_item_kc.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            tv_spkc_item_kc.setTextColor(Color.parseColor("#D0011B"));
        }

        // This check does not trim, so a limit made only of spaces is shown as it is, while the
        // dialog treats such a value as empty.
        if (bean.limitPrice.equals("")) {
            tv_spkc_item_xj.setText("");
        } else {
            tv_spkc_item_xj.setText("" + bean.limitPrice);
        }

    }

    /**
     * Each showDialog call replaces this field, so submit dismisses the newest dialog.
     */
    private AlertDialog dialog;

    public void showDialog(final String type, final int position) {
        dialog = new AlertDialog.Builder(activity).setCancelable(true).create();
        // The dialog is shown before setContentView is called, and the views below are then looked
        // up in the custom layout through its window.
        VdsAgent.showDialog(dialog);

        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.wd_dialog_spkc);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this AlertDialog bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView tv_dialog_spkc_title = (TextView) window.findViewById(R.id.tv_dialog_spkc_title);
        et_dialog_spkc_price = (EditText) window.findViewById(R.id.et_dialog_spkc_price);
        et_dialog_spkc_price.setFocusable(true);
        et_dialog_spkc_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For stock entry the text is cut at the first dot, e.g. "12.5" becomes "12" with
                // the cursor at its end. setText re-enters this watcher, but the cut text has no
                // dot, so it stops there.
                if (type.equals("kc")) {
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") >= 0) {
                            et_dialog_spkc_price.setText(s.toString()
                                    .subSequence(0, s.toString().indexOf(".")));
                            et_dialog_spkc_price.setSelection(s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".")).length());
                        }
                    }
                }
            }
        });

        TextView tv_dialog_spkc_submit = (TextView) window
                .findViewById(R.id.tv_dialog_spkc_submit);

        // The keyboard is requested after a 200 ms delay so the dialog's window and EditText exist
        // first. The Timer hands showKeyboard to the UI thread, which alone may touch the views.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                });
            }
        }, 200);


        tv_dialog_spkc_submit.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Blank input only shows a toast and keeps the dialog open; otherwise the request
                // starts and the dialog closes at once, before any reply arrives.
                if (type.equals("kc")) {
                    if (et_dialog_spkc_price.getText().toString().trim().equals("")) {
                        ShowUtil.showToast(activity, "请输入库存数量");
                        return;
                    } else {
                        // The stock and limit arguments are not sent; the requests send the
                        // dialog's text as it was at this submit.
                        getSpkcUpdate(list.get(position).spxxNo, list.get(position).stockNum, position);
                    }
                } else if (type.equals("xj")) {
                    if (et_dialog_spkc_price.getText().toString().trim().equals("")) {
                        ShowUtil.showToast(activity, "请输入限价金额");
                        return;
                    } else {
                        getSpxjUpdate(list.get(position).spxxNo, list.get(position).limitPrice, position);
                    }
                }
                dialog.dismiss();
                // This refresh redraws the old values; the item changes only when a successful
                // reply stores the new value and refreshes again.
                notifyDataSetChanged();
            }
        });

        // The type picks the title, starting text and keyboard. Stock takes signed whole numbers
        // and is prefilled with the current stock. Limit takes unsigned decimals and is prefilled
        // with the current limit or left empty. Any other type gets a blank title and no input
        // type.
        if (type.equals("kc")) {
            tv_dialog_spkc_title.setText("库存数量");
            et_dialog_spkc_price.setText("" + list.get(position).stockNum);
            et_dialog_spkc_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (type.equals("xj")) {
            tv_dialog_spkc_title.setText("限价");
            if (list.get(position).limitPrice.trim().equals("")) {
                et_dialog_spkc_price.setText("");
            } else {
                et_dialog_spkc_price.setText("" + list.get(position).limitPrice);
            }
            et_dialog_spkc_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            tv_dialog_spkc_title.setText("");
        }

        // The cursor is placed after the prefilled text.
        et_dialog_spkc_price.setSelection(et_dialog_spkc_price.getText().length());
    }

    public void showKeyboard() {
        // Does nothing until a dialog has been opened; after that it focuses the newest dialog's
        // entry and asks the input method to show the keyboard.
        if (et_dialog_spkc_price != null) {
            et_dialog_spkc_price.setFocusable(true);
            et_dialog_spkc_price.setFocusableInTouchMode(true);
            et_dialog_spkc_price.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et_dialog_spkc_price.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_dialog_spkc_price, 0);
        }
    }

    /**
     * The open dialog's entry. Each request copies its text at submit, so a dialog opened before
     * the reply does not change what that request sends and stores.
     */
    EditText et_dialog_spkc_price;

    /**
     * 商品库存调整
     *
     * @param spxxno
     * @param stockNum
     */
    public void getSpkcUpdate(String spxxno, int stockNum, final int position) {
        ((BaseActivity) activity).showProgressBar();
        final String stock = et_dialog_spkc_price.getText().toString();
        // callData builds and sends the request, and showData handles the result; both use the
        // text copied above.
        new OptData<BaseBean>(activity).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest http = new HttpNetRequest();
                Map<String, Object> param = new HashMap<String, Object>();
                // Each request sends the item number, the copied value, and the logged-in user's
                // org and operator ids; Urls.setdatas converts the map for http.connects.
                param.put("orgId", BossApplication.loginUser.orgid);
                param.put("spxxNo", spxxno);
                param.put("operatorId", BossApplication.loginUser.operatorid);
                param.put("stockNum", stock);
                return http.connects("https://api.example/b2cStock/b2cChangeProductStorage",
                        Urls.setdatas(param, activity));
            }

            @Override
            public void showData(BaseBean data) {
                ((BaseActivity) activity).hideProgressBar();
                // A null result gets a fixed failure toast. Any other result toasts the server
                // message, and only a result whose isok() is true changes the item.
                if (data != null) {
                    if (data.isok()) {
                        // The copied text becomes the new stock, e.g. "-3" gives -3; it is parsed
                        // here, after a successful reply, and not when the dialog is submitted.
                        list.get(position).stockNum = Integer.parseInt(stock);
                        notifyDataSetChanged();
                    }
                    ShowUtil.showToast(activity, data.getMsg());
                } else {
                    ShowUtil.showToast(activity, "加载商品库存调整接口失败");
                }
            }
        }, BaseBean.class);
    }

    /**
     * 商品限价调整
     *
     * @param spxxno
     * @param limitPrice
     */
    public void getSpxjUpdate(String spxxno, String limitPrice, final int position) {
        ((BaseActivity) activity).showProgressBar();
        // Same flow as getSpkcUpdate, but the copied text is sent and later stored unparsed, so
        // "9.9" is kept as the string "9.9".
        final String limit = et_dialog_spkc_price.getText().toString();
        new OptData<BaseBean>(activity).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest http = new HttpNetRequest();
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("orgId", BossApplication.loginUser.orgid);
                param.put("spxxNo", spxxno);
                param.put("operatorId", BossApplication.loginUser.operatorid);
                param.put("limitPrice", limit);
                return http.connects("https://api.example/b2cStock/b2cChangeProductLimitPrice",
                        Urls.setdatas(param, activity));
            }

            @Override
            public void showData(BaseBean data) {
                ((BaseActivity) activity).hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        list.get(position).limitPrice = limit;
                        notifyDataSetChanged();
                    }
                    ShowUtil.showToast(activity, data.getMsg());
                } else {
                    ShowUtil.showToast(activity, "加载商品限价调整接口失败");
                }
            }
        }, BaseBean.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_spkc;
    }

}
