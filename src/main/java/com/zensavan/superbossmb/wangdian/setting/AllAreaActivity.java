/*
 * Lets the user pick a region in up to four nested levels and returns the chosen names and a
 * region id to the calling screen. Each level comes from the same region query, keyed by a parent
 * id that starts at -1 for the top level, and is shown in its own three-column grid. Tapping an
 * item loads the next level, and three header tabs let the user step back. Items the server flags
 * with selectregionname == 1 drive an automatic descent while isFirstLoad is set. The submit
 * button is enabled only when a fourth-level item is chosen, and it is disabled again whenever a
 * header tab is tapped.
 */
package com.zensavan.superbossmb.wangdian.setting;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.setting.adapter.RegionAdapter;
import com.zensavan.superbossmb.wangdian.setting.bean.RegionBean;
import com.zensavan.superbossmb.wangdian.setting.bean.RegionItem;
import com.zensavan.superbossmb.wangdian.spgl.util.RecyclerItemClickListener;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllAreaActivity extends BaseActivity {


    private Header mHeader;
    private AutoCompleteTextView actv_search;
    /**
     * Header tabs for the first three levels. Each one shows the name chosen at its level and,
     * when clicked, switches back to that level through setTabViewShow.
     */
    private LinearLayout ll_region_one,ll_region_two,ll_region_three;
    private TextView tv_region_one, tv_region_two, tv_region_three, tv_submit;
    private RecyclerView rv_region_one, rv_region_two, rv_region_three, rv_region_four;
    /**
     * Passed to setResult as the result code rather than used as a request code, so the caller
     * must compare its result code against 9998.
     */
    private int REQUEST_CODE_REGION = 9998;

    /**
     * Each adapter is created on the first non-empty response for its level and reused after that,
     * with its data swapped on later loads.
     */
    private RegionAdapter regionAdapterOne,regionAdapterTwo,regionAdapterThree,regionAdapterFour;

    /**
     * Latest items fetched for each level. Each stays null until its level returns data, and the
     * click handlers index into it by grid position.
     */
    private List<RegionItem> oneList,twoList,threeList,searchThreeList,fourList;

    private WindowParamBean winParam;

    /**
     * Pixel padding for the submit button, computed in initData from the screen density and
     * re-applied after every background change.
     */
    private int padding;
    /**
     * Names chosen at each level, joined with dashes when the user submits.
     */
    private String oneRegion,twoRegion,threeRegion,fourRegion;
    /**
     * Ids of chosen items. They stay null until a choice sets them, and submit checks which are
     * non-null to decide which id to return.
     */
    private Integer code_oneRegion,code_twoRegion,code_threeRegion,code_fourRegion;
    /**
     * Stays true until the fourth level returns data. While it is true, levels two to four each
     * follow their server-flagged item down to the next level.
     */
    private boolean isFirstLoad = true;


    @Override
    protected int getLayoutId() {
        return R.layout.wd_set_region;
    }

    @Override
    protected void initView() {
        // Registers this screen in the application's activity list.
        BossApplication.getApplication().addActivity(this);
        // initData reads the density from winParam, so initView must run before initData.
        winParam = new ViewParams().getWindowWidthAndHeight(this);
        mHeader = new Header(this, this);
        mHeader.initNaviBar("选择地区");
        actv_search = (AutoCompleteTextView) findViewById(R.id.actv_search);
        ll_region_one = (LinearLayout) findViewById(R.id.ll_region_one);
        ll_region_two = (LinearLayout) findViewById(R.id.ll_region_two);
        ll_region_three = (LinearLayout) findViewById(R.id.ll_region_three);
        tv_region_one = (TextView) findViewById(R.id.tv_region_one);
        tv_region_two = (TextView) findViewById(R.id.tv_region_two);
        tv_region_three = (TextView) findViewById(R.id.tv_region_three);
        rv_region_one = (RecyclerView) findViewById(R.id.rv_region_one);
        rv_region_two = (RecyclerView) findViewById(R.id.rv_region_two);
        rv_region_three = (RecyclerView) findViewById(R.id.rv_region_three);
        rv_region_four = (RecyclerView) findViewById(R.id.rv_region_four);
        // All four levels use a three-column grid.
        rv_region_one.setLayoutManager(new GridLayoutManager(this, 3));
        rv_region_two.setLayoutManager(new GridLayoutManager(this, 3));
        rv_region_three.setLayoutManager(new GridLayoutManager(this, 3));
        rv_region_four.setLayoutManager(new GridLayoutManager(this, 3));
        tv_submit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    protected void setListener() {

        // Tab clicks only change which grid is visible; no data is refetched.
        ll_region_one.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setTabViewShow(1);
            }
        });

        ll_region_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setTabViewShow(2);
            }
        });

        ll_region_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setTabViewShow(3);
            }
        });

        // Handles a tap on a top-level item: it marks the item, shows its name in the first tab
        // and loads its children.
        rv_region_one.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every flag first leaves exactly one flagged item in the list the
                // adapter shows. The load-time checks for selectregionname == 1 rely on that
                // single flag.
                for (RegionItem item : oneList) {
                    item.selectregionname = 0;
                }
                oneList.get(position).selectregionname = 1;
                regionAdapterOne.notifyDataSetChanged();
                oneRegion = oneList.get(position).regionname;
                ll_region_one.setVisibility(View.VISIBLE);
                tv_region_one.setText(oneList.get(position).regionname);
                // Uses the tapped id as the parent id. If isFirstLoad is still true, the returned
                // list can keep descending on its own server flags.
                getNetworRegionShi(oneList.get(position).regionid);
            }
        }));

        rv_region_two.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (RegionItem item : twoList) {
                    item.selectregionname = 0;
                }
                twoList.get(position).selectregionname = 1;
                regionAdapterTwo.notifyDataSetChanged();
                twoRegion = twoList.get(position).regionname;
                ll_region_two.setVisibility(View.VISIBLE);
                tv_region_two.setText(twoList.get(position).regionname);
                // Loads level three for the tapped item. No id is stored at this level, so only
                // levels three and four can supply the returned code.
                getNetworRegionQu(twoList.get(position).regionid);
            }
        }));

        rv_region_three.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (RegionItem item : threeList) {
                    item.selectregionname = 0;
                }
                threeList.get(position).selectregionname = 1;
                regionAdapterThree.notifyDataSetChanged();
                threeRegion = threeList.get(position).regionname;
                // Stores the level-three id so that submit can return it when no fourth-level item
                // has been picked.
                code_threeRegion = threeList.get(position).regionid;
                ll_region_three.setVisibility(View.VISIBLE);
                tv_region_three.setText(threeList.get(position).regionname);
                getNetworRegionXian(threeList.get(position).regionid);
            }
        }));

        // A tap on a fourth-level item is the final choice: it records the name and id and enables
        // submit.
        rv_region_four.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (RegionItem item : fourList) {
                    item.selectregionname = 0;
                }
                fourList.get(position).selectregionname = 1;
                regionAdapterFour.notifyDataSetChanged();
                fourRegion = fourList.get(position).regionname;
                code_fourRegion = fourList.get(position).regionid;

                // Enables submit with the orange style. Padding is set again because a new
                // background drawable can replace the view's padding.
                tv_submit.setTextColor(ContextCompat.getColor(AllAreaActivity.this, R.color.white));
                tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_orange));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(true);
            }
        }));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The four names are joined with dashes, so "A", "B", "C" and "D" give "A-B-C-D".
                // By Java string concatenation, a name that was never set joins as "null".
                String regionString = oneRegion + "-" + twoRegion + "-" + threeRegion + "-" + fourRegion;
                // Reuses the launching intent as the result data, so any extras it already carries
                // are returned along with the region.
                Intent i = getIntent();
                i.putExtra("regionString", regionString);
                // The level-four id wins if set, the level-three id is the fallback, and if
                // neither is set no codeRegion extra is added.
                if (code_fourRegion == null && code_threeRegion != null) {
                    i.putExtra("codeRegion", code_threeRegion);
                } else if (code_fourRegion != null) {
                    i.putExtra("codeRegion", code_fourRegion);
                }

                // Returns 9998 as the result code and closes the screen.
                setResult(REQUEST_CODE_REGION, i);
                finish();
            }
        });

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Resets the tabs to a placeholder first tab and hides the other two, showing only the
        // top-level grid.
        tv_region_one.setText("地区");
        tv_region_two.setText("");
        tv_region_three.setText("");
        ll_region_one.setVisibility(View.VISIBLE);
        ll_region_two.setVisibility(View.INVISIBLE);
        ll_region_three.setVisibility(View.INVISIBLE);
        rv_region_one.setVisibility(View.VISIBLE);
        rv_region_two.setVisibility(View.GONE);
        rv_region_three.setVisibility(View.GONE);
        rv_region_four.setVisibility(View.GONE);
        // The top level is queried with parent id -1.
        getNetworRegionSheng(-1);

        // Submit starts gray and disabled until a fourth-level item is chosen.
        tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_gray_graybg));
        // Converts 10 dp to pixels: a density of 2.0 gives 20, while 1.5 gives 15. The cast
        // truncates, so 2.75 gives 27 rather than 28.
        padding = (int) (10 * winParam.density);
        tv_submit.setPadding(padding, padding, padding, padding);
        tv_submit.setEnabled(false);
    }



    /*
    *  切换页面控制
    * */
    public void setTabViewShow(int number) {
        // Selects which grid and tabs to show for tab 1, 2 or 3. Any other number changes nothing.
        switch (number) {
            // Back to the top-level grid, with only the first tab visible.
            case 1:
                ll_region_one.setVisibility(View.VISIBLE);
                ll_region_two.setVisibility(View.INVISIBLE);
                ll_region_three.setVisibility(View.INVISIBLE);
                rv_region_one.setVisibility(View.VISIBLE);
                rv_region_two.setVisibility(View.GONE);
                rv_region_three.setVisibility(View.GONE);
                rv_region_four.setVisibility(View.GONE);

                // Each tab switch disables submit until a fourth-level item is tapped again.
                // Previously chosen names and ids stay stored and are still used by submit.
                tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);
                break;
            // Shows the level-two grid. The second tab stays invisible but receives the level-one
            // name.
            case 2:
                ll_region_one.setVisibility(View.VISIBLE);
                ll_region_two.setVisibility(View.INVISIBLE);
                tv_region_two.setText(oneRegion);

                ll_region_three.setVisibility(View.INVISIBLE);
                rv_region_one.setVisibility(View.GONE);
                rv_region_two.setVisibility(View.VISIBLE);
                rv_region_three.setVisibility(View.GONE);
                rv_region_four.setVisibility(View.GONE);

                tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);
                break;
            // Shows the level-three grid with the first two tabs visible, and puts the level-two
            // name into the hidden third tab.
            case 3:
                ll_region_one.setVisibility(View.VISIBLE);
                ll_region_two.setVisibility(View.VISIBLE);
                ll_region_three.setVisibility(View.INVISIBLE);
                tv_region_three.setText(twoRegion);

                rv_region_three.setVisibility(View.VISIBLE);
                rv_region_one.setVisibility(View.GONE);
                rv_region_two.setVisibility(View.GONE);
                rv_region_four.setVisibility(View.GONE);

                tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);

                break;
        }
    }


    /**
     * Loads the top level for the given parent id and, if the server flags an item, continues to
     * level two.
     */
    public void getNetworRegionSheng(final int pid){
        // The spinner is shown before the request and hidden at the start of showData.
        showProgressBar();
        OptData<RegionBean> optData = new OptData<RegionBean>(this);
        optData.readData(new QueryData<RegionBean>() {
            @Override
            public void showData(RegionBean regionBean) {
                hideProgressBar();
                // A null or not-ok response goes to Urls.resetLogin, which the branch comment
                // marks as login expiry. An ok response with no data leaves the current list and
                // views unchanged.
                if (regionBean != null && regionBean.isok()) {
                    if (regionBean.data != null && regionBean.data.size() > 0) {
                        oneList = regionBean.data;
                        // The first load creates and attaches the adapter. Later loads clear it,
                        // set the new list and refresh it.
                        if (regionAdapterOne == null) {
                            regionAdapterOne = new RegionAdapter(AllAreaActivity.this, oneList);
                            rv_region_one.setAdapter(regionAdapterOne);

                        } else {
                            regionAdapterOne.clearData();
                            regionAdapterOne.setData(oneList);
                            regionAdapterOne.notifyDataSetChanged();
                        }
                        // Switches the view to the top-level grid whenever it has data.
                        rv_region_one.setVisibility(View.VISIBLE);
                        rv_region_two.setVisibility(View.GONE);
                        rv_region_three.setVisibility(View.GONE);
                        rv_region_four.setVisibility(View.GONE);

                        // Unlike the lower levels, this loop has no isFirstLoad check, so every
                        // successful top-level load follows the first flagged item to level two.
                        // With no flagged item, the screen stays on level one.
                        for (RegionItem item : oneList) {
                            if (item.selectregionname == 1) {
                                ll_region_one.setVisibility(View.VISIBLE);
                                tv_region_one.setText(item.regionname);
                                oneRegion = item.regionname;
                                getNetworRegionShi(item.regionid);
                                // Stops at the first flagged item, so at most one child request is
                                // started.
                                return;
                            }
                        }


                    }
                }else{//登录过期，重新登录
                    Urls.resetLogin(AllAreaActivity.this,regionBean);
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                // Sends the logged-in user's organisation id and the parent id.
                params.put("orgid", BossApplication.loginUser.orgid);//组织id
                params.put("pid", pid);
                Log.i("省","http://superboss.example/region/queryUpRegionBypid"+"?param="+params);
                // Urls.setdatas builds the request body from params. The returned text is passed
                // back to readData, which produces the RegionBean given to showData.
                String content = request.connects("http://superboss.example/region/queryUpRegionBypid", Urls.setdatas(params, AllAreaActivity.this));
                return content;
            }
        }, RegionBean.class);
    }

    /**
     * Loads the children of a level-one item into the second grid.
     */
    public void getNetworRegionShi(final int pid){
        showProgressBar();
        OptData<RegionBean> optData = new OptData<RegionBean>(this);
        optData.readData(new QueryData<RegionBean>() {
            @Override
            public void showData(RegionBean regionBean) {
                hideProgressBar();
                if (regionBean != null && regionBean.isok()) {
                    if (regionBean.data != null && regionBean.data.size() > 0) {
                        // Replaces the level-two list, so any level-two flag set by an earlier tap
                        // is dropped along with the old items.
                        twoList = regionBean.data;
                        if (regionAdapterTwo == null) {
                            regionAdapterTwo = new RegionAdapter(AllAreaActivity.this, twoList);
                            rv_region_two.setAdapter(regionAdapterTwo);

                        } else {
                            regionAdapterTwo.clearData();
                            regionAdapterTwo.setData(twoList);
                            regionAdapterTwo.notifyDataSetChanged();
                        }
                        // Moves the view to the level-two grid as soon as it has data.
                        rv_region_one.setVisibility(View.GONE);
                        rv_region_two.setVisibility(View.VISIBLE);
                        rv_region_three.setVisibility(View.GONE);
                        rv_region_four.setVisibility(View.GONE);

                        // Auto-descent below level one happens only while isFirstLoad is true.
                        // After that, the user must tap each level.
                        if (isFirstLoad) {
                            for (RegionItem item : twoList) {
                                if (item.selectregionname == 1) {
                                    ll_region_two.setVisibility(View.VISIBLE);
                                    tv_region_two.setText(item.regionname);
                                    twoRegion = item.regionname;
                                    // Continues the preset path to level three with the flagged
                                    // item's id.
                                    getNetworRegionQu(item.regionid);
                                    return;
                                }
                            }
                        }

                    }
                }else{//登录过期，重新登录
                    Urls.resetLogin(AllAreaActivity.this,regionBean);
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid", BossApplication.loginUser.orgid);//组织id
                params.put("pid", pid);
                Log.i("市","http://superboss.example/region/queryUpRegionBypid"+"?param="+params);
                String content = request.connects("http://superboss.example/region/queryUpRegionBypid", Urls.setdatas(params, AllAreaActivity.this));
                return content;
            }
        }, RegionBean.class);
    }

    /**
     * Loads the children of a level-two item into the third grid.
     */
    public void getNetworRegionQu(final int pid){
        showProgressBar();
        OptData<RegionBean> optData = new OptData<RegionBean>(this);
        optData.readData(new QueryData<RegionBean>() {
            @Override
            public void showData(RegionBean regionBean) {
                hideProgressBar();
                if (regionBean != null && regionBean.isok()) {
                    if (regionBean.data != null && regionBean.data.size() > 0) {
                        // Replaces the level-three list. code_threeRegion keeps its last value
                        // until another level-three tap changes it.
                        threeList = regionBean.data;
                        if (regionAdapterThree == null) {
                            regionAdapterThree = new RegionAdapter(AllAreaActivity.this, threeList);
                            rv_region_three.setAdapter(regionAdapterThree);

                        } else {
                            regionAdapterThree.clearData();
                            regionAdapterThree.setData(threeList);
                            regionAdapterThree.notifyDataSetChanged();
                        }
                        rv_region_one.setVisibility(View.GONE);
                        rv_region_two.setVisibility(View.GONE);
                        rv_region_three.setVisibility(View.VISIBLE);
                        rv_region_four.setVisibility(View.GONE);

                        // While isFirstLoad is true, the flagged item's name is shown in the third
                        // tab. Its id is not stored in code_threeRegion, unlike a tap.
                        if (isFirstLoad) {
                            for (RegionItem item : threeList) {
                                if (item.selectregionname == 1) {
                                    ll_region_three.setVisibility(View.VISIBLE);
                                    tv_region_three.setText(item.regionname);
                                    threeRegion = item.regionname;
                                    // Continues the preset path to level four.
                                    getNetworRegionXian(item.regionid);
                                    return;
                                }
                            }
                        }

                    }
                }else{//登录过期，重新登录
                    Urls.resetLogin(AllAreaActivity.this,regionBean);
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid", BossApplication.loginUser.orgid);//组织id
                params.put("pid", pid);
                Log.i("区","http://superboss.example/region/queryUpRegionBypid"+"?param="+params);
                String content = request.connects("http://superboss.example/region/queryUpRegionBypid", Urls.setdatas(params, AllAreaActivity.this));
                return content;
            }
        }, RegionBean.class);
    }
    /**
     * Loads the children of a level-three item into the fourth grid. This is the last step of the
     * preset path.
     */
    public void getNetworRegionXian(final int pid){
        showProgressBar();
        OptData<RegionBean> optData = new OptData<RegionBean>(this);
        optData.readData(new QueryData<RegionBean>() {
            @Override
            public void showData(RegionBean regionBean) {
                hideProgressBar();
                if (regionBean != null && regionBean.isok()) {
                    if (regionBean.data != null && regionBean.data.size() > 0) {
                        // Replaces the level-four list that submit's chosen name and id came from.
                        // The stored values stay until a new tap or preset replaces them.
                        fourList = regionBean.data;
                        if (regionAdapterFour == null) {
                            regionAdapterFour = new RegionAdapter(AllAreaActivity.this, fourList);
                            rv_region_four.setAdapter(regionAdapterFour);

                        } else {
                            regionAdapterFour.clearData();
                            regionAdapterFour.setData(fourList);
                            regionAdapterFour.notifyDataSetChanged();
                        }
                        rv_region_one.setVisibility(View.GONE);
                        rv_region_two.setVisibility(View.GONE);
                        rv_region_three.setVisibility(View.GONE);
                        rv_region_four.setVisibility(View.VISIBLE);

                        // isFirstLoad is cleared only here, and only when level four returns data.
                        // If the path stops at an earlier level, for example on an empty list or
                        // an unflagged one, the flag stays true and later taps still trigger
                        // auto-descent.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            for (RegionItem item : fourList) {
                                if (item.selectregionname == 1) {
                                    // A flagged fourth-level item counts as a full choice, just
                                    // like a tap, so submit is enabled without any user action.
                                    fourRegion = item.regionname;
                                    code_fourRegion = item.regionid;

                                    tv_submit.setTextColor(ContextCompat.getColor(AllAreaActivity.this, R.color.white));
                                    tv_submit.setBackground(ContextCompat.getDrawable(AllAreaActivity.this, R.drawable.shape_orange));
                                    // Padding is restored after the background change, as in the
                                    // tap handler.
                                    tv_submit.setPadding(padding, padding, padding, padding);
                                    tv_submit.setEnabled(true);
                                    return;
                                }
                            }
                        }

                    }
                }else{//登录过期，重新登录
                    Urls.resetLogin(AllAreaActivity.this,regionBean);
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid", BossApplication.loginUser.orgid);//组织id
                // The request body is the same for all four levels. Only the parent id and the log
                // tag differ.
                params.put("pid", pid);
                Log.i("县","http://superboss.example/region/queryUpRegionBypid"+"?param="+params);
                String content = request.connects("http://superboss.example/region/queryUpRegionBypid", Urls.setdatas(params, AllAreaActivity.this));
                return content;
            }
        }, RegionBean.class);
    }
}
