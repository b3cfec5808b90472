/*
 * Runs a loan-application screen. On start it loads the user's supplier contacts, any charge
 * amount and the available vouchers, and lets the user pick a supplier, a term with its rate, and
 * a voucher from three drop-down lists that toggle open and shut. Every server call goes through
 * OptData with a QueryData: callData builds the request map and posts it through HttpNetRequest,
 * and showData handles the parsed bean that comes back. Picking a term or a voucher recomputes the
 * displayed rate from customerRate and the voucher at yhqposition. Submitting runs a fixed chain
 * of local field checks, then SMS-code verification, then the loan request, with the submit button
 * disabled until that chain ends.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.adapter.GysAdapter;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.baoxiang.queshenstates.JiekuanShengheActivity;
import com.zensavan.superbossmb.baoxiang.zxd.bean.YhqList;
import com.zensavan.superbossmb.baoxiang.zxd.bean.ZxdyhqBean;
import com.zensavan.superbossmb.bean.BankBean;
import com.zensavan.superbossmb.bean.CustomerRate;
import com.zensavan.superbossmb.bean.GysBean;
import com.zensavan.superbossmb.bean.GysInfo;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.MyCountTimer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @explain: 微业贷--申请借款
 **/
public class Shenqingjiekuan extends BaseActivity {

    private RelativeLayout rl_youhuiquan;
    private TextView et_youhuiquan;
    private EditText et_namevalue1,et_namevalue3,et_namevalue4,et_namevalue8,et_namevalue9;
    private LinearLayout ll_jine,ll_gys,ll_gys1,ll_gys2;
    private ImageView iv_zxkh;
    private TextView tv_price,et_namevalue2,et_namevalue5,tv_namevalue6,tv_namevalue7,tv_namevalue71,tv_submit;
    private Header header;
    private ListView lv_gys,lv_gys1,lv_gys2;
    private GysAdapter<GysInfo> gysAdapter;
    private GysAdapter<CustomerRate> gysAdapter2;
    private GysAdapter<YhqList> gysAdapter3;
    /**
     * Term picked from lv_gys1. Its description and rate feed getdic, and its rate is sent by
     * submit.
     */
    private CustomerRate customerRate;
    /**
     * Terms from the latest getqixian reply, indexed by lv_gys1 row position.
     */
    private ArrayList<CustomerRate> customerRates;
    /**
     * Supplier contacts from getgongingshang, indexed by lv_gys row position.
     */
    private ArrayList<GysInfo> gysInfos;
    /**
     * Supplier picked from lv_gys. submit reads its code and name.
     */
    private GysInfo gysInfo;
    /**
     * Vouchers from getzxdyquxiao plus one appended entry that holds only the "暂不使用优惠券" name, so
     * the last row carries no discount or voucher id that the server supplied.
     */
    private ArrayList<YhqList> yhqLists;
    /**
     * Read from the launching intent. It only decides whether iv_zxkh is shown.
     */
    private boolean zxkh;
    /**
     * Set true only when getzxdyquxiao gets at least one voucher. Choosing a term reveals the
     * voucher row only when it is true.
     */
    private boolean canshow;
    /**
     * Defaults to 0. Before the user picks a voucher, getdic and submit already use the first
     * voucher in the server list.
     */
    private int yhqposition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shenqingjiekuan;
    }

    @Override
    protected void initView() {
        header=new Header(this,this);
        // Defaults to false when the launcher passes no "zxkh" extra, which keeps iv_zxkh in its
        // layout state.
        zxkh=getIntent().getBooleanExtra("zxkh",false);
        header.initNaviBar("申请借款");
        rl_youhuiquan=(RelativeLayout)findViewById(R.id.rl_youhuiquan);
        et_youhuiquan=(TextView)findViewById(R.id.et_youhuiquan);
        et_namevalue1=(EditText)findViewById(R.id.et_namevalue1);
        ll_jine=(LinearLayout)findViewById(R.id.ll_jine);
        iv_zxkh=(ImageView)findViewById(R.id.iv_zxkh);
        tv_price=(TextView)findViewById(R.id.tv_price);
        ll_gys=(LinearLayout)findViewById(R.id.ll_gys);
        ll_gys1=(LinearLayout)findViewById(R.id.ll_gys1);
        ll_gys2=(LinearLayout)findViewById(R.id.ll_gys2);
        et_namevalue2=(TextView)findViewById(R.id.et_namevalue2);
        et_namevalue3=(EditText)findViewById(R.id.et_namevalue3);
        et_namevalue4=(EditText)findViewById(R.id.et_namevalue4);
        et_namevalue5=(TextView)findViewById(R.id.et_namevalue5);
        tv_namevalue6=(TextView)findViewById(R.id.tv_namevalue6);
        tv_namevalue7=(TextView)findViewById(R.id.tv_namevalue7);
        tv_namevalue71=(TextView)findViewById(R.id.tv_namevalue71);
        et_namevalue8=(EditText)findViewById(R.id.et_namevalue8);
        et_namevalue9=(EditText)findViewById(R.id.et_namevalue9);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        lv_gys=(ListView)findViewById(R.id.lv_gys);
        lv_gys1=(ListView)findViewById(R.id.lv_gys1);
        lv_gys2=(ListView)findViewById(R.id.lv_gys2);
        // One adapter per drop-down: suppliers in lv_gys, terms in lv_gys1, vouchers in lv_gys2.
        // Each is filled later by the matching request's showData.
        gysAdapter=new GysAdapter<GysInfo>(this,1);
        gysAdapter2=new GysAdapter<CustomerRate>(this,2);
        gysAdapter3=new GysAdapter<YhqList>(this,3);
        lv_gys.setAdapter(gysAdapter);
        lv_gys1.setAdapter(gysAdapter2);
        lv_gys2.setAdapter(gysAdapter3);
        // Keeps characters 0–2 and 8–10 of the mobile number and puts five asterisks between them.
        // An 11-character number therefore shows its first three and last three digits.
        tv_namevalue7.setText(Urls.weiyedaiInfoItem.getMobile().substring(0, 3)+"*****"+Urls.weiyedaiInfoItem.getMobile().substring(8,11));
        if(zxkh){
            iv_zxkh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The checks run in form order, and the first empty field stops the click with its
                // own toast. Only emptiness is checked here.
                if(et_namevalue1.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请输入申请金额");
                    return;
                }if(et_namevalue2.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请选择供应商");
                    return;
                }if(et_namevalue3.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请输入品类");
                    return;
                }if(et_namevalue4.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请输入品牌");
                    return;
                }if(et_namevalue5.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请选择期限");
                    return;
                }if(et_namevalue8.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请输入验证码");
                    return;
                }if(et_namevalue9.getText().toString().equals("")){
                    ShowUtil.showToast(Shenqingjiekuan.this,"请输入贷款密码");
                    return;
                }
                // Nothing is sent for the loan until the SMS code passes server verification in
                // proveyanzhengma.
                proveyanzhengma();
            }
        });
        // Tapping the voucher field opens or closes the voucher list. It does not refetch the
        // vouchers.
        et_youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(ll_gys2.getVisibility()==View.GONE){
                    ll_gys2.setVisibility(View.VISIBLE);
                }else{
                    ll_gys2.setVisibility(View.GONE);
                }
            }
        });
        tv_namevalue71.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each successful send starts a countdown on this same view.
                getduanxin();
            }
        });
        et_namevalue2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The supplier list is loaded once in initData, so this only toggles visibility.
                if(ll_gys.getVisibility()==View.GONE){
                    ll_gys.setVisibility(View.VISIBLE);
                }else{
                    ll_gys.setVisibility(View.GONE);
                }
            }
        });
        et_namevalue5.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // When the term list is closed, it is refetched instead of shown directly.
                // getqixian makes it visible only if the reply contains terms. When the list is
                // open, the tap just closes it.
                if(ll_gys1.getVisibility()==View.GONE){
                    getqixian();
                }else{
                    ll_gys1.setVisibility(View.GONE);
                }
            }
        });
        lv_gys.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The row index maps straight into gysInfos because the adapter was filled from
                // the same list.
                gysInfo=gysInfos.get(i);
                ll_gys.setVisibility(View.GONE);
                et_namevalue2.setText(gysInfo.getSupplierName());
            }
        });
        lv_gys1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                customerRate=customerRates.get(i);
                // The voucher row appears only after a term is chosen, and only if vouchers were
                // loaded.
                if(canshow){
                    rl_youhuiquan.setVisibility(View.VISIBLE);
                }
                ll_gys1.setVisibility(View.GONE);
                et_namevalue5.setText(customerRate.getNumber());
                // Recomputes the displayed rate for the new term with whatever voucher is
                // currently at yhqposition.
                getdic();
            }
        });
        lv_gys2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                ll_gys2.setVisibility(View.GONE);
                // Stored before getdic runs, because getdic and submit both look the voucher up by
                // this index.
                yhqposition=i;
                YhqList yhqList=yhqLists.get(i);
                if(yhqList!=null){
                    String djw="";
                    // Only a two-character discount gets a label. If either character is "0" only
                    // the first digit is kept, so "80" becomes "8折". Otherwise a point goes
                    // between the digits, so "85" becomes "8.5折".
                    if(yhqList.getDoscount()!=null&&yhqList.getDoscount().length()==2){
                        if(yhqList.getDoscount().contains("0")){
                            djw=yhqList.getDoscount().substring(0,1)+"折";
                        }else{
                            djw=yhqList.getDoscount().substring(0,1)+"."+yhqList.getDoscount().substring(1)+"折";
                        }
                    }
                    // Two spaces separate the name from the discount label. The label is empty
                    // when there is no usable discount.
                    et_youhuiquan.setText(yhqList.getVoucherName()+"  "+djw);
                    getdic();
                }
            }
        });
    }

    //显示利率，选中的优惠券有折扣时按折扣换算
    public void getdic(){
        // When the selected voucher has a discount, the rate loses its last character and is
        // parsed as a number, multiplied by the discount and divided by 100. For example, rate
        // "10%" with discount "85" gives 10×85/100 = 8.5, shown as "8.5%". "#.##" keeps at most
        // two decimals.
        if(yhqLists!=null&&yhqLists.size()>yhqposition&&yhqLists.get(yhqposition).getDoscount()!=null){
            DecimalFormat df = new DecimalFormat("#.##");
            tv_namevalue6.setText(customerRate.getDesc()+df.format(Double.parseDouble(customerRate.getRate().substring(0,customerRate.getRate().length()-1))*Double.parseDouble(yhqLists.get(yhqposition).getDoscount())/100)+"%");
        }else{
            // Without a discount, for example on the appended no-voucher row, the server's rate
            // text is shown unchanged after the description.
            tv_namevalue6.setText(customerRate.getDesc()+""+customerRate.getRate());
        }
    }

    @Override
    protected void initData() {
        // The three requests are independent. Each one updates its own part of the screen when its
        // reply arrives.
        getgongingshang();
        gettieinfo();
        getzxdyquxiao();
    }

    //供应商等基本信息
    public void getgongingshang() {
        showProgressBar();
        new OptData<GysBean>(this).readData(new QueryData<GysBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                map.put("operatorId", BossApplication.loginUser.operatorid);
                return new HttpNetRequest().connect("http://api.example/b2cConsumerFinanceActive/queryCustomerContactInfo", Urls.setdatas(
                        map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(GysBean t) {
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        // An empty or missing contact list leaves gysInfos unset and the supplier
                        // drop-down empty. No toast is shown in that case.
                        if (t.getData().getContactDetails() != null && t.getData().getContactDetails().size() > 0) {
                            gysAdapter.setData(t.getData().getContactDetails());
                            gysInfos = t.getData().getContactDetails();
                        }
                    } else {
                        ShowUtil.showToast(Shenqingjiekuan.this, t.getMsg());
                    }
                }
            }
        }, GysBean.class);
    }

    //获取期限数据
    public void getqixian() {
        showProgressBar();
        new OptData<GysBean>(this).readData(new QueryData<GysBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                // The term query is keyed by product type and the member's v7orgid. The customer
                // type is always sent as "1".
                map.put("custTypeId", "1");
                map.put("productType", Urls.weiyedaiInfoItem.getProductType());
                map.put("memberId", BossApplication.loginUser.v7orgid);
                HttpNetRequest httpNetRequest=new HttpNetRequest();
                // Logs the request URL and the map's toString at error level on every term fetch.
                Log.e("微业贷 申请借款 期限","http://api.example/b2cConsumerFinanceActive/queryCustomerRateInfo"+"?param="+map.toString());
                return httpNetRequest.connect("http://api.example/b2cConsumerFinanceActive/queryCustomerRateInfo", Urls.setdatas(map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(GysBean t) {
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        if (t.getData().getCustomerRates() != null && t.getData().getCustomerRates().size() > 0) {
                            // Cleared first because this runs again each time the list is
                            // reopened, and customerRates is replaced to keep row indices in step
                            // with the adapter.
                            gysAdapter2.clearData();
                            gysAdapter2.setData(t.getData().getCustomerRates());
                            customerRates=t.getData().getCustomerRates();
                            ll_gys1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ShowUtil.showToast(Shenqingjiekuan.this, t.getMsg());
                    }
                }
            }
        }, GysBean.class);
    }

    //获取短信验证码
    public void getduanxin(){
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                // The code goes to the mobile number held in Urls.weiyedaiInfoItem, the same one
                // shown masked in tv_namevalue7. proveyanzhengma later verifies against that
                // number.
                map.put("mobile", Urls.weiyedaiInfoItem.getMobile());
                map.put("sendType", "loan");
                return httpNetRequest.connect("http://api.example/b2cSendCode/sendYZMVN", Urls.setdatas(map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(BaseBean t) {
                hideProgressBar();
                if(t!=null){
                    if(t.isok()){
                        ShowUtil.showToast(Shenqingjiekuan.this,"短信发送成功");
                        // 60000 ms total with 1000 ms ticks, bound to the send-code view
                        // tv_namevalue71. It starts only after the server confirms the send.
                        new MyCountTimer(60000, 1000, tv_namevalue71).start();
                    }else{
                        ShowUtil.showToast(Shenqingjiekuan.this,t.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    //验证 短信验证码
    public void proveyanzhengma(){
        showProgressBar();
        // The button stays disabled through verification and the loan request. It is re-enabled on
        // a failed or null verification reply here, or in submit's reply handler.
        buttonShow(false);
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", Urls.weiyedaiInfoItem.getMobile());
                map.put("yzm", et_namevalue8.getText().toString());
                map.put("sendType", "loan");
                return httpNetRequest.connect("http://api.example/b2cSendCode/checkYZMVN", Urls.setdatas(map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(BaseBean t) {
                hideProgressBar();
                if(t!=null){
                    if(t.isok()){
                        // Success chains straight into the loan request. The button stays disabled
                        // until submit's reply.
                        submit();
                    }else{
                        buttonShow(true);
                        ShowUtil.showToast(Shenqingjiekuan.this,t.getMsg());
                    }
                }else{
                    buttonShow(true);
                }
            }
        }, BaseBean.class);
    }

    //申请借款 提交
    public void submit() {
        showProgressBar();
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("channelType", "android");
                map.put("memberNumber", BossApplication.loginUser.operatorid);
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("accountNo",Urls.accountNo);
                // The typed whole-number amount is multiplied by 100 before sending, so "500" is
                // sent as "50000". This is the same factor gettieinfo divides by when it displays
                // the charge amount.
                map.put("loanMoney", Integer.parseInt(et_namevalue1.getText().toString())*100+"");//申请借款金额

                // Product type comes from Urls.productType here, while getqixian reads it from
                // Urls.weiyedaiInfoItem.
                map.put("productType", Urls.productType);//产品类型

                // The supplier code and name come from the row picked in lv_gys. The form check
                // only ensures the supplier field has text.
                map.put("supplyNo", gysInfo.getSupplierCode());//供应商编号
                map.put("supplyName", gysInfo.getSupplierName());//供应商名称

                map.put("password", et_namevalue9.getText().toString());//密码
                map.put("brand", et_namevalue4.getText().toString());//品牌
                map.put("category", et_namevalue3.getText().toString());//品类

                map.put("rate", customerRate.getRate());//利率

                // Sends the id of the voucher at yhqposition, or an empty string when there is no
                // voucher list, the index is past its end, or the entry has no id.
                if(yhqLists!=null&&yhqLists.size()>yhqposition&&yhqLists.get(yhqposition)!=null&&yhqLists.get(yhqposition).getUserVoucherId()!=null){
                    map.put("userVoucherId", yhqLists.get(yhqposition).getUserVoucherId());
                }else{
                    map.put("userVoucherId", "");
                }

                // The app's own versionName is sent as clientVersion. It is read from
                // PackageManager with no flags.
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                map.put("clientVersion", info.versionName);//客户端版本号
                return httpNetRequest.connect("http://api.example/b2cApplyUseMoney/applyLoan", Urls.setdatas(
                        map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(TieBean t) {
                // The button is re-enabled whatever the outcome, including a null reply.
                buttonShow(true);
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        // The form closes on every successful reply. The review screen opens only
                        // when a non-empty loanAmount is returned, and it receives the loan,
                        // charge and real amounts as extras.
                        finish();
                        if(t.getData().getLoanAmount()!=null&&!t.getData().getLoanAmount().equals("")){
                            Intent i=new Intent(Shenqingjiekuan.this,JiekuanShengheActivity.class);
                            i.putExtra("loanAmount",t.getData().getLoanAmount());
                            i.putExtra("chargeAmount",t.getData().getChargeAmount());
                            i.putExtra("realAmount",t.getData().getRealAmount());
                            startActivity(i);
                        }
                    } else {
                        ShowUtil.showToast(Shenqingjiekuan.this, t.getMsg());
                    }
                }
            }
        }, TieBean.class);
    }

    //查询客户费用信息
    public void gettieinfo() {
        new OptData<BankBean>(this).readData(new QueryData<BankBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("accountNo", Urls.accountNo);
                return httpNetRequest.connect("http://api.example/b2cQuota/queryCustomerChargeInfo", Urls.setdatas(map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(BankBean t) {
                if (t != null) {
                    if (t.isok()) {
                        if(t.getData().getChargeAmount()!=null){
                            // The integer string is read as hundredths: 1250 becomes 12.5, and
                            // 1200 becomes "12" once trailing zeros are stripped. The charge row
                            // is shown only for positive amounts, so zero leaves ll_jine in its
                            // layout state.
                            String price= BigDecimal.valueOf(Integer.parseInt(t.getData().getChargeAmount()), 2).stripTrailingZeros().toPlainString();
                            if(Integer.parseInt(t.getData().getChargeAmount())>0){
                                ll_jine.setVisibility(View.VISIBLE);
                                tv_price.setText(price);
                            }
                        }
                    } else {
                        ShowUtil.showToast(Shenqingjiekuan.this, t.getMsg());
                    }
                }
            }
        }, BankBean.class);
    }

    /**
     * Its parameter shadows the canshow field, so calling it never changes whether the voucher row
     * can be shown. It sets clickability and switches between the orange and gray backgrounds.
     */
    public void buttonShow(boolean canshow){
        tv_submit.setClickable(canshow);
        if(canshow){
            tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        }else{
            tv_submit.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_gray_graybg));
        }
    }

    public void getzxdyquxiao(){
        showProgressBar();
        new OptData<ZxdyhqBean>(this).readData(new QueryData<ZxdyhqBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                map.put("memberId",BossApplication.loginUser.v7orgid);
                map.put("accountNo",Urls.accountNo);
                map.put("queryType","1");
                return new HttpNetRequest().connects("http://api.example/b2cUserVoucher/queryUserVoucher", Urls.setdatas(
                        map, Shenqingjiekuan.this));
            }

            @Override
            public void showData(ZxdyhqBean t) {
                hideProgressBar();
                if(t!=null&&t.isok()){
                    // An ok reply whose data or response code is missing changes nothing, so the
                    // voucher row stays as the layout left it.
                    if (t.getData() != null&&t.getData().getResponseCode() != null) {
                        if (t.getData().getResponseCode().equals("0000")) {
                            if (t.getData().getList() != null && t.getData().getList().size() > 0) {
                                yhqLists=t.getData().getList();
                                // The appended entry sits last, so server vouchers keep their
                                // original indices and the default yhqposition of 0 still points
                                // at the first server voucher.
                                YhqList yhqList=new YhqList();
                                yhqList.setVoucherName("暂不使用优惠券");
                                yhqLists.add(yhqList);
                                gysAdapter3.setData(yhqLists);
                                // Pre-fills the voucher field with the first voucher, using the
                                // same discount labelling as the lv_gys2 click handler, to match
                                // the default yhqposition.
                                YhqList yhqList2=yhqLists.get(0);
                                if(yhqList2!=null){
                                    String djw="";
                                    if(yhqList2.getDoscount()!=null&&yhqList2.getDoscount().length()==2){
                                        if(yhqList2.getDoscount().contains("0")){
                                            djw=yhqList2.getDoscount().substring(0,1)+"折";
                                        }else{
                                            djw=yhqList2.getDoscount().substring(0,1)+"."+yhqList2.getDoscount().substring(1)+"折";
                                        }
                                    }
                                    et_youhuiquan.setText(yhqList2.getVoucherName()+"  "+djw);
                                }
                                canshow=true;
                            }else{
                                // The reply succeeded but returned no vouchers. The row is hidden
                                // and canshow stays false, so picking a term will not reveal it.
                                rl_youhuiquan.setVisibility(View.GONE);
                            }
                        }else{
                            // A response code other than "0000" hides the row and shows the
                            // server's response message.
                            rl_youhuiquan.setVisibility(View.GONE);
                            ShowUtil.showToast(Shenqingjiekuan.this, t.getData().getResponseMsg());
                        }
                    }
                }else{
                    // The row is hidden on a failed or null reply. A toast is shown only when a
                    // bean exists to read a message from.
                    rl_youhuiquan.setVisibility(View.GONE);
                    if(t!=null){
                        ShowUtil.showToast(Shenqingjiekuan.this, t.getMsg());
                    }
                }
            }
        }, ZxdyhqBean.class);
    }
}
