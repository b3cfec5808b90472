/*
 * Binds a list of balance records into rows showing brand, category, company and balance, and
 * opens AmountEnterActivity when a row is tapped. initView looks up the row's text views into
 * fields, and initData fills them from the item at the same position. setListener attaches a click
 * handler that copies the item's names and codes into Intent extras. Each list entry is cast to
 * DaKuanBeanItem, so the list must hold only that type.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.AmountEnterActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DaKuanBeanItem;

import java.util.List;

public class DaKuanAdapter extends BaseAdapter {

    private TextView tv_dakuan_pingpai;
    private TextView tv_dakuan_pinglei;
    private TextView tv_dakuan_company;
    private TextView tv_dakuan_yue;
    private TextView tv_dakuan_btn;

    /**
     * The list passed to the base constructor, kept untyped and cast to DaKuanBeanItem each time
     * an entry is read by position.
     */
    private List<Object> list;

    public DaKuanAdapter(Activity activity, List<Object> list) {
        super(activity, list);
        this.list = list;
    }

    /**
     * Stores the row's views in shared fields, so initData writes to whichever views the most
     * recent initView call found.
     */
    @Override
    public void initView(int position, View view) {
        tv_dakuan_pingpai = ViewHolder.get(view, R.id.tv_dakuan_pingpai);
        tv_dakuan_pinglei = ViewHolder.get(view, R.id.tv_dakuan_pinglei);
        tv_dakuan_company = ViewHolder.get(view, R.id.tv_dakuan_company);
        tv_dakuan_yue = ViewHolder.get(view, R.id.tv_dakuan_yue);
        tv_dakuan_btn = ViewHolder.get(view, R.id.tv_dakuan_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_woyao_dakuan;
    }

    /**
     * A null field skips its setText, so that view keeps the text it already had. Category is
     * wrapped in parentheses and balance gets a yen prefix, so categoryName "A" and balance "1200"
     * show as "(A)" and "¥1200".
     */
    @Override
    public void initData(int position, View view) {
        // A missing or empty list returns before list.get, which would otherwise throw for any
        // position.
        if (list == null || list.size() == 0) {
            return;
        }

        DaKuanBeanItem daKuanBeanItem = (DaKuanBeanItem) list.get(position);
        if (daKuanBeanItem != null && daKuanBeanItem.brandName != null) {
            tv_dakuan_pingpai.setText(daKuanBeanItem.brandName);
        }
        if (daKuanBeanItem != null && daKuanBeanItem.categoryName != null) {
            tv_dakuan_pinglei.setText("(" + daKuanBeanItem.categoryName + ")");
        }
        if (daKuanBeanItem != null && daKuanBeanItem.companyName != null) {
            tv_dakuan_company.setText(daKuanBeanItem.companyName);
        }
        if (daKuanBeanItem != null && daKuanBeanItem.balance != null) {
            tv_dakuan_yue.setText("¥" + daKuanBeanItem.balance);
        }
    }

    @Override
    public void setListener(int position, View view) {
        // The listener keeps the bind-time position but reads the list only when clicked, so it
        // sends whatever item sits at that position at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, v);

                if (list == null || list.size() == 0) {
                    return;
                }

                DaKuanBeanItem daKuanBeanItem = (DaKuanBeanItem) list.get(position);
                // Each value defaults to an empty string when the item or its field is null, so
                // every extra put below is a non-null String.
                String ppName="";
                if (daKuanBeanItem != null && daKuanBeanItem.brandName != null) {
                    ppName=daKuanBeanItem.brandName;
                }
                String plName="";
                if (daKuanBeanItem != null && daKuanBeanItem.categoryName != null) {
                    plName=daKuanBeanItem.categoryName;
                }
                String gsName="";
                if (daKuanBeanItem != null && daKuanBeanItem.companyName != null) {
                    gsName=daKuanBeanItem.companyName;
                }
                String dkye="";
                if (daKuanBeanItem != null && daKuanBeanItem.balance != null) {
                    dkye=daKuanBeanItem.balance;
                }
                String gsId="";
                if (daKuanBeanItem != null && daKuanBeanItem.companyCode != null) {
                    gsId=daKuanBeanItem.companyCode;
                }
                String ppId="";
                if (daKuanBeanItem != null && daKuanBeanItem.brandCode != null) {
                    ppId=daKuanBeanItem.brandCode;
                }
                String plId="";
                if (daKuanBeanItem != null && daKuanBeanItem.categoryCode != null) {
                    plId=daKuanBeanItem.categoryCode;
                }
                // Display names go under "pp", "pl", "gs" and "ye", and codes under "gsCode",
                // "ppCode" and "plCode"; whatever reads these extras must use the same keys.
                Intent intent = new Intent(activity, AmountEnterActivity.class);
                intent.putExtra("pp",ppName);
                intent.putExtra("pl",plName);
                intent.putExtra("gs",gsName);
                intent.putExtra("ye",dkye);
                intent.putExtra("gsCode",gsId);
                intent.putExtra("ppCode",ppId);
                intent.putExtra("plCode",plId);
                activity.startActivity(intent);
            }
        });
    }
}
