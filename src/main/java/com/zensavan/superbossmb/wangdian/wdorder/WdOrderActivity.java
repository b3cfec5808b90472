/*
 * Hosts the order list screens as fragments that share one container, R.id.fl_content, and
 * switches between them from a dropdown menu under the title or from four tab bars. Each switch
 * starts a fresh transaction, hides every fragment created so far, then shows the target or
 * creates and adds it under its own tag. The four tab bars share one highlight state:
 * setImageAndTextColorHide resets all of them to black before the chosen one is turned orange. The
 * intent extra "daichuli" equal to "1" makes initData open the processing screen with a different
 * constructor argument than a normal tap.
 */
package com.zensavan.superbossmb.wangdian.wdorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.wdorder.fragment.WdOrderFragment;
import com.zensavan.superbossmb.wangdian.wdorder.fragment.WdOrderNowFragment;

public class WdOrderActivity extends Base1Activity implements View.OnClickListener{
	private Context context=this;
	private WdOrderFragment fragment1;
	/**
	 * The processing screen is the only one with its own fragment type; it is stored under the tag
	 * "WdOrdertab2" like the rest.
	 */
	private WdOrderNowFragment fragment2;
	private WdOrderFragment fragment3;
	private WdOrderFragment fragment4;
	/**
	 * The fifth screen has no tab bar and can only be reached from the dropdown menu.
	 */
	private WdOrderFragment fragment5;
	private FragmentManager fragmentManager;
	/**
	 * Replaced by a new transaction on each switch, because a committed transaction cannot be
	 * committed again.
	 */
	private FragmentTransaction fragmentTransaction;

	private RelativeLayout rl_head;//标题部分
	private LinearLayout ll_title;
	private TextView tv_title;
	private TextView tv_quanbu,tv_jinxing,tv_wancheng,tv_guanbi, tv_zhifutuihuo;
	private ImageView iv_back;
	private LinearLayout ll_menu,ll1,ll2,ll3,ll4;
	private TextView tv1,tv2,tv3,tv4;
	private ImageView iv1,iv2,iv3,iv4;

	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_wdorder;
	}

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_head.setBackgroundColor(Color.parseColor("#ff7700"));
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
		tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
		tv_jinxing = (TextView) findViewById(R.id.tv_jinxing);
		tv_quanbu = (TextView) findViewById(R.id.tv_quanbu);
		tv_zhifutuihuo = (TextView)findViewById(R.id.tv_zhifutuihuo);

		ll1 = (LinearLayout) findViewById(R.id.ll_order_all);
		ll2 = (LinearLayout) findViewById(R.id.ll_order_processing);
		ll3 = (LinearLayout) findViewById(R.id.ll_order_completed);
		ll4 = (LinearLayout) findViewById(R.id.ll_order_closed);
		tv1 = (TextView) findViewById(R.id.tv_order_all);
		tv2 = (TextView) findViewById(R.id.tv_order_processing);
		tv3 = (TextView) findViewById(R.id.tv_order_completed);
		tv4 = (TextView) findViewById(R.id.tv_order_closed);
		iv1 = (ImageView) findViewById(R.id.iv_order_all);
		iv2 = (ImageView) findViewById(R.id.iv_order_processing);
		iv3 = (ImageView) findViewById(R.id.iv_order_completed);
		iv4 = (ImageView) findViewById(R.id.iv_order_closed);

		//添加初始界面
        fragmentManager = getSupportFragmentManager();
        // Fragments the FragmentManager already holds, such as those restored after the activity
        // is recreated, are found by tag here. Without this the fields would stay null and a
        // second copy would be added over the restored one.
        fragment1 = (WdOrderFragment) fragmentManager.findFragmentByTag("WdOrdertab1");
        fragment2 = (WdOrderNowFragment) fragmentManager.findFragmentByTag("WdOrdertab2");
        fragment3 = (WdOrderFragment) fragmentManager.findFragmentByTag("WdOrdertab3");
        fragment4 = (WdOrderFragment) fragmentManager.findFragmentByTag("WdOrdertab4");
        fragment5 = (WdOrderFragment) fragmentManager.findFragmentByTag("WdOrdertab5");
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every restored fragment first leaves fragment1 as the only visible screen at
        // startup.
        hideAllFragment(fragmentTransaction);
        // Only the first screen is built eagerly; the others are created the first time they are
        // selected.
        if(fragment1 == null){
        	fragment1 = new WdOrderFragment(1);
        	fragmentTransaction.add(R.id.fl_content, fragment1, "WdOrdertab1");
        }
        fragmentTransaction.show(fragment1);
        fragmentTransaction.commit();

	}

	@Override
	protected void setListener() {
		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WdOrderActivity.this.finish();
			}
		});
		//menu-全部
		tv_quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu item clears the tab highlights, highlights its matching tab, switches
				// fragment, copies its own text into the title and closes the menu.
				setImageAndTextColorHide();
				iv1.setBackgroundColor(getResources().getColor(R.color.orange_index));
				tv1.setTextColor(getResources().getColor(R.color.orange_index));
				iv1.setVisibility(View.VISIBLE);
				setFragment1();
				tv_title.setText(tv_quanbu.getText().toString());
				ll_menu.setVisibility(View.GONE);
			}
		});
		//menu-进行中
		tv_jinxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageAndTextColorHide();
				iv2.setBackgroundColor(getResources().getColor(R.color.orange_index));
				tv2.setTextColor(getResources().getColor(R.color.orange_index));
				iv2.setVisibility(View.VISIBLE);
				// The 0 only takes effect if the processing fragment does not exist yet; once it
				// exists, later calls reuse it and ignore the argument.
				setFragment2(0);
				tv_title.setText(tv_jinxing.getText().toString());
				ll_menu.setVisibility(View.GONE);
			}
		});
		//menu-完成
		tv_wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageAndTextColorHide();
				iv3.setBackgroundColor(getResources().getColor(R.color.orange_index));
				tv3.setTextColor(getResources().getColor(R.color.orange_index));
				iv3.setVisibility(View.VISIBLE);
				setFragment3();
				tv_title.setText(tv_wancheng.getText().toString());
				ll_menu.setVisibility(View.GONE);
			}
		});
		//menu-关闭
		tv_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageAndTextColorHide();
				iv4.setBackgroundColor(getResources().getColor(R.color.orange_index));
				tv4.setTextColor(getResources().getColor(R.color.orange_index));
				iv4.setVisibility(View.VISIBLE);
				setFragment4();
				tv_title.setText(tv_guanbi.getText().toString());
				ll_menu.setVisibility(View.GONE);
			}
		});


		//menu
		// - 付款后退货
		tv_zhifutuihuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No tab bar matches this screen, so all four highlights are cleared and none is
				// set again.
				setImageAndTextColorHide();
				setFragment5();
				tv_title.setText(tv_zhifutuihuo.getText().toString());
				ll_menu.setVisibility(View.GONE);
			}
		});
		//显示、隐藏 menu
		ll_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title toggles the menu between shown and gone.
				if(ll_menu.getVisibility() == View.GONE){
					ll_menu.setVisibility(View.VISIBLE);
				}else{
					ll_menu.setVisibility(View.GONE);
				}
			}
		});
		// The four tab bars go to this activity's onClick, which switches fragments but leaves the
		// title and menu as they are.
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		//daichuli为"1"时直接进入待处理页面
		if(getIntent()!=null){
			// Only the exact string "1" leads to the pending-orders view; a missing extra or any
			// other value keeps the default first screen.
			if(getIntent().getStringExtra("daichuli")!=null){
				String symbol=getIntent().getExtras().getString("daichuli");
				if(symbol.equals("1")){
					getDaichuliOrder();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case runs the same highlight steps as its menu item but does not change the
		// title text.
		switch (v.getId()) {
		case R.id.ll_order_all:
			setImageAndTextColorHide();
			iv1.setBackgroundColor(getResources().getColor(R.color.orange_index));
			tv1.setTextColor(getResources().getColor(R.color.orange_index));
			iv1.setVisibility(View.VISIBLE);
			setFragment1();
			break;
		case R.id.ll_order_processing:
			setImageAndTextColorHide();
			iv2.setBackgroundColor(getResources().getColor(R.color.orange_index));
			tv2.setTextColor(getResources().getColor(R.color.orange_index));
			iv2.setVisibility(View.VISIBLE);
			setFragment2(0);
			break;
		case R.id.ll_order_completed:
			setImageAndTextColorHide();
			iv3.setBackgroundColor(getResources().getColor(R.color.orange_index));
			tv3.setTextColor(getResources().getColor(R.color.orange_index));
			iv3.setVisibility(View.VISIBLE);
			setFragment3();
			break;
		case R.id.ll_order_closed:
			setImageAndTextColorHide();
			iv4.setBackgroundColor(getResources().getColor(R.color.orange_index));
			tv4.setTextColor(getResources().getColor(R.color.orange_index));
			iv4.setVisibility(View.VISIBLE);
			setFragment4();
			break;
		}
	}

	
	//四个切换点的颜色隐藏，为了后面设置色彩
	public void setImageAndTextColorHide(){
		// All four indicators are reset so that exactly one can be highlighted afterwards; the
		// fifth screen has no indicator to reset.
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
	
	//设置界面一
	public void setFragment1(){
		// The same pattern holds for every setFragment method: hide everything created so far,
		// then show the target, creating and adding it under its fixed tag only on first use.
		fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        if(fragment1 != null){
        	fragmentTransaction.show(fragment1);
        }else{
        	fragment1 = new WdOrderFragment(1);
			fragmentTransaction.add(R.id.fl_content, fragment1, "WdOrdertab1");
			fragmentTransaction.show(fragment1);
        }
        fragmentTransaction.commit();
	}

	//设置界面二
	public void setFragment2(int ifJump){
		// The ifJump value reaches the fragment only through its constructor, so it counts on the
		// first call alone. Example: if the user first opens processing from a tab (0) and later
		// getDaichuliOrder passes 1, the instance built with 0 is shown again.
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragment(fragmentTransaction);
		if(fragment2 != null){
        	fragmentTransaction.show(fragment2);
        }else{
        	fragment2 = new WdOrderNowFragment(ifJump);
			fragmentTransaction.add(R.id.fl_content, fragment2, "WdOrdertab2");
			fragmentTransaction.show(fragment2);
        }
        // Unlike the other switches this uses commitAllowingStateLoss, which does not throw when
        // called after the activity state was saved, though the change can then be lost if the
        // activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
	}
	
	//设置界面三
	public void setFragment3(){
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragment(fragmentTransaction);
		if(fragment3 != null){
        	fragmentTransaction.show(fragment3);
        }else{
        	fragment3 = new WdOrderFragment(3);
			fragmentTransaction.add(R.id.fl_content, fragment3, "WdOrdertab3");
			fragmentTransaction.show(fragment3);
        }
        fragmentTransaction.commit();
	}
	
	//设置界面四
	public void setFragment4(){
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragment(fragmentTransaction);
		if(fragment4 != null){
        	fragmentTransaction.show(fragment4);
        }else{
        	fragment4 = new WdOrderFragment(4);
			fragmentTransaction.add(R.id.fl_content, fragment4, "WdOrdertab4");
			fragmentTransaction.show(fragment4);
        }
        fragmentTransaction.commit();
	}

	//设置界面五
	public void setFragment5(){
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragment(fragmentTransaction);
		if(fragment5 != null){
			fragmentTransaction.show(fragment5);
		}else{
			fragment5 = new WdOrderFragment(5);
			fragmentTransaction.add(R.id.fl_content, fragment5, "WdOrdertab5");
			fragmentTransaction.show(fragment5);
		}
		fragmentTransaction.commit();
	}

	//隐藏所有已创建的fragment
	private void hideAllFragment(FragmentTransaction transaction){
		// Each field is checked because fragments are created lazily, so any screen never visited
		// is still null.
		if(fragment1 != null){
			transaction.hide(fragment1);
		}
		if(fragment2 != null){
			transaction.hide(fragment2);
		}
		if(fragment3 != null){
			transaction.hide(fragment3);
		}
		if(fragment4 != null){
			transaction.hide(fragment4);
		}
		if(fragment5 != null){
			transaction.hide(fragment5);
		}
	}
	
	
	/**
	 * 直接进入 待处理订单列表
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void getDaichuliOrder(){
		// Repeats the processing menu action but passes 1 to setFragment2, which the fragment
		// receives if it is created here.
		setImageAndTextColorHide();
		iv2.setBackgroundColor(getResources().getColor(R.color.orange_index));
		tv2.setTextColor(getResources().getColor(R.color.orange_index));
		iv2.setVisibility(View.VISIBLE);
		setFragment2(1);
		tv_title.setText(tv_jinxing.getText().toString());
		ll_menu.setVisibility(View.GONE);
	}
}
