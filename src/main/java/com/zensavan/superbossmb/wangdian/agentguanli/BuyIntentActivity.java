/*
 * Lets the user pick shopping-intention items from a grid and returns the whole list with each
 * item's check flag to the calling screen. The items already chosen arrive as the "gouwuintent"
 * extra. After the full list is fetched, setSelectedItem matches them by dicid and marks them
 * checked. Taps toggle an item's flag, its colors and the counter. Both the back icon and the back
 * key return buyIntentList with result code 1.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.BuyIntentAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.GouwuintentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意向品牌
 *
 */
public class BuyIntentActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_return_god_type;
    private GridView gv_god_type;
    private TextView tv_num_selected_intent;
    private List<Gouwuintent> buyIntentList = new ArrayList<>();
    /**
     * Count of checked items shown in the counter. It is incremented once per checked item after
     * loading and then changed by one per tap.
     */
    private int selectNum = 0;
    /**
     * Items chosen earlier, from the intent extra. It stays empty when the extra is absent, and
     * then nothing is pre-checked.
     */
    private List<Gouwuintent> selectItemlist = new ArrayList<>();




    @Override
    protected void initView() {
        iv_return_god_type = (ImageView) findViewById(R.id.iv_return_god_type);
        gv_god_type = (GridView) findViewById(R.id.gv_god_type);
        tv_num_selected_intent = (TextView) findViewById(R.id.tv_num_selected_intent);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("gouwuintent")) {
            selectItemlist = (ArrayList<Gouwuintent>) intent.getSerializableExtra("gouwuintent");
        }
    }

    @Override
    protected void setListener() {
        iv_return_god_type.setOnClickListener(this);
        gv_god_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's colors are changed directly and the flag is set on the shared
                // item object, so the returned list reflects the tap.
                Gouwuintent buyMcType = buyIntentList.get(position);
                TextView ppName = (TextView) view.findViewById(R.id.tv_select_pp_name);
                if (buyMcType.ischeck() == true) {
                    ppName.setTextColor(getResources().getColor(R.color.black));
                    ppName.setBackground(getResources().getDrawable(R.drawable.gray_rec));
                    buyIntentList.get(position).setIscheck(false);
                    selectNum--;
                } else {
                    ppName.setTextColor(getResources().getColor(R.color.orange));
                    ppName.setBackground(getResources().getDrawable(R.drawable.yellow_rec_select_pp));
                    buyIntentList.get(position).setIscheck(true);
                    selectNum++;
                }
                // The counter is shown as plain text via string concatenation.
                tv_num_selected_intent.setText(selectNum + "");
            }
        });

    }

    @Override
    protected void initData() {
        gouwuintentData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_intent;
    }

    //获取所有购物意向
    private void gouwuintentData() {
        OptData<GouwuintentBean> optData = new OptData<>(this);
        optData.readData(new QueryData<GouwuintentBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                String url = "http://superboss.example/hgjMember/getAllShoppintention";
                Map<String, Object> map = new HashMap<>();
                String connect = request.connects(url, Urls.setdatas(map, BuyIntentActivity.this));
                return connect;
            }

            @Override
            public void showData(GouwuintentBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.getData() != null && bean.getData().getShoppintentionList() != null && bean.getData().getShoppintentionList().size() > 0) {
                            // The adapter gets a new list holding the same item objects, so flag
                            // changes made through buyIntentList are seen by the adapter too.
                            buyIntentList = bean.getData().getShoppintentionList();
                            setSelectedItem(buyIntentList);
                            List<Gouwuintent> lst = new ArrayList<>();
                            lst.addAll(buyIntentList);
                            gv_god_type.setAdapter(new BuyIntentAdapter(BuyIntentActivity.this, lst));
                            // The counter is rebuilt from the flags that setSelectedItem set, so
                            // it starts equal to the number of pre-selected items found in the
                            // fetched list.
                            for (int i=0;i<buyIntentList.size();i++){
                                if (buyIntentList.get(i).ischeck()==true){
                                    selectNum++;
                                }
                            }
                            tv_num_selected_intent.setText(selectNum+"");
                        }
                    } else {
                        ShowUtil.showToast(BuyIntentActivity.this, bean.getMsg());
                    }
                }
            }
        }, GouwuintentBean.class);
    }


    /**
     * 把已选中的item选中显示
     */

    private List<Gouwuintent> setSelectedItem(List<Gouwuintent> goodsType) {
        // Marks each fetched item checked when its dicid equals the dicid of any item in
        // selectItemlist, and returns the same list it was given. Example: fetched dicids a, b, c
        // and selected b give only b checked. Duplicate matches just set the flag again, and
        // unmatched selected items are ignored.
        if (goodsType != null && goodsType.size() != 0) {
            for (int i = 0; i < goodsType.size(); i++) {
                Gouwuintent baseBean = goodsType.get(i);
                // Items with a null dicname are skipped and never pre-checked, even if their dicid
                // matches.
                if (baseBean != null && baseBean.getDicname() != null) {
                    String dicid = baseBean.getDicid();
                    if (selectItemlist.size() != 0) {
                        for (int j = 0; j < selectItemlist.size(); j++) {
                            Gouwuintent baseBean2 = selectItemlist.get(j);
                            if (baseBean2 != null && baseBean2.getDicid() != null) {


                                // The fetched item's dicid is the receiver of equals, so a fetched
                                // item that reaches this line must have a non-null dicid.
                                if (dicid.equals(baseBean2.getDicid())) {
                                    goodsType.get(i).setIscheck(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        return goodsType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_god_type:
                Intent intent = new Intent();
                // The full list goes back, not only the checked items; each item's ischeck tells
                // which ones are chosen. If the fetch failed or returned no items, the empty
                // starting list is returned.
                intent.putExtra("buyIntentList", (Serializable) buyIntentList);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the result the same way the back icon does, so leaving by either
        // path keeps the choices.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监听到返回键，处理事件
            Intent intent = new Intent();
            intent.putExtra("buyIntentList", (Serializable) buyIntentList);
            setResult(1, intent);
            finish();
        }
        return false;
    }
}
