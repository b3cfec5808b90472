/*
 * Displays one debt record passed in the historyBean extra, formats its original and remaining
 * amounts, and relabels the person fields when the type extra is "sqwq". initData fills in the
 * values first and then adjusts the titles. A field that is null, or an extra that was not
 * supplied, leaves the layout's own text in place.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.util.Header;

import java.text.DecimalFormat;
import java.text.ParseException;

public class QkHistoryDetailActivity extends BaseActivity {

    private TextView tv_qiankuan_date;
    private TextView tv_qiankuan_money;
    private TextView tv_zhaizhu_name;
    private TextView tv_zhaizhu_tel;
    private TextView tv_zhaizhu_address;
    private TextView tv_beizhu;

    private TextView tv_date_title;
    private TextView tv_money_title;
    private TextView tv_name_title;
    private TextView tv_tel_title;
    private TextView tv_address_title;
    /**
     * Receives oweMoney, while tv_qiankuan_money receives origMoney.
     */
    private TextView tv_qiankuan_lest;

    private String type="";
    @Override
    protected void initView() {
        new Header(this,this).initNaviBar("详情");
        tv_qiankuan_date=(TextView) findViewById(R.id.tv_qiankuan_date);
        tv_qiankuan_money=(TextView)findViewById(R.id.tv_qiankuan_money);
        tv_zhaizhu_name=(TextView)findViewById(R.id.tv_zhaizhu_name);
        tv_zhaizhu_tel=(TextView)findViewById(R.id.tv_zhaizhu_tel);
        tv_zhaizhu_address=(TextView)findViewById(R.id.tv_zhaizhu_address);
        tv_beizhu=(TextView)findViewById(R.id.tv_beizhu);

        tv_date_title=(TextView)findViewById(R.id.tv_date_title);
        tv_money_title=(TextView)findViewById(R.id.tv_money_title);
        tv_name_title=(TextView)findViewById(R.id.tv_name_title);
        tv_tel_title=(TextView)findViewById(R.id.tv_tel_title);
        tv_address_title=(TextView)findViewById(R.id.tv_address_title);
        tv_qiankuan_lest=(TextView)findViewById(R.id.tv_qiankuan_lest);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            if(intent.hasExtra("historyBean")){
                QkListBeanItem qkListBeanItem=(QkListBeanItem)intent.getSerializableExtra("historyBean");
                if(qkListBeanItem!=null){
                    setData(qkListBeanItem);
                }
            }
        }
        if(intent!=null){
            if(intent.hasExtra("type")){
                type=intent.getStringExtra("type");
                // Only the exact value "sqwq" changes these three titles; any other type keeps the
                // layout's titles.
                if("sqwq".equals(type)){
                    tv_name_title.setText("欠款人姓名");
                    tv_tel_title.setText("欠款人手机号");
                    tv_address_title.setText("欠款人地址");
                }
            }
        }
    }

    private void setData(QkListBeanItem qkListBeanItem) {
        if(qkListBeanItem.createDate!=null){
            tv_qiankuan_date.setText(qkListBeanItem.createDate);
        }
        if(qkListBeanItem.origMoney!=null){
            // The pattern 0.## keeps at least one integer digit and at most two decimals, dropping
            // trailing zeros: "100.00" becomes "100", "12.50" becomes "12.5" and "3.14159" becomes
            // "3.14". parse reads from the start of the string and stops at the first character it
            // cannot use, so "12abc" shows "12". Text with no leading number throws
            // ParseException, which is only logged and leaves the view unchanged.
            DecimalFormat df = new DecimalFormat("0.##");
            try {
                Number number = df.parse(qkListBeanItem.origMoney);
                String str = df.format(number);
                tv_qiankuan_money.setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(qkListBeanItem.oweMoney!=null){
            // Uses the same formatting and failure handling as the original amount above, applied
            // to oweMoney.
            DecimalFormat df = new DecimalFormat("0.##");
            try {
                Number number = df.parse(qkListBeanItem.oweMoney);
                String str = df.format(number);
                tv_qiankuan_lest.setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(qkListBeanItem.oweName!=null){
            tv_zhaizhu_name.setText(qkListBeanItem.oweName);
        }
        if(qkListBeanItem.oweTel!=null){
            tv_zhaizhu_tel.setText(qkListBeanItem.oweTel);
        }
        if(qkListBeanItem.oweAddress!=null){
            tv_zhaizhu_address.setText(qkListBeanItem.oweAddress);
        }
        if(qkListBeanItem.remark!=null){
            tv_beizhu.setText(qkListBeanItem.remark);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qk_history_detail;
    }
}
