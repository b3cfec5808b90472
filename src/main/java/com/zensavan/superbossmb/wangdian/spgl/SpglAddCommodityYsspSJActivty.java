/*
 * Shows the shelf-listing form for a presale commodity and submits it. initData reads spxxno from
 * the launching intent, and selectCommodityDetail fetches the commodity into item.
 * setCommodityDetail then fills the price, pin, listing-place and sales-area views from item.
 * Checkbox listeners keep the delivery string and the listing-place tags in step with the screen,
 * and the submit button checks both before getYsspSumbit posts one JSON entry built from them plus
 * item. On a successful reply it opens SpglAddCommodityActivityOk with the preview URL and first
 * image, then finishes.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItem;
import com.zensavan.superbossmb.wangdian.spgl.bean.SpsjOneBean;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预售商品上架
 *
 */
public class SpglAddCommodityYsspSJActivty extends BaseActivity {

    private Header header;
    private CheckBox cb_addcommodify_psfs_zt;
    private CheckBox cb_addcommodify_psfs_ps;
    private EditText et_addsp_yssp_price;
    private TextView tv_yssp_js_price;
    private TextView tv_yssp_js_vipprice;
    private CheckBox cb_addcommodity_js_zd;
    private CheckBox cb_addcommodify_sjdd_phone;
    private CheckBox cb_addcommodify_sjdd_dp;
    private TextView tv_wd_yssp_js_regionname;
    private TextView tv_wd_addcommodity_yssp_sj_sub;

    private RadioButton rb_quanguo, rb_xiaoshouquyu_address;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:ss");
    /**
     * Delivery codes sent as the delivery field: "1" pickup only, "2" delivery only, "1,2" both,
     * "" none. It starts as "1,2" and changes only when one of the two delivery checkbox listeners
     * fires.
     */
    private String delivery = "1,2";

    /**
     * Commodity detail filled in by selectCommodityDetail and null until that reply arrives. It is
     * read by setCommodityDetail and by both callbacks of getYsspSumbit.
     */
    private CommodityDetailItem item;


    @Override
    protected int getLayoutId() {
        return R.layout.wd_addcommodity_yssp_sj;
    }

    @Override
    protected void initView() {


        header = new Header(this, this);
        header.initNaviBar("商品上架信息");

        cb_addcommodify_psfs_zt = (CheckBox) findViewById(R.id.cb_addcommodify_psfs_zt);
        cb_addcommodify_psfs_ps = (CheckBox) findViewById(R.id.cb_addcommodify_psfs_ps);


        et_addsp_yssp_price = (EditText) findViewById(R.id.et_yssp_js_price);

        tv_yssp_js_price = (TextView) findViewById(R.id.tv_yssp_js_price);
        tv_yssp_js_vipprice = (TextView) findViewById(R.id.tv_yssp_js_vipprice);

        cb_addcommodity_js_zd = (CheckBox) findViewById(R.id.cb_addcommodity_js_zd);

        cb_addcommodify_sjdd_phone = (CheckBox) findViewById(R.id.cb_addcommodify_sjdd_phone);
        cb_addcommodify_sjdd_dp = (CheckBox) findViewById(R.id.cb_addcommodify_sjdd_dp);

        tv_wd_yssp_js_regionname = (TextView) findViewById(R.id.tv_wd_yssp_js_regionname);

        tv_wd_addcommodity_yssp_sj_sub = (TextView) findViewById(R.id.tv_wd_addcommodity_yssp_sj_sub);

        rb_xiaoshouquyu_address = (RadioButton) findViewById(R.id.rb_xiaoshouquyu_address);
        rb_quanguo = (RadioButton) findViewById(R.id.rb_quanguo);


        // str_quanguo is declared further down, but as an instance field it is initialized at
        // construction, before initView runs, so the HTML label with its orange note is ready
        // here.
        rb_quanguo.setText(Html.fromHtml(str_quanguo));

        // 配送方式: 1 = 自提, 2 = 配送
        cb_addcommodify_psfs_zt
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Recomputes delivery from the states of both boxes instead of toggling a
                        // flag, so the result depends only on the current pair. For example,
                        // unchecking pickup while delivery stays checked gives "2".
                        if (isChecked && cb_addcommodify_psfs_ps.isChecked()) {
                            delivery = "1,2";
                        } else if (isChecked) {
                            delivery = "1";
                        } else if (cb_addcommodify_psfs_ps.isChecked()) {

                            delivery = "2";
                        } else {

                            delivery = "";
                        }

                    }
                });
        cb_addcommodify_psfs_ps
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Mirror of the pickup listener with the roles swapped; both listeners
                        // must map the same pair of states to the same string.
                        if (isChecked && cb_addcommodify_psfs_zt.isChecked()) {
                            delivery = "1,2";
                        } else if (isChecked) {
                            delivery = "2";
                        } else if (cb_addcommodify_psfs_zt.isChecked()) {
                            delivery = "1";
                        } else {
                            delivery = "";
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        et_addsp_yssp_price.addTextChangedListener(new TextWatcher() {
                                                       @Override
                                                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                       }

                                                       @Override
                                                       public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                       }

                                                       @Override
                                                       public void afterTextChanged(Editable s) {

                                                           // 价格最多保留两位小数
                                                           if (s.toString().indexOf(".") != -1) {

                                                               // Truncates to two decimals: "12.345" splits into
                                                               // "12" and "345", becomes "12.34", and the cursor
                                                               // moves to the end. The setText call re-enters this
                                                               // method, but the second pass sees only two decimals
                                                               // and stops. "12." splits into a single piece and is
                                                               // left alone.
                                                               String[] split = s.toString().split("\\.");
                                                               if (split.length > 1 && split[1].length() > 2) {

                                                                   split[1] = split[1].substring(0, 2);
                                                                   et_addsp_yssp_price.setText(split[0] + "." + split[1]);
                                                                   et_addsp_yssp_price.setSelection(et_addsp_yssp_price.getText().length());

                                                               }
                                                           }
                                                       }
                                                   }

        );
        cb_addcommodify_sjdd_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // The submit step reads the tag, not the checked state: 1 marks the phone mall
                    // and null clears it. The Integer 1 is later matched through toString()
                    // against "1", the same as the String tag that setCommodityDetail sets.
                    cb_addcommodify_sjdd_phone.setTag(1);
                } else {
                    cb_addcommodify_sjdd_phone.setTag(null);
                }
            }
        });
        cb_addcommodify_sjdd_dp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // Tag 3 marks the shop as a listing place; null clears it, again matched
                    // through toString() at submit.
                    cb_addcommodify_sjdd_dp.setTag(3);
                } else {
                    cb_addcommodify_sjdd_dp.setTag(null);
                }
            }
        });

        tv_wd_addcommodity_yssp_sj_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Validation order: a delivery mode first, then at least one listing-place tag.
                // The request is sent only when both pass.
                if (delivery == null || delivery.equals("")) {

                    ShowUtil.showToast(SpglAddCommodityYsspSJActivty.this, "请至少选择一种配送方式");
                } else {

                    if (cb_addcommodify_sjdd_dp.getTag() == null && cb_addcommodify_sjdd_phone.getTag() == null) {

                        ShowUtil.showToast(SpglAddCommodityYsspSJActivty.this, "请选择上架地点");
                    } else {

                        getYsspSumbit();
                    }
                }


            }
        });
    }

    @Override
    protected void initData() {

        // getExtras() must be non-null here. callData re-reads spxxno from the intent rather than
        // using this parameter.
        String spxxno = this.getIntent().getExtras().getString("spxxno");
        selectCommodityDetail(spxxno);
    }

    private void selectCommodityDetail(final String spxxno) {

        showProgressBar();
        // callData builds the request map from the login orgid and spxxno and returns the raw
        // reply, and showData receives it parsed as CommodityDetailBean. A null or non-ok bean
        // goes to Urls.resetLogin. A reply with no data leaves item null and the form unfilled.
        new OptData<CommodityDetailBean>(this).readData(new QueryData<CommodityDetailBean>() {
            @Override
            public void showData(CommodityDetailBean bean) {
                hideProgressBar();
                if (bean == null || !bean.isok()) {
                    Urls.resetLogin(SpglAddCommodityYsspSJActivty.this, bean);
                } else {
                    if (bean.getData() != null) {

                        item = bean.getData();
                        setCommodityDetail();
                    }
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("spxxno", SpglAddCommodityYsspSJActivty.this.getIntent().getExtras().getString("spxxno"));
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Log.i("商品详情-新接口", "http://api.example/b2cPurchase/querySpXXByName?param=" + map);
                String res = httpNetRequest.connects("http://api.example/b2cPurchase/querySpXXByName",
                        Urls.setdatas(map, SpglAddCommodityYsspSJActivty.this));
                return res;
            }
        }, CommodityDetailBean.class);
    }

    public void setCommodityDetail() {


        // Retail price goes into the editable field, member and VIP prices are display-only, and
        // istop "1" checks the pin box.
        et_addsp_yssp_price.setText(item.spinfo.lsprice);
        tv_yssp_js_price.setText(item.spinfo.member_price);
        tv_yssp_js_vipprice.setText(item.spinfo.vip_price);

        if (item.spinfo.istop.equals("1")) {
            cb_addcommodity_js_zd.setChecked(true);
        } else {
            cb_addcommodity_js_zd.setChecked(false);
        }


        //上架地点
        if (item.spinfo.onsite != null && !item.spinfo.onsite.equals("")) {

            // Seeds the listing-place tags directly instead of checking the boxes: onsite "1" tags
            // the phone box, "3" tags the shop box, and any other non-empty value tags both.
            // setChecked(false) on the other box fires its listener only if that box was checked,
            // and the listener then clears its tag.
            if (item.spinfo.onsite.equals("1")) {
                cb_addcommodify_sjdd_dp.setChecked(false);
                cb_addcommodify_sjdd_phone.setTag("1");

            } else if (item.spinfo.onsite.equals("3")) {

                cb_addcommodify_sjdd_phone.setChecked(false);
                cb_addcommodify_sjdd_dp.setTag("3");

            } else {
                cb_addcommodify_sjdd_phone.setTag("1");
                cb_addcommodify_sjdd_dp.setTag("3");
            }
        }
        //销售区域
        if (item.spinfo.salesareas != null) {

            // salesareas "-1" selects nationwide. Any other non-null value selects the regional
            // option, whose label is then set to regionname below.
            if (item.spinfo.salesareas.equals("-1")) {
                rb_quanguo.setChecked(true);
            } else {

                rb_xiaoshouquyu_address.setChecked(true);
            }
        }

        // 销售区域地名

        if (item.regionname != null) {

            rb_xiaoshouquyu_address.setText(item.regionname);
        }


    }


    private String str_quanguo = "全国<font color='#FF7F00'>(配送费用由会员店自行承担)</font>";

    private void getYsspSumbit() {

        showProgressBar();
        new OptData<SpsjOneBean>(this).readData(new QueryData<SpsjOneBean>() {

            @Override
            public void showData(SpsjOneBean bean) {
                hideProgressBar();
                if (bean == null || !bean.isok()) {
                    Urls.resetLogin(SpglAddCommodityYsspSJActivty.this, bean);
                } else {
                    Intent intent = new Intent(SpglAddCommodityYsspSJActivty.this,
                            SpglAddCommodityActivityOk.class);
                    intent.putExtra("url", bean.data.previewUrl);
                    // imageurl is the first image's url, or "" when imgList is empty.
                    if ( item.imgList.size() > 0) {

                        intent.putExtra("imageurl",  item.imgList.get(0).url);
                    } else {

                        intent.putExtra("imageurl", "");
                    }
                    // from is passed through unchanged from the intent that opened this screen.
                    // The preview URL goes out under both url and previewUrl.
                    intent.putExtra("from", SpglAddCommodityYsspSJActivty.this.getIntent().getStringExtra("from"));
                    intent.putExtra("sjStatus", "on");
                    intent.putExtra("update", true);
                    intent.putExtra("previewUrl", bean.data.previewUrl);
                    intent.putExtra("spxxname", bean.data.spxxname);


                    startActivity(intent);
                    // finish() removes this form, so Back from the result screen does not return
                    // to it.
                    finish();

                }
            }

            @Override
            public String callData() {
                JSONObject jsonObj = null;
                // Builds one shelf entry, and the request body becomes {"list":[jo]}. sptag is
                // fixed at "5" for presale, and price is sent equal to the typed retail price.
                JSONObject jo = new JSONObject();  // 子json
                try {
                    jo.put("micromallid", "");
                    jo.put("delivery", delivery);
                    jo.put("spxxno", item.spinfo.spxxno);
                    jo.put("orgid", BossApplication.loginUser.orgid);
                    jo.put("operatorid", BossApplication.loginUser.operatorid);
                    jo.put("sptag", "5"); //sptag--5=预售商品
                    jo.put("lsprice", et_addsp_yssp_price.getText().toString());
                    jo.put("price", et_addsp_yssp_price.getText().toString()); //直接等于零售价
                    jo.put("originalprice", item.spinfo.originalprice);  //提交原价

                    // Maps the tags to onsite: both set gives "0", only phone gives "1", only shop
                    // gives "3". The click handler requires at least one tag before this runs, and
                    // tags only ever hold 1, 3 or null, so one branch always writes onsite.
                    if (cb_addcommodify_sjdd_dp.getTag() != null && cb_addcommodify_sjdd_phone.getTag() != null
                            && cb_addcommodify_sjdd_dp.getTag().toString().equals("3") && cb_addcommodify_sjdd_phone.getTag().toString().equals("1")) {
                        jo.put("onsite", "0");//0：不限
                    } else {

                        if (cb_addcommodify_sjdd_phone.getTag() != null && cb_addcommodify_sjdd_phone.getTag().toString().equals("1")) {
                            jo.put("onsite", "1");//1:手机商城
                        } else if (cb_addcommodify_sjdd_dp.getTag() != null && cb_addcommodify_sjdd_dp.getTag().toString().equals("3")) {
                            jo.put("onsite", "3");//3:店铺
                        }
                    }


                    // Regional sends an empty salesareas and nationwide sends "-1". The nationwide
                    // check runs second, so it wins if both report checked. If neither is checked,
                    // no salesareas key is sent.
                    if (rb_xiaoshouquyu_address.isChecked()) {

                        jo.put("salesareas", "");
                    }
                    if (rb_quanguo.isChecked()) {

                        jo.put("salesareas", "-1");
                    }

                    // Pinning is sent as toptime set to the current epoch milliseconds. When the
                    // box is unchecked, no toptime key is included.
                    if (cb_addcommodity_js_zd.isChecked()) {
                        jo.put("toptime", System.currentTimeMillis());
                    }

                    JSONArray jsonArr = new JSONArray();
                    jsonArr.put(jo);
                    jsonObj = new JSONObject();
                    jsonObj.put("list", jsonArr);
                    Log.i("预售商品提交", "http://api.example/micromallShelves/addMicromallShelves?param=" + jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String res = httpNetRequest.connects("http://api.example/micromallShelves/addMicromallShelves",
                        Urls.setdatas(jsonObj, SpglAddCommodityYsspSJActivty.this));
                return res;
            }
        }, SpsjOneBean.class);
    }
}
