/*
 * Lets the user write a group SMS, pick one of seven recipient groups and send it. The seven group
 * rows are bound into the parallel arrays tvArr, cbArr and llArr, indexed 0 to 6. Tapping a row or
 * its box calls setSelectFs, which checks that box, unchecks the rest and asks the server how many
 * members the group has. initData picks the starting group from the "select" intent extra, loads
 * the SMS balance and the display shop name, and sets the limits the text watcher uses for its
 * character counter. The confirm button sends the trimmed text with a group code of the checked
 * box's index plus one, and closes the screen once the server accepts it.
 */
package com.zensavan.superbossmb.wangdian.msgGroupSending;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczSmsCountBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PlxjBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SendCouponCountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信群发新增短信界面
 */

public class MsgAddActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_addmsg_all_fs, ll_addmsg_month_fs, ll_addmsg_wjy_fs, ll_addmsg_jyless_fs, ll_addmsg_jymore_fs, ll_addmsg_much_fs;

    private ScrollView sv_add_msg;
    private TextView tv_addmsg_all_fs, tv_addmsg_month_fs, tv_addmsg_wjy_fs, tv_addmsg_jyless_fs, tv_addmsg_jymore_fs, tv_addmsg_much_fs;
    private CheckBox cb_addmsg_all_fs, cb_addmsg_month_fs, cb_addmsg_wjy_fs, cb_addmsg_jyless_fs, cb_addmsg_jymore_fs, cb_addmsg_much_fs;
    /**
     * Slot i holds group i's label, box and row. The index plus one is the ismember code sent by
     * getSelectNum and sendMsg, so the order set in initView must match the server's group codes.
     */
    private TextView[] tvArr = new TextView[7];
    private CheckBox[] cbArr = new CheckBox[7];
    private LinearLayout[] llArr = new LinearLayout[7];
    private EditText et_send_msg_content;

    private TextView tv_select_num, tv_msg_kydx_num, tv_msg_shop_name, tv_send_text_num;
    private ImageView iv_quchongzhi;
    private TextView tv_msg_confirm_send;
    /**
     * Characters that fit in the first message: 57 minus the length of the login user's orgname.
     * It is set in initData and is 0 until then.
     */
    private int textLimitNum = 0;
    /**
     * Three less than textLimitNum. It is the base to which the counter adds 67-character blocks
     * once the text passes textLimitNum.
     */
    private int textLimitNumCut = 0;
    private LinearLayout ll_addmsg_yqk_fs;
    private TextView tv_addmsg_yqk_fs;
    private CheckBox cb_addmsg_yqk_fs;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_add;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("新增短信");

        sv_add_msg = (ScrollView) findViewById(R.id.sv_add_msg);
        sv_add_msg.smoothScrollTo(0, 0);

        tv_addmsg_all_fs = (TextView) findViewById(R.id.tv_addmsg_all_fs);
        cb_addmsg_all_fs = (CheckBox) findViewById(R.id.cb_addmsg_all_fs);
        ll_addmsg_all_fs = (LinearLayout) findViewById(R.id.ll_addmsg_all_fs);
        //将所有分组以组的形式放在数组中
        tvArr[0] = tv_addmsg_all_fs;
        cbArr[0] = cb_addmsg_all_fs;
        llArr[0] = ll_addmsg_all_fs;

        tv_addmsg_month_fs = (TextView) findViewById(R.id.tv_addmsg_month_fs);
        cb_addmsg_month_fs = (CheckBox) findViewById(R.id.cb_addmsg_month_fs);
        ll_addmsg_month_fs = (LinearLayout) findViewById(R.id.ll_addmsg_month_fs);
        //将所有分组以组的形式放在数组中
        tvArr[1] = tv_addmsg_month_fs;
        cbArr[1] = cb_addmsg_month_fs;
        llArr[1] = ll_addmsg_month_fs;

        tv_addmsg_wjy_fs = (TextView) findViewById(R.id.tv_addmsg_wjy_fs);
        cb_addmsg_wjy_fs = (CheckBox) findViewById(R.id.cb_addmsg_wjy_fs);
        ll_addmsg_wjy_fs = (LinearLayout) findViewById(R.id.ll_addmsg_wjy_fs);
        //将所有分组以组的形式放在数组中
        tvArr[2] = tv_addmsg_wjy_fs;
        cbArr[2] = cb_addmsg_wjy_fs;
        llArr[2] = ll_addmsg_wjy_fs;

        tv_addmsg_jyless_fs = (TextView) findViewById(R.id.tv_addmsg_jyless_fs);
        cb_addmsg_jyless_fs = (CheckBox) findViewById(R.id.cb_addmsg_jyless_fs);
        ll_addmsg_jyless_fs = (LinearLayout) findViewById(R.id.ll_addmsg_jyless_fs);
        //将所有分组以组的形式放在数组中
        tvArr[3] = tv_addmsg_jyless_fs;
        cbArr[3] = cb_addmsg_jyless_fs;
        llArr[3] = ll_addmsg_jyless_fs;

        tv_addmsg_jymore_fs = (TextView) findViewById(R.id.tv_addmsg_jymore_fs);
        cb_addmsg_jymore_fs = (CheckBox) findViewById(R.id.cb_addmsg_jymore_fs);
        ll_addmsg_jymore_fs = (LinearLayout) findViewById(R.id.ll_addmsg_jymore_fs);
        //将所有分组以组的形式放在数组中
        tvArr[4] = tv_addmsg_jymore_fs;
        cbArr[4] = cb_addmsg_jymore_fs;
        llArr[4] = ll_addmsg_jymore_fs;

        tv_addmsg_much_fs = (TextView) findViewById(R.id.tv_addmsg_much_fs);
        cb_addmsg_much_fs = (CheckBox) findViewById(R.id.cb_addmsg_much_fs);
        ll_addmsg_much_fs = (LinearLayout) findViewById(R.id.ll_addmsg_much_fs);
        //将所有分组以组的形式放在数组中
        tvArr[5] = tv_addmsg_much_fs;
        cbArr[5] = cb_addmsg_much_fs;
        llArr[5] = ll_addmsg_much_fs;

        tv_addmsg_yqk_fs = (TextView) findViewById(R.id.tv_addmsg_yqk_fs);
        cb_addmsg_yqk_fs = (CheckBox) findViewById(R.id.cb_addmsg_yqk_fs);
        ll_addmsg_yqk_fs = (LinearLayout) findViewById(R.id.ll_addmsg_yqk_fs);
        //将所有分组以组的形式放在数组中
        tvArr[6] = tv_addmsg_yqk_fs;
        cbArr[6] = cb_addmsg_yqk_fs;
        llArr[6] = ll_addmsg_yqk_fs;

        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        tv_msg_kydx_num = (TextView) findViewById(R.id.tv_msg_kydx_num);
        tv_msg_shop_name = (TextView) findViewById(R.id.tv_msg_shop_name);
        tv_send_text_num = (TextView) findViewById(R.id.tv_send_text_num);
        et_send_msg_content = (EditText) findViewById(R.id.et_send_msg_content);
        iv_quchongzhi = (ImageView) findViewById(R.id.iv_quchongzhi);
        tv_msg_confirm_send = (TextView) findViewById(R.id.tv_msg_confirm_send);
    }

    @Override
    protected void setListener() {
        // Each row and its checkbox call setSelectFs with the same index, so tapping either has
        // the same effect. A tap that unchecks a box is undone, because setSelectFs checks it
        // again.
        for (int i = 0; i < llArr.length; i++) {
            ismember = i;
            // The anonymous listeners need a final copy, so each one keeps its own index rather
            // than the loop variable.
            final int finalI = i;
            llArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectFs(finalI);
                }
            });
            cbArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectFs(finalI);
                }
            });

        }
        iv_quchongzhi.setOnClickListener(this);

        et_send_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text, including leading and trailing spaces, because length()
                // is taken before any trim.
                int textNum = s.length();

                // While the text fits in the first message, the counter shows the plain limit, for
                // example 30/50.
                if (textNum <= textLimitNum) {
                    tv_send_text_num.setText(textNum + "/" + textLimitNum);
                } else {
                    // 超出首条后每67字计为一条
                    int num = textNum - textLimitNumCut;
                    // Rounds the overflow up to whole 67-character blocks. With a 7-character
                    // orgname, textLimitNum is 50 and textLimitNumCut is 47. 60 characters are 13
                    // past the cut, giving one block and the display 60/114. 115 characters are 68
                    // past it, giving two blocks and 115/181.
                    if (num % 67 != 0) {
                        num = (num / 67) + 1;
                    } else {
                        num = num / 67;
                    }
                    tv_send_text_num.setText(textNum + "/" + (textLimitNumCut + (67 * num)));
                }
            }
        });
        tv_msg_confirm_send.setOnClickListener(this);
    }

    /**
     * 勾选状态切换
     */
    private void setSelectFs(int groupId) {
        // Checks only the box at groupId, colours its label orange and fetches that group's count;
        // every other box is unchecked and its label turns black. A groupId outside 0 to 6 leaves
        // all boxes unchecked and sends no count request.
        for (int i = 0; i < cbArr.length; i++) {
            if (groupId == i) {
                cbArr[i].setChecked(true);
                tvArr[i].setTextColor(getResources().getColor(R.color.orange));
                getSelectNum(i);//获取筛选人数
            } else {
                cbArr[i].setChecked(false);
                tvArr[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // A caller can preselect a group by passing its index in the "select" extra; otherwise the
        // first group is chosen. That selection starts its own count request, so three requests
        // begin here and each shows the progress bar.
        if (intent != null && intent.hasExtra("select")) {
            setSelectFs(intent.getIntExtra("select", 0));
        } else {
            setSelectFs(0);
        }

        getSmsCount();
        requestRealOrgName();

        // The limit comes from the orgname stored on the login user, not from the display name
        // fetched by requestRealOrgName. An orgname of 57 characters or more gives a limit of 0 or
        // less.
        textLimitNum = 57 - BossApplication.loginUser.orgname.length();
        textLimitNumCut = textLimitNum - 3;
        tv_send_text_num.setText("0/" + textLimitNum);
    }

    /**
     * 查询短信充值条数
     */
    public void getSmsCount() {
        showProgressBar();
        // On an ok reply, shows the number of messages that can still be sent from
        // bean.data.cansendcount. A failed reply shows the server's message, and a null bean only
        // hides the progress bar.
        new OptData<DxczSmsCountBean>(this).readData(new QueryData<DxczSmsCountBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                Log.i("短信充值条数", "http://api.example/recharge/searchSmsCount" + Urls.setdatas(datas, MsgAddActivity.this));
                return request.connects("http://api.example/recharge/searchSmsCount",
                        Urls.setdatas(datas, MsgAddActivity.this));

            }

            @Override
            public void showData(DxczSmsCountBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        tv_msg_kydx_num.setText("" + bean.data.cansendcount);
                    } else {
                        ShowUtil.showToast(MsgAddActivity.this, bean.getMsg());
                    }
                }
            }
        }, DxczSmsCountBean.class);
    }

    /**
     * 获取筛选人数
     */
    private void getSelectNum(final int position) {
        showProgressBar();
        new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // Status "1" means success, and the count arrives as a string in bean.data
                    // that is shown as is. Null data, or a null bean, leaves the previous count on
                    // screen.
                    if (bean.getStatus().equals("1")) {
                        if (bean.data != null) {
                            tv_select_num.setText(bean.data);
                        }
                    } else {
                        ShowUtil.showToast(MsgAddActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // Index 0 maps to "1", so the codes sent run from "1" to "7" as strings.
                datas.put("ismember", position + 1 + "");
                return request.connects("http://api.example/hgjMemberCoupon/sendCouponCount", Urls.setdatas(datas, MsgAddActivity.this));
            }
        }, SendCouponCountBean.class);

    }

    private int ismember = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The recharge icon opens DxczActivity.
            case R.id.iv_quchongzhi:
                startActivity(new Intent(MsgAddActivity.this, DxczActivity.class));
                break;
            case R.id.tv_msg_confirm_send:

                // Blank or whitespace-only text stops here with a toast. Since this is the only
                // call to sendMsg, sendMsg always gets non-empty trimmed content.
                if (et_send_msg_content.getText().toString().trim() == null || "".equals(et_send_msg_content.getText().toString().trim())) {
                    Toast.makeText(MsgAddActivity.this, "请输入短信内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendMsg();
                }
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendMsg() {
        showProgressBar();
        new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // The screen closes only when status is "1" and data is non-null. Status "1"
                    // with null data hides the progress bar and leaves the screen open with no
                    // message.
                    if (bean.getStatus().equals("1")) {
                        if (bean.data != null) {
                            Toast.makeText(MsgAddActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        ShowUtil.showToast(MsgAddActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("type", "2");

                // The first checked box wins; setSelectFs leaves at most one checked. If none is
                // checked, the ismember key is left out. Here the code is sent as an Integer,
                // whereas getSelectNum sends a String.
                if (cbArr[0].isChecked()) {
                    datas.put("ismember", 1);
                } else if (cbArr[1].isChecked()) {
                    datas.put("ismember", 2);
                } else if (cbArr[2].isChecked()) {
                    datas.put("ismember", 3);
                } else if (cbArr[3].isChecked()) {
                    datas.put("ismember", 4);
                } else if (cbArr[4].isChecked()) {
                    datas.put("ismember", 5);
                } else if (cbArr[5].isChecked()) {
                    datas.put("ismember", 6);
                } else if (cbArr[6].isChecked()) {
                    datas.put("ismember", 7);//元气卡会员
                }

                if (et_send_msg_content.getText().toString().trim() != null && !"".equals(et_send_msg_content.getText().toString().trim())) {
                    // The text is sent trimmed, although the counter counted the leading and
                    // trailing spaces.
                    datas.put("msgcontent", et_send_msg_content.getText().toString().trim());
                } else {
                    datas.put("msgcontent", "");
                }

                return request.connects("http://api.example/hgjMemberCoupon/sendSMSMessage", Urls.setdatas(datas, MsgAddActivity.this));
            }
        }, SendCouponCountBean.class);
    }


    /**
     * 获取在消息中显示的真实汇员名
     */
    private void requestRealOrgName() {
        showProgressBar();
        new OptData<PlxjBean>(this).readData(new QueryData<PlxjBean>() {
            @Override
            public void showData(PlxjBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok() && bean.data != null) {
                        // The fetched name fills the signature label, after a fixed bracketed
                        // prefix and before a colon.
                        tv_msg_shop_name.setText("【示例商城】 " + bean.data + ":");
                    } else {
                        // A reply that is not ok, or has null data, is passed to Urls.resetLogin,
                        // and the label keeps its layout text.
                        Urls.resetLogin(MsgAddActivity.this, bean);
                    }
                } else {
                    Toast.makeText(MsgAddActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                // This request sends the key "orgId" with a capital I, unlike the "orgid" used by
                // the other requests here.
                datas.put("orgId", BossApplication.loginUser.orgid);
                Log.e("对外展示名称", "http://api.example/organization/getOrgNameToSms" + Urls.setdatas(datas, MsgAddActivity.this));
                return request.connects("http://api.example/organization/getOrgNameToSms", Urls.setdatas(datas, MsgAddActivity.this));
            }
        }, PlxjBean.class);
    }
}
