/*
 * Hosts four MissionFragment tabs, numbered 1, 3, 4 and 5, in the fl_content container and
 * switches between them when one of four header rows is tapped. initView stores an optional
 * agentid extra in a static field and sets up a header whose right button opens
 * fabuMissionActivity. It then looks up any fragments the FragmentManager already holds under the
 * tags Missiontab1, 3, 4 and 5, hides them and shows tab 1. Each click recolours the tab rows
 * through setImageAndTextColorHide and then calls the matching setFragmentN method. That method
 * hides every known fragment and shows or creates the chosen one, so tabs other than 1 are only
 * created on their first use.
 */
package com.zensavan.superbossmb.wangdian.misson;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.misson.fragment.MissionFragment;

/**
 * 描述：任务详情管理
 */
public class MissonActivity extends Base1Activity implements View.OnClickListener {
    /**
     * Each switch overwrites this with a fresh transaction, because a committed
     * FragmentTransaction cannot be committed again.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Header mHeader;

    private ImageView iv1, iv3, iv4, iv5;
    private TextView tv1, tv3, tv4, tv5;

    /**
     * Public and static, so it is shared by every instance and outlives this activity; initView
     * resets it to empty when the intent lacks the extra, so an id from an earlier launch does not
     * linger.
     */
    public static String agentid = "";

    private LinearLayout ll1, ll3, ll4, ll5;

    /**
     * Each of these stays null until its tab is first shown or until it is found by tag after the
     * activity is recreated.
     */
    private MissionFragment fragment1;  //全部
    private MissionFragment fragment3;  //进行中
    private MissionFragment fragment4;  //已完成
    private MissionFragment fragment5;  //已关闭

    @Override
    protected int getLayoutId() {
        return R.layout.activity_misson;
    }


    @Override
    protected void initView() {

        BossApplication.getApplication().addActivity(this);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("agentid")) {
            agentid = getIntent().getStringExtra("agentid");
        } else {
            agentid = "";
        }

        Log.e("MissonActivity", agentid);

        mHeader = new Header(this, this);
        // The add button opens fabuMissionActivity and finishes this activity, so going back from
        // there does not return to this screen.
        mHeader.initNaviBarForRight("任务管理", R.drawable.add, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MissonActivity.this, fabuMissionActivity.class);
                startActivity(intent);
                finish();
            }
        });



        ll1 = (LinearLayout) findViewById(R.id.ll_mission_all);
        ll3 = (LinearLayout) findViewById(R.id.ll_mission_processing);
        ll4 = (LinearLayout) findViewById(R.id.ll_mission_completed);
        ll5 = (LinearLayout) findViewById(R.id.ll_mission_closed);

        tv1 = (TextView) findViewById(R.id.tv_mission_all);
        tv3 = (TextView) findViewById(R.id.tv_mission_processing);
        tv4 = (TextView) findViewById(R.id.tv_mission_completed);
        tv5 = (TextView) findViewById(R.id.tv_mission_closed);

        iv1 = (ImageView) findViewById(R.id.iv_mission_all);
        iv3 = (ImageView) findViewById(R.id.iv_mission_processing);
        iv4 = (ImageView) findViewById(R.id.iv_mission_completed);
        iv5 = (ImageView) findViewById(R.id.iv_mission_closed);

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager still holds the fragments added earlier; looking
        // them up by the same tags used in add reconnects the fields to them instead of stacking
        // duplicates in fl_content.
        fragment1 = (MissionFragment) fragmentManager.findFragmentByTag("Missiontab1");
        fragment3 = (MissionFragment) fragmentManager.findFragmentByTag("Missiontab3");
        fragment4 = (MissionFragment) fragmentManager.findFragmentByTag("Missiontab4");
        fragment5 = (MissionFragment) fragmentManager.findFragmentByTag("Missiontab5");
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hides any restored fragments before tab 1 is shown, so only one is visible; on a fresh
        // start all four fields are null and this does nothing.
        hideAllFragment(fragmentTransaction);
        if (fragment1 == null) {
            // The constructor argument matches the tag suffix and the number of the setFragmentN
            // method that shows this tab.
            fragment1 = new MissionFragment(1);
            fragmentTransaction.add(R.id.fl_content, fragment1, "Missiontab1");
        }
        fragmentTransaction.show(fragment1);
        fragmentTransaction.commit();
    }

    @Override
    protected void setListener() {
        ll1.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_mission_all:
                // Each case resets all four tabs first, then makes only the chosen tab's indicator
                // visible and colours it and its label orange before switching fragments.
                setImageAndTextColorHide();
                iv1.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv1.setTextColor(getResources().getColor(R.color.orange_index));
                iv1.setVisibility(View.VISIBLE);
                setFragment1();
                break;

            case R.id.ll_mission_processing:
                setImageAndTextColorHide();
                iv3.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv3.setTextColor(getResources().getColor(R.color.orange_index));
                iv3.setVisibility(View.VISIBLE);
                setFragment3();
                break;
            case R.id.ll_mission_completed:
                setImageAndTextColorHide();
                iv4.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv4.setTextColor(getResources().getColor(R.color.orange_index));
                iv4.setVisibility(View.VISIBLE);
                setFragment4();
                break;
            case R.id.ll_mission_closed:
                setImageAndTextColorHide();
                iv5.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv5.setTextColor(getResources().getColor(R.color.orange_index));
                iv5.setVisibility(View.VISIBLE);
                setFragment5();
                break;
            default:
                break;
        }

    }

    public void setImageAndTextColorHide() {
        iv1.setBackgroundColor(getResources().getColor(R.color.black));
        tv1.setTextColor(getResources().getColor(R.color.black));
        iv1.setVisibility(View.GONE);

        iv3.setBackgroundColor(getResources().getColor(R.color.black));
        tv3.setTextColor(getResources().getColor(R.color.black));
        iv3.setVisibility(View.GONE);

        iv4.setBackgroundColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        iv4.setVisibility(View.GONE);

        iv5.setBackgroundColor(getResources().getColor(R.color.black));
        tv5.setTextColor(getResources().getColor(R.color.black));
        iv5.setVisibility(View.GONE);


    }

    /**
     * All four setFragmentN methods follow the same steps: begin a new transaction, hide every
     * non-null fragment, show the chosen one, and commit. On first use the chosen fragment is
     * created and added under its tag first. For example, calling setFragment5 while tab 1 is
     * showing hides fragment1, adds fragment5 as Missiontab5 and shows it; a second call only
     * hides and shows.
     */
    public void setFragment1() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment1 != null) {
            fragmentTransaction.show(fragment1);
        } else {
            fragment1 = new MissionFragment(1);
            fragmentTransaction.add(R.id.fl_content, fragment1, "Missiontab1");
            fragmentTransaction.show(fragment1);
        }
        fragmentTransaction.commit();
    }


    public void setFragment3() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment3 != null) {
            fragmentTransaction.show(fragment3);
        } else {
            fragment3 = new MissionFragment(3);
            fragmentTransaction.add(R.id.fl_content, fragment3, "Missiontab3");
            fragmentTransaction.show(fragment3);
        }
        fragmentTransaction.commit();
    }


    public void setFragment4() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment4 != null) {
            fragmentTransaction.show(fragment4);
        } else {
            fragment4 = new MissionFragment(4);
            fragmentTransaction.add(R.id.fl_content, fragment4, "Missiontab4");
            fragmentTransaction.show(fragment4);
        }
        fragmentTransaction.commit();
    }

    public void setFragment5() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment5 != null) {
            fragmentTransaction.show(fragment5);
        } else {
            fragment5 = new MissionFragment(5);
            fragmentTransaction.add(R.id.fl_content, fragment5, "Missiontab5");
            fragmentTransaction.show(fragment5);
        }
        fragmentTransaction.commit();
    }


    /**
     * Only queues hide operations in the given transaction, and nothing takes effect until the
     * caller commits it. Null fields are skipped because a tab that was never opened has no
     * fragment.
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (fragment1 != null) {
            fragmentTransaction.hide(fragment1);
        }

        if (fragment3 != null) {
            fragmentTransaction.hide(fragment3);
        }

        if (fragment4 != null) {
            fragmentTransaction.hide(fragment4);
        }

        if (fragment5 != null) {
            fragmentTransaction.hide(fragment5);
        }
    }
}
