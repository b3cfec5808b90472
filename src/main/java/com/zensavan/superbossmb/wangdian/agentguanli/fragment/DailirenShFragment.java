/*
 * Lists agent applications waiting for review, ten per page, with pull-down refresh, pull-up
 * paging and a search screen. getDailirenSqList posts the page request and in showData either
 * clears and refills list or appends to it, building a DailirenShAdapter whenever adapter is null.
 * page is raised before a footer load and lowered again when that load returns no data or fails,
 * so the next pull asks for the same page. Coming back from the search screen with the matching
 * result code reloads the list.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenSearchActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.DailirenShAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShBean;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  
  * @Description: 待审核代理人
  */
public class DailirenShFragment extends BaseFragmentMB{

	private ListView dlrsh_list;
    public DailirenShAdapter adapter;
    private LinearLayout ll_no_fs;
    private AbPullToRefreshView abPullToRefreshView;
    private LinearLayout relative_agentsearch;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;
    private int rows = 10;
    /**
     * Null until the first response with data; after that it is the response's own list, which the
     * adapter also holds, so clearing and appending act on what is shown.
     */
    private List<DailirenShItem> list;//代理人申请list

	@Override
	protected int getLayoutId() {
		return R.layout.wd_dailiren_shenhe_fragment;
	}

	@Override
	protected void initView(View view) {
		
		ll_no_fs = (LinearLayout) view.findViewById(R.id.ll_no_fs);
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		dlrsh_list = (ListView) view.findViewById(R.id.dlrsh_list);
		relative_agentsearch = (LinearLayout) view.findViewById(R.id.relative_agentsearch);
	}

	@Override
	protected void setListener() {
		
		relative_agentsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), DailirenSearchActivity.class);
				startActivityForResult(intent, 50000);
			}
		});
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
            	
                // Dropping the adapter makes the next response build a new one from its own list
                // instead of appending; the pull animation is ended at once, before the response
                // arrives.
                page = 1;
                adapter = null;
                abPullToRefreshView.onHeaderRefreshFinish();
                getDailirenSqList(true);
            }
        });
        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
            	
				// page is raised before the request, and showData lowers it again if no data comes
				// back or the call fails. Example: on page 2 a pull asks for page 3, and a null
				// data puts page back to 2.
				page++;
                getDailirenSqList(false);
                abPullToRefreshView.onFooterLoadFinish();
            }
        });
	}
	
	@Override
    protected void initData() {
		
        getDailirenSqList(true);
    }

    /**
     * 获取代理人申请列表
     */
    public void getDailirenSqList(final boolean islist) {

        // islist true means a fresh load that clears list first; false means a next-page load that
        // appends.
        showProgressBar();
        new OptData<DailirenShBean>(getActivity()).readDataf(new QueryData<DailirenShBean>() {

            @Override
            public void showData(DailirenShBean dailirenShBean) {

                ll_no_fs.setVisibility(View.GONE);
                hideProgressBar();
                if (dailirenShBean != null) {
                    if (dailirenShBean.isok()) {
                        if (dailirenShBean.data != null) {
                            // On a fresh load the old rows are removed even when the adapter is
                            // kept.
                            if (islist) {
                                if (list != null) {
                                    list.clear();
                                }
                            }

                            // With an adapter already set, rows are appended to the list it shows;
                            // otherwise the response list becomes list and a new adapter is set on
                            // the ListView.
                            if (adapter != null) {
                                list.addAll(dailirenShBean.data);
                                adapter.notifyDataSetChanged();
                            } else {
                            	list = dailirenShBean.data;
								adapter = new DailirenShAdapter(getActivity(), DailirenShFragment.this, list);
                                dlrsh_list.setAdapter(adapter);
                            }

                        } else {
                            // Null data with rows already listed means the end was reached, so a
                            // toast is shown and the page increase undone; with nothing listed the
                            // empty layout is shown. A non-null empty list takes the branch above
                            // and leaves page as it is.
                            if (list != null&&list.size()>0) {
                                ShowUtil.showToast(getActivity(), "到底了");
                                page--;
                            } else {
                                ll_no_fs.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A failed response goes to Urls.resetLogin, shows the empty layout and,
                        // for a next-page load, undoes the page increase.
                        Urls.resetLogin(getActivity(), dailirenShBean);
                        ll_no_fs.setVisibility(View.VISIBLE);
                        if (!islist) {
                            page--;
                        }
                    }

                } else if (!islist) {
                    // A null response only undoes the page increase of a next-page load.
                    page--;
                }
            }

            @Override
            public String callData() {

                // Sends the organisation id with page and rows.
                HttpNetRequest httpRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgId", BossApplication.loginUser.orgid);
                params.put("rows", rows);
                params.put("page", page);
                Log.e("代理人审核列表", "http://superboss.example/agentRecruit/agentReview");
                String str = httpRequest.connects("http://superboss.example/agentRecruit/agentReview", Urls.setdatas(params, getActivity()));
                return str;
            }
        }, DailirenShBean.class);
    }

    /**  
      * @Description: 搜索回来改变列表
      */  
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the search screen's request code paired with the same result code triggers a
    	// reload; initData reloads with islist true at the current value of page.
    	if (requestCode==50000&&resultCode==50000) {
			
    		initData();
		}
    }
}
