/*
 * Lets the user pick a product category three levels deep and hands the chosen names and codes
 * back to the launching screen as the activity result. Each time the screen resumes, it fetches
 * the full category set from the server. It then replaces the local SQLite copy through DbHelper
 * and rebuilds the level-one grid from that copy, while the deeper grids and the search
 * suggestions come from further database reads keyed on a parent code. Picking a level-one item
 * fills level two, picking level two fills level three, and picking level three enables submit;
 * the tab strip and back arrows step back up. A preset "a - b - c" path from the launching intent
 * is replayed through the same steps once data loads, and choosing a search suggestion resolves
 * its parents and returns at once.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.TypeAdapter;
import com.zensavan.superbossmb.wangdian.spgl.adapter.TypeSearchAdapter;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.zensavan.superbossmb.wangdian.spgl.util.RecyclerItemClickListener;
import com.zensavan.superbossmb.wode.SpTypeSetActivity;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部分类
 */
public class AllTypeActivity extends BaseActivity {

    /**
     * Passed as the result code in both setResult calls, so the caller recognises this screen's
     * result by that value.
     */
    private int REQUEST_CODE_TYPE = 5001;
    private LinearLayout ll_type_one, ll_type_two, ll_type_three;
    private TextView tv_type_one, tv_type_two, tv_type_three, tv_submit;
    private RecyclerView rv_type_one, rv_type_two, rv_type_three;
    /**
     * Rows shown in the three grids; a deeper list is reloaded from the database whenever an item
     * one level up is picked, and selection is kept in each row's isChecked flag.
     */
    private List<TypeBean> oneList, twoList, threeList;
    private ImageView iv_type_two, iv_type_three;
    private String oneType, twoType, threeType; //名称
    private TypeAdapter typeAdapterOne, typeAdapterTwo, typeAdapterThree;
    /**
     * Only its density is read, to turn 10 dp into pixels for the submit button padding.
     */
    private WindowParamBean winParam;
    private String code_onetype, code_twotype, code_threetype; //code
    private DbHelper dbHelper;
    /**
     * Preset category path and code from the launching intent; setdata parses sptype and
     * overwrites spypecode with a database lookup.
     */
    private String sptype, spypecode;
    private AutoCompleteTextView actv_search;
    /**
     * All level-three rows; only their names are handed to the search box.
     */
    private List<TypeBean> searchThreeList;
    private TypeSearchAdapter<TypeBean> gysAdapter;
    /**
     * Submit padding in pixels, set once in initData; for example density 2.0 gives 20.
     */
    private int padding;

    private Header mHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_alltype;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        winParam = new ViewParams().getWindowWidthAndHeight(this);
        dbHelper = new DbHelper(this);
        // Either extra may be absent; setdata does nothing when sptype is null.
        sptype = this.getIntent().getStringExtra("sptype");
        spypecode = this.getIntent().getStringExtra("spypecode");

        mHeader = new Header(this, this);
        // The right header icon opens the category settings screen; onResume reloads the data on
        // return, so edits made there show up here.
        mHeader.initNaviBarForRight("选择类别", R.drawable.icon_shezhi, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AllTypeActivity.this, SpTypeSetActivity.class);
                startActivity(intent);
            }
        });


        actv_search = (AutoCompleteTextView) findViewById(R.id.actv_search);
        ll_type_one = (LinearLayout) findViewById(R.id.ll_type_one);
        ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
        ll_type_three = (LinearLayout) findViewById(R.id.ll_type_three);

        tv_type_one = (TextView) findViewById(R.id.tv_type_one);
        tv_type_two = (TextView) findViewById(R.id.tv_type_two);
        tv_type_three = (TextView) findViewById(R.id.tv_type_three);

        iv_type_two = (ImageView) findViewById(R.id.iv_type_two);
        iv_type_three = (ImageView) findViewById(R.id.iv_type_three);

        rv_type_one = (RecyclerView) findViewById(R.id.rv_type_one);
        rv_type_two = (RecyclerView) findViewById(R.id.rv_type_two);
        rv_type_three = (RecyclerView) findViewById(R.id.rv_type_three);

        // Each level is laid out as a three-column grid.
        rv_type_one.setLayoutManager(new GridLayoutManager(this, 3));
        rv_type_two.setLayoutManager(new GridLayoutManager(this, 3));
        rv_type_three.setLayoutManager(new GridLayoutManager(this, 3));

        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListener() {

        //点击类别选择商品
        actv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The suggestion adapter holds only name strings, so the code and its parents have
                // to be recovered from the database by name.
                String typename = (String) parent.getItemAtPosition(position);

                String code = searchTypecode("3", typename);
                TypeBean bean3 = searchType("3", code);
                // Walks up through parent codes: the level-three row gives its level-two parent,
                // which in turn gives the level-one parent.
                TypeBean bean2 = searchType("2", bean3.pspflcode);
                TypeBean bean1 = searchType("1", bean2.pspflcode);

                String typeString = bean1.spflname + " - " + bean2.spflname + " - " + typename;

                // The launching intent is reused to carry the result, so its original extras
                // travel back alongside the new ones.
                Intent intent = AllTypeActivity.this.getIntent();
                intent.putExtra("typeString", typeString);
                intent.putExtra("code_onetype", bean1.spflcode);
                intent.putExtra("code_twotype", bean2.spflcode);
                intent.putExtra("code_threetype", bean3.spflcode);
                AllTypeActivity.this.setResult(REQUEST_CODE_TYPE, intent);
                AllTypeActivity.this.finish();
            }
        });

        //点击二级分类
        iv_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The level-two back arrow returns to the level-one grid and hides both deeper
                // tabs.
                rv_type_one.setVisibility(View.VISIBLE);
                rv_type_two.setVisibility(View.INVISIBLE);
                rv_type_three.setVisibility(View.INVISIBLE);
                ll_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);
            }
        });
        //点击三级分类
        iv_type_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The level-three back arrow returns to the level-two list, only the
                // level-three tab is hidden, and submit is disabled until a new pick.
                rv_type_one.setVisibility(View.INVISIBLE);
                rv_type_two.setVisibility(View.VISIBLE);
                rv_type_three.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);
                tv_submit.setBackground(ContextCompat.getDrawable(AllTypeActivity.this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);
            }
        });

        ll_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the level-two tab goes back to the level-one view and disables submit.
                setTabViewShow(1);
            }
        });
        ll_type_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the level-three tab goes back to the level-two grid and disables submit.
                setTabViewShow(2);
            }
        });

        //点击一级分类
        rv_type_one.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Name and code are kept for submit; clearing every flag and then setting one
                // keeps a single checked item.
                oneType = oneList.get(i).spflname;
                code_onetype = oneList.get(i).spflcode;

                for (TypeBean bean : oneList) {
                    bean.isChecked = false;
                }
                oneList.get(i).isChecked = true;
                typeAdapterOne.notifyDataSetChanged();

                // Children of the picked code come from the database; the first pick creates and
                // attaches the adapter, and later picks refill the same adapter.
                twoList = getDatabaseTypeList(2, oneList.get(i).spflcode);

                if (typeAdapterTwo == null) {
                    typeAdapterTwo = new TypeAdapter(AllTypeActivity.this, twoList);
                    rv_type_two.setAdapter(typeAdapterTwo);
                } else {
                    typeAdapterTwo.clearData();
                    typeAdapterTwo.setData(twoList);
                }
                typeAdapterTwo.notifyDataSetChanged();

                setTabViewShow(2);
            }
        }));

        //点击二级分类
        rv_type_two.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Same single-selection pattern as level one, one level down.
                twoType = twoList.get(i).spflname;
                code_twotype = twoList.get(i).spflcode;
                for (TypeBean bean : twoList) {
                    bean.isChecked = false;
                }
                twoList.get(i).isChecked = true;
                typeAdapterTwo.notifyDataSetChanged();

                threeList = getDatabaseTypeList(3, twoList.get(i).spflcode);

                if (typeAdapterThree == null) {
                    typeAdapterThree = new TypeAdapter(AllTypeActivity.this, threeList);
                    rv_type_three.setAdapter(typeAdapterThree);
                } else {
                    typeAdapterThree.clearData();
                    typeAdapterThree.setData(threeList);
                }
                typeAdapterThree.notifyDataSetChanged();
                // Case 3 leaves submit untouched; it stays disabled from the level-two view until
                // a level-three item is picked.
                setTabViewShow(3);
            }
        }));

        //点击三级分类
        rv_type_three.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                threeType = threeList.get(i).spflname;
                code_threetype = threeList.get(i).spflcode;
                for (TypeBean bean : threeList) {
                    bean.isChecked = false;
                }
                threeList.get(i).isChecked = true;
                typeAdapterThree.notifyDataSetChanged();
                // An orange, enabled button marks a complete three-level choice; padding is
                // applied again after each background change because a new background drawable can
                // replace the view's padding.
                tv_submit.setBackground(ContextCompat.getDrawable(AllTypeActivity.this, R.drawable.shape_orange));
                int padding = (int) (10 * winParam.density);
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(true);
            }
        }));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Submit is enabled only after a level-three pick, which follows picks at levels
                // one and two, so all three names are set here; for example "A - B - C".
                String typeString = oneType + " - " + twoType + " - " + threeType;
                Intent intent = AllTypeActivity.this.getIntent();
                intent.putExtra("typeString", typeString);
                intent.putExtra("code_onetype", code_onetype);
                intent.putExtra("code_twotype", code_twotype);
                intent.putExtra("code_threetype", code_threetype);
                AllTypeActivity.this.setResult(REQUEST_CODE_TYPE, intent);
                AllTypeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the settings screen, so the grids
        // reflect the latest server data.
        getNetworkAllType();
    }

    @Override
    protected void initData() {

        // Resets to the level-one view, with the deeper tabs and grids hidden and submit disabled.
        tv_type_one.setText("一级分类");
        tv_type_two.setText("");
        tv_type_three.setText("");

        ll_type_two.setVisibility(View.INVISIBLE);
        ll_type_three.setVisibility(View.INVISIBLE);
        rv_type_one.setVisibility(View.VISIBLE);
        rv_type_two.setVisibility(View.GONE);
        rv_type_three.setVisibility(View.GONE);

        tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
        // Relies on winParam already being set by initView.
        padding = (int) (10 * winParam.density);
        tv_submit.setPadding(padding, padding, padding, padding);
        tv_submit.setEnabled(false);



        searchThreeList = new ArrayList<>();
        // Called with an empty parent code to fetch the level-three rows that feed the search
        // suggestions.
        searchThreeList = getDatabaseTypeList(3, "");

        List<String> list = new ArrayList<>();
        for (TypeBean b : searchThreeList) {
            list.add(b.spflname);
        }

        actv_search.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list));
        // A threshold this low makes suggestions appear from the shortest possible input.
        actv_search.setThreshold(0);



    }

    /**
     * Switches between levels: 1 shows the level-one grid; 2 shows the level-two grid with the
     * first pick as its tab label; 3 shows the level-three grid with the second pick as its tab
     * label. Cases 1 and 2 disable submit, and any other value changes nothing.
     */
    public void setTabViewShow(int type) {
        switch (type) {
            case 1:
                ll_type_one.setVisibility(View.VISIBLE);
                ll_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);
                rv_type_one.setVisibility(View.VISIBLE);
                rv_type_two.setVisibility(View.GONE);
                rv_type_three.setVisibility(View.GONE);
                tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);
                break;
            case 2:
                ll_type_one.setVisibility(View.GONE);
                ll_type_two.setVisibility(View.VISIBLE);
                tv_type_two.setText(oneType);
                ll_type_three.setVisibility(View.INVISIBLE);
                rv_type_one.setVisibility(View.GONE);
                rv_type_two.setVisibility(View.VISIBLE);
                rv_type_three.setVisibility(View.GONE);
                tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(false);
                break;
            case 3:
                ll_type_one.setVisibility(View.GONE);
                ll_type_two.setVisibility(View.VISIBLE);
                ll_type_three.setVisibility(View.VISIBLE);
                tv_type_three.setText(twoType);
                rv_type_three.setVisibility(View.VISIBLE);

                rv_type_one.setVisibility(View.GONE);
                rv_type_two.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Does the same as tapping a level-one item but matches by name, because setdata has names
     * rather than positions; oneList and typeAdapterOne must already be loaded.
     */
    public void setone(String type, String code) {
        oneType = type;
        code_onetype = code;
        for (TypeBean bean : oneList) {
            if (bean.spflname.equals(oneType))
                bean.isChecked = true;
            else
                bean.isChecked = false;
        }
        typeAdapterOne.notifyDataSetChanged();

        twoList = getDatabaseTypeList(2, code_onetype);
        if (typeAdapterTwo == null) {
            typeAdapterTwo = new TypeAdapter(AllTypeActivity.this, twoList);
            rv_type_two.setAdapter(typeAdapterTwo);
        } else {
            typeAdapterTwo.clearData();
            typeAdapterTwo.setData(twoList);
        }
        typeAdapterTwo.notifyDataSetChanged();

        setTabViewShow(2);
    }

    /**
     * Needs twoList and typeAdapterTwo, which setone fills first, so it must run after setone.
     */
    public void settwo(String type, String code) {
        twoType = type;
        code_twotype = code;
        for (TypeBean bean : twoList) {
            if (bean.spflname.equals(twoType))
                bean.isChecked = true;
            else
                bean.isChecked = false;
        }
        typeAdapterTwo.notifyDataSetChanged();

        threeList = getDatabaseTypeList(3, code_twotype);
        if (typeAdapterThree == null) {
            typeAdapterThree = new TypeAdapter(AllTypeActivity.this, threeList);
            rv_type_three.setAdapter(typeAdapterThree);
        } else {
            typeAdapterThree.clearData();
            typeAdapterThree.setData(threeList);
        }
        typeAdapterThree.notifyDataSetChanged();
        setTabViewShow(3);
    }

    /**
     * Needs threeList, which settwo loads; it finishes by enabling submit just as a tap would.
     */
    public void setthree(String type, String code) {
        threeType = type;
        code_threetype = code;
        for (TypeBean bean : threeList) {
            if (bean.spflname.equals(threeType))
                bean.isChecked = true;
            else
                bean.isChecked = false;
        }
        typeAdapterThree.notifyDataSetChanged();
        tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        int padding = (int) (10 * winParam.density);
        tv_submit.setPadding(padding, padding, padding, padding);
        tv_submit.setEnabled(true);
    }

    /**
     * Replays a preset path. For example, if sptype is "A - B - C" and the level-three name C maps
     * to "001002003", the parent codes are the prefixes "001" and "001002". Nothing happens unless
     * there are exactly three parts and a nine-character code, so a name containing '-' is
     * skipped.
     */
    public void setdata() {

        if (sptype != null) {
            if (sptype.contains("-")) {
                String[] types = sptype.split("-");
                if (types.length == 3) {
                    String one = types[0].trim();
                    String two = types[1].trim();
                    String three = types[2].trim();
                    // Only the level-three name is looked up; the parent codes are derived from
                    // its prefix rather than looked up from the names one and two.
                    spypecode = searchTypecode("3", three);
                    if (spypecode != null && spypecode.length() == 9) {
                        String code_one = spypecode.substring(0, 3);
                        String code_two = spypecode.substring(0, 6);
                        String code_three = spypecode.substring(0, 9);

                        //默认展示商品的分类
                        setone(one, code_one);
                        settwo(two, code_two);
                        setthree(three, code_three);
                    }
                }
            }
        }
    }

    /**
     * 请求获取所有分类
     */
    public void getNetworkAllType() {
        // The progress bar stays up until showData runs.
        showProgressBar();
        new OptData<TypeAllBean>(this).readData(new QueryData<TypeAllBean>() {
            @Override
            public void showData(TypeAllBean response) {
                hideProgressBar();
                if (response != null && response.isok()) {

                    if (response.getData() != null) {
                        // Rows are cleared before inserting, so the table holds only this
                        // response.
                        deleteAll();
                        insertType(response.getData().firstList);

                        // The level-one list is read back from the database rather than from the
                        // response, so every grid works from the same stored copy.
                        oneList = getDatabaseTypeList(1, "");

                        if (typeAdapterOne == null) {
                            // A fresh adapter binds its data when attached, so only the reuse
                            // branch needs notifyDataSetChanged.
                            typeAdapterOne = new TypeAdapter(AllTypeActivity.this, oneList);
                            rv_type_one.setAdapter(typeAdapterOne);
                        } else {
                            typeAdapterOne.clearData();
                            typeAdapterOne.setData(oneList);
                            typeAdapterOne.notifyDataSetChanged();
                        }
                    }
                    // Runs after each successful load, so the preset path is applied again on
                    // every resume.
                    setdata();
                } else {
                    // On a null or failed response, the response is handed to the login reset
                    // helper.
                    Urls.resetLogin(AllTypeActivity.this, response);
                }
            }

            @Override
            public String callData() {
                // Sends the logged-in user's orgid and an empty spflleval.
                Map<String, String> map = new HashMap<String, String>();
                map.put("orgid", BossApplication.loginUser.orgid);//商户id
                map.put("spflleval", "");
                HttpNetRequest request = new HttpNetRequest();

                String url1 = "http://superboss.example/b2cPurchase/getFirstLevel";
                Log.i("所有类别", url1 + "?param=" + map);
                return request.connects(url1, Urls.setdatas(map,AllTypeActivity.this));
            }
        }, TypeAllBean.class);
    }

    /**
     * Returns every level-three row by passing an empty code to DbHelper.searchType.
     */
    public List<TypeBean> searchTypeNameDbTypeList() {
        SQLiteDatabase dbr = dbHelper.getReadableDatabase();
        return dbHelper.searchType(dbr, "3", "");
    }


    /**
     * 数据库查询方法，返回集合
     */
    public List<TypeBean> getDatabaseTypeList(int lv, String sppsflcode) {
        // lv selects the level and sppsflcode the parent code; this class passes an empty code for
        // the level-one list and the search list.
        SQLiteDatabase dbr = dbHelper.getReadableDatabase();
        return dbHelper.selectType(dbr, lv, sppsflcode);
    }

    /**
     * 获取分类编码
     */
    public String searchTypecode(String lev, String typename) {
        // Maps a category name at the given level to its code; setdata and the search box both
        // rely on it.
        SQLiteDatabase dbr = dbHelper.getReadableDatabase();
        return dbHelper.getspxxcode(dbr, lev, typename);
    }

    /**
     * 数据库查询方法
     */
    public TypeBean searchType(String lev, String code_three) {
        // Fetches one row by level and code; the search handler uses it with parent codes to walk
        // up the tree.
        SQLiteDatabase dbr = dbHelper.getReadableDatabase();
        return dbHelper.getspxx(dbr, lev, code_three);
    }

    /**
     * 插入全部分类的方法
     */
    public void insertType(List<TypeBean> twoList) {
        // Writes the server's category list into the local table; deleteAll runs first.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.insertType(db, twoList);
    }

    /**
     * 删除数据的方法
     */
    public void deleteAll() {
        // Empties the local category table before each reload.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.deletAll(db);
    }


}
