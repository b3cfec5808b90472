/*
 * Shows a five-page ViewPager of child fragments under a row of five header tabs, and keeps the
 * highlighted tab in step with the page on screen. initView looks up the views, builds the pages
 * in a fixed order and opens page 0. setListener then ties each tab to its page index, and ties
 * the pager's selection callback back to the tabs. Each highlight first calls setHeadHidden to put
 * all five tabs in the dim style, then raises only the chosen one. initView must fill the fields
 * before setListener or setHeadHidden touch them.
 */
package com.zensavan.superbossmb.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseFragmentMB;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.xueyuan.adapter.XueYuanZuiXinPageAdapter;
import com.zensavan.superbossmb.xueyuan.fragment.TouTiaoFragment;
import com.zensavan.superbossmb.xueyuan.fragment.ZuiXinFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 学院
 */
public class XueYuanFragment extends BaseFragmentMB {

	/**
	 * Each tab is a triple: a container whose alpha marks it active (1.0) or dim (0.4), a label
	 * whose size and fake bold change, and an underline view shown only when active. The page
	 * index order is zx 0, xs 1, al 2, wk 3, tt 4.
	 */
	private LinearLayout ll_xuetang_head_zx;//最新主页
	private TextView tv_xueyuan_head_zx;
	private View v_xueyuan_head_zx;
	private LinearLayout  ll_xuetang_head_xs;//新手主页
	private TextView tv_xueyuan_head_xs;
	private View v_xueyuan_head_xs;
	private LinearLayout ll_xuetang_head_al;//案例主页
	private TextView tv_xueyuan_head_al;
	private View v_xueyuan_head_al;
	private LinearLayout ll_xuetang_head_wk;//微课主页
	private TextView tv_xueyuan_head_wk;
	private View v_xueyuan_head_wk;
	private LinearLayout ll_xuetang_head_tt;//头条主页
	private TextView tv_xueyuan_head_tt;
	private View v_xueyuan_head_tt;
	private ViewPager vp_xueyuan;
	
	/**
	 * The child manager of this fragment, so the pages live inside this fragment and not in the
	 * activity's manager.
	 */
	private FragmentManager fragmentManager;
	private Fragment zuixinFragment;
	private Fragment xinshouFragment;
	private Fragment anliFragment;
	private Fragment weikeFragment;
	private Fragment touTiaoFragment;
	
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void initView(View view) {
		
		ll_xuetang_head_zx = (LinearLayout) view.findViewById(R.id.ll_xuetang_head_zx);
		tv_xueyuan_head_zx = (TextView) view.findViewById(R.id.tv_xueyuan_head_zx);
		v_xueyuan_head_zx = view.findViewById(R.id.v_xueyuan_head_zx);
		ll_xuetang_head_xs = (LinearLayout) view.findViewById(R.id.ll_xuetang_head_xs);
		tv_xueyuan_head_xs = (TextView) view.findViewById(R.id.tv_xueyuan_head_xs);
		v_xueyuan_head_xs = view.findViewById(R.id.v_xueyuan_head_xs);
		ll_xuetang_head_al = (LinearLayout) view.findViewById(R.id.ll_xuetang_head_al);
		tv_xueyuan_head_al = (TextView) view.findViewById(R.id.tv_xueyuan_head_al);
		v_xueyuan_head_al = view.findViewById(R.id.v_xueyuan_head_al);
		ll_xuetang_head_wk = (LinearLayout) view.findViewById(R.id.ll_xuetang_head_wk);
		tv_xueyuan_head_wk = (TextView) view.findViewById(R.id.tv_xueyuan_head_wk);
		v_xueyuan_head_wk = view.findViewById(R.id.v_xueyuan_head_wk);
		ll_xuetang_head_tt = (LinearLayout) view.findViewById(R.id.ll_xuetang_head_tt);
		tv_xueyuan_head_tt = (TextView) view.findViewById(R.id.tv_xueyuan_head_tt);
		v_xueyuan_head_tt = view.findViewById(R.id.v_xueyuan_head_tt);
		vp_xueyuan = (ViewPager) view.findViewById(R.id.vp_xueyuan);
		
		// The list order sets the page indexes that the tab listeners and the switch in
		// onPageSelected hard-code. Reordering the adds means changing those numbers too.
		fragmentManager = getChildFragmentManager();
		zuixinFragment = new ZuiXinFragment();
		// Four pages reuse TouTiaoFragment and differ only by the string code passed in. Only the
		// first page uses its own class.
		xinshouFragment = new TouTiaoFragment("XS");
		anliFragment = new TouTiaoFragment("AL");
		weikeFragment = new TouTiaoFragment("WK");
		touTiaoFragment = new TouTiaoFragment("TT");
		List<Fragment> fragments = new LinkedList<>();
		fragments.add(zuixinFragment);
		fragments.add(xinshouFragment);
		fragments.add(anliFragment);
		fragments.add(weikeFragment);
		fragments.add(touTiaoFragment);
		XueYuanZuiXinPageAdapter adapter = new XueYuanZuiXinPageAdapter(fragmentManager,fragments);
		vp_xueyuan.setAdapter(adapter);
		vp_xueyuan.setCurrentItem(0);
		// A limit of 5 with only 5 pages keeps every page alive. From index 0, pages up to index 5
		// would be kept, which covers all four others, so switching tabs never recreates a page.
		vp_xueyuan.setOffscreenPageLimit(fragments.size());
		// Sets the starting look directly, in the same reset-then-raise way the listeners use, so
		// tab 0 is shown active on first display.
		setHeadHidden();
		tv_xueyuan_head_zx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		ll_xuetang_head_zx.setAlpha((float) 1.0);
		v_xueyuan_head_zx.setVisibility(View.VISIBLE);
		tv_xueyuan_head_zx.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void setListener() {
		// All five tab listeners follow one pattern: reset all tabs, move the pager, then style
		// their own tab directly. The direct styling matches what onPageSelected would apply, so
		// the tab looks right even when no page change event follows.
		ll_xuetang_head_zx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// Hands the listener and the clicked view to the GrowingIO agent before any tab
				// logic runs.
				VdsAgent.onClick(this, v);
				// This listener moves the pager before resetting, while the other four reset
				// first. Both orders end with tab 0 raised, because the raise steps come last.
				vp_xueyuan.setCurrentItem(0);
				setHeadHidden();
				tv_xueyuan_head_zx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				ll_xuetang_head_zx.setAlpha((float) 1.0);
				v_xueyuan_head_zx.setVisibility(View.VISIBLE);
				tv_xueyuan_head_zx.getPaint().setFakeBoldText(true);
			}
		});
		ll_xuetang_head_xs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setHeadHidden();
				// The page index must match this tab's position in the list built in initView,
				// here 1.
				vp_xueyuan.setCurrentItem(1);
				tv_xueyuan_head_xs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				ll_xuetang_head_xs.setAlpha((float) 1.0);
				v_xueyuan_head_xs.setVisibility(View.VISIBLE);
				tv_xueyuan_head_xs.getPaint().setFakeBoldText(true);
				
				
			}
		});
		ll_xuetang_head_al.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setHeadHidden();
				vp_xueyuan.setCurrentItem(2);
				tv_xueyuan_head_al.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				ll_xuetang_head_al.setAlpha((float) 1.0);
				v_xueyuan_head_al.setVisibility(View.VISIBLE);
				tv_xueyuan_head_al.getPaint().setFakeBoldText(true);
			}
		});
		ll_xuetang_head_wk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setHeadHidden();
				vp_xueyuan.setCurrentItem(3);
				tv_xueyuan_head_wk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				ll_xuetang_head_wk.setAlpha((float) 1.0);
				v_xueyuan_head_wk.setVisibility(View.VISIBLE);
				tv_xueyuan_head_wk.getPaint().setFakeBoldText(true);
			}
		});
		ll_xuetang_head_tt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setHeadHidden();
				vp_xueyuan.setCurrentItem(4);
				tv_xueyuan_head_tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
				ll_xuetang_head_tt.setAlpha((float) 1.0);
				v_xueyuan_head_tt.setVisibility(View.VISIBLE);
				tv_xueyuan_head_tt.getPaint().setFakeBoldText(true);
			}
		});
		// Keeps the tabs in step when the user swipes instead of tapping. A tap also reaches here
		// when it changes the page, so a tab may be styled twice with the same values.
		vp_xueyuan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@SuppressLint("Range")
			@Override
			public void onPageSelected(int position) {
				// The reset must run before the switch. Otherwise the tab raised for the earlier
				// page would stay highlighted next to the new one.
				setHeadHidden();
				switch (position) {
				case 0:
					tv_xueyuan_head_zx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					ll_xuetang_head_zx.setAlpha((float) 1.0);
					v_xueyuan_head_zx.setVisibility(View.VISIBLE);
					tv_xueyuan_head_zx.getPaint().setFakeBoldText(true);
					break;
				case 1:
					tv_xueyuan_head_xs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					ll_xuetang_head_xs.setAlpha((float) 1.0);
					v_xueyuan_head_xs.setVisibility(View.VISIBLE);
					tv_xueyuan_head_xs.getPaint().setFakeBoldText(true);
					break;
				case 2:
					tv_xueyuan_head_al.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					ll_xuetang_head_al.setAlpha((float) 1.0);
					v_xueyuan_head_al.setVisibility(View.VISIBLE);
					tv_xueyuan_head_al.getPaint().setFakeBoldText(true);
					break;
				case 3:
					tv_xueyuan_head_wk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					ll_xuetang_head_wk.setAlpha((float) 1.0);
					v_xueyuan_head_wk.setVisibility(View.VISIBLE);
					tv_xueyuan_head_wk.getPaint().setFakeBoldText(true);
					break;
				case 4:
					tv_xueyuan_head_tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
					ll_xuetang_head_tt.setAlpha((float) 1.0);
					v_xueyuan_head_tt.setVisibility(View.VISIBLE);
					tv_xueyuan_head_tt.getPaint().setFakeBoldText(true);
					break;
				// Positions outside 0 to 4 leave every tab dim, since the reset above has already
				// run.
				default:
					break;
				}
			}
			
			// Scroll progress and scroll state are not used. Only the final selected page drives
			// the tab styling.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

		});
	}

	
	/**
	 * Puts all five tabs in the inactive style: 15 dp text, no fake bold, underline GONE so it
	 * takes no space, and container alpha 0.4. The active style differs only in 16 dp, bold, a
	 * VISIBLE underline and alpha 1.0, so changing one style usually means changing the other
	 * places that set it.
	 */
	@SuppressLint("Range")
	public void setHeadHidden() {
		tv_xueyuan_head_zx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		tv_xueyuan_head_zx.getPaint().setFakeBoldText(false);
		v_xueyuan_head_zx.setVisibility(View.GONE);
		ll_xuetang_head_zx.setAlpha((float) 0.4);
		tv_xueyuan_head_tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		tv_xueyuan_head_tt.getPaint().setFakeBoldText(false);
		v_xueyuan_head_tt.setVisibility(View.GONE);
		ll_xuetang_head_tt.setAlpha((float) 0.4);
		tv_xueyuan_head_xs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		tv_xueyuan_head_xs.getPaint().setFakeBoldText(false);
		v_xueyuan_head_xs.setVisibility(View.GONE);
		ll_xuetang_head_xs.setAlpha((float) 0.4);
		tv_xueyuan_head_al.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		tv_xueyuan_head_al.getPaint().setFakeBoldText(false);
		v_xueyuan_head_al.setVisibility(View.GONE);
		ll_xuetang_head_al.setAlpha((float) 0.4);
		tv_xueyuan_head_wk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		tv_xueyuan_head_wk.getPaint().setFakeBoldText(false);
		v_xueyuan_head_wk.setVisibility(View.GONE);
		ll_xuetang_head_wk.setAlpha((float) 0.4);
	}
	/**
	 * Supplies the layout the base class inflates. It must contain every view id looked up in
	 * initView.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.xueyuan_fragment;
	}

	/**
	 * No data is loaded here. Each page fragment handles its own content.
	 */
	@Override
	protected void initData() {
		
	}
}
