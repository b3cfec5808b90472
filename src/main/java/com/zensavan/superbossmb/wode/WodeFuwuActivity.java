/*
 * Runs a four-tab "my services" screen. Each tab header is a LinearLayout with a text label and an
 * underline view, and a click on it shows one of four fragments stacked in the fl_fuwu container.
 * initData attaches the four fragments once under fixed tags, or picks them up again by tag if the
 * fragment manager already holds them, and shows the gmjl fragment first. showSelect(1..4) clears
 * every header through hiddenAllHead, highlights one, and runs a hide/show transaction. It relies
 * on fragmentManager and all four fragment fields already being set by initData. The intent extras
 * "type" and "fromtype" choose the opening tab and whether a purchase-success dialog appears.
 */
package com.zensavan.superbossmb.wode;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wode.fuwu.BfjlFragment;
import com.zensavan.superbossmb.wode.fuwu.GmjlFragment;
import com.zensavan.superbossmb.wode.fuwu.HyfwFragment;
import com.zensavan.superbossmb.wode.fuwu.TcylFragment;

public class WodeFuwuActivity extends Base1Activity {

    /**
     * Navigation bar helper created in initView, which also sets its title.
     */
    private Header header;
    private LinearLayout ll_head_gmjl;
    private LinearLayout ll_head_fwjl;
    private LinearLayout ll_head_hyfw;
    private LinearLayout ll_head_tcyl;
    private TextView tv_head_gmjl;
    private TextView tv_head_fwjl;
    private TextView tv_head_hyfw;
    private TextView tv_head_tcyl;
    private View v_head_gmjl;
    private View v_head_fwjl;
    private View v_head_hyfw;
    private View v_head_tcyl;

    /**
     * All four fragments share the fl_fuwu container and stay attached. Tabs switch them with
     * hide/show instead of replace, so each keeps its state between switches. Index mapping: 1
     * gmjlFragment, 2 fwjlFragment (created as a BfjlFragment), 3 tcylFragment, 4 hyfwFragment.
     */
    private Fragment fwjlFragment,gmjlFragment,tcylFragment,hyfwFragment;
    private FragmentManager fragmentManager;
    private FrameLayout fl_fuwu;

    /**
     * Read from the intent and default to 0 when the extra is missing; initData uses them to pick
     * the opening tab and dialog.
     */
    private int fromtype, type;

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("我的服务");

        type = getIntent().getIntExtra("type",0);
        fromtype = getIntent().getIntExtra("fromtype",0);

        // Each tab has three views: the clickable row, a label whose color marks selection, and an
        // underline shown only under the selected tab.
        ll_head_gmjl = (LinearLayout) findViewById(R.id.ll_head_gmjl);
        ll_head_fwjl = (LinearLayout) findViewById(R.id.ll_head_fwjl);
        ll_head_hyfw = (LinearLayout) findViewById(R.id.ll_head_hyfw);
        ll_head_tcyl = (LinearLayout) findViewById(R.id.ll_head_tcyl);
        tv_head_gmjl = (TextView)findViewById(R.id.tv_head_gmjl);
        tv_head_fwjl = (TextView)findViewById(R.id.tv_head_fwjl);
        tv_head_hyfw = (TextView)findViewById(R.id.tv_head_hyfw);
        tv_head_tcyl = (TextView)findViewById(R.id.tv_head_tcyl);
        v_head_gmjl = findViewById(R.id.v_head_gmjl);
        v_head_fwjl = findViewById(R.id.v_head_fwjl);
        v_head_hyfw = findViewById(R.id.v_head_hyfw);
        v_head_tcyl = findViewById(R.id.v_head_tcyl);
        findViewById(R.id.fl_fuwu);
    }

    @Override
    protected void setListener() {
        // Each listener reports the click to VdsAgent and then selects its tab; the index passed
        // must match a case in showSelect.
        ll_head_gmjl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Any index outside 1 to 4 would only reset the headers, because showSelect has no
                // matching case.
                showSelect(1);
            }
        });

        ll_head_fwjl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSelect(2);
            }
        });

        ll_head_tcyl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSelect(3);
            }
        });

        ll_head_hyfw.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSelect(4);
            }
        });



    }

    @Override
    protected void initData() {
        // Underlines the gmjl tab to match the fragment shown by default; its label keeps the
        // color set in the layout.
        v_head_gmjl.setVisibility(View.VISIBLE);
        v_head_gmjl.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager restores the tagged fragments.
        // Reusing them avoids adding a second set to the container. Only the gmjl tag is checked,
        // so the other three are expected to be restored together with it.
        if (fragmentManager.findFragmentByTag("gmjlFragment") != null) {
            fwjlFragment = fragmentManager.findFragmentByTag("fwjlFragment");
            gmjlFragment = fragmentManager.findFragmentByTag("gmjlFragment");
            tcylFragment = fragmentManager.findFragmentByTag("tcylFragment");
            hyfwFragment = fragmentManager.findFragmentByTag("hyfwFragment");
            transaction.show(gmjlFragment).hide(fwjlFragment).hide(tcylFragment).hide(hyfwFragment);
        } else {
        fwjlFragment = new BfjlFragment();
        gmjlFragment = new GmjlFragment();
        tcylFragment = new TcylFragment();
        hyfwFragment = new HyfwFragment();

        // The fragments are added and all but gmjl hidden in one transaction, so only gmjl is ever
        // visible after the first commit.
        transaction.add(R.id.fl_fuwu,fwjlFragment,"fwjlFragment").add(R.id.fl_fuwu,gmjlFragment,"gmjlFragment")
                .add(R.id.fl_fuwu,tcylFragment,"tcylFragment").add(R.id.fl_fuwu,hyfwFragment,"hyfwFragment").show(gmjlFragment).hide(fwjlFragment)
                .hide(tcylFragment).hide(hyfwFragment);
        }
        // Commit only schedules the transaction; transactions that showSelect commits afterwards
        // run after it, so the tab chosen below wins.
        transaction.commit();

        // Example: type=1, fromtype=1 selects tab 1 and shows the dialog; type=1, fromtype=0
        // selects tab 1 only; type=0 skips both and leaves gmjl shown with its underline from
        // above.
        if( type == 1 && fromtype  == 1){
            showSelect(1);
            showVipDialogMsg();
        }else if(type == 1){
            showSelect(1);
        }

    }

    /**
     * 提示购买会员成功提示语
     */
    public void showVipDialogMsg() {
        // The single positive button only reports the click to VdsAgent; the dialog closes on that
        // click as standard AlertDialog buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("您的智慧门店解决方案购买成功！超级老板app将在重新登录后生效，网银支付需等待几分钟银行处理。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                    }
                });
        // The created object is always an AlertDialog, so it is displayed through
        // VdsAgent.showDialog.
        AlertDialog dialog = builder.create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }


    @Override
    protected int getLayoutId() {
        // Layout containing every view id looked up in initView, including the fl_fuwu container.
        return R.layout.my_activity_fuwu;
    }



    /**
     * 服务记录选择
     * @param index
     */
    @SuppressLint("ResourceAsColor")
    public void showSelect(int index){

        // Clearing all four headers first leaves exactly one tab highlighted once the matching
        // case has run.
        hiddenAllHead();

        // Every case hides the other three fragments by calling hide on their fields, so all four
        // fields must be non-null before any case runs.
        switch (index){
            case 1:
                tv_head_gmjl.setTextColor(ContextCompat.getColor(this, R.color.orange));
                v_head_gmjl.setVisibility(View.VISIBLE);
                v_head_gmjl.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                if(gmjlFragment == null){
                    gmjlFragment = new GmjlFragment();
                }

                // A new transaction is built for each call because a committed FragmentTransaction
                // cannot be reused.
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.hide(fwjlFragment).show(gmjlFragment).hide(tcylFragment).hide(hyfwFragment);
                transaction1.commit();
                break;
            case 2:
                tv_head_fwjl.setTextColor(ContextCompat.getColor(this, R.color.orange));
                v_head_fwjl.setVisibility(View.VISIBLE);
                v_head_fwjl.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                if(fwjlFragment == null){
                    fwjlFragment = new TcylFragment();
                }

                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.show(fwjlFragment).hide(gmjlFragment).hide(tcylFragment).hide(hyfwFragment);
                transaction2.commit();
                break;
            case 3:
                tv_head_tcyl.setTextColor(ContextCompat.getColor(this, R.color.orange));
                v_head_tcyl.setVisibility(View.VISIBLE);
                v_head_tcyl.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                if(tcylFragment == null){
                    tcylFragment = new TcylFragment();
                }

                FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                transaction3.hide(fwjlFragment).hide(gmjlFragment).show(tcylFragment).hide(hyfwFragment);
                transaction3.commit();
                break;
            case 4:
                tv_head_hyfw.setTextColor(ContextCompat.getColor(this, R.color.orange));
                v_head_hyfw.setVisibility(View.VISIBLE);
                v_head_hyfw.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                if(hyfwFragment == null){
                    hyfwFragment = new TcylFragment();
                }

                FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                transaction4.hide(fwjlFragment).hide(gmjlFragment).hide(tcylFragment).show(hyfwFragment);
                transaction4.commit();
                break;
        }
    }

    /**
     * 顶部栏都设置为初始状态
     */
    public void hiddenAllHead(){
        /*
          标签文字颜色
         */
        tv_head_gmjl.setTextColor(ContextCompat.getColor(this, R.color.black));
        // Resets every label to black; the selected case then sets its own label to orange.
        tv_head_fwjl.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_head_hyfw.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_head_tcyl.setTextColor(ContextCompat.getColor(this, R.color.black));

        /*
          标签下划线
         */
        v_head_gmjl.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each underline's space, so the header row does not
        // shift when the selected tab changes.
        v_head_fwjl.setVisibility(View.INVISIBLE);
        v_head_hyfw.setVisibility(View.INVISIBLE);
        v_head_tcyl.setVisibility(View.INVISIBLE);
    }

}
