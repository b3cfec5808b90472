/*
 * Lets the user add a debt record under one of two tabs, each backed by its own fragment in the
 * fl_qk container. initView finds or creates both fragments, picks the starting tab from the
 * "type" extra and commits the add transaction. After that, the tab headers call showWqsqHead or
 * showSqwqHead. These restyle the headers and show one fragment while hiding the other.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.example.estewardslib.util.Header;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.fragment.SqwqAddFragment;
import com.zensavan.superbossmb.shouye.qiankuan.fragment.WqsqAddFragment;

/**
 * 欠款新增
 */

public class QkAddActivity extends Base1Activity {
    private Header header;
    private LinearLayout ll_qk_add_head_wqsq, ll_qk_add_head_sqwq;
    private TextView tv_qk_add_head_wqsq, tv_qk_add_head_sqwq;
    private View v_qk_add_head_wqsq, v_qk_add_head_sqwq;

    private WqsqAddFragment wqsqAddFragment;
    private SqwqAddFragment sqwqAddFragment;
    /**
     * Holds the latest show/hide transaction; each tab switch begins a fresh one, since a
     * committed transaction cannot be reused.
     */
    FragmentTransaction fragmentTransaction;
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_sqwq_wqsq_add_activity;
    }


    @Override
    protected void initView() {
        type = getIntent().getExtras().getString("type");
        header = new Header(this, QkAddActivity.this);
        header.initNaviBar("新增记账");
        ll_qk_add_head_wqsq = (LinearLayout) findViewById(R.id.ll_qk_add_head_wqsq);
        tv_qk_add_head_wqsq = (TextView) findViewById(R.id.tv_qk_add_head_wqsq);
        v_qk_add_head_wqsq = findViewById(R.id.v_qk_add_head_wqsq);
        ll_qk_add_head_sqwq = (LinearLayout) findViewById(R.id.ll_qk_add_head_sqwq);
        tv_qk_add_head_sqwq = (TextView) findViewById(R.id.tv_qk_add_head_sqwq);
        v_qk_add_head_sqwq = findViewById(R.id.v_qk_add_head_sqwq);
        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag finds fragments the manager restored after the activity was recreated,
        // so they are not added a second time.
        wqsqAddFragment = (WqsqAddFragment) fm.findFragmentByTag("wqsqfragment");
        sqwqAddFragment = (SqwqAddFragment) fm.findFragmentByTag("sqwqfragment");
        FragmentTransaction fragmentTransactions = fm.beginTransaction();
        // Both fragments are created and added together, so finding the first by tag is taken to
        // mean the second exists too.
        if (wqsqAddFragment == null) {
            wqsqAddFragment = new WqsqAddFragment();
            sqwqAddFragment = new SqwqAddFragment();
            fragmentTransactions.add(R.id.fl_qk, wqsqAddFragment, "wqsqfragment")
                    .add(R.id.fl_qk, sqwqAddFragment, "sqwqfragment");
        }

        // The "type" extra must be present. "wqsq" or "sqwq" picks the starting tab, and any other
        // value leaves the headers as laid out.
        if (type.equals("wqsq")) {
            showWqsqHead();
        } else if (type.equals("sqwq")) {
            showSqwqHead();
        }
        fragmentTransactions.commit();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        /**
         * 我欠赊欠
         */
        ll_qk_add_head_wqsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWqsqHead();
            }
        });
        /**
         * 赊欠我欠
         */
        ll_qk_add_head_sqwq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSqwqHead();
            }
        });
    }

    /**
     * Selects the first tab: orange text and a visible indicator for it, gray text and a hidden
     * indicator for the other. It shows wqsqAddFragment and hides sqwqAddFragment.
     * commitAllowingStateLoss lets the switch go through even after state is saved, but the change
     * is lost if that state is restored.
     */
    public void showWqsqHead() {
        tv_qk_add_head_wqsq.setTextColor(ContextCompat.getColor(this, R.color.orange));
        v_qk_add_head_wqsq.setVisibility(View.VISIBLE);
        tv_qk_add_head_sqwq.setTextColor(ContextCompat.getColor(this, R.color.gray));
        v_qk_add_head_sqwq.setVisibility(View.GONE);
        fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .show(wqsqAddFragment)
                .hide(sqwqAddFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Mirror of showWqsqHead for the second tab, showing sqwqAddFragment.
     */
    public void showSqwqHead() {
        tv_qk_add_head_wqsq.setTextColor(ContextCompat.getColor(this, R.color.gray));
        v_qk_add_head_wqsq.setVisibility(View.GONE);
        tv_qk_add_head_sqwq.setTextColor(ContextCompat.getColor(this, R.color.orange));
        v_qk_add_head_sqwq.setVisibility(View.VISIBLE);
        fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .hide(wqsqAddFragment)
                .show(sqwqAddFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
