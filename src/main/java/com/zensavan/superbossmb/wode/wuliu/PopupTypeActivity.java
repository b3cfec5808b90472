/*
 * Popup list of choices selected by the int "type" extra. Type 1 shows EnumDriverType values, type
 * 2 shows EnumCartType values, type 3 shows the fixed ccTypeList lengths, and any other value
 * gives an empty list. Tapping a row returns the chosen TypeBean under "type" with result 2222220
 * and closes the popup. The cancel text closes it with no result.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.wuliu.adapter.TypeAdapter;
import com.zensavan.superbossmb.wode.wuliu.bean.TypeBean;
import com.zensavan.superbossmb.wode.wuliu.util.EnumCartType;
import com.zensavan.superbossmb.wode.wuliu.util.EnumDriverType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/***
 * 弹出类型列表
 *
 */
public class PopupTypeActivity extends BaseActivity {

    private TextView tv_wuliu_type_clean;
    private LinearLayoutLikeListView lllv_wuliu_type;

    private TypeAdapter typeAdapter;

    /**
     * Starts as an empty LinkedList that cases 1 and 2 append to. Case 3 swaps in ccTypeList,
     * which comes from Arrays.asList and is fixed-size, so it cannot be appended to. The adapter
     * and the click handler both use this list, so row index equals list index.
     */
    private List<TypeBean> typeList = new LinkedList<TypeBean>();
    /** 司机类型列表 */
    private List<TypeBean> sjTypeList = Arrays.asList(new TypeBean("1", "自有"),
            new TypeBean("2", "外协"));
    /** 车型 */
    private List<TypeBean> cxTypeList = Arrays.asList(
            new TypeBean("1", " 牵引车"), new TypeBean("2", "挂车"),
            new TypeBean("3", "其他"), new TypeBean("4", "货车"),
            new TypeBean("5", "三轮车"));
    /** 车长 */
    private List<TypeBean> ccTypeList = Arrays.asList(
            new TypeBean("LD", "零担"), new TypeBean("2", "2M"),
            new TypeBean("3.8", "3.8M"), new TypeBean("4.2", "4.2M"),
            new TypeBean("6.8", "6.8M"), new TypeBean("7.2", "7.2M"),
            new TypeBean("7.6", "7.6M"), new TypeBean("9.6", "9.6M"),
            new TypeBean("17", "17M"));

    @Override
    protected void initView() {
        lllv_wuliu_type = (LinearLayoutLikeListView) findViewById(R.id.lllv_wuliu_type);
        tv_wuliu_type_clean = (TextView) findViewById(R.id.tv_wuliu_type_clean);
    }

    @Override
    protected void setListener() {
        lllv_wuliu_type.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {

            @Override
            public void onClick(View itemView, int itemIndex) {
                // Reuses the launching intent as the result, so its other extras go back as well,
                // and the int "type" is overwritten by the selected bean. The cast compiles for
                // any type but runs only if TypeBean is Serializable.
                getIntent()
                        .putExtra("type", (Serializable) typeList.get(itemIndex));
                setResult(2222220, getIntent());

                finish();
            }
        });
        tv_wuliu_type_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // getInt returns 0 for a missing key, which falls to default and shows an empty list.
        int type = getIntent().getExtras().getInt("type");
        switch (type) {
            case 1:
                for (EnumDriverType enumValue : EnumDriverType.values()) {
                    // Concatenating with "" turns the enum's key into the String that TypeBean
                    // takes. For example, a key of 1 becomes "1".
                    TypeBean temp = new TypeBean(enumValue.key + "",
                            enumValue.name);
                    typeList.add(temp);
                }
                break;
            case 2:
                for (EnumCartType enumValue : EnumCartType.values()) {
                    TypeBean temp = new TypeBean(enumValue.key + "",
                            enumValue.name);
                    typeList.add(temp);
                }
                break;
            case 3:
                // Assigns the shared ccTypeList itself, not a copy.
                typeList = ccTypeList;
                break;
            default:
                break;
        }

        // The adapter is built only after the switch has settled which list typeList refers to.
        typeAdapter = new TypeAdapter(this, typeList);
        lllv_wuliu_type.setAdapter(typeAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_wuliu_activity_type;
    }

}
