/*
 * Lets the user edit a list of extra name/value parameters for a product, each shown as an
 * inflated row inside ll_canshus. Rows are seeded from the shared static list Urls.morecanshu, or
 * one blank row is added when that list is null or empty. The add button appends blank rows, and
 * each row's delete icon removes that row. On submit, getdata rebuilds Urls.morecanshu from the
 * rows and closes the screen, so the static list is how the values reach whichever screen reads
 * them next.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.bean.SelfList;

import java.util.ArrayList;

public class MorecanshuActivity extends BaseActivity {
    private Header header;
    private TextView tv_submit;
    /**
     * Holds one inflated list_canshus row per parameter; getdata reads the rows back in child
     * order.
     */
    private LinearLayout ll_canshus;
    private LinearLayout ll_canshu_add;

    //Activity启动
    //需要显示的参数列表：若为空则至少添加一个
    //未添加则一个添加按钮
    //已添加则所有已添加信息

    //EditText输入变换：删除图片出现

    @Override
    protected int getLayoutId() {
        return R.layout.activity_morecanshu;
    }

    @Override
    protected void initView() {
        header = new Header(this, MorecanshuActivity.this);
        header.initNaviBar("添加商品");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_canshus = (LinearLayout) findViewById(R.id.ll_canshus);
        ll_canshu_add = (LinearLayout) findViewById(R.id.ll_canshu_add);
    }

    @Override
    protected void initData() {
        // Relies on initView having found ll_canshus. Each saved entry becomes a prefilled row;
        // with nothing saved, one empty row is shown so the form is never blank.
        if (Urls.morecanshu != null && Urls.morecanshu.size() > 0) {
            for (int i = 0; i < Urls.morecanshu.size(); i++) {
                addview(Urls.morecanshu.get(i).getName(), Urls.morecanshu.get(i).getValue());
            }
        } else {
            addview();
        }
    }

    @Override
    protected void setListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getdata();
            }
        });
        ll_canshu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addview();
            }
        });
    }

    /**
     * Adds a row prefilled with a saved name and value. The delete icon starts visible and the dot
     * gray because the name is expected to be non-empty here. The watcher then toggles them on
     * each name change: an empty name hides delete and shows the orange dot.
     */
    public void addview(String name, String value) {
        View view = View.inflate(MorecanshuActivity.this, R.layout.list_canshus, null);
        ll_canshus.addView(view);
        final TextView tv_canshukey = (TextView) view.findViewById(R.id.tv_canshukey);
        TextView tv_canshuvalue = (TextView) view.findViewById(R.id.tv_canshuvalue);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final ImageView iv_dian = (ImageView) view.findViewById(R.id.iv_dian);
        iv_delete.setVisibility(View.VISIBLE);
        iv_dian.setImageResource(R.drawable.dian_gray);
        tv_canshukey.setText(name);
        tv_canshuvalue.setText(value);
        tv_canshukey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tv_canshukey.getText().toString().equals("")) {
                    iv_delete.setVisibility(View.GONE);
                    iv_dian.setImageResource(R.drawable.dian_orange);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_dian.setImageResource(R.drawable.dian_gray);
                }
            }
        });
        // Rewires the delete icon of every row, including the one just added.
        getview();
    }

    /**
     * Adds a blank row. Unlike the two-argument overload, it does not set the delete icon or dot
     * up front, so they keep the layout's defaults until the name is first edited.
     */
    public void addview() {
        View view = View.inflate(MorecanshuActivity.this, R.layout.list_canshus, null);
        ll_canshus.addView(view);
        final TextView tv_canshukey = (TextView) view.findViewById(R.id.tv_canshukey);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final ImageView iv_dian = (ImageView) view.findViewById(R.id.iv_dian);
        tv_canshukey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tv_canshukey.getText().toString().equals("")) {
                    iv_delete.setVisibility(View.GONE);
                    iv_dian.setImageResource(R.drawable.dian_orange);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_dian.setImageResource(R.drawable.dian_gray);
                }
            }
        });
        getview();
    }

    /**
     * Walks every current row and sets its delete icon to remove that exact row view, replacing
     * any earlier listener. Capturing childat rather than the index keeps removal pointing at the
     * right row after other rows are deleted.
     */
    public void getview() {
        for (int i = 0; i < ll_canshus.getChildCount(); i++) {
            final View childat = ll_canshus.getChildAt(i);
            ImageView iv_delete = (ImageView) childat.findViewById(R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ll_canshus.removeView(childat);
                }
            });
        }
    }

    /**
     * Clears or creates Urls.morecanshu, then copies the rows in on-screen order, skipping any row
     * whose name or value is empty. Example: rows (color, red), (size, empty) and (empty, x) give
     * a one-element list holding color/red. The screen then finishes without a result code, so
     * callers read the static list.
     */
    public void getdata() {
        if (Urls.morecanshu != null) {
            Urls.morecanshu.clear();
        } else {
            Urls.morecanshu = new ArrayList<>();
        }
        for (int i = 0; i < ll_canshus.getChildCount(); i++) {
            View childAt = ll_canshus.getChildAt(i);
            TextView tv_canshukey = (TextView) childAt.findViewById(R.id.tv_canshukey);
            TextView tv_canshuvalue = (TextView) childAt.findViewById(R.id.tv_canshuvalue);
            if (!tv_canshukey.getText().toString().equals("") && !tv_canshuvalue.getText().toString().equals("")) {
                SelfList selfList = new SelfList();
                selfList.setName(tv_canshukey.getText().toString());
                selfList.setValue(tv_canshuvalue.getText().toString());
                Urls.morecanshu.add(selfList);
            }
        }
        finish();
    }
}
