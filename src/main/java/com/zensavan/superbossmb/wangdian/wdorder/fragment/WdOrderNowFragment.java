/*
 * Hosts four tabs of order lists inside fl_content_kid, each a WdOrderFragment with record status
 * 2 and its own sub-status. Clicking a tab first resets every tab label and indicator to black and
 * hidden, then highlights the chosen one in orange and shows its fragment. Each tab fragment is
 * created and added on first use, then only hidden and shown, so the same instance and its loaded
 * list are kept between switches. Every switch runs in one transaction that hides all created
 * fragments before showing one.
 */
package com.zensavan.superbossmb.wangdian.wdorder.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseFragmentMB;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class WdOrderNowFragment extends BaseFragmentMB implements View.OnClickListener{

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    /**
     * Set in initView from getFragmentManager(), the manager holding this fragment rather than a
     * child manager. The setFragment methods need it set first.
     */
    private FragmentManager fragmentManager;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll_order_dsh;
    /**
     * Null until their tab is first shown; fragments 1 to 4 use sub-statuses 3, 4, 1 and 5.
     */
    private WdOrderFragment fragment1;
    private WdOrderFragment fragment2;
    private WdOrderFragment fragment3;
    private WdOrderFragment fragment4;
    /**
     * Reused field; each switch begins a fresh transaction in it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Zero opens on the ll_order_travelling list; any other value opens on the ll_order_unp tab.
     */
    private int tab;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_fragment_wdorder_now;
    }
    public WdOrderNowFragment(){

    }
    @SuppressLint("ValidFragment")
    public WdOrderNowFragment(int type){
        this.tab = type;
    }
    @Override
    protected void initView(View view) {
        ll3 = (LinearLayout) view.findViewById(R.id.ll_order_unp);
        ll1 = (LinearLayout) view.findViewById(R.id.ll_order_travelling);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_order_untra);
        ll_order_dsh = (LinearLayout) view.findViewById(R.id.ll_order_dsh);
        tv3 = (TextView) view.findViewById(R.id.tv_order_unp);
        tv1 = (TextView) view.findViewById(R.id.tv_order_travelling);
        tv2 = (TextView) view.findViewById(R.id.tv_order_untra);
        tv4 = (TextView) view.findViewById(R.id.tv_order_dsh);
        iv3 = (ImageView) view.findViewById(R.id.iv_order_unp);
        iv1 = (ImageView) view.findViewById(R.id.iv_order_travelling);
        iv2 = (ImageView) view.findViewById(R.id.iv_order_untra);
        iv4 = (ImageView) view.findViewById(R.id.iv_order_dsh);
        // A nonzero tab goes through the normal selection path for the ll_order_unp tab, highlight
        // included.
        if (tab!=0) {
            fragmentManager = getFragmentManager();
            setImageAndTextColorHide();
            iv3.setBackgroundColor(getResources().getColor(R.color.orange_index));
            tv3.setTextColor(getResources().getColor(R.color.orange_index));
            iv3.setVisibility(View.VISIBLE);
            setFragment3();
        } else {
            // The default path adds fragment1 directly, with no hide calls or recoloring, so the
            // tab highlight stays as the layout starts.
            fragment1 = new WdOrderFragment(2,3);
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Tag and sub-status match setFragment1, which then finds fragment1 already set and
            // only shows it.
            fragmentTransaction.add(R.id.fl_content_kid, fragment1,"WdOrdertab21");
            fragmentTransaction.show(fragment1);
            fragmentTransaction.commit();


        }



    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll_order_dsh.setOnClickListener(this);

    }
    /**
     * 隐藏所有的Fragment,避免fragment混乱
     * @param fragmentTransaction
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments created so far exist to hide; null ones are skipped.
        if (fragment1 != null) {
            fragmentTransaction.hide(fragment1);
        }
        if (fragment2!= null) {
            fragmentTransaction.hide(fragment2);
        }
        if (fragment3 != null) {
            fragmentTransaction.hide(fragment3);
        }
        if (fragment4 != null) {
            fragmentTransaction.hide(fragment4);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each case resets all four tabs, highlights its own and shows its fragment. The mapping
        // is ll_order_dsh to fragment4 (sub-status 5), ll_order_travelling to fragment1 (3),
        // ll_order_unp to fragment3 (1) and ll_order_untra to fragment2 (4).
        switch(v.getId()){
            case R.id.ll_order_dsh:
                setImageAndTextColorHide();
                iv4.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv4.setTextColor(getResources().getColor(R.color.orange_index));
                iv4.setVisibility(View.VISIBLE);
                setFragment4();
                break;
            case R.id.ll_order_travelling:
                setImageAndTextColorHide();
                iv1.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv1.setTextColor(getResources().getColor(R.color.orange_index));
                iv1.setVisibility(View.VISIBLE);
                setFragment1();
                break;
            case R.id.ll_order_unp:
                setImageAndTextColorHide();
                iv3.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv3.setTextColor(getResources().getColor(R.color.orange_index));
                iv3.setVisibility(View.VISIBLE);
                setFragment3();
                break;
            case R.id.ll_order_untra:
                setImageAndTextColorHide();
                iv2.setBackgroundColor(getResources().getColor(R.color.orange_index));
                tv2.setTextColor(getResources().getColor(R.color.orange_index));
                iv2.setVisibility(View.VISIBLE);
                setFragment2();
                break;
        }

    }

    /**
     * Puts all four tabs in the unselected look: black label, and a black, hidden indicator.
     */
    public void setImageAndTextColorHide(){
        iv1.setBackgroundColor(getResources().getColor(R.color.black));
        tv1.setTextColor(getResources().getColor(R.color.black));
        iv1.setVisibility(View.GONE);
        iv2.setBackgroundColor(getResources().getColor(R.color.black));
        tv2.setTextColor(getResources().getColor(R.color.black));
        iv2.setVisibility(View.GONE);
        iv3.setBackgroundColor(getResources().getColor(R.color.black));
        tv3.setTextColor(getResources().getColor(R.color.black));
        iv3.setVisibility(View.GONE);
        iv4.setBackgroundColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        iv4.setVisibility(View.GONE);
    }

    public void setFragment1(){

        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding all before showing one leaves at most one list visible.
        hideAllFragment(fragmentTransaction);
        if(fragment1!=null){
            fragmentTransaction.show(fragment1);
        }else {
            // Created once; later calls take the show branch and keep the same instance.
            fragment1 = new WdOrderFragment(2,3);
            fragmentTransaction.add(R.id.fl_content_kid, fragment1,"WdOrdertab21");
            fragmentTransaction.show(fragment1);

        }
        fragmentTransaction.commit();
    }
    public void setFragment4(){

        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if(fragment4!=null){
            fragmentTransaction.show(fragment4);
        }else {
            // Sub-status 5 under record status 2, applied through WdOrderFragment's type 2 branch.
            fragment4 = new WdOrderFragment(2,5);
            fragmentTransaction.add(R.id.fl_content_kid, fragment4,"WdOrdertab25");
            fragmentTransaction.show(fragment4);

        }
        fragmentTransaction.commit();
    }

    public void setFragment2() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment2 != null) {
            fragmentTransaction.show(fragment2);
        } else {

            fragment2 =new WdOrderFragment(2,4);
            fragmentTransaction.add(R.id.fl_content_kid, fragment2,"WdOrdertab22");
            fragmentTransaction.show(fragment2);

        }
        // Unlike the other three switches, this commit does not throw if the host's state was
        // already saved; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void setFragment3() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (fragment3 != null) {
            fragmentTransaction.show(fragment3);
        } else {

            // Sub-status 1; this is the tab that a nonzero constructor argument opens on.
            fragment3 = new WdOrderFragment(2,1);
            fragmentTransaction.add(R.id.fl_content_kid, fragment3,"WdOrdertab23");
            fragmentTransaction.show(fragment3);

        }
        fragmentTransaction.commit();
    }

}
