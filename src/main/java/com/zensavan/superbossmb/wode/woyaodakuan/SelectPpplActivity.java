/*
 * Second step of the flow: shows the supplier chosen on the previous screen and lets the user pick
 * its categories and brands before moving on to AmountEnterActivity. initData copies ghsName,
 * ghsCode and plList from the launching intent and wraps plList in a PpplAdapter. Tapping the next
 * button asks that adapter for the chosen categories and brands, and it only moves on when both
 * are non-empty. The supplier name and code are passed on together with both selections.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.PpplAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPpplActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_ghs_name_pl;
    private ListView lv_select_pppl;
    private TextView tv_next_tab;
    /**
     * These empty defaults are passed on unchanged when the launching intent lacks the matching
     * extras.
     */
    private String ghsName = "";
    private String ghsCode = "";
    private List<Object> plList = new ArrayList<>();
    /**
     * This adapter is created only in initData, when the plList extra is present, and onClick
     * reads the selections from it.
     */
    private PpplAdapter ppplAdapter;

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("选择品牌品类");
        tv_ghs_name_pl = (TextView) findViewById(R.id.tv_ghs_name_pl);
        lv_select_pppl = (ListView) findViewById(R.id.lv_select_pppl);
        tv_next_tab = (TextView) findViewById(R.id.tv_next_tab);
    }

    @Override
    protected void setListener() {
        tv_next_tab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra("ghsName")){
            ghsName = intent.getStringExtra("ghsName");
            tv_ghs_name_pl.setText(ghsName);
        }
        if(intent.hasExtra("ghsCode")){
            ghsCode = intent.getStringExtra("ghsCode");
        }
        if(intent.hasExtra("plList")){
            plList.clear();
            // getSerializableExtra returns an untyped Serializable; the raw List cast lets addAll
            // accept it into the List<Object> field.
            plList.addAll((List) intent.getSerializableExtra("plList"));
            ppplAdapter = new PpplAdapter(SelectPpplActivity.this,plList);
            lv_select_pppl.setAdapter(ppplAdapter);
        }
    }

    @Override
    @Instrumented
    public void onClick (View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()){
            case R.id.tv_next_tab:
                // Selections are read from the adapter at the moment of the tap, so they reflect
                // whatever is checked on screen right then.
                List<Object> selectPls = ppplAdapter.getSelectPl();
                List<Object> selectPps = ppplAdapter.getSelectPp();



                // The intent is built before the checks, but it is started only in the final else
                // branch, so the checks alone decide whether the screen changes.
                Intent intent = new Intent(SelectPpplActivity.this,AmountEnterActivity.class);
                intent.putExtra("ghsName",ghsName);
                intent.putExtra("ghsCode",ghsCode);
                intent.putExtra("selectPlList",(Serializable) selectPls);
                intent.putExtra("selectPpList",(Serializable) selectPps);

                // Categories are checked before brands: with both lists empty, only the category
                // prompt appears, and the brand prompt shows only once at least one category is
                // selected.
                if(null == selectPls || 0 == selectPls.size()){
                    VdsAgent.showToast(Toast.makeText(SelectPpplActivity.this, "请先选择品类", Toast.LENGTH_SHORT));
                }else if(null == selectPps || 0 == selectPps.size()){
                    VdsAgent.showToast(Toast.makeText(SelectPpplActivity.this, "请先选择品牌", Toast.LENGTH_SHORT));
                }else{
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pppl;
    }
}
