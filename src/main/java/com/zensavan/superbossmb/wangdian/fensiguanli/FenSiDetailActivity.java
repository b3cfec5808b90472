/*
 * Shows one member's detail page. initView reads the "memberno" extra and binds the views,
 * setListener attaches this activity as the click listener, and initData requests the detail using
 * the login org id and that number. The parsed FenSiDetailBean goes through showData to the
 * handler, which fills in the name, avatar, purchase summary and latest comment with its stars and
 * images, and stores the shopping intentions in a static list. Clicks open the transaction or
 * comment records, the edit screen or the dialer. A result code of 100 from the edit screen
 * (request 99) runs initData again to reload.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.JiaoYiRecordActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetailBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetailItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:粉丝详情
 */

public class FenSiDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView fensidetail_name, fensidetail_jiaoyinum, fensidetail_buywhat, fensidetail_buyshop,
            fensidetail_pingjiacontent, fensidetail_pingjinshop, fensidetail_pinajiatime, fensidetail_pinajianum;
    private ImageView fensidetail_touxiang;
    private Intent intent;
    /**
     * This field is static, so it is shared across instances and outlives this screen. The handler
     * overwrites it only when the response has a non-empty shopping-intention list, so an empty or
     * missing list leaves the previous member's list in place.
     */
    public static List<Gouwuintent> gonwuintentlist;
    private LinearLayout linear_jiaoyirecord,fensidetail_edit, linear_pingjiarecord, ll_fsxq_tel ;
    private LinearLayout fensidetail_pingjiastar,fensidetail_return,fensidetail_pingjiaimage;//星星
    /**
     * Never null after initView, because a missing extra becomes an empty string; that string is
     * still sent as the memberno parameter and passed on to the record screens.
     */
    private String memberno;
    /**
     * Null until the first response with data reaches the handler; onClick checks it before
     * reading member info for the edit and dial actions.
     */
    private FenSiDetailItem data;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_fensidetail;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        if(getIntent().getStringExtra("memberno")!=null){
            memberno = getIntent().getStringExtra("memberno");
        }else{
            memberno = "";
        }
        fensidetail_return=(LinearLayout)findViewById(R.id.fensidetail_return);
        fensidetail_edit=(LinearLayout)findViewById(R.id.fensidetail_edit);
        fensidetail_touxiang = (ImageView) findViewById(R.id.fensidetail_touxiang);
        fensidetail_name = (TextView) findViewById(R.id.fensidetail_name);
        fensidetail_jiaoyinum = (TextView) findViewById(R.id.fensidetail_jiaoyinum);
        fensidetail_buywhat = (TextView) findViewById(R.id.fensidetail_buywhat);
        fensidetail_buyshop = (TextView) findViewById(R.id.fensidetail_shoptype);
        fensidetail_pinajiatime = (TextView) findViewById(R.id.fensidetail_pingjiatime);
        fensidetail_pingjinshop = (TextView) findViewById(R.id.fensidetail_pingjinshop);
        fensidetail_pingjiacontent = (TextView) findViewById(R.id.fensidetail_pingjiacontent);
        fensidetail_pingjiastar = (LinearLayout) findViewById(R.id.fensidetail_pingjiastar);
        fensidetail_pinajianum = (TextView) findViewById(R.id.fensidetail_pinajianum);
        linear_jiaoyirecord = (LinearLayout) findViewById(R.id.linear_jiaoyirecord);
        fensidetail_pingjiaimage = (LinearLayout) findViewById(R.id.fensidetail_pingjiaimage);
        linear_pingjiarecord = (LinearLayout) findViewById(R.id.linear_pingjiarecord);
        ll_fsxq_tel = (LinearLayout)findViewById(R.id.ll_fsxq_tel);
    }

    @Override
    protected void setListener() {
        // These fields are assigned in initView, so initView must have run before this method or
        // each call throws NullPointerException.
        linear_jiaoyirecord.setOnClickListener(this);
        linear_pingjiarecord.setOnClickListener(this);
        fensidetail_return.setOnClickListener(this);
        fensidetail_edit.setOnClickListener(this);
        ll_fsxq_tel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The progress bar is hidden in showData whatever the response is, including a null bean.
        showProgressBar();
        new OptData<FenSiDetailBean>(FenSiDetailActivity.this).readData(new QueryData<FenSiDetailBean>() {

            @Override
            public String callData() {
                // urlStr only feeds the log line below. The request itself passes the base address
                // and the encoded parameters to connects separately, so Urls.setdatas runs twice
                // per request.
                String urlStr ="";
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> map= new HashMap<>();
                // Reads orgid from the static logged-in user, so BossApplication.loginUser must
                // already be populated.
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("memberno", memberno);
                urlStr = "http://superboss.example/hgjMember/hgjMemberModify"+Urls.setdatas(map,FenSiDetailActivity.this);
                Log.e("粉丝详情 ->>> ",urlStr);
                return httpNetRequest.connects("http://superboss.example/hgjMember/hgjMemberModify",Urls.setdatas(map,FenSiDetailActivity.this));
            }

            @Override
            public void showData(FenSiDetailBean t) {
                hideProgressBar();
                // A null bean, or an ok bean without data, ends here with the progress hidden and
                // the views left unchanged; a bean that is not ok goes to Urls.resetLogin.
                if (t != null) {
                    if (t.isok()) {
                        if(t.getData() != null){
                           // Handing the data to the handler moves the view updates onto the
                           // handler's looper thread, which is the thread that constructed the
                           // activity, whichever thread calls showData.
                           Message msg = new Message();
                            msg.obj = t.getData();
                            handler.sendMessage(msg);
                        }
                    } else {
                        Urls.resetLogin(FenSiDetailActivity.this,t);
                    }
                }

            }
        }, FenSiDetailBean.class);
    }


    /**
     * Casts msg.obj without a check, so only messages carrying a FenSiDetailItem may be sent here.
     * Each text field is set only when its value is non-null and non-blank after trimming;
     * otherwise the view keeps the text it already had.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            data = (FenSiDetailItem)msg.obj;
            if(data.getShoppintentionList()!=null && data.getShoppintentionList().size()>0){
                gonwuintentlist = data.getShoppintentionList();
            }
            if(data.getMemeberInfo() != null){
                if(data.getMemeberInfo().getHeadpic() != null && !"".equals(data.getMemeberInfo().getHeadpic().trim())){
                    ImageLoader.getInstance().displayImage(data.getMemeberInfo().getHeadpic(),fensidetail_touxiang);
                }
                if(data.getMemeberInfo().getName() !=null && !"".equals(data.getMemeberInfo().getName().trim())){
                    fensidetail_name.setText(data.getMemeberInfo().getName());
                }
            }
            if(data.getTotalprice()!=null && !"".equals(data.getTotalprice().trim())){
                // For a sale count of 4 and a totalprice of "120" this shows "4笔共120元".
                fensidetail_jiaoyinum.setText(data.getSalecount()+"笔"+"共"+data.getTotalprice()+"元");
            }
            if(data.getToppedMap() != null){
                // A deposit of "1" shows the operate time with the deposit amount from
                // groupbuyingmoney. A deposit of "0" with a non-null total shows the total value.
                // Any other case, including a null deposit or "0" without a total, falls to the
                // no-purchase text. Unlike the other sections, this block always overwrites both
                // texts when toppedMap exists.
                if(data.getToppedMap().getDeposit() != null && data.getToppedMap().getDeposit().equals("1")){
                    fensidetail_buywhat.setText(data.getToppedMap().getOperatetime()+"购买商品时交付定金"+data.getToppedMap().getGroupbuyingmoney()+"元");
                }else if(data.getToppedMap().getDeposit() != null && data.getToppedMap().getDeposit().equals("0") && data.getToppedMap().getTotalprice() != null){
                    fensidetail_buywhat.setText(data.getToppedMap().getOperatetime()+"购买总价值"+data.getToppedMap().getTotalprice()+"元的商品");
                }else{
                    fensidetail_buywhat.setText("暂无购买记录");
                }
                if(data.getToppedMap().getSpflname() != null && !"".equals(data.getToppedMap().getSpflname().trim())){
                    fensidetail_buyshop.setText(data.getToppedMap().getSpflname());
                }else{
                    fensidetail_buyshop.setText("暂无商品类别");
                }
            }
            if(data.getCommentcount()!= null && !"".equals(data.getCommentcount().trim())){
                fensidetail_pinajianum.setText("共"+data.getCommentcount()+"条");
            }
            if(data.getCommentMap() != null ){
                if(data.getCommentMap().getSpxxname() !=null && !"".equals(data.getCommentMap().getSpxxname().trim())){
                    fensidetail_pingjinshop.setText(data.getCommentMap().getSpxxname());
                }
                if(data.getCommentMap().getCreatetime() !=null && !"".equals(data.getCommentMap().getCreatetime().trim())){
                    fensidetail_pinajiatime.setText(data.getCommentMap().getCreatetime());
                }
                if(data.getCommentMap().getContent() !=null && !"".equals(data.getCommentMap().getContent().trim())){
                    fensidetail_pingjiacontent.setText(data.getCommentMap().getContent());
                }
                // Because of the child-count check, stars are drawn only once: a reload after
                // editing keeps the existing stars instead of adding a second row, even if the
                // rating changed. The rating must be a plain integer string or parseInt throws
                // NumberFormatException.
                if(data.getCommentMap().getGoodstar()!=null && !"".equals(data.getCommentMap().getGoodstar().trim()) && fensidetail_pingjiastar.getChildCount()==0){
                    int num = Integer.parseInt(data.getCommentMap().getGoodstar());
                    for(int i=0;i<num;i++){
                        ImageView imageView = new ImageView(FenSiDetailActivity.this);
                        imageView.setBackgroundResource(R.drawable.pingjia_star);
                        // Sizes are raw pixels given to LayoutParams. For a goodstar of "3", the
                        // row gets three 25×25 stars, and the second and third have a 10-pixel
                        // left margin. The first star gets its params after addView and the rest
                        // before, but both orders leave the same params on the view.
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(25, 25);
                        if (i == 0) {
                            fensidetail_pingjiastar.addView(imageView);
                            imageView.setLayoutParams(lp2);
                        } else {
                            lp2.setMargins(10, 0, 0, 0);
                            imageView.setLayoutParams(lp2);
                            fensidetail_pingjiastar.addView(imageView);
                        }
                    }
                }
            }
            // Uses the same one-time guard as the stars. Each image URL becomes a 120×120-pixel
            // ImageView loaded with ImageloadUtil.defaultOptions, spaced 10 pixels apart after the
            // first.
            if(data.getCommentImgList() != null && data.getCommentImgList().size() >0 && fensidetail_pingjiaimage.getChildCount() ==0){
                for (int i=0;i< data.getCommentImgList().size();i++){
                    ImageView imageView = new ImageView(FenSiDetailActivity.this);
                    ImageLoader.getInstance().displayImage(data.getCommentImgList().get(i).getImgaddress(), imageView, ImageloadUtil.defaultOptions);
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(120, 120);
                    if (i == 0) {
                        fensidetail_pingjiaimage.addView(imageView);
                        imageView.setLayoutParams(lp3);
                    } else {
                        lp3.setMargins(10, 0, 0, 0);
                        imageView.setLayoutParams(lp3);
                        fensidetail_pingjiaimage.addView(imageView);
                    }
                }
            }
        }
    };


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the view id is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.linear_jiaoyirecord:
                intent = new Intent(FenSiDetailActivity.this, JiaoYiRecordActivity.class);
                intent.putExtra("memberno", memberno);
                intent.putExtra("status", "0");
                startActivity(intent);
                break;

            case R.id.linear_pingjiarecord:
                intent = new Intent(FenSiDetailActivity.this, PingJiaRecordActivity.class);
                intent.putExtra("memberno", memberno);
                startActivity(intent);
                break;

            case R.id.fensidetail_return:
                finish();
                break;

            case R.id.fensidetail_edit:
                intent = new Intent(FenSiDetailActivity.this,FenSiEditActivity.class);
                Bundle bundle = new Bundle();
                // Before the detail has loaded, the bundle stays empty and the edit screen opens
                // without member info.
                if(data!= null && data.getMemeberInfo() != null){
                    bundle.putSerializable("fensidetail",data.getMemeberInfo());
                }
                intent.putExtras(bundle);
                // Request code 99 is matched in onActivityResult, where only result code 100
                // reloads the detail.
                startActivityForResult(intent,99);
                break;

            case R.id.ll_fsxq_tel: // 确认拨号的事件
                // 详情尚未加载时无号码可拨
                if (FenSiDetailActivity.this.data == null || FenSiDetailActivity.this.data.getMemeberInfo() == null) {
                    break;
                }
                intent = new Intent(Intent.ACTION_DIAL);
                // The local Uri named data shadows the field, so the field is reached through
                // FenSiDetailActivity.this. ACTION_DIAL only fills in the number in the dialer,
                // and the user still places the call.
                Uri data = Uri.parse("tel:" + FenSiDetailActivity.this.data.getMemeberInfo().getTel());
                intent.setData(data);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the edit screen being cancelled, leaves the displayed detail
        // as it is. initData shows the progress bar and refetches, but star and image rows already
        // drawn are not rebuilt because of their child-count guards.
        if(requestCode == 99 && resultCode == 100){
            initData();
        }
    }


}
