/*
 * Hosts two fragments in one container, a fan list and a fan message list, switches between them
 * with two tab views, and closes on a back icon. initView reads the type and searchAgent extras
 * and picks which header to show. initData needs those values: it creates or reuses the two
 * fragments and shows the list. onClick then swaps which fragment is visible and restyles the
 * tabs. Fragments are hidden and shown rather than replaced, so each stays attached while the
 * other is on screen.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.agentguanli.fragment.FensiListFragment;
import com.zensavan.superbossmb.wangdian.fensiguanli.fragment.FenSiLiuYanFragment;

/**
 * 粉丝管理
 */
public class FensiListActivity extends Base1Activity implements View.OnClickListener {

    private ImageView iv_return_fensi;
    private LinearLayout ll_fensi_head;
    private TextView tv_fensi_list, tv_fensi_liuyan,tv_agent_head;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    FenSiLiuYanFragment fenSiLiuYanFragment;
    /**
     * type starts as "1", and initView resets any value other than "agent" back to "1". Both
     * values are passed to the list fragment's constructor.
     */
    private String type = "1",searchAgent="";
    private Fragment fensiListFragment;

    @Override
    protected void initView() {
        iv_return_fensi = (ImageView) findViewById(R.id.iv_return_fensi);
        ll_fensi_head = (LinearLayout) findViewById(R.id.ll_fensi_head);
        tv_fensi_list = (TextView) findViewById(R.id.tv_fensi_list);
        tv_fensi_liuyan = (TextView) findViewById(R.id.tv_fensi_liuyan);
        tv_agent_head = (TextView) findViewById(R.id.tv_agent_head);

        Intent intent = getIntent();

        // hasExtra is checked before reading, so a missing extra keeps the default. An extra that
        // is present but holds null still overwrites the field.
        if (intent != null && intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        if (intent != null && intent.hasExtra("searchAgent")) {
            searchAgent = intent.getStringExtra("searchAgent");
        }

        // Example: type "agent" hides the two-tab head and shows the single agent title. An absent
        // value, a null, or any other value such as "2" is reset to "1" and shows the tabs.
        if ("agent".equals(type)) {
            ll_fensi_head.setVisibility(View.GONE);
            tv_agent_head.setVisibility(View.VISIBLE);
        }else {
            type = "1";
            ll_fensi_head.setVisibility(View.VISIBLE);
            tv_agent_head.setVisibility(View.GONE);
        }
        BossApplication.getApplication().addActivity(this);
    }

    @Override
    protected void setListener() {
        tv_fensi_list.setOnClickListener(this);
        tv_fensi_liuyan.setOnClickListener(this);
        iv_return_fensi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // Tags "fragment1" and "fragment2" let a fragment manager that was restored, for example
        // after a configuration change, hand back the existing fragments. Without them a second
        // pair would be added to the same container.
        fensiListFragment = fragmentManager.findFragmentByTag("fragment1");
        fenSiLiuYanFragment = (FenSiLiuYanFragment) fragmentManager.findFragmentByTag("fragment2");

        fragmentTransaction = fragmentManager.beginTransaction();
        // Both fragments are built and added together, each under its tag, only when the list
        // fragment was not restored. The list fragment receives type and searchAgent here.
        if (fensiListFragment == null) {
            fensiListFragment = new FensiListFragment(type,searchAgent);
            fenSiLiuYanFragment = new FenSiLiuYanFragment();
            fragmentTransaction.add(R.id.fl_fensi, fensiListFragment, "fragment1")
                    .add(R.id.fl_fensi, fenSiLiuYanFragment, "fragment2");
        }
        // Whether the fragments are new or restored, the list is shown and the message fragment
        // hidden, so the screen always opens on the list.
        fragmentTransaction.show(fensiListFragment).hide(fenSiLiuYanFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_fensi_list;
    }


    /**
     * Uses fragmentManager and both fragment fields set in initData, so it must not run before
     * initData.
     */
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A fresh transaction is begun on each click, because a FragmentTransaction can be
        // committed only once.
        FragmentTransaction fragmentTransaction1;
        switch (v.getId()) {
            // The selected tab takes orange text on the white_rec3 background, and the other tab
            // takes white text on orange_rec. This case and the next mirror each other and must be
            // changed together.
            case R.id.tv_fensi_list:
                tv_fensi_list.setTextColor(getResources().getColor(R.color.orange));
                tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.white_rec3));
                tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.white));
                tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.orange_rec));
                fragmentTransaction1 = fragmentManager.beginTransaction();
                fragmentTransaction1.show(fensiListFragment).hide(fenSiLiuYanFragment);
                fragmentTransaction1.commit();
                break;
            case R.id.tv_fensi_liuyan:
                tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.orange));
                tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.white_rec3));
                tv_fensi_list.setTextColor(getResources().getColor(R.color.white));
                tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.orange_rec));
                fragmentTransaction1 = fragmentManager.beginTransaction();
                fragmentTransaction1.hide(fensiListFragment).show(fenSiLiuYanFragment);
                fragmentTransaction1.commit();
                break;
            // The back icon only finishes the activity.
            case R.id.iv_return_fensi:
                finish();
                break;
        }

    }
}
