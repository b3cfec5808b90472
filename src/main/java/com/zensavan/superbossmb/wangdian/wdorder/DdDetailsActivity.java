/*
 * Shows one mall order's details and lets the operator act on it: change its price, close it,
 * confirm shipment, mark the deal done, answer a cancellation request, edit courier info, phone
 * the receiver or open the fan's profile. initView binds the views, and initData sends the order
 * id from the launching intent to the detail endpoint. The reply's data goes through
 * initOrderDetailsData, which picks the status text, icon, countdown and visible action rows from
 * recordstatus, status, paytype, sptag and promotiontype, then fills the receiver, goods and order
 * rows. The loaded OrderDetailItem is kept in item, and together with canEditWuliuInfo and the
 * countdown strings it is state that the click handlers read later. Every server call goes through
 * OptData.readData with a QueryData: callData builds a parameter map and returns the raw reply,
 * and showData handles the parsed bean.
 */
package com.zensavan.superbossmb.wangdian.wdorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.example.estewardslib.util.imageload.ImageLoader;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.PhoneSubscriptsType;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.agentguanli.AgentDetailActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.wdorder.adapter.WdorederdetalAdapter;
import com.zensavan.superbossmb.wangdian.wdorder.bean.OrderDetailItem;
import com.zensavan.superbossmb.wangdian.wdorder.bean.OrderDetailsBean;
import com.zensavan.superbossmb.wangdian.wdorder.bean.Recorditem;
import com.zensavan.superbossmb.wangdian.wdorder.enumpackage.EnumOrderDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen controller for one order. Its view fields are looked up once in initView, and the order
 * state is filled in later by the asynchronous replies.
 */
@SuppressLint("HandlerLeak")
public class DdDetailsActivity extends BaseActivity {

//    订单详情——订单状态  tv_ddState
    private TextView tv_ddState;

//    订单时间——订单自动关闭时间提醒  tv_ddTime
    private TextView tv_ddTime;

    //修改价格面板
    private LinearLayout ll_resetprice;
    // 关闭订单
    private LinearLayout ll_orderClose;
    //修改物流
    private TextView tv_peisonginfo;
    //交易完成
    private LinearLayout ll_dealClose;
    //关闭订单
    private TextView btn_orderClose;
    //交易完成
    private TextView btn_dealClose;
    //修改价格
    private LinearLayout ll_revisedPrice;
    private TextView btn_revisedPrice;
    //确认发货
    private LinearLayout ll_shipments;
    private TextView btn_shipments;
//    订单状态图片
    private ImageView iv_zhuangtai;
//    收货人姓名
    private TextView  tv_tollCollector;
    //  粉丝信息
    private TextView tv_fansMassage;
//    联系电话
    private TextView tv_ContractCustomer;
//    收货地址
    private TextView  tv_harvestAddressor;
//    订单备注
    private TextView  tv_remarkor;
//    订单号
    private TextView tv_ddNumberor;
//    下单账号
    private TextView  tv_overBookingor;
//    应收合计
    private TextView  tv_receivableor;
//    卷码优惠
    private TextView tv_coupon;
//    支付方式
    private TextView  tv_paymentMethodor;
//    配送方式
    private TextView  tv_shippingMethodor;
//    订单来源
    private TextView  tv_orderFormor;
//    下单时间
    private TextView  tv_bookingTimeor;
//    付款时间
    private TextView  tv_payTimeor;
//    发货时间
    private TextView  tv_deliverGoodsTimeor;
//    共计条数
    private TextView tv_total;
//    商品图片
    private ImageView  iv_goodsImage;
//    商品名称
    private TextView tv_goodsName;
//    是否预售，0为false，1为true
    private TextView tv_goodsPresell;
//    商品价格
    private TextView  tv_goodsSprice;
//    商品的数量
    private TextView  tv_goodsAccount;

//    修改价格
    private EditText et_price;
    private TextView tv_submit;

    //送货上门物流信息
    private EditText et_kuaidigongsi;
    private EditText et_kuaididanhao;


    /**
     * Record id taken from the "orderId" intent extra. Every order request sends it as recordid,
     * and agreeorder sends it as orderno; it stays null when the extra is absent.
     */
    private String orderId;
    /**
     * Goods number of the first record item, set by GoodsMessage; it becomes an empty string when
     * that item has a null number.
     */
    private String productId;
    /**
     * Each status branch of initOrderDetailsData sets this, and only the courier dialog's OK
     * button reads it; it is false until the details have loaded.
     */
    private boolean canEditWuliuInfo;
    /**
     * Order from the last successful detail request, or null before that; handlers that need it
     * either check for null or run only once the panel it feeds has been filled.
     */
    private OrderDetailItem item;
    private Header header;
    /**
     * Lists every record item of the order, while the goods card in the header shows only the
     * first one.
     */
    private WdorederdetalAdapter<Recorditem> wdorederdetalAdapter;
    private ListView lv_mylist;
    private TextView tv_zeng_info;
    private TextView tv_zeng_info_detail;
    private TextView tv_receivable;//应收合计
    private TextView tv_paymentMethod;//支付方式
    private TextView tv_shippingMethod;//配送方式
    private TextView tv_bookingTime;//下单时间
    private TextView tv_deliverGoodsTime;//发货时间
    private TextView tv_payTime;//付款日期
    /**
     * Countdown parts that getTimeLeft writes and initOrderDetailsData reads right after; "-1"
     * marks an elapsed window. Some getTimeLeft branches leave them untouched, so they can keep
     * values from an earlier load.
     */
    private String countDownHour="0";
    private String countDownMin="0";
    /**
     * Days part of the auto-receipt countdown; null until getTimeLeft type 2 has set it.
     */
    private String countday;
    /**
     * A single non-cancelable dialog shared by the close, ship and deal-complete actions; each
     * click swaps in its own layout and button listeners.
     */
    private AlertDialog dialog;
    /**
     * Courier-info dialog, reused each time showPeisongDialog opens it.
     */
    private AlertDialog alert_dialog;
    private TextView tv_dd_detail_yfdj_label;
    private TextView tv_dd_detail_yfdj_text;
    private TextView tv_dd_detail_djzfsj_label;
    private TextView tv_dd_detail_djzfsj_text;
    private TextView tv_dd_detail_yfwk_label;
    private TextView tv_dd_detail_yfwk_text;
    private TextView tv_dd_detail_wkzffs_label;
    private TextView tv_dd_detail_wkzffs_text;
    private TextView tv_dd_detail_wkzfsj_label;
    private TextView tv_dd_detail_wkzfsj_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dd_details;
    }

    @Override
    protected void initView() {
        tv_dd_detail_wkzffs_label = $(R.id.tv_dd_detail_wkzffs_label);
        tv_dd_detail_wkzfsj_label = $(R.id.tv_dd_detail_wkzfsj_label);
        tv_dd_detail_wkzffs_text = $(R.id.tv_dd_detail_wkzffs_text);
        tv_dd_detail_wkzfsj_text = $(R.id.tv_dd_detail_wkzfsj_text);
        PhoneSubscriptsType.getBadgeType(this,0,"","");
        BossApplication.getApplication().addActivity(this);
        header = new Header(this,DdDetailsActivity.this);
        header.initNaviBar("订单详情");
        alert_dialog=new AlertDialog.Builder(this).setCancelable(false).create();  // 初始化物流弹出窗
        lv_mylist = (ListView)findViewById(R.id.lv_mylist);
        wdorederdetalAdapter = new WdorederdetalAdapter<Recorditem>(this);
        lv_mylist.setAdapter(wdorederdetalAdapter);
        Intent intent = getIntent();
        // Without the extra, orderId stays null and initData still calls RequestOrderData with it.
        if(intent!=null && intent.hasExtra("orderId") ){
            orderId = getIntent().getStringExtra("orderId");
        }
        // Non-cancelable, so the back key does not dismiss it; only the cancel buttons in the
        // swapped-in layouts or a finished request close it.
        dialog = new AlertDialog.Builder(this).setCancelable(false).create();
        tv_ddState =$(R.id.tv_ddState);
        tv_ddTime = $(R.id.tv_ddTime);
//        修改价格面板
        ll_resetprice = (LinearLayout)findViewById(R.id.ll_resetprice);
        iv_zhuangtai = (ImageView)findViewById(R.id.iv_zhuangtai);
        tv_tollCollector =$(R.id.tv_tollCollector);
        tv_ContractCustomer = $(R.id.tv_ContractCustomer);
        tv_harvestAddressor =$(R.id.tv_harvestAddressor);
        tv_remarkor = $(R.id.tv_remarkor);
        tv_ddNumberor = $(R.id.tv_ddNumberor);
        tv_overBookingor =$(R.id.tv_overBookingor);
        tv_fansMassage = $(R.id.tv_fansMassage);
        // setFlags replaces the paint's whole flag set with just the underline flag, which marks
        // the fan info as a tappable link.
        tv_fansMassage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_receivable =(TextView)findViewById(R.id.tv_receivable);
        tv_receivableor =$(R.id.tv_receivableor);
        tv_paymentMethod =(TextView)findViewById(R.id.tv_paymentMethod);
        tv_paymentMethodor =$(R.id.tv_paymentMethodor);
        tv_shippingMethod =(TextView)findViewById(R.id.tv_shippingMethod);
        tv_shippingMethodor =$(R.id.tv_shippingMethodor);
        tv_bookingTime = $(R.id.tv_bookingTime);
        tv_bookingTimeor =$(R.id.tv_bookingTimeor);
        tv_deliverGoodsTime = $(R.id.tv_deliverGoodsTime);
        tv_deliverGoodsTimeor =$(R.id.tv_deliverGoodsTimeor);
        tv_payTime = $(R.id.tv_payTime);
        tv_payTimeor =$(R.id.tv_payTimeor);
        tv_total =$(R.id.tv_total);
        tv_goodsName = $(R.id.tv_goodsName);
        tv_goodsPresell =$(R.id.tv_goodsPresell);
        tv_goodsSprice = $(R.id.tv_goodsSprice);
        tv_goodsAccount =$(R.id.tv_goodsAccount);
        tv_orderFormor =$(R.id.tv_orderFormor);
        ll_revisedPrice = $(R.id.ll_revisedPrice);
        ll_orderClose = $(R.id.ll_orderClose);
        ll_shipments =$(R.id.ll_shipments);
        ll_dealClose = $(R.id.ll_dealClose);

        btn_revisedPrice = $(R.id.btn_revisedPrice);
        btn_orderClose = $(R.id.btn_orderClose);
        btn_shipments =$(R.id.btn_shipments);
        btn_dealClose = $(R.id.btn_dealClose);
        iv_goodsImage = $(R.id.iv_goodsImage);
        tv_coupon =$(R.id.tv_coupon);

//        修改订单价格
        et_price =$(R.id.et_price);
        tv_submit = $(R.id.tv_submit);
//        修改物流
        tv_peisonginfo = (TextView)findViewById(R.id.tv_peisonginfo);
        tv_peisonginfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Keeps the typed price to at most two decimal places by trimming the text after each
        // edit.
        et_price .addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // 价格最多保留两位小数
            @Override
            public void afterTextChanged(Editable s) {
                // A lone dot becomes "0.". Because setText fires this watcher again, the nested
                // call then checks the new text.
                if(et_price.getText().toString().equals(".")){
                    et_price.setText("0.");
                }
                // Trace for "12.345": posDot is 2, the length is 6, and 6 - 2 - 1 = 3 decimals,
                // which is more than 2, so one trailing character is dropped, giving "12.34".
                // posDot > 0 skips text that starts with a dot, such as ".5".
                int posDot = et_price.getText().toString().indexOf(".");
                if (posDot > 0) {
                    if (et_price.getText().toString().length() - posDot - 1 > 2)
                    {
                        // Only one character is dropped per call, but setText re-enters the
                        // watcher. Pasting "1.2345" therefore becomes "1.234" and then "1.23",
                        // where it stops at 2 decimals.
                        et_price.setText(et_price.getText().toString().substring(0,et_price.getText().toString().length() - 1));
                    }
                }
                // Moves the caret back to the end after any rewrite, so typing continues after the
                // last digit.
                et_price.setSelection(et_price.length());
            }
        });

        tv_zeng_info = (TextView) findViewById(R.id.tv_zeng_info);
        tv_zeng_info_detail = (TextView) findViewById(R.id.tv_zeng_info_detail);
        tv_dd_detail_yfdj_label = (TextView) findViewById(R.id.tv_dd_detail_yfdj_label);
        tv_dd_detail_yfdj_text = (TextView) findViewById(R.id.tv_dd_detail_yfdj_text);
        tv_dd_detail_djzfsj_label = (TextView) findViewById(R.id.tv_dd_detail_djzfsj_label);
        tv_dd_detail_djzfsj_text = (TextView) findViewById(R.id.tv_dd_detail_djzfsj_text);
        tv_dd_detail_yfwk_label = (TextView) findViewById(R.id.tv_dd_detail_yfwk_label);
        tv_dd_detail_yfwk_text = (TextView) findViewById(R.id.tv_dd_detail_yfwk_text);
    }

    // 修改价格请求
    public void resetprice(final String jiaqian, final String neishouprice) {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                Map<String,Object> datas = new HashMap<String, Object>();
                datas.put("operationType","1");
                datas.put("recordid",orderId);
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("sptotalmomey",jiaqian);
                datas.put("updatemomey",neishouprice);
                String result  = new HttpNetRequest().connect("https://api.mall.example/micromallBuyRecord/updatemicromallBuyRecordById",Urls.setdatas(datas,DdDetailsActivity.this));
                return result;
            }

            @Override
            public void showData(BaseBean baseBean) {
                hideProgressBar();
                if(baseBean != null){
                    if (baseBean.isok()) {
                        ShowUtil.showToast(DdDetailsActivity.this,"修改成功!");
                        ll_resetprice.setVisibility(View.GONE);
                        DdDetailsActivity.this.finish();
                    }else {
                        ShowUtil.showToast(DdDetailsActivity.this,baseBean.getMsg());
                    }
                }
            }
        },BaseBean.class);
    }

    @Override
    protected void setListener() {
//        修改价格提交按钮
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected; values such as "0" or "0." are sent as they are.
                if (et_price.getText().toString().equals("")) {
                    ShowUtil.showToast(DdDetailsActivity.this,"请输入价格!");
                    return;
                }
                // Reads item, so it relies on the detail load having finished; the panel is only
                // opened from the price row, whose text is prefilled from that load.
                resetprice(item.getSptotalprice(), et_price.getText().toString());

            }
        });

//        隐藏修改价格
        ll_resetprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_resetprice.setVisibility(View.GONE);
            }
        });

//        修改价格
        ll_revisedPrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills the field only when the panel is opening, so a second tap does not
                // overwrite a price already typed.
                if (ll_resetprice.getVisibility()==View.GONE) {
                    ll_resetprice.setVisibility(View.VISIBLE);

                    // Drops the first character, the "¥" that OrderFormMessage puts in front of
                    // the total; "¥128.50" becomes "128.50". This needs the text to have at least
                    // one character.
                    et_price.setText(tv_receivableor.getText().toString().substring(1,tv_receivableor.getText().toString().length()));
                }
            }
        });
//        关闭订单
        ll_orderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() comes first so the dialog's window exists. setContentView then replaces
                // the default alert content, and the buttons are looked up in that window.
                dialog.show();

                Window window = dialog.getWindow();
                dialog.setContentView(R.layout.dialog_close_order);
                LinearLayout ok_btn_layout = (LinearLayout) window.findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_btn_layout = (LinearLayout) window.findViewById(R.id.cancle_btn_layout);

                ok_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK does not dismiss the dialog; it stays open until a successful reply
                        // finishes the activity or the user cancels.
                        RequestCloseOrderData(orderId);

                    }
                });
                cancle_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

//        确认发货
        ll_shipments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();

                Window window = dialog.getWindow();
                dialog.setContentView(R.layout.dialog_fahuo);
                LinearLayout ok_btn_layout = (LinearLayout) window.findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_btn_layout = (LinearLayout) window.findViewById(R.id.cancle_btn_layout);

                ok_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false sends status 4 to the update endpoint; the dialog stays up until
                        // the reply arrives.
                        RequestFahuoData(orderId, false);
                    }
                });
                cancle_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

//        交易完成
        ll_dealClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();

                Window window = dialog.getWindow();
                dialog.setContentView(R.layout.dialog_jywc);
                LinearLayout ok_btn_layout = (LinearLayout) window.findViewById(R.id.ok_btn_layout);
                LinearLayout cancle_btn_layout = (LinearLayout) window.findViewById(R.id.cancle_btn_layout);

                ok_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true sends status 0, and unlike the ship action this dialog is dismissed
                        // at once, before the reply comes back.
                        RequestFahuoData(orderId, true);
                        dialog.dismiss();
                    }
                });
                cancle_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
//        电话联系
        tv_ContractCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is null while the detail request is still running, so the user is asked to
                // retry. A number that is blank after trimming is reported instead of dialed.
                if(item==null){
                    ShowUtil.showToast(DdDetailsActivity.this,"请稍后再试");
                }else
                if (item.getTel().trim().equals("")) {
                    ShowUtil.showToast(DdDetailsActivity.this, "电话号码是空号");
                }else{
                    showTelDialog(item.getTel());
                }
            }
        });
//        粉丝信息
        tv_fansMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item==null){
                    ShowUtil.showToast(DdDetailsActivity.this,"请稍后再试");
                    return;
                }
                // A blank member number means no fan profile exists; otherwise AgentDetailActivity
                // opens with the number in the "memberno" extra.
                if(item.getMemberno().trim().equals("")){
                    ShowUtil.showToast(DdDetailsActivity.this,"无粉丝信息");
                }else{
                    Intent intent = new Intent(DdDetailsActivity.this, AgentDetailActivity.class);
                    intent.putExtra("memberno",item.getMemberno());
                    startActivity(intent);
                }
            }
        });
        //修改物流
        tv_peisonginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the order has loaded. The dialog is prefilled with the
                // current courier company and tracking number, which may be null.
                if(item!=null){
                showPeisongDialog(item.getExpress_delivery_company(),item.getExpress_delivery_orderno());
                }
            }
        });

    }

    /**
     * Held in a field so the inner listeners can dismiss it; showTelDialog builds a new one on
     * every call.
     */
    SetDialog telDialog;

    /**
     * Builds a centered, full-width SetDialog from item_tel_dialog that shows the number. Cancel,
     * the outer area and a touch outside all close it, and Call dials str.
     */
    private void showTelDialog(final String str) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tel_dialog, null, false);
        telDialog = new SetDialog(this, view, R.style.dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        telDialog.setCanceledOnTouchOutside(true);
        telDialog.show();

        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        LinearLayout outside = (LinearLayout) view.findViewById(R.id.outside_tel_dialog);
        tv_tel.setText(str);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telDialog.dismiss();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telDialog.dismiss();
                // ACTION_CALL dials straight away without the dialer's confirmation screen, so it
                // needs the CALL_PHONE runtime permission.
                Intent intphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
                // 没有拨号权限时不拨打
                if (ActivityCompat.checkSelfPermission(DdDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The dialog is already dismissed, so without the permission the tap just
                    // closes it and nothing is dialed.
                    return;
                }
                startActivity(intphone);
            }
        });
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telDialog.dismiss();
            }
        });

    }
//    关闭订单
    protected void RequestCloseOrderData(final String orderId) {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {

            @Override
            public void showData(BaseBean baseBean) {
                hideProgressBar();
                if(baseBean != null ){
                    if (baseBean.isok()){
                        DdDetailsActivity.this.finish();
                    }else {
                        Urls.resetLogin(DdDetailsActivity.this,baseBean);
                    }
                }else ShowUtil.showToast(DdDetailsActivity.this,"定单关闭失败!");
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String,Object> datas = new HashMap<String,Object>();
                datas.put("recordid", orderId);
                datas.put("orgid", BossApplication.loginUser.orgid);
                String result = request.connects("https://api.mall.example/micromallBuyRecord/closeBuyRecordById", Urls.setdatas(datas,DdDetailsActivity.this));
                return result;
            }
        }, BaseBean.class);
    }

//    确认发货
    private void RequestFahuoData(final String orderId, final boolean isFinish) {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean baseBean) {
                hideProgressBar();
                if(baseBean != null ){
                    if (baseBean.isok()){
                        DdDetailsActivity.this.finish();
                    }else {

                        Urls.resetLogin(DdDetailsActivity.this,baseBean);

                    }
                }else ShowUtil.showToast(DdDetailsActivity.this,"状态修改失败!");
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String,Object> datas = new HashMap<String,Object>();
                datas.put("recordid", orderId);
                if (isFinish)
                    datas.put("status", 0);
                else
                    datas.put("status", 4);
                datas.put("orgid", BossApplication.loginUser.orgid);
                // Logs the endpoint followed by the built parameter string to standard output.
                System.out.println("https://api.mall.example/micromallBuyRecord/updateBuyRecord"+Urls.setdatas(datas,DdDetailsActivity.this));
                String result = request.connects("https://api.mall.example/micromallBuyRecord/updateBuyRecord", Urls.setdatas(datas,DdDetailsActivity.this));
                return result;
            }
        }, BaseBean.class);
    }

    @Override
    protected void initData() {
        RequestOrderData(orderId);
    }

    /**
     * Fetches one order by recordid and orgid. An ok reply with data fills the screen, then stores
     * item and feeds the list. A non-ok reply goes to Urls.resetLogin, a null reply shows a toast,
     * and an ok reply with null data only hides the progress bar.
     */
    private void RequestOrderData(final String orderId) {
        showProgressBar();
        new OptData<OrderDetailsBean>(this).readData(new QueryData<OrderDetailsBean>() {

            @Override
            public void showData(OrderDetailsBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()){

                        // initOrderDetailsData reads bean.getData() without a null check. It runs
                        // only inside the null check on the next line.
                        if(bean.getData()!=null){
                            initOrderDetailsData(bean);
                            // Assigned after initOrderDetailsData, so during that call the field
                            // still holds the previous order, or null on the first load. The
                            // methods it calls get the bean's data as a parameter instead.
                            item = bean.getData();
                            // The adapter gets the full record list, while GoodsMessage has used
                            // only its first entry.
                            wdorederdetalAdapter.setData(item.getRecorditem());
                        }
                    }else {
                        Urls.resetLogin(DdDetailsActivity.this,bean);
                    }
                } else {
                    ShowUtil.showToast(DdDetailsActivity.this,"定单详情数据为空!");
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String,Object> datas = new HashMap<String,Object>();
                datas.put("recordid", orderId);
                datas.put("orgid", BossApplication.loginUser.orgid);
                System.out.println("https://api.mall.example/micromallBuyRecord/micromallBuyRecordById"+ Urls.setdatas(datas,DdDetailsActivity.this));
                String result = request.connects("https://api.mall.example/micromallBuyRecord/micromallBuyRecordById", Urls.setdatas(datas,DdDetailsActivity.this));
                return result;
            }
        }, OrderDetailsBean.class);
    }

//    初始化订单详情
    protected void initOrderDetailsData(OrderDetailsBean bean) {
        // Both fields must be numeric strings; Integer.parseInt throws NumberFormatException for
        // null or non-numeric values. The parsed status is used only to pick between the two
        // closed labels.
        int recordstatus =  Integer.parseInt(bean.getData().getRecordstatus());
        int status = Integer.parseInt(bean.getData().getStatus());

        // Hides the group-buy rows first, so only a branch that needs them shows them again.
        setTuangouHidden();
        // recordstatus 0 is a closed order; status 5 within it marks a paid return instead of a
        // plain close.
        if(recordstatus == 0) {
            if(status==5){
                tv_ddState.setText("订单状态：已支付退货");
            }else{
            tv_ddState.setText("订单状态：已关闭");
            }
            canEditWuliuInfo=false;
            tv_ddTime.setVisibility(View.GONE);
            iv_zhuangtai.setImageResource(R.drawable.ic_guanbi);
        } else if (recordstatus == 1){
            if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.UNPAY.getIndex())) {  //待付款
                canEditWuliuInfo=true;//待付款可以修改物流
                tv_ddState.setText("订单状态："+EnumOrderDetails.OrderStatusNum.UNPAY.getValue());
                iv_zhuangtai.setImageResource(R.drawable.ic_wancheng);
                tv_ddTime.setVisibility(View.GONE);

            } else if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.SendGoods.getIndex())) {//待发货
                canEditWuliuInfo=true;//待发货可以修改物流
                {
                    iv_zhuangtai.setImageResource(R.drawable.ic_daifahuo);
                    tv_ddTime.setVisibility(View.GONE);//隐藏离付款关闭时间
                    // paytype "1" (cash on delivery) shows the close and deal-complete rows and
                    // hides shipping and price change. paytype "2" (online) shows
                    // confirm-shipment. A null or other paytype changes only the icon and the
                    // countdown line.
                    if (bean.getData().getPaytype() != null) {
                        if (bean.getData().getPaytype().equalsIgnoreCase("1")) {//货到付款
                            tv_ddState.setText("订单状态：待确认");
                            ll_dealClose.setVisibility(View.VISIBLE);
                            tv_payTime.setVisibility(View.GONE);//隐藏付款时间
                            tv_payTimeor.setVisibility(View.GONE);//隐藏付款时间
                            tv_deliverGoodsTime.setVisibility(View.GONE);//隐藏发货时间
                            tv_deliverGoodsTimeor.setVisibility(View.GONE);//隐藏发货时间
                            ll_shipments.setVisibility(View.GONE);
                            ll_orderClose.setVisibility(View.VISIBLE);
                            ll_revisedPrice.setVisibility(View.GONE);//隐藏修改价格
                        }else if (bean.getData().getPaytype().equalsIgnoreCase("2")) { //在线支付  确认发货
                            ll_shipments.setVisibility(View.VISIBLE);//显示确认发货
                            tv_deliverGoodsTime.setVisibility(View.GONE);//隐藏发货时间
                            tv_deliverGoodsTimeor.setVisibility(View.GONE);//隐藏发货时间
                            tv_ddState.setText("订单状态：" + EnumOrderDetails.OrderStatusNum.SendGoods.getValue());
                        }
                    }

                }
            } else if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.ConpleteEvaluation.getIndex())) { //待评价
                canEditWuliuInfo=true;
                tv_ddState.setText("订单状态："+EnumOrderDetails.OrderStatusNum.ConpleteEvaluation.getValue());
                tv_ddTime.setVisibility(View.GONE);
                ll_dealClose.setVisibility(View.GONE);
                // The button text and state are set even though the row that holds it is hidden
                // here.
                btn_dealClose.setText("交易完成");
                btn_dealClose.setEnabled(false);
                iv_zhuangtai.setImageResource(R.drawable.ic_wancheng);
            } else if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.SendPayMent.getIndex())) {// 隐藏发货付款时间
                canEditWuliuInfo=false;
                tv_ddState.setText("订单状态：" + EnumOrderDetails.OrderStatusNum.SendPayMent.getValue());
                // A null or empty sptag uses the 24-hour payment window (type 1); any other sptag
                // uses the 15-minute window (type 3).
                if (bean.getData().getSptag() == null || "".equals(bean.getData().getSptag())) {
                    getTimeLeft(bean.getData(), 1);
                    // "-1" means the window has passed. Otherwise, with 23 hours 30 minutes left,
                    // the line reads 23 in orange, then 小时, then 30 in orange, then the closing
                    // text.
                    if ("-1".equals(countDownHour)) {
                        tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">已超过24小时</font>订单将自动关闭"));
                    } else {
                        tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">" + countDownHour + "</font>" + "小时" + "<font color=\"#ff7700\">" + countDownMin + "</font>" + "分钟后订单将自动关闭"));
                    }
                } else {
                    getTimeLeft(bean.getData(), 3);
                    if ("-1".equals(countDownMin)) {
                        tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">已超过15分钟</font>订单将自动关闭"));
                    } else {
                        tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">" + countDownMin + "</font>" + "分钟后订单将自动关闭"));
                    }


                }
                tv_payTime.setVisibility(View.GONE);
                tv_payTimeor.setVisibility(View.GONE);
                tv_deliverGoodsTime.setVisibility(View.GONE);
                tv_deliverGoodsTimeor.setVisibility(View.GONE);
                // sptag "9" keeps the price-change row hidden; ReceiveMessage uses the same tag to
                // label the remark as group-buy goods.
                if (!"9".equals(bean.getData().getSptag())) {
                    ll_revisedPrice.setVisibility(View.VISIBLE);
                }

                ll_orderClose.setVisibility(View.VISIBLE);




                iv_zhuangtai.setImageResource(R.drawable.ic_daizhifu);
            } else if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.BeConfirmed.getIndex())) {//待确认收货，显示离自动确认收货时间
                canEditWuliuInfo=true;//待收货可以修改物流
                tv_ddState.setText("订单状态："+EnumOrderDetails.OrderStatusNum.BeConfirmed.getValue());

                // Type 2 counts 7 days from senddate. Only countday is tested for expiry, because
                // getTimeLeft marks an elapsed window in that field alone.
                getTimeLeft(bean.getData(), 2);

                if ("-1".equals(countday)) {
                    tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">已超过7天</font>订单将自动确认收货"));
                } else {
                    tv_ddTime.setText(Html.fromHtml("<font color=\"#ff7700\">" + countday + "</font>天<font color=\"#ff7700\">" + countDownHour + "</font>小时<font color=\"#ff7700\">" + countDownMin + "</font>" + "分钟后订单将自动确认收货"));
                }

                iv_zhuangtai.setImageResource(R.drawable.ic_yifahuo);
            } else if (bean.getData().getStatus().equalsIgnoreCase(EnumOrderDetails.OrderStatusNum.OrderTuangou.getIndex())) { // 团购订单
                canEditWuliuInfo=false;//团购订单不能改物流信息
                tv_ddState.setText("订单状态："+EnumOrderDetails.OrderStatusNum.OrderTuangou.getValue());
                tv_ddTime.setVisibility(View.GONE);
                iv_zhuangtai.setImageResource(R.drawable.icon_dinjinyizhifu);
                // For a group-buy order, the deposit amount and its pay date are written before
                // setTuangouShow hides the ordinary price and time rows and shows the deposit
                // rows.
                tv_dd_detail_yfdj_text.setText("￥"+bean.getData().groupbuyingmoney);
                tv_dd_detail_djzfsj_text.setText(bean.getData().grouppaydate);
                setTuangouShow();

            } else {
                // Reached by any open-order status not matched above, which is shown as a
                // cancellation waiting for review.
                canEditWuliuInfo=true;//待审核可以修改物流信息
                iv_zhuangtai.setImageResource(R.drawable.ic_daishenhe);
                tv_ddState.setText("订单状态：取消待审核");
                tv_ddTime.setVisibility(View.GONE);

                btn_shipments.setText("确认取消");
                btn_dealClose.setText("拒绝");
                ll_dealClose.setVisibility(View.VISIBLE);
                ll_shipments.setVisibility(View.VISIBLE);
                // Overwrites the listeners that setListener attached to these rows: deal-complete
                // now rejects the cancellation (agreeorder(2)), and shipments opens a confirmation
                // before accepting it (agreeorder(1)).
                ll_dealClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeorder(2);
                    }
                });
                ll_shipments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNormalDialog();
                    }
                });
            }
            // For promotiontype "22", the deposit and balance rows are shown unless the status is
            // 3, 6 or 7, or the status is 1 with paytype 1. For example, status "4" with paytype
            // "2" shows them with 在线支付 as the balance method. This runs after the status branch,
            // so it can override the visibility that branch set.
            if(bean.getData().promotiontype.equals("22") &&
                    !bean.getData().getStatus().equals("3") &&
                    !bean.getData().getStatus().equals("6") &&
                    !bean.getData().getStatus().equals("7") &&
                    !(bean.getData().getStatus().equals("1")&&bean.getData().getPaytype().equals("1"))){
                setTuangouShowdaifahuo();
                tv_dd_detail_yfdj_text.setText("￥"+bean.getData().groupbuyingmoney);
                tv_dd_detail_djzfsj_text.setText(bean.getData().grouppaydate);
                tv_dd_detail_yfwk_text.setText(bean.getData().balancepayment);
                // For cash on delivery, the balance row is relabeled as balance still to pay, and
                // its payment method reads 货到付款.
                if(bean.getData().getPaytype().equals("1")){
                    tv_dd_detail_wkzffs_text.setText("货到付款");
                    tv_dd_detail_yfwk_label.setText("待付尾款");
                }else {
                    tv_dd_detail_wkzffs_text.setText("在线支付");
                }

                tv_dd_detail_wkzfsj_text.setText(bean.getData().getPaydate());
            }
        }
        // These three run for every recordstatus, including values that matched no branch above.
        ReceiveMessage(bean.getData());//设置收货人信息
        GoodsMessage(bean.getData());  //设置商品信息
        OrderFormMessage(bean.getData());//设置下单信息
    }

    /**
     * Warns that the user has already paid and must be refunded offline; only 确认取消 calls
     * agreeorder(1), and 关闭 just closes the prompt.
     */
    private void showNormalDialog(){
        android.app.AlertDialog.Builder normalDialog =
                new android.app.AlertDialog.Builder(this);
        normalDialog.setMessage("用户已经付款，取消订单需要线下退款给用户，请确认");
        normalDialog.setPositiveButton("确认取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreeorder(1);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Answers a cancellation request: i == 1 posts to the consent endpoint and any other value
     * posts to the reject endpoint. Success here means the reply's status equals "1", not isok();
     * a success finishes the screen and anything else shows a failure toast.
     */
    public void agreeorder(final int i){
        showProgressBar();
        new OptData<BaseBean>(act).readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                if(result != null && "1".equals(result.getStatus())){
                    ShowUtil.showToast(act,"提交成功");
                    finish();
                }else {
                    ShowUtil.showToast(act,"提交失败");
                }
            }

            @Override
            public String callData() {


                HttpNetRequest nr = new HttpNetRequest();

                Map<String,Object> datas = new HashMap<String,Object>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // The record id goes out under the key orderno here, unlike the recordid key the
                // other requests use.
                datas.put("orderno",orderId);

                String result = null;
                if(i==1){
                    result =  nr.connects("https://api.mall.example/cancellationOrder/consentRequest", Urls.setdatas(datas,act));
                }else {
                    result =  nr.connects("https://api.mall.example/cancellationOrder/rejectRequest", Urls.setdatas(datas,act));
                }
                return result;
            }
        }, BaseBean.class);
    }


    /**
     * Computes the time left in a window, measured from the server's systemdate rather than the
     * phone clock: type 1 is 24 hours from createdate, type 2 is 7 days from senddate and type 3
     * is 15 minutes from createdate. It writes countDownHour, countDownMin and countday; a
     * ParseException is printed and leaves them unchanged.
     */
    private void getTimeLeft(OrderDetailItem item, int type) {
        Date createDate = null;
        Date systemDate = null;
        Date senDate = null;
        long timeLeft;
        long day;
        long hour;
        long min;
        // All of these are int products that stay below Integer.MAX_VALUE (one day is 86,400,000
        // and seven days is 604,800,000), so they do not overflow before being widened to long.
        long mday = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long mhour = 1000 * 60 * 60;// 一小时的毫秒数
        long mmin = 1000 * 60;// 一分钟的毫秒数
        long sixDay = 7 * 24 * 60 * 60 * 1000;// 7天  七天自动收货
        // Dates must match yyyy-MM-dd HH:mm:ss exactly, or parse throws the ParseException caught
        // below.
        SimpleDateFormat dataformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINESE); // 日期格式化管理
        switch (type) {
            case 1:
                // Type 1 runs only when createdate is non-null, since it measures from
                // createdate.
                if (item.getCreatedate() != null) {
                    try {
                        // A null or empty systemdate falls back to the epoch. Elapsed time is then
                        // negative, timeLeft exceeds 24 hours, hour is above 24 and the fields
                        // keep their previous values (initially "0").
                        if (item.systemdate != null && !"".equals(item.systemdate))
                            systemDate = dataformat.parse(item.systemdate);
                        else
                            systemDate = new Date(0);
                        createDate = dataformat.parse(item.getCreatedate());
                        // Example: systemdate 10:00 and createdate 09:30 on the same day give an
                        // elapsed time of 1,800,000 ms, so timeLeft is 84,600,000. hour is
                        // 84,600,000 / 3,600,000 = 23, and min is 1410 - 1380 = 30.
                        timeLeft = mday - (systemDate.getTime() - createDate.getTime());
                        if (timeLeft > 0) {
                            hour = timeLeft / mhour;
                            min = timeLeft / mmin - 60 * hour;
                            if (hour <= 24) {
                                countDownHour = hour + "";
                                countDownMin = min + "";
                            }
                        } else {
                            countDownHour = "-1";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:
                try {
                    if (item.systemdate != null && !"".equals(item.systemdate))
                        systemDate = dataformat.parse(item.systemdate);
                    else
                        systemDate = new Date(0);

                    senDate = dataformat.parse(item.getSenddate());
                    // Example: sent 3 days 2 hours ago, so the elapsed time is 266,400,000 ms and
                    // timeLeft is 338,400,000. day is 3, the remainder of 79,200,000 gives hour
                    // 22, and min is 0.
                    timeLeft = sixDay - (systemDate.getTime() - senDate.getTime());

                    if (timeLeft > 0) {
                        day = timeLeft / mday;
                        // day is a long, so subtracting whole days runs in long arithmetic.
                        hour = (timeLeft - day * 24 * 60 * 60 * 1000) / mhour;
                        min = (timeLeft - day * 24 * 60 * 60 * 1000 - hour
                                * 60 * 60 * 1000)
                                / mmin;
                        if (hour <= 24) {
                            countday = day + "";
                            countDownHour = hour + "";
                            countDownMin = min + "";
                        }
                    } else {
                        // Only countday gets "-1"; hour and minute keep their earlier values, and
                        // the caller checks countday alone for this case.
                        countday = "-1";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                if (item.getCreatedate() != null) {
                    try {
                        long mminus=15 * 60 * 1000;
                        if (item.systemdate != null && !"".equals(item.systemdate))
                            systemDate = dataformat.parse(item.systemdate);
                        else
                            systemDate = new Date(0);
                        createDate = dataformat.parse(item.getCreatedate());
                        // Example: created 4 minutes 30 seconds before systemdate, so 900,000 -
                        // 270,000 = 630,000 ms left, and min is 10 because integer division drops
                        // the half minute.
                        timeLeft = mminus - (systemDate.getTime() - createDate.getTime());
                        if (timeLeft > 0) {
                            min = timeLeft / mmin;
                            countDownMin = min + "";
                        } else {
                            // The expiry marker for this window goes only into countDownMin, which
                            // is the field the caller checks for the 15-minute case.
                            countDownMin = "-1";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the order number, account, total, coupon, payment, delivery, source, dates and gift
     * rows. In several rows a null value clears the text while an empty string leaves the previous
     * text in place.
     */
    private void OrderFormMessage(OrderDetailItem item) {
//        取订单号
        if(item.getOrderno()!=null){
            if(!item.getOrderno().equalsIgnoreCase("")){
                tv_ddNumberor.setText(item.getOrderno());
            }
        }else{
            tv_ddNumberor.setText("");
        }

        //取下单账号
        if(item.getAccount()!=null){
            tv_overBookingor.setText(item.getAccount());
            // The fan-info link appears only when the account is non-null; nothing in this method
            // hides it again.
            tv_fansMassage.setVisibility(View.VISIBLE);
        }
        //取应收合计
        if(item.getSptotalmomey()!=null){
            // The "¥" prefix written here is the first character that the price-change prefill
            // strips.
            tv_receivableor.setText("¥"+item.getSptotalmomey());
        }else{
            tv_receivableor.setText("¥0");
        }
        //取卷码优惠
        if (item.getCplastmoney() != null && !item.getCplastmoney().isEmpty() && !"0".equals(item.getCplastmoney()) && !"0.00".equals(item.getCplastmoney())) {
            String coupon = getResources().getString(R.string.coupon);
            tv_coupon.setText(String.format(coupon, item.getCplastmoney()));
        } else {
            tv_coupon.setVisibility(View.GONE);
        }
        // 取支付方式
        if(item.getPaytype()!=null){
            if (item.getPaytype().equals("1")) {
                tv_paymentMethodor.setText("货到付款");
            }else if(item.getPaytype().equals("2")){
                tv_paymentMethodor.setText("在线支付");
            }else if(item.getPaytype().isEmpty()){
                tv_paymentMethodor.setText("未知");
            }
        }

        // 取配送方式
        if(item.getDelivery()!=null){
            // Delivery "1" hides the courier-edit link and any other non-null value shows it. The
            // value is then matched against the enum's self-pickup and home-delivery indexes, and
            // an unmatched value leaves the text unchanged.
            if (item.getDelivery().equals("1")) {
                tv_peisonginfo.setVisibility(View.GONE);
            }else tv_peisonginfo.setVisibility(View.VISIBLE);
            if(!item.getDelivery().equalsIgnoreCase("")){
                if(item.getDelivery().equalsIgnoreCase(EnumOrderDetails.DeliveryMethod.ziti.getIndex()))
                {
                    tv_shippingMethodor.setText(EnumOrderDetails.DeliveryMethod.ziti.getValue());
                }
                else if(item.getDelivery().equalsIgnoreCase(EnumOrderDetails.DeliveryMethod.songhuoshangmen.getIndex()))
                {
                    tv_shippingMethodor.setText(EnumOrderDetails.DeliveryMethod.songhuoshangmen.getValue());
                }
            }
        }else{
            tv_shippingMethodor.setText("");
        }

        // 取订单来源
        if(item.getOrdersource()!=null){
            // The source is matched case-insensitively against four enum indexes; an empty or
            // unmatched value leaves the row unchanged.
            if(!item.getOrdersource().equalsIgnoreCase("")){
                if(item.getOrdersource().equalsIgnoreCase(EnumOrderDetails.OrderSource.b2c.getIndex())){
                    tv_orderFormor.setText(EnumOrderDetails.OrderSource.b2c.getValue());
                }
                else if(item.getOrdersource().equalsIgnoreCase(EnumOrderDetails.OrderSource.daping.getIndex())){
                    tv_orderFormor.setText(EnumOrderDetails.OrderSource.daping.getValue());
                }
                else if(item.getOrdersource().equalsIgnoreCase(EnumOrderDetails.OrderSource.yidongduan.getIndex())){
                    tv_orderFormor.setText(EnumOrderDetails.OrderSource.yidongduan.getValue());
                }
                else if(item.getOrdersource().equalsIgnoreCase(EnumOrderDetails.OrderSource.weishangcheng.getIndex())){
                    tv_orderFormor.setText(EnumOrderDetails.OrderSource.weishangcheng.getValue());
                }
            }
        }
        //取下单日期
        if(item.getCreatedate()!=null){
            tv_bookingTimeor.setText(item.getCreatedate());
        }else{
            tv_bookingTimeor.setText("");
        }

        if (item.getPaydate()!=null) {
            tv_payTimeor.setText(item.getPaydate());
        }else {
            tv_payTimeor.setText("");
        }
//        发货时间
        if (item.getSenddate()!=null) {
            tv_deliverGoodsTimeor.setText(item.getSenddate());
        }else{
            tv_deliverGoodsTimeor.setText("");
        }


        // The gift label and its detail are shown or hidden together, depending on whether the
        // gift text is null or empty.
        if (item.getFullgiftstxt() == null || "".equals(item.getFullgiftstxt())) {
            tv_zeng_info.setVisibility(View.GONE);
            tv_zeng_info_detail.setVisibility(View.GONE);
        } else {
            tv_zeng_info.setVisibility(View.VISIBLE);
            tv_zeng_info_detail.setVisibility(View.VISIBLE);
            tv_zeng_info_detail.setText(item.getFullgiftstxt());
        }

    }

    /**
     * Fills the goods card from the first record item only: image, name, price, quantity, presale
     * tag and productId. An empty or null record list shows a toast instead.
     */
    private void GoodsMessage(OrderDetailItem item) {

        if(item.getRecorditem()!=null && item.getRecorditem().size()>0){
            if(item.getRecorditem().get(0).getImgurl()!=null){
            String url = item.getRecorditem().get(0).getImgurl();
            ImageLoader.getinstence(this).DisplayImage(url,iv_goodsImage,false);
            }

            //取商品名称
            if(item.getRecorditem().get(0).getSpxxname()!=null){
                if(!item.getRecorditem().get(0).getSpxxname().equals("")){
                    tv_goodsName.setText(item.getRecorditem().get(0).getSpxxname().toString());
                }
            }
            else{
                tv_goodsName.setText("");
            }
            //取商品价格
            if(String.valueOf(item.getRecorditem().get(0).getSpprice())!=null){
                if(!String.valueOf(item.getRecorditem().get(0).getSpprice()).equalsIgnoreCase("")){
                    tv_goodsSprice.setText("¥ "+item.getRecorditem().get(0).getSpprice().toString());
                }
            }
            else{
                tv_goodsSprice.setText("");
            }
            //取商品数量
            if(String.valueOf(item.getRecorditem().get(0).getBuynum())!=null){
                if(!String.valueOf(item.getRecorditem().get(0).getBuynum()).equalsIgnoreCase("")){
                    tv_goodsAccount.setText("X "+item.getRecorditem().get(0).getBuynum().toString());
                }
            }
            else{
                tv_goodsAccount.setText("");
            }
            //取是否预售0为false，1为true
            if(item.getRecorditem().get(0).getIspresell()!=null){
                // Presell "0" hides the tag, "1" shows it, null hides it, and an empty or other
                // value leaves it as it was.
                if(!item.getRecorditem().get(0).getIspresell().equals("")){
                    if(item.getRecorditem().get(0).getIspresell().equals("0")){
                        tv_goodsPresell.setVisibility(View.GONE);
                    }
                    else if(item.getRecorditem().get(0).getIspresell().equals("1")){
                        tv_goodsPresell.setVisibility(View.VISIBLE);
                    }
                }
            }
            else{
                tv_goodsPresell.setVisibility(View.GONE);
            }


            //取商品编号
            if(item.getRecorditem().get(0).getSpxxno()!=null){
                if(!item.getRecorditem().get(0).getSpxxno().equals("")){
                    productId = item.getRecorditem().get(0).getSpxxno().toString();
                }
            }else{
                productId = "";
            }

            // Combines the first item's quantity with the whole order's sptotalprice: buynum 2 and
            // sptotalprice "59.80" give 共2件商品，合计：¥59.80 with the number and amount in orange.
            tv_total.setText(Html.fromHtml("共<font color=\"#ff7700\">"+item.getRecorditem().get(0).getBuynum().toString()+"</font>件商品，合计：<font color=\"#ff7700\">¥"+item.getSptotalprice().toString()+"</font>"));
        }else{
            ShowUtil.showToast(this,"商品信息为空!");
        }

    }

    /**
     * Fills the receiver name, address and remark; null clears a row while an empty string leaves
     * it unchanged.
     */
    private void ReceiveMessage(OrderDetailItem item) {
        if(item.getReceivename()!=null){
            if(!item.getReceivename().equalsIgnoreCase("")){
                tv_tollCollector.setText(item.getReceivename());
            }
        }else{
            tv_tollCollector.setText("");
        }

        if(item.getAddress()!=null){
            if(!item.getAddress().equalsIgnoreCase("")){
                tv_harvestAddressor.setText(item.getAddress());
            }
        }else{
            tv_harvestAddressor.setText("");
        }

        // sptag "9" replaces the buyer's message with a fixed group-buy label, whatever the
        // message says.
        if (item.getSptag() != null && "9".equals(item.getSptag())) {
            tv_remarkor.setText("团购商品");
        }
        else if(item.getMessage()!=null){
            if (!item.getMessage().equalsIgnoreCase("")){
                tv_remarkor.setText(item.getMessage());
            }
        }else{
            tv_remarkor.setText("");
        }
    }



    /**
     * Unchecked cast: T is inferred from the assignment target, so a wrong target type throws
     * ClassCastException at the assignment rather than at this call.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
    /**
     * Opens the courier dialog prefilled with the current company and tracking number. It opens in
     * any order state; canEditWuliuInfo is checked only when OK is pressed.
     */
    public void showPeisongDialog(String kuaigongsi,String dingdanhao) {
        // Giving the AlertDialog an EditText before show() lets the soft keyboard appear for the
        // inputs in the layout that replaces its content.
        alert_dialog.setView(new EditText(context));
        alert_dialog.show();
        Window window = alert_dialog.getWindow();
        alert_dialog.setCanceledOnTouchOutside(true);
        alert_dialog.setContentView(R.layout.dialog_peisong);
        TextView ok_btn_layout = (TextView) window.findViewById(R.id.ok_btn_layout);

        // The EditText fields are rebound on each opening, because setContentView inflates a fresh
        // layout into the window.
        et_kuaidigongsi = (EditText) window.findViewById(R.id.et_kuaidigongsi);
        et_kuaididanhao = (EditText) window.findViewById(R.id.et_kuaididanhao);
        if(kuaigongsi!=null){
            et_kuaidigongsi.setText(kuaigongsi);
        }
        if(dingdanhao!=null){
            et_kuaididanhao.setText(dingdanhao);
        }
        ok_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders in a state that forbids edits get a toast, and the dialog stays open.
                if(canEditWuliuInfo){
                    modifyWuliuInfo(et_kuaidigongsi.getText().toString().trim(), et_kuaididanhao.getText().toString().trim());
                }else {
                    ShowUtil.showToast(DdDetailsActivity.this,"此订单状态不允许修改物流信息 ");
                }

            }
        });
    }
    /**
     * Posts the trimmed company, tracking number and recordid, without orgid. An ok reply closes
     * the dialog, empties the list and reloads the whole order, so the status, rows and item are
     * refreshed; a non-ok reply shows the server message.
     */
    public void modifyWuliuInfo(final String company,final String orderNo){
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {

            @Override
            public String callData() {
                HttpNetRequest nr = new HttpNetRequest();

                Map<String,Object> datas = new HashMap<String,Object>();
                datas.put("express_delivery_company",company);
                datas.put("express_delivery_orderno",orderNo);
                datas.put("recordid", orderId);
                System.out.println("修改物流信息"+"https://api.mall.example/micromallBuyRecord/addExpressInfo"+ Urls.setdatas(datas,DdDetailsActivity.this));
                String result =  nr.connect("https://api.mall.example/micromallBuyRecord/addExpressInfo", Urls.setdatas(datas,DdDetailsActivity.this));

                return result;
            }

            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        alert_dialog.dismiss();
                        wdorederdetalAdapter.clearData();
                        RequestOrderData(orderId);
                    } else {
                        ShowUtil.showToast(DdDetailsActivity.this,result.getMsg());
                    }
                }
            }
        },BaseBean.class);
    }


    //团购订单隐藏
    public void setTuangouHidden() {
        tv_dd_detail_yfdj_label.setVisibility(View.GONE);
        tv_dd_detail_yfdj_text.setVisibility(View.GONE);
        tv_dd_detail_djzfsj_label.setVisibility(View.GONE);
        tv_dd_detail_djzfsj_text.setVisibility(View.GONE);
        tv_dd_detail_yfwk_label.setVisibility(View.GONE);
        tv_dd_detail_yfwk_text.setVisibility(View.GONE);
    }

    /**
     * Layout for a promotion "22" order: hides the ordinary total, payment, coupon and time rows
     * and shows all deposit and balance rows, including the balance payment method and time. The
     * shipping method and courier link keep their visibility.
     */
    public void setTuangouShowdaifahuo() {
        tv_receivable.setVisibility(View.GONE);
        tv_receivableor.setVisibility(View.GONE);
        tv_paymentMethod.setVisibility(View.GONE);
        tv_paymentMethodor.setVisibility(View.GONE);
        tv_coupon.setVisibility(View.GONE);
        tv_bookingTime.setVisibility(View.GONE);
        tv_bookingTimeor.setVisibility(View.GONE);
        tv_payTime.setVisibility(View.GONE);
        tv_payTimeor.setVisibility(View.GONE);
        tv_deliverGoodsTime.setVisibility(View.GONE);
        tv_deliverGoodsTimeor.setVisibility(View.GONE);
        tv_dd_detail_yfdj_label.setVisibility(View.VISIBLE);
        tv_dd_detail_yfdj_text.setVisibility(View.VISIBLE);
        tv_dd_detail_djzfsj_label.setVisibility(View.VISIBLE);
        tv_dd_detail_djzfsj_text.setVisibility(View.VISIBLE);
        tv_dd_detail_yfwk_label.setVisibility(View.VISIBLE);
        tv_dd_detail_yfwk_text.setVisibility(View.VISIBLE);
        tv_dd_detail_wkzffs_label.setVisibility(View.VISIBLE);
        tv_dd_detail_wkzffs_text.setVisibility(View.VISIBLE);
        tv_dd_detail_wkzfsj_label.setVisibility(View.VISIBLE);
        tv_dd_detail_wkzfsj_text.setVisibility(View.VISIBLE);

    }

    /**
     * Layout for a group-buy order status: like setTuangouShowdaifahuo, but it also hides the
     * shipping method and courier link, shows only the deposit rows and keeps the balance-amount
     * rows hidden.
     */
    public void setTuangouShow() {
        tv_receivable.setVisibility(View.GONE);
        tv_receivableor.setVisibility(View.GONE);
        tv_paymentMethod.setVisibility(View.GONE);
        tv_paymentMethodor.setVisibility(View.GONE);
        tv_coupon.setVisibility(View.GONE);
        tv_shippingMethod.setVisibility(View.GONE);
        tv_shippingMethodor.setVisibility(View.GONE);
        tv_peisonginfo.setVisibility(View.GONE);
        tv_bookingTime.setVisibility(View.GONE);
        tv_bookingTimeor.setVisibility(View.GONE);
        tv_payTime.setVisibility(View.GONE);
        tv_payTimeor.setVisibility(View.GONE);
        tv_deliverGoodsTime.setVisibility(View.GONE);
        tv_deliverGoodsTimeor.setVisibility(View.GONE);
        tv_dd_detail_yfdj_label.setVisibility(View.VISIBLE);
        tv_dd_detail_yfdj_text.setVisibility(View.VISIBLE);
        tv_dd_detail_djzfsj_label.setVisibility(View.VISIBLE);
        tv_dd_detail_djzfsj_text.setVisibility(View.VISIBLE);
        tv_dd_detail_yfwk_label.setVisibility(View.GONE);
        tv_dd_detail_yfwk_text.setVisibility(View.GONE);
    }


}
