/*
 * Hosts the agent list fragment and the agent audit fragment in one container and switches between
 * them with two tab labels. initData adds both fragments under fixed tags, reusing them by tag
 * when the FragmentManager already holds them. It shows the audit tab when the intent's
 * fragmentNum extra is 2 and the list otherwise. A tap on a tab restyles both labels and swaps
 * which fragment is visible without recreating either, and the return icon finishes the activity.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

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
import com.zensavan.superbossmb.wangdian.agentguanli.fragment.DailirenListFragment;
import com.zensavan.superbossmb.wangdian.agentguanli.fragment.DailirenShFragment;

/**
 * 旺店-代理人列表与代理人审核
 */

public class DailirenListActivity1 extends Base1Activity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.wd_fensi_list;
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ImageView iv_return_fensi;
    private TextView tv_fensi_list,tv_fensi_liuyan;
    private LinearLayout ll_fensi_head;
    private Fragment dailirenListFragment,dailirenShFragment;
    /**
     * Read from the searchAgent extra in initView, and left empty when the extra is absent.
     */
    private String searchAgent="";
    private String type="2";


    @Override
    protected void initView() {
        iv_return_fensi=findViewById(R.id.iv_return_fensi);
        ll_fensi_head=findViewById(R.id.ll_fensi_head);
        tv_fensi_list=findViewById(R.id.tv_fensi_list);
        tv_fensi_liuyan=findViewById(R.id.tv_fensi_liuyan);
        //读取传入的搜索参数
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("searchAgent"))
                searchAgent = intent.getStringExtra("searchAgent");
        }
        // Registers this activity with the application object through addActivity.
        BossApplication.getApplication().addActivity(DailirenListActivity1.this);
    }

    @Override
    protected void setListener() {
        iv_return_fensi.setOnClickListener(this);
        tv_fensi_list.setOnClickListener(this);
        tv_fensi_liuyan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults to 0, which selects the list tab, when there are no extras or no fragmentNum.
        int fNum=0;
        if (getIntent().getExtras() != null) {
            if( getIntent().getExtras().get("fragmentNum")!= null){
                fNum=getIntent().getExtras().getInt("fragmentNum",0);
            }
        }
        tv_fensi_list.setText("代理人列表");
        tv_fensi_liuyan.setText("代理人审核");

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragments under these tags, so
        // looking them up first avoids adding them a second time.
        dailirenListFragment = fragmentManager.findFragmentByTag("dailirenListFragment");
        dailirenShFragment = fragmentManager.findFragmentByTag("dailirenShFragment");
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only the list fragment's presence is checked. Both fragments are created and added
        // together, so they are expected to exist as a pair.
        if (dailirenListFragment == null) {
            dailirenListFragment = new DailirenListFragment();
            dailirenShFragment = new DailirenShFragment();
            fragmentTransaction.add(R.id.fl_fensi, dailirenListFragment, "dailirenListFragment");
            fragmentTransaction.add(R.id.fl_fensi, dailirenShFragment, "dailirenShFragment");
        }
        // The selected tab gets orange text on white_rec3, and the other tab gets white text on
        // orange_rec.
        if(fNum==2){
            //显示审核fragment
            tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.orange));
            tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.white_rec3));
            tv_fensi_list.setTextColor(getResources().getColor(R.color.white));
            tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.orange_rec));
            // Both fragments stay attached and hide and show only change their visibility, so each
            // keeps its state across tab switches.
            fragmentTransaction.hide(dailirenListFragment).show(dailirenShFragment);
        }else {
            tv_fensi_list.setTextColor(getResources().getColor(R.color.orange));
            tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.white_rec3));
            tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.white));
            tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.orange_rec));
            fragmentTransaction.show(dailirenListFragment).hide(dailirenShFragment);

        }
        // The add, hide and show steps take effect together in this single commit.
        fragmentTransaction.commit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FragmentTransaction transaction;
        switch (v.getId()) {
            case R.id.iv_return_fensi:
                finish();
                break;
            case R.id.tv_fensi_list:
                tv_fensi_list.setTextColor(getResources().getColor(R.color.orange));
                tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.white_rec3));
                tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.white));
                tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.orange_rec));
                // Each tap starts a new transaction, because the one from initData has already
                // been committed.
                transaction = fragmentManager.beginTransaction();
                transaction.show(dailirenListFragment).hide(dailirenShFragment);
                transaction.commit();
                break;
            case R.id.tv_fensi_liuyan:
                tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.orange));
                tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.white_rec3));
                tv_fensi_list.setTextColor(getResources().getColor(R.color.white));
                tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.orange_rec));
                transaction = fragmentManager.beginTransaction();
                transaction.hide(dailirenListFragment).show(dailirenShFragment);
                transaction.commit();
                break;
            default:
                break;
        }
    }

}
