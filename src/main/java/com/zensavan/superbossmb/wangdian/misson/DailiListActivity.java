/*
 * Lists agent members of the logged-in user's organization and lets the user tick rows one at a
 * time or all at once. The ticked rows are handed back through the static checkedList. initData
 * fetches a single page of up to 100 rows, newest first. The adapter reports per-row tick counts
 * through act, while the check-all box sets ischeck on every loaded row; both paths update total
 * and the count label. Confirming copies the ticked rows into checkedList and finishes with
 * RESULT_OK if there are any, otherwise with RESULT_CANCELED. onDestroy clears the list.
 */
package com.zensavan.superbossmb.wangdian.misson;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.misson.adapter.DailiListAdapter;
import com.zensavan.superbossmb.wangdian.misson.bean.DailiBean;
import com.zensavan.superbossmb.wangdian.misson.bean.DailiRows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联盟任务-代理人列表
 **/
public class DailiListActivity extends BaseActivity implements DailiListAdapter.Action {

    private CheckBox cbCheckAll;
    private TextView tvAgentAll;

    private Button BtnComfrimAdd;
    private ListView lv_listview;
    private Header header;
    /**
     * Static, so it is shared by every instance and exposed through getCheckedList. Confirm
     * appends rows to it and onDestroy empties it.
     */
    public static List<DailiRows> checkedList = new ArrayList<>();
    private DailiListAdapter adapter;
    /**
     * The number shown in the count label; it is set by the check-all box or by act.
     */
    private int total = 0;
    /**
     * Rows from the last successful load; the check-all box iterates over these.
     */
    List<DailiRows> listRows = new ArrayList<>();
    /**
     * page and rows are sent as request parameters and are not changed in this class, so only the
     * first 100 rows are fetched.
     */
    private int page = 1;
    private int rows = 100;
    private ImageView iv_default;


    @Override
    protected void initView() {
        // Registers this activity with the application-level activity list.
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("代理人列表");
        cbCheckAll = (CheckBox) findViewById(R.id.cb_checkall);
        tvAgentAll = (TextView) findViewById(R.id.tv_all);
        BtnComfrimAdd = (Button) findViewById(R.id.btn_confrim_add);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        iv_default = (ImageView) findViewById(R.id.iv_default);
        // The activity is passed twice; it also implements DailiListAdapter.Action, which supplies
        // act.
        adapter = new DailiListAdapter(this, this);
        lv_listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        BtnComfrimAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, with 5 loaded rows, checking the box marks all 5 and the label
                // shows 5, while unchecking it clears every flag and shows 0.
                for (DailiRows rows : listRows) {
                    rows.ischeck = isChecked;
                }
                if (isChecked) {
                    total=listRows.size();
                    String all = getString(R.string.all_agent);
                    tvAgentAll.setText(String.format(all, total));
                } else {
                    total=0;
                    String all = getString(R.string.all_agent);
                    tvAgentAll.setText(String.format(all, total));
                }
                // Redraws the rows so their checkboxes match the changed ischeck flags.
                adapter.notifyDataSetChanged();

            }
        });
        BtnComfrimAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reads the adapter's list rather than listRows and appends each ticked row to the
                // static checkedList.
                for (DailiRows f : adapter.getList()) {
                    if (f.ischeck) {
                        checkedList.add(f);
                    }
                }
                if (checkedList.size() > 0) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkedList.clear();
    }

    public static List<DailiRows> getCheckedList() {
        return checkedList;
    }

    @Override
    protected void initData() {
        GetDailiList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daililist;
    }

    public void GetDailiList() {
        showProgressBar();
        // Hides the empty-state image before loading; it is shown again only if the load returns
        // no rows.
        iv_default.setVisibility(View.GONE);
        new OptData<DailiBean>(this).readData(new QueryData<DailiBean>() {
            @Override
            public void showData(DailiBean t) {
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        // Rows are shown only when the list is non-null and the total is above
                        // zero. The label starts at 0 because freshly loaded rows are taken as
                        // unticked.
                        if (t.getData().getRows() != null && t.getData().getTotal() > 0) {
                            listRows = t.getData().getRows();
                            adapter.setData(listRows);
                            String all = getString(R.string.all_agent);
                            tvAgentAll.setText(String.format(all, 0));

                        } else {
                            iv_default.setVisibility(View.VISIBLE);
                            ShowUtil.showToast(DailiListActivity.this, "暂无数据");
                        }
                    } else {
                        // A response that is not ok goes to Urls.resetLogin together with the
                        // response.
                        Urls.resetLogin(DailiListActivity.this, t);
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                HashMap<String, Object> map = new HashMap<>();
                // Filters by the logged-in user's orgid, sorts by createdate descending, and
                // restricts to typemark 2.
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("sort", "createdate");
                map.put("order", "desc");
                map.put("page", page);
                map.put("rows", rows);
                map.put("typemark", 2);
                // Logs the endpoint and the encoded parameters before the request is sent.
                Log.e("TAG","http://superboss.example/hgjMember/getHgjMemberList" + Urls.setdatas(map, DailiListActivity.this));
                return httpNetRequest.connects("http://superboss.example/hgjMember/getHgjMemberList", Urls.setdatas(map, DailiListActivity.this));
            }
        }, DailiBean.class);
    }

    @Override
    public void act(int total) {
        this.total = total;

        String all = getString(R.string.all_agent);
        tvAgentAll.setText(String.format(all, this.total));

    }
}
