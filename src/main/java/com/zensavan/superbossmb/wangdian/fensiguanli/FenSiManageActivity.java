/*
 * Shows two tabs, one for messages and one for the member list, each backed by a fragment in the
 * same container, and switches between them when a tab row is tapped. The intent's "status" extra
 * picks the starting tab: 0 for messages, 1 for the list. Existing fragments are first looked up
 * by tag, so fragments the fragment manager already holds are reused rather than added twice. On
 * each tap, onClick recolours the tabs, hides both fragments through hideFragment, and shows or
 * creates the chosen one in a single transaction. The header's right button opens
 * AddFenSiActivity.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.content.Intent;
import android.graphics.Color;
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
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.fensiguanli.fragment.FenSiListFragment;
import com.zensavan.superbossmb.wangdian.fensiguanli.fragment.FenSiLiuYanFragment;

public class FenSiManageActivity extends Base1Activity implements
        View.OnClickListener {

    private LinearLayout linear_fensiliuyan, linear_fensilist;
    private Header header;
    private TextView fensiliuyan_name, fensilist_name;
    private ImageView fensiliuyan_image, fensilist_image;
    /**
     * Read once from the intent in initView and used only to pick the first visible tab.
     */
    private int status;// status 值为0，表示进入留言界面，值为1，表示进入列表界面
    private FenSiListFragment fenSiListFragment;
    private FenSiLiuYanFragment fenSiLiuYanFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_fensimanage;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        // Requires the launching intent to carry an integer extra named "status". The value is
        // cast to Integer and unboxed.
        status = (Integer) getIntent().getExtras().get("status");
        header = new Header(this, this);
        // The right-hand header icon starts AddFenSiActivity on top of this screen.
        header.initNaviBarForRight("粉丝管理", R.drawable.fensi_add,
                new HeaderLayout.onRightClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(FenSiManageActivity.this,
                                AddFenSiActivity.class);
                        startActivity(intent);
                    }
                });
        linear_fensiliuyan = (LinearLayout) findViewById(R.id.linear_fensiliuyan);
        linear_fensilist = (LinearLayout) findViewById(R.id.linear_fensilist);
        fensiliuyan_name = (TextView) findViewById(R.id.fensiliuyan_name);
        fensilist_name = (TextView) findViewById(R.id.fensilist_name);
        fensiliuyan_image = (ImageView) findViewById(R.id.fensiliuyan_image);
        fensilist_image = (ImageView) findViewById(R.id.fensilist_image);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Finding the fragments by tag lets a recreated activity reuse fragments the manager
        // already holds instead of stacking new copies in the container.
        fenSiLiuYanFragment = (FenSiLiuYanFragment) fragmentManager.findFragmentByTag("fensiliuyan");
        fenSiListFragment = (FenSiListFragment) fragmentManager.findFragmentByTag("fensilist");
        // Both fragments are created and added together, each with its tag, only when the message
        // fragment is absent.
        if (fenSiLiuYanFragment == null) {
            fenSiLiuYanFragment = new FenSiLiuYanFragment();
            fenSiListFragment = new FenSiListFragment();
            transaction.add(R.id.framelayout_fensimanage, fenSiLiuYanFragment, "fensiliuyan")
                    .add(R.id.framelayout_fensimanage, fenSiListFragment, "fensilist");
        }
        // Status 0 highlights the message tab in orange, marks it with its image, greys out the
        // list tab and shows only the message fragment.
        if (status == 0) {
            fensiliuyan_name.setTextColor(Color.parseColor("#FF7F00"));
            fensiliuyan_image.setVisibility(View.VISIBLE);
            fensilist_name.setTextColor(Color.parseColor("#000000"));
            fensilist_image.setVisibility(View.GONE);
            transaction.show(fenSiLiuYanFragment).hide(fenSiListFragment);
        } else if (status == 1) {
            // Status 1 only switches the fragments and leaves the tab colours as the layout sets
            // them. Any other value commits without showing or hiding either fragment.
            transaction.hide(fenSiLiuYanFragment).show(fenSiListFragment);
        }
        transaction.commit();
    }

    @Override
    protected void setListener() {
        linear_fensiliuyan.setOnClickListener(this);
        linear_fensilist.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new transaction is built for each tap and committed inside the chosen case.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.linear_fensiliuyan:
                fensiliuyan_name.setTextColor(Color.parseColor("#FF7F00"));
                fensiliuyan_image.setVisibility(View.VISIBLE);
                fensilist_name.setTextColor(Color.parseColor("#000000"));
                fensilist_image.setVisibility(View.GONE);
                // Hiding both fragments before showing one ensures that only the selected fragment
                // stays visible.
                hideFragment(transaction);
                if (fenSiLiuYanFragment != null) {
                    transaction.show(fenSiLiuYanFragment);
                } else {
                    // This fallback adds the fragment without a tag, so a later tag lookup would
                    // not find it.
                    fenSiLiuYanFragment = new FenSiLiuYanFragment();
                    transaction.add(R.id.framelayout_fensimanage,
                            fenSiLiuYanFragment);
                }
                transaction.commit();
                break;
            case R.id.linear_fensilist:
                fensilist_name.setTextColor(Color.parseColor("#FF7F00"));
                fensilist_image.setVisibility(View.VISIBLE);
                fensiliuyan_name.setTextColor(Color.parseColor("#000000"));
                fensiliuyan_image.setVisibility(View.GONE);
                hideFragment(transaction);
                // Mirrors the message tab: the list tab is highlighted, both fragments are hidden,
                // and the list fragment is shown or added.
                if (fenSiListFragment != null) {
                    transaction.show(fenSiListFragment);
                } else {
                    fenSiListFragment = new FenSiListFragment();
                    transaction.add(R.id.framelayout_fensimanage,
                            fenSiListFragment);
                }
                transaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Hides whichever of the two fragments exist within the caller's transaction. The caller is
     * responsible for committing it.
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (fenSiLiuYanFragment != null) {
            transaction.hide(fenSiLiuYanFragment);
        }
        if (fenSiListFragment != null) {
            transaction.hide(fenSiListFragment);
        }
    }
}
