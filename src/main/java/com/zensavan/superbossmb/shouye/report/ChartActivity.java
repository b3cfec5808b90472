/*
 * Shows one of four chart fragments inside the R.id.fl_chart container and lets the user switch
 * between them from a drop-down menu. initView reads the "type" extra, finds or creates the four
 * fragments, and in one transaction shows the matching fragment and hides the rest. The four menu
 * handlers in setListener repeat the same show and hide pattern. All fragments stay added, so
 * switching only changes visibility and each fragment keeps its own views and state. setListener
 * and initData use views that initView stores in fields, so initView has to run before them.
 */
package com.zensavan.superbossmb.shouye.report;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.report.fragment.FuGouLvFragment;
import com.zensavan.superbossmb.shouye.report.fragment.KeDanJiaFragment;
import com.zensavan.superbossmb.shouye.report.fragment.LaiKeShuFragment;
import com.zensavan.superbossmb.shouye.report.fragment.ZhuanHuaLvFragment;

/**
 * description: 图表
 */
public class ChartActivity extends Base1Activity {
    private ImageView iv_back;
    private TextView tv_title, tv_report_lks, tv_report_kdj, tv_report_fgl, tv_report_zhl;
    private LinearLayout ll_title, ll_head_right, ll_report_head_menu;
    /**
     * These four fields are non-null once initView has run; the click handlers show and hide these
     * exact instances, so they must be the ones added to the fragment manager.
     */
    private FuGouLvFragment fuGouLvFragment;
    private KeDanJiaFragment keDanJiaFragment;
    private LaiKeShuFragment laiKeShuFragment;
    private ZhuanHuaLvFragment zhuanHuaLvFragment;
    /**
     * Key from the launching intent that picks the first chart; it is read each time initView
     * runs, so after the activity is recreated the intent's choice is shown again instead of the
     * last menu pick.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_report_chart_activity;
    }

    @Override
    protected void initView() {
        // Precondition: the intent carries extras with a non-null "type" string, since both
        // getExtras() and type.equals below dereference them.
        type = getIntent().getExtras().getString("type");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_head_right = (LinearLayout) findViewById(R.id.ll_head_right);
        ll_report_head_menu = (LinearLayout) findViewById(R.id.ll_report_head_menu);
        // The four menu entries are looked up inside the menu layout rather than the whole
        // activity.
        tv_report_lks = (TextView) ll_report_head_menu.findViewById(R.id.tv_report_lks);
        tv_report_kdj = (TextView) ll_report_head_menu.findViewById(R.id.tv_report_kdj);
        tv_report_fgl = (TextView) ll_report_head_menu.findViewById(R.id.tv_report_fgl);
        tv_report_zhl = (TextView) ll_report_head_menu.findViewById(R.id.tv_report_zhl);

        // After recreation the fragment manager restores fragments that were added earlier under
        // their tags, so looking them up first keeps a second copy from being added to the
        // container; each tag here must match the one passed to add below.
        fuGouLvFragment = (FuGouLvFragment) getSupportFragmentManager().findFragmentByTag("fuGouLvFragment");
        keDanJiaFragment = (KeDanJiaFragment) getSupportFragmentManager().findFragmentByTag("keDanJiaFragment");
        laiKeShuFragment = (LaiKeShuFragment) getSupportFragmentManager().findFragmentByTag("laiKeShuFragment");
        zhuanHuaLvFragment = (ZhuanHuaLvFragment) getSupportFragmentManager().findFragmentByTag("zhuanHuaLvFragment");
        // One transaction both adds any missing fragments and sets their visibility, so both take
        // effect in the same commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fuGouLvFragment == null) {
            fuGouLvFragment = new FuGouLvFragment();
            transaction.add(R.id.fl_chart, fuGouLvFragment, "fuGouLvFragment");
        }
        if (keDanJiaFragment == null) {
            keDanJiaFragment = new KeDanJiaFragment();
            transaction.add(R.id.fl_chart, keDanJiaFragment, "keDanJiaFragment");
        }
        if (laiKeShuFragment == null) {
            laiKeShuFragment = new LaiKeShuFragment();
            transaction.add(R.id.fl_chart, laiKeShuFragment, "laiKeShuFragment");
        }
        if (zhuanHuaLvFragment == null) {
            zhuanHuaLvFragment = new ZhuanHuaLvFragment();
            transaction.add(R.id.fl_chart, zhuanHuaLvFragment, "zhuanHuaLvFragment");
        }
        // Each branch shows one fragment, hides the other three and sets the title. A type
        // matching none of the four keys skips every branch, leaving visibility as the adds or the
        // restored state left it and the title unchanged.
        if (type.equals("laikeshu")) {
            transaction
                    .show(laiKeShuFragment)
                    .hide(fuGouLvFragment)
                    .hide(keDanJiaFragment)
                    .hide(zhuanHuaLvFragment);
            tv_title.setText("来客数");
        } else if (type.equals("fugoulv")) {
            transaction
                    .hide(laiKeShuFragment)
                    .show(fuGouLvFragment)
                    .hide(keDanJiaFragment)
                    .hide(zhuanHuaLvFragment);
            tv_title.setText("复购率");
        } else if (type.equals("kedanjia")) {
            transaction
                    .hide(laiKeShuFragment)
                    .hide(fuGouLvFragment)
                    .show(keDanJiaFragment)
                    .hide(zhuanHuaLvFragment);
            tv_title.setText("客单价");
        }else if (type.equals("zhuanhualv")){
            transaction
                    .hide(laiKeShuFragment)
                    .hide(fuGouLvFragment)
                    .hide(keDanJiaFragment)
                    .show(zhuanHuaLvFragment);
            tv_title.setText("转化率");
        }
        transaction.commit();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each handler first passes the click to the GrowingIO VdsAgent for tracking, then
                // does its own work.
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the title opens the menu when it is GONE or INVISIBLE and closes it when
                // it is VISIBLE.
                if (ll_report_head_menu.getVisibility() == View.VISIBLE) {
                    ll_report_head_menu.setVisibility(View.GONE);
                } else {
                    ll_report_head_menu.setVisibility(View.VISIBLE);
                }

            }
        });

        //复购率
        tv_report_fgl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction
                        .hide(laiKeShuFragment)
                        .show(fuGouLvFragment)
                        .hide(keDanJiaFragment)
                        .hide(zhuanHuaLvFragment);
                // commitAllowingStateLoss lets a tap that arrives after the activity saved its
                // state go through instead of throwing. The switch may then be lost on restore,
                // where initView reapplies the intent's type.
                transaction.commitAllowingStateLoss();
                // Each menu pick closes the menu and sets the title to match the fragment just
                // shown, so title and chart stay in step.
                ll_report_head_menu.setVisibility(View.GONE);
                tv_title.setText("复购率");
            }
        });

        //客单价
        tv_report_kdj.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction
                        .hide(laiKeShuFragment)
                        .hide(fuGouLvFragment)
                        .show(keDanJiaFragment)
                        .hide(zhuanHuaLvFragment);
                transaction.commitAllowingStateLoss();
                ll_report_head_menu.setVisibility(View.GONE);
                tv_title.setText("客单价");
            }
        });

        //来客数
        tv_report_lks.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction
                        .show(laiKeShuFragment)
                        .hide(fuGouLvFragment)
                        .hide(keDanJiaFragment)
                        .hide(zhuanHuaLvFragment);
                transaction.commitAllowingStateLoss();
                ll_report_head_menu.setVisibility(View.GONE);
                tv_title.setText("来客数");
            }
        });

        //转化率
        tv_report_zhl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction
                        .hide(laiKeShuFragment)
                        .hide(fuGouLvFragment)
                        .hide(keDanJiaFragment)
                        .show(zhuanHuaLvFragment);
                transaction.commitAllowingStateLoss();
                ll_report_head_menu.setVisibility(View.GONE);
                tv_title.setText("转化率");
            }
        });

        // Taps on the menu's own area outside the four entries close it; the entries have their
        // own click listeners, so their taps are handled there instead.
        ll_report_head_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                view.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initData() {
        // ll_head_right was found in initView; this screen keeps it hidden.
        ll_head_right.setVisibility(View.GONE);
    }
}
