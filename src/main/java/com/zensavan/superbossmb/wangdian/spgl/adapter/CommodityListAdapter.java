/*
 * Binds each commodity row to a layout of picture, name, price, counts, dates and four action
 * buttons, and builds a listing dialog that gathers tag, prices, places and pinning into a JSON
 * object. The flag bo, set at construction, decides in initView and initData whether a row acts as
 * listed (offers 下架 and shows price) or unlisted (offers 上架, greys out preview and share, and
 * shows lsprice). Row clicks either start other activities with the row's spxxno, or call
 * setPlxjCommodity or setPlsjCommodity on the host cast to SpglIndexActivity. Row views are kept
 * in fields, so initView must fill them before setListener and initData read them. The dialog path
 * runs dialogSjInitView, dialogSjSetListener and dialogInitData in that order, then shows the
 * dialog.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.DateTimePickDialogUtil;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommoditySJActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityYsspSJActivty;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.spgl.YulanActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 商品列表
 */
public class CommodityListAdapter extends NewAdapterBase<CommoditySxjListItemDetail> {
    /**
     * Row view fields are reassigned on every initView call, so each one refers to the views of
     * the row that was bound most recently.
     */
    private ImageView iv_wd_spitem_type;
    private ImageView iv_wd_spitem_imgurl;
    private ImageView iv_wd_spitem_tuijian;
    private TextView tv_wd_spitem_updatedate_first;
    private TextView tv_wd_spitem_updatedate;
    private TextView tv_wd_spitem_spxxname;
    private TextView tv_wd_spitem_price;
    private TextView tv_wd_spitem_purchasenum;
    private TextView tv_wd_spitem_salenum;

    private LinearLayout ll_item_commodity_yulan;
    private LinearLayout ll_item_commodity_update;
    private LinearLayout ll_item_commodity_xiajia;
    private LinearLayout ll_item_commodity_fenxiang;
    /*上架/下架*/
    private ImageView iv_item_commodity_xiajia;
    private TextView tv_item_commodity_xiajia;
    /**
     * Item of the row that initData bound most recently; it is read only inside that method.
     */
    private CommoditySxjListItemDetail detail;

    /**
     * True selects the listed-row setup in initView and initData (下架 button, 上架时间 label, price).
     * False selects the unlisted setup (上架 button, 最近入库时间 label, lsprice, preview and share greyed
     * out).
     */
    public boolean bo;

    private SpglIndexActivity indexAct;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:ss:mm");
    /**
     * Date-only pattern that dateString uses both to parse and to format updatedate.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The list is handed to the base class, which exposes it as list; bo is kept for every later
     * binding.
     */
    public CommodityListAdapter(Activity act, List<CommoditySxjListItemDetail> list, boolean bo) {
        super(act, list);
        this.bo = bo;
    }

    @Override
    public int getLayoutId() {
        // Layout in which initView looks up every row view by id.
        return R.layout.wd_item_commodity_listitem;
    }

    private LinearLayout ll_wd_spitem_center; //整体
    private LinearLayout ll_wd_spitem_ispresale;
    private TextView tv_wd_spitem_ispresale_date;
    private ImageView iv_wd_spitem_types;

    private View ll_item_commodity_yulan_view;
    private ImageView iv_xiugai;
    private TextView tv_xiugai;
    private ImageView iv_yulan;
    private ImageView iv_share;
    private TextView tv_yulan;
    private TextView tv_share;

    /**
     * Looks up this row's views into the shared fields and applies the listed or unlisted look.
     * setListener and initData use these fields, so for the same row this method has to run before
     * them.
     */
    @Override
    public void initView(final int position, View view) {
        tv_xiugai = ViewHolder.get(view, R.id.tv_xiugai);
        iv_xiugai = ViewHolder.get(view, R.id.iv_xiugai);
        iv_yulan = ViewHolder.get(view, R.id.iv_yulan);
        iv_share = ViewHolder.get(view, R.id.iv_share);
        tv_yulan = ViewHolder.get(view, R.id.tv_yulan);
        tv_share = ViewHolder.get(view, R.id.tv_share);

        ll_wd_spitem_center = ViewHolder.get(view, R.id.ll_wd_spitem_center);
        iv_wd_spitem_type = ViewHolder.get(view, R.id.iv_wd_spitem_type);
        iv_wd_spitem_types = ViewHolder.get(view, R.id.iv_wd_spitem_types);
        iv_wd_spitem_imgurl = ViewHolder.get(view, R.id.iv_wd_spitem_imgurl);
        iv_wd_spitem_tuijian = ViewHolder.get(view, R.id.iv_wd_spitem_tuijian);
        tv_wd_spitem_updatedate_first = ViewHolder.get(view, R.id.tv_wd_spitem_updatedate_first);
        tv_wd_spitem_updatedate = ViewHolder.get(view, R.id.tv_wd_spitem_updatedate);
        tv_wd_spitem_spxxname = ViewHolder.get(view, R.id.tv_wd_spitem_spxxname);
        tv_wd_spitem_price = ViewHolder.get(view, R.id.tv_wd_spitem_price);
        tv_wd_spitem_salenum = ViewHolder.get(view, R.id.tv_wd_spitem_salenum);
        tv_wd_spitem_purchasenum = ViewHolder.get(view, R.id.tv_wd_spitem_purchasenum);
        ll_wd_spitem_ispresale = ViewHolder.get(view, R.id.ll_wd_spitem_ispresale);
        tv_wd_spitem_ispresale_date = ViewHolder.get(view, R.id.tv_wd_spitem_ispresale_date);

        /*预览、修改、下架、分享 */
        ll_item_commodity_yulan = ViewHolder.get(view, R.id.ll_item_commodity_yulan);
        // The position is stored on the button so the click handlers can read it back with getTag.
        ll_item_commodity_yulan.setTag(position);
        ll_item_commodity_yulan_view = ViewHolder.get(view, R.id.ll_item_commodity_yulan_view);

        ll_item_commodity_update = ViewHolder.get(view, R.id.ll_item_commodity_update);
        ll_item_commodity_update.setTag(position);
        ll_item_commodity_xiajia = ViewHolder.get(view, R.id.ll_item_commodity_xiajia);
        ll_item_commodity_xiajia.setTag(position);
        ll_item_commodity_fenxiang = ViewHolder.get(view, R.id.ll_item_commodity_fenxiang);

        iv_item_commodity_xiajia = ViewHolder.get(view, R.id.iv_item_commodity_xiajia);
        tv_item_commodity_xiajia = ViewHolder.get(view, R.id.tv_item_commodity_xiajia);

        /*已上架*/
        if (bo) {
            // Listed rows: the toggle button offers 下架, preview and share are enabled, and the
            // sptag badge is shown while the presale badge is hidden. Both branches set every
            // property, so no look is left over from an earlier binding of these views.
            iv_item_commodity_xiajia.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.wd_xiajia));
            tv_item_commodity_xiajia.setText("下架");

            tv_wd_spitem_updatedate_first.setText("上架时间");

            ll_item_commodity_yulan.setVisibility(View.VISIBLE);
            ll_item_commodity_yulan_view.setVisibility(View.VISIBLE);

            ll_item_commodity_yulan.setEnabled(true);
            ll_item_commodity_fenxiang.setEnabled(true);

            iv_wd_spitem_type.setVisibility(View.VISIBLE);
            iv_wd_spitem_types.setVisibility(View.GONE);
        } else {
            // Unlisted rows: the toggle button offers 上架, and preview and share stay visible but
            // are disabled.
            iv_item_commodity_xiajia.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.wd_shangjia));
            tv_item_commodity_xiajia.setText("上架");

            tv_wd_spitem_updatedate_first.setText("最近入库时间");

            ll_item_commodity_yulan.setVisibility(View.VISIBLE);
            ll_item_commodity_yulan_view.setVisibility(View.VISIBLE);
            ll_item_commodity_fenxiang.setVisibility(View.VISIBLE);

            // Grey icons and grey text (209, 209, 209) go with setEnabled(false) below, so the
            // disabled buttons also look disabled.
            iv_yulan.setImageResource(R.drawable.yulan_gray);
            iv_share.setImageResource(R.drawable.share_gray);
            tv_yulan.setTextColor(Color.rgb(209, 209, 209));
            tv_share.setTextColor(Color.rgb(209, 209, 209));

            ll_item_commodity_yulan.setEnabled(false);
            ll_item_commodity_fenxiang.setEnabled(false);

            // Only the presale badge is kept for unlisted rows. initData hides it again when
            // ispresale is 0 or an unlisted value.
            iv_wd_spitem_type.setVisibility(View.GONE);
            iv_wd_spitem_types.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Attaches click handlers for the row body and the four action buttons. Some handlers take the
     * row from the captured position and others from the view's tag.
     */
    @Override
    public void setListener(final int position, View view) {
        // The empty listener handles taps on the row body, so a tap there does nothing.
        ll_wd_spitem_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击整体不做处理
            }
        });

        ll_item_commodity_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty previewurl shows a toast and starts nothing. Otherwise
                // YulanActivity gets previewurl as an extra.
                Intent intent = new Intent(act, YulanActivity.class);
                int position = (int) v.getTag();
                //前去预览

                if (list.get(position).previewurl == null) {
                    ShowUtil.showToast(act, "暂时无法预览此商品");
                } else {
                    if (list.get(position).previewurl.equals("")) {
                        ShowUtil.showToast(act, "暂时无法预览此商品");
                    } else {
                        intent.putExtra("previewurl", list.get(position).previewurl);
                        act.startActivity(intent);
                    }

                }

            }
        });

        ll_item_commodity_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds is checked against the row's bkstarttime to
                // bkendtime window below.
                long sumTime = new Date().getTime();
                SimpleDateFormat sdf111 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                long time = 0;
                long timeEnd = 0;

                // A row missing either window time goes straight to the normal edit screen,
                // started for a result with request code 10000.
                if (list.get(position).bkstarttime == null || list.get(position).bkendtime == null) {
                    Intent intent = new Intent(act.getApplicationContext(), SpglAddCommodityActivity.class);
                    //前去修改
                    intent.putExtra("update", true);
                    intent.putExtra("spxxno", list.get((int) v.getTag()).spxxno);
                    intent.putExtra("imagestatus", "modify");
                    Log.i("商品修改 spxxno", list.get((int) v.getTag()).spxxno);
                    act.startActivityForResult(intent, 10000);
                } else {
                    // Both times are parsed as yyyy-MM-dd HH:mm:ss. On a parse failure the stack
                    // trace is printed and the values stay 0 (or only the end stays 0), which
                    // makes the window test below false.
                    try {
                        time = sdf111.parse(list.get(position).bkstarttime).getTime();
                        timeEnd = sdf111.parse(list.get(position).bkendtime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Editing is refused only when sptag is 6 and now lies strictly inside the
                    // window. With start 10:00, end 12:00 and now 11:00 the toast appears; with
                    // now 12:30 the click goes on to the presale check.
                    boolean isChectTime = list.get(position).sptag == 6 ? true : false;
                    if (isChectTime && time < sumTime && timeEnd > sumTime) {
                        ShowUtil.showToast(act, "秒杀活动已开始,不允许编辑。\n如需编辑请先下架");
                    } else if (list.get(position).ispresale != 0) {
                        Intent intent = new Intent(act, SpglAddCommodityYsspSJActivty.class);
                        intent.putExtra("spxxno", list.get(position).spxxno);
                        act.startActivity(intent);
                    } else {
                        Intent intent = new Intent(act.getApplicationContext(), SpglAddCommodityActivity.class);
                        //前去修改
                        intent.putExtra("update", true);
                        intent.putExtra("spxxno", list.get((int) v.getTag()).spxxno);
                        intent.putExtra("imagestatus", "modify");
                        Log.i("商品修改 spxxno", list.get((int) v.getTag()).spxxno);
                        act.startActivityForResult(intent, 10000);
                    }
                }

            }
        });

        ll_item_commodity_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a SpglIndexActivity or this cast throws. It is stored
                // in indexAct, which dialogSj's submit handler also calls.
                indexAct = (SpglIndexActivity) act;
                // p is final so the confirm listener inside the dialog can use the tapped row's
                // position.
                final int p = (int) v.getTag();
                // The branch follows the button's current label, which initView sets from bo.
                if (tv_item_commodity_xiajia.getText().equals("上架")) {

                    String spxxno = list.get(position).spxxno;
                    Intent intent = null;
                    // sptag 5 or a nonzero ispresale goes to the presale listing screen; every
                    // other row goes to the normal listing screen. Both get the same four extras.
                    if (list.get(position).sptag == 5 || list.get(position).ispresale != 0) {
                        //预售商品  从未上架 进行修改
                        intent = new Intent(act, SpglAddCommodityYsspSJActivty.class);
                    } else {
                        //普通商品  从未上架 进行修改
                        intent = new Intent(act, SpglAddCommoditySJActivity.class);
                    }

                    //处理从未上架的流程
                    intent.putExtra("from", "wsj");
                    intent.putExtra("sjStatus", "on");
                    intent.putExtra("spxxno", spxxno);
                    intent.putExtra("update", true);
                    act.startActivity(intent);

                } else if (tv_item_commodity_xiajia.getText().equals("下架")) {
                    //下架
                    final Dialog dialog = new Dialog(act);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);
                    TextView alert_dialog_title = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView cancel = (TextView) dialog.findViewById(R.id.tv_clean);
                    TextView sure = (TextView) dialog.findViewById(R.id.tv_submit);
                    alert_dialog_title.setText("下架");
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            indexAct.setPlxjCommodity(list.get(p).id);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });


        // The whole row item is passed to the share screen, not just its spxxno.
        ll_item_commodity_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act.getApplicationContext(), YmShareActivity.class);
                intent.putExtra("CommoditySxjListItemDetail", list.get(position));
                act.startActivity(intent);
            }
        });
    }


    /**
     * Parses with yyyy-MM-dd and formats back, so any time part after the date is dropped: text
     * shaped like yyyy-MM-dd HH:mm:ss comes back as its yyyy-MM-dd part. An unparsable string
     * returns "". A null argument is never passed from initData, which checks for null first.
     */
    public String dateString(String dateString) {
        String dateString11 = "";
        try {
            if (dateString.length() > 10) {
                dateString11 = sdf1.format(sdf1.parse(dateString));
            } else {
                dateString11 = sdf1.format(sdf1.parse(dateString));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString11;
    }

    /**
     * Fills the row views with the item's data: badges, edit-button state, date, picture, name,
     * price, counts and presale range.
     */
    @Override
    public void initData(final int position, View view) {
        detail = list.get(position);
        // Cases 2 and 3 only swap the presale badge image; its visibility comes from initView, so
        // this badge can appear only on unlisted rows.
        switch (detail.ispresale) {
            case 0:
                iv_wd_spitem_types.setVisibility(View.GONE);
                break;
            case 2:
                iv_wd_spitem_types.setImageResource(R.drawable.htd_yushou);
                break;
            case 3:
                iv_wd_spitem_types.setImageResource(R.drawable.pt_yushou);
                break;
            default:
                iv_wd_spitem_types.setVisibility(View.GONE);
                break;
        }

        // Known sptag values only swap the badge image, and initView decides visibility, so this
        // badge can appear only on listed rows. sptag 4 falls to the default and hides it, but
        // gets the separate tuijian marker below.
        switch (detail.sptag) {
            case 1:
                iv_wd_spitem_type.setImageResource(R.drawable.part_xinpin);
                break;
            case 3:
                iv_wd_spitem_type.setImageResource(R.drawable.part_baokuan);
                break;
            case 5:
                iv_wd_spitem_type.setImageResource(R.drawable.part_yushou);
                break;
            case 6:
                iv_wd_spitem_type.setImageResource(R.drawable.part_miaosha);
                break;
            default:
                iv_wd_spitem_type.setVisibility(View.GONE);
                break;
        }

        // Presale rows (sptag 5 or nonzero ispresale) get a disabled edit button with grey icon
        // and text. Other rows get it enabled with black text. Both branches set all three
        // properties so an earlier binding leaves nothing behind.
        if (detail.sptag == 5 || detail.ispresale != 0) {
            ll_item_commodity_update.setEnabled(false);
            iv_xiugai.setImageResource(R.drawable.wd_xiugaih);
            tv_xiugai.setTextColor(Color.rgb(209, 209, 209));
        } else {
            ll_item_commodity_update.setEnabled(true);
            iv_xiugai.setImageResource(R.drawable.wd_xiugai);
            tv_xiugai.setTextColor(Color.rgb(0, 0, 0));
        }

        // A null or blank updatedate hides both the label and the value. Otherwise the value is
        // cut to its date part by dateString.
        if (detail.updatedate == null || detail.updatedate.trim().equals("")) {
            tv_wd_spitem_updatedate_first.setVisibility(View.GONE);
            tv_wd_spitem_updatedate.setVisibility(View.GONE);
        } else {
            tv_wd_spitem_updatedate_first.setVisibility(View.VISIBLE);
            tv_wd_spitem_updatedate.setVisibility(View.VISIBLE);
            tv_wd_spitem_updatedate.setText(dateString(detail.updatedate));
        }

        // Universal Image Loader loads imgurl into the picture view with the shared default
        // options from ImageloadUtil.
        ImageLoader.getInstance().displayImage(detail.imgurl, iv_wd_spitem_imgurl, ImageloadUtil.defaultOptions);
        // Only sptag 4 shows the tuijian marker; every other value hides it.
        if (detail.sptag == 4) {
            iv_wd_spitem_tuijian.setVisibility(View.VISIBLE);
        } else {
            iv_wd_spitem_tuijian.setVisibility(View.GONE);
        }

        tv_wd_spitem_spxxname.setText(detail.spxxname);
        // Listed rows show price and unlisted rows show lsprice. When the chosen value is null,
        // the text is cleared.
        tv_wd_spitem_price.setText("");
        if (bo) {
            if (detail.price != null) {
                tv_wd_spitem_price.setText("¥" + detail.price);
            }
        } else {
            if (detail.lsprice != null) {
                tv_wd_spitem_price.setText("¥" + detail.lsprice);
            }
        }

        // Sales and purchase counts are shown with the unit 件 appended.
        tv_wd_spitem_salenum.setText(detail.salenum + "件");
        tv_wd_spitem_purchasenum.setText(detail.purchasenum + "件");

        // The presale range takes the first 11 characters of each date, which for yyyy-MM-dd
        // HH:mm:ss text is the date plus the following space. A null or shorter value leaves that
        // side of 至 empty.
        if (detail.ispresale != 0) {
            ll_wd_spitem_ispresale.setVisibility(View.VISIBLE);

            String stat = "";
            String end = "";
            if (detail.presellstatdate != null && detail.presellstatdate.length() >= 11) {
                stat = detail.presellstatdate.substring(0, 11);
            }
            if (detail.presellenddate != null && detail.presellenddate.length() >= 11) {
                end = detail.presellenddate.substring(0, 11);
            }

            tv_wd_spitem_ispresale_date.setText("预售日期:" + stat + " 至 " + end);

        } else {
            // INVISIBLE rather than GONE keeps the space of the presale line, so rows without
            // presale keep the same height.
            ll_wd_spitem_ispresale.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Text with a dot is parsed as double, other text as long. Values above 9999 and below
     * 100000000 are divided by 10000 and get 万, values from 100000000 up are divided by 100000000
     * and get 亿, and all others are formatted as they are. Every result has two decimals:
     * "12345.6" gives "1.23万", "500" gives "500.00", and "12345" takes the long path where 12345 /
     * 10000 is 1, giving "1.00万". Text that is not a number throws NumberFormatException.
     */
    public String changeNum(String num) {
        String numMum = num;
        DecimalFormat df = new DecimalFormat("######0.00");
        if (num.contains(".")) {
            Double doubleNum = Double.valueOf(num);
            if (doubleNum > 9999 && doubleNum < 100000000) {
                numMum = df.format(doubleNum / 10000) + "万";
            } else if (doubleNum >= 100000000) {
                numMum = df.format(doubleNum / 100000000) + "亿";
            } else {
                numMum = df.format(doubleNum);
            }
        } else {
            long longNum = Long.valueOf(num);
            if (longNum > 9999 && longNum < 100000000) {
                numMum = df.format(longNum / 10000) + "万";
            } else if (longNum >= 100000000) {
                numMum = df.format(longNum / 100000000) + "亿";
            } else {
                numMum = df.format(longNum);
            }
        }

        return numMum;
    }

    /***********************************
     * 商品售价 *********************************
     **/
    private Dialog editDialog;

    /**
     * Each tag radio carries its sptag value as its view tag, set in dialogInitData: xpsj 1, cxsp
     * 2, bksp 3, tjsp 4, mssp 6, and yssp 5 for presale rows.
     */
    private RadioButton rb_sptag_yssp; //预售
    private RadioButton rb_sptag_xpsj;// 最新
    private RadioButton rb_sptag_cxsp;// 促销
    private RadioButton rb_sptag_bksp;// 爆款
    private RadioButton rb_sptag_tjsp; //推荐
    private RadioButton rb_sptag_mssp; //秒杀

    private LinearLayout ll_addsp_ys;
    /*活动*/
    private LinearLayout ll_addsp_bk;
    private TextView tv_addsp_ys_starttime;
    private TextView tv_addsp_ys_endtime;

    /**
     * One start/end time pair, price, count and display-price panel serves both the 爆款 and 秒杀
     * tags; their listeners relabel it.
     */
    private TextView tv_addsp_bk_starttime;
    private TextView tv_addsp_bk_endtime;
    /**
     * Display price, sent as originalprice when the 爆款 or 秒杀 tag is chosen.
     */
    private EditText et_addsp_zs_price;
    private TextView tv_addsp_bk_price;
    private EditText et_addsp_bk_price;
    private TextView tv_addsp_bk_num;
    private EditText et_addsp_bk_num;
    /**
     * Limit-buy count, shown only for the 秒杀 tag and sent as limitbuynum.
     */
    private TextView tv_addsp_xg_num;
    private EditText et_addsp_xg_num;

    /**
     * Listing places: both boxes checked send onsite "0", phone only "1", store only "3". Submit
     * refuses to go on with neither checked.
     */
    private CheckBox cb_addcommodify_sjdd_phone; //手机
    private CheckBox cb_addcommodify_sjdd_dp; //店铺
    private CheckBox cb_addcommodity_zd; // 置顶
    //取消 确定
    private TextView tv_clean;
    private TextView tv_submit;

    /**
     * Set to false when an activity end time is earlier than its start time, which keeps the
     * dialog open and sends nothing.
     */
    private boolean isSaveDialogSj = true;

    /**
     * Shows purchaseprice and is disabled. The editable sale-price field below is validated and
     * sent as lsprice.
     */
    private EditText et_wd_addcommodity_price;
    private EditText et_wd_addcommodity_sj_price;
    /**
     * ll_sptag_yssp is visible only for presale rows, and submit then sends sptag 5 whatever the
     * other radios say. ll_sptag holds the five normal tags.
     */
    private LinearLayout ll_sptag_yssp;
    private LinearLayout ll_sptag;

    /**
     * Each call builds a new Dialog in editDialog, and every dialog view field is looked up from
     * it. Listeners are attached before dialogInitData, so its setChecked calls already run
     * through them.
     */
    public void dialogSj(final int position) {
        editDialog = new Dialog(act);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.wd_dialog_sj);
        dialogSjInitView();
        dialogSjSetListener(position);
        dialogInitData(position);
        editDialog.show();
    }

    /**
     * Both activity panels start hidden; only the 爆款 and 秒杀 listeners open ll_addsp_bk.
     */
    public void dialogSjInitView() {
        ll_sptag_yssp = (LinearLayout) editDialog.findViewById(R.id.ll_sptag_yssp);
        ll_sptag = (LinearLayout) editDialog.findViewById(R.id.ll_sptag);
        rb_sptag_yssp = (RadioButton) editDialog.findViewById(R.id.rb_sptag_yssp);
        et_wd_addcommodity_price = (EditText) editDialog.findViewById(R.id.et_wd_addcommodity_price);
        et_wd_addcommodity_sj_price = (EditText) editDialog.findViewById(R.id.et_wd_addcommodity_sj_price);

        rb_sptag_xpsj = (RadioButton) editDialog.findViewById(R.id.rb_sptag_xpsj);
        rb_sptag_cxsp = (RadioButton) editDialog.findViewById(R.id.rb_sptag_cxsp);
        rb_sptag_bksp = (RadioButton) editDialog.findViewById(R.id.rb_sptag_bksp);
        rb_sptag_tjsp = (RadioButton) editDialog.findViewById(R.id.rb_sptag_tjsp);
        rb_sptag_mssp = (RadioButton) editDialog.findViewById(R.id.rb_sptag_mssp);

        cb_addcommodify_sjdd_phone = (CheckBox) editDialog.findViewById(R.id.cb_addcommodify_sjdd_phone);
        cb_addcommodify_sjdd_dp = (CheckBox) editDialog.findViewById(R.id.cb_addcommodify_sjdd_dp);
        cb_addcommodity_zd = (CheckBox) editDialog.findViewById(R.id.cb_addcommodity_zd);

        ll_addsp_bk = (LinearLayout) editDialog.findViewById(R.id.ll_addsp_bk);
        ll_addsp_ys = (LinearLayout) editDialog.findViewById(R.id.ll_addsp_ys);
        ll_addsp_ys.setVisibility(View.GONE);
        ll_addsp_bk.setVisibility(View.GONE);

        tv_addsp_bk_starttime = (TextView) editDialog.findViewById(R.id.tv_addsp_bk_starttime);
        tv_addsp_bk_endtime = (TextView) editDialog.findViewById(R.id.tv_addsp_bk_endtime);
        et_addsp_zs_price = (EditText) editDialog.findViewById(R.id.et_addsp_zs_price);
        tv_addsp_bk_price = (TextView) editDialog.findViewById(R.id.tv_addsp_bk_price);
        et_addsp_bk_price = (EditText) editDialog.findViewById(R.id.et_addsp_bk_price);
        tv_addsp_bk_num = (TextView) editDialog.findViewById(R.id.tv_addsp_bk_num);
        et_addsp_bk_num = (EditText) editDialog.findViewById(R.id.et_addsp_bk_num);
        tv_addsp_xg_num = (TextView) editDialog.findViewById(R.id.tv_addsp_xg_num);
        et_addsp_xg_num = (EditText) editDialog.findViewById(R.id.et_addsp_xg_num);

        tv_addsp_ys_starttime = (TextView) editDialog.findViewById(R.id.tv_addsp_ys_starttime);
        tv_addsp_ys_endtime = (TextView) editDialog.findViewById(R.id.tv_addsp_ys_endtime);

        tv_clean = (TextView) editDialog.findViewById(R.id.tv_clean);
        tv_submit = (TextView) editDialog.findViewById(R.id.tv_submit);
    }

    /**
     * Unchecks the five normal tag radios; rb_sptag_yssp is left as it is.
     */
    public void setRadioCheckFalse() {
        rb_sptag_xpsj.setChecked(false);
        rb_sptag_cxsp.setChecked(false);
        rb_sptag_bksp.setChecked(false);
        rb_sptag_tjsp.setChecked(false);
        rb_sptag_mssp.setChecked(false);
    }

    /**
     * 属性
     *
     * @param position
     */
    public void dialogSjSetListener(final int position) {
        /*商品属性开始*/
        rb_sptag_xpsj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each tag listener clears all five tags, which also clears the one that fired, and
            // then restores that button with buttonView.setChecked(isChecked). CompoundButton does
            // not call a button's listener again while it is already notifying, so the tapped tag
            // ends up as the only checked one. Listeners of other tags cleared here may run first,
            // but this listener's panel changes come after theirs, so its setup is what remains.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioCheckFalse();
                ll_addsp_ys.setVisibility(View.GONE);
                ll_addsp_bk.setVisibility(View.GONE);
                buttonView.setChecked(isChecked);
                cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
            }
        });
        rb_sptag_cxsp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioCheckFalse();
                ll_addsp_ys.setVisibility(View.GONE);
                ll_addsp_bk.setVisibility(View.GONE);
                buttonView.setChecked(isChecked);
                cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
            }
        });
        rb_sptag_bksp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioCheckFalse();
                ll_addsp_ys.setVisibility(View.GONE);
                // The 爆款 tag opens the shared panel with 爆款 labels, hides the limit-buy pair and
                // shows the store checkbox.
                ll_addsp_bk.setVisibility(View.VISIBLE);

                tv_addsp_bk_price.setText("爆款价格");
                et_addsp_bk_price.setHint("请输入");

                tv_addsp_bk_num.setText("爆款数量");
                et_addsp_bk_num.setHint("请输入");
                tv_addsp_xg_num.setVisibility(View.GONE);
                et_addsp_xg_num.setVisibility(View.GONE);
                buttonView.setChecked(isChecked);
                cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
            }
        });
        rb_sptag_tjsp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioCheckFalse();
                ll_addsp_ys.setVisibility(View.GONE);
                ll_addsp_bk.setVisibility(View.GONE);
                buttonView.setChecked(isChecked);
                cb_addcommodify_sjdd_dp.setVisibility(View.VISIBLE);
            }
        });
        rb_sptag_mssp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioCheckFalse();
                ll_addsp_ys.setVisibility(View.GONE);
                // The 秒杀 tag opens the same panel with 秒杀 labels, shows the limit-buy pair and
                // hides the store checkbox. Hiding does not uncheck it, so its checked state still
                // counts in the place check and in onsite.
                ll_addsp_bk.setVisibility(View.VISIBLE);
                tv_addsp_xg_num.setVisibility(View.VISIBLE);
                et_addsp_xg_num.setVisibility(View.VISIBLE);

                tv_addsp_bk_price.setText("秒杀价格");
                et_addsp_bk_price.setHint("请输入");

                tv_addsp_bk_num.setText("秒杀数量");
                et_addsp_bk_num.setHint("请输入");
                cb_addcommodify_sjdd_dp.setVisibility(View.GONE);
                buttonView.setChecked(isChecked);
            }
        });
        /*商品上架*/
        cb_addcommodify_sjdd_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setChecked(isChecked);
            }
        });
        cb_addcommodify_sjdd_dp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setChecked(isChecked);
            }
        });
        /*商品置顶*/
        cb_addcommodity_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setChecked(isChecked);
            }
        });

        /*弹框时间*/
        /*爆款 起 始日期*/
        tv_addsp_bk_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two pickers differ only in the boolean: true for the start field, false for
                // the end field. Both time views are passed either way.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(act, null);
                dateTimePicKDialog.dateTimePicKDialog(tv_addsp_bk_starttime, tv_addsp_bk_endtime, true);
            }
        });
        /*爆款 结束日期*/
        tv_addsp_bk_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(act, null);
                dateTimePicKDialog.dateTimePicKDialog(tv_addsp_bk_starttime, tv_addsp_bk_endtime, false);
            }
        });

        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent.
                editDialog.dismiss();
            }
        });
        /*属性*/
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: 秒杀 fields, 爆款 fields, listing place, then sale price. Each
                // failure shows one toast and returns with the dialog still open, so only the
                // first problem is reported.
                final JSONObject jsonObject = new JSONObject();
                /*只针对秒杀 爆款*/
                if (rb_sptag_mssp.isChecked() && tv_addsp_bk_starttime.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请选择秒杀开始时间");
                    return;
                }
                if (rb_sptag_mssp.isChecked() && tv_addsp_bk_endtime.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请选择秒杀结束时间");
                    return;
                }
                if (rb_sptag_mssp.isChecked() && et_addsp_zs_price.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入展示价格");
                    return;
                }
                // ifisZero counts zero and negative values as invalid, so both "0.00" and "-1"
                // give this toast.
                if (rb_sptag_mssp.isChecked() && ifisZero(et_addsp_zs_price.getText().toString().trim())) {
                    ShowUtil.showToast(act, "请输入大于0的展示价格");
                    return;
                }
                if (rb_sptag_mssp.isChecked() && et_addsp_bk_price.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入秒杀价格");
                    return;
                }
                // A lone "." is caught before parseDouble; "0" or "0.0" parse to 0 and give this
                // toast.
                if (rb_sptag_mssp.isChecked() && (".".equals(et_addsp_bk_price.getText().toString()) || Double.parseDouble(et_addsp_bk_price.getText().toString()) == 0)) {
                    ShowUtil.showToast(act, "请输入大于0的秒杀价格");
                    return;
                }

                if (rb_sptag_mssp.isChecked() && et_addsp_bk_num.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入秒杀数量");
                    return;
                }

                // The 秒杀 count and limit-buy count are parsed as int, and 0 or less gives the
                // toast.
                if (rb_sptag_mssp.isChecked() && Integer.valueOf(et_addsp_bk_num.getText().toString().trim()) <= 0) {
                    ShowUtil.showToast(act, "请输入大于0的秒杀数量");
                    return;
                }

                if (rb_sptag_mssp.isChecked() && et_addsp_xg_num.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入限购数量");
                    return;
                }

                if (rb_sptag_mssp.isChecked() && Integer.valueOf(et_addsp_xg_num.getText().toString().trim()) <= 0) {
                    ShowUtil.showToast(act, "请输入大于0的限购数量");
                    return;
                }
                if (rb_sptag_bksp.isChecked() && tv_addsp_bk_starttime.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请选择爆款开始时间");
                    return;
                }
                if (rb_sptag_bksp.isChecked() && tv_addsp_bk_endtime.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请选择爆款结束时间");
                    return;
                }

                if (rb_sptag_bksp.isChecked() && et_addsp_zs_price.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入展示价格");
                    return;
                }
                // The 爆款 checks parse with Double.valueOf, so for this tag any value of 0 or less
                // is refused, counts included.
                if (rb_sptag_bksp.isChecked() && Double.valueOf(et_addsp_zs_price.getText().toString().trim()) <= 0) {
                    ShowUtil.showToast(act, "请输入大于0的展示价格");
                    return;
                }

                if (rb_sptag_bksp.isChecked() && et_addsp_bk_price.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入爆款价格");
                    return;
                }
                if (rb_sptag_bksp.isChecked() && Double.valueOf(et_addsp_bk_price.getText().toString().trim()) <= 0) {
                    ShowUtil.showToast(act, "请输入大于0的爆款价格");
                    return;
                }
                if (rb_sptag_bksp.isChecked() && et_addsp_bk_num.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(act, "请输入爆款数量");
                    return;
                }

                if (rb_sptag_bksp.isChecked() && Double.valueOf(et_addsp_bk_num.getText().toString().trim()) <= 0) {
                    ShowUtil.showToast(act, "请输入大于0的爆款数量");
                    return;
                }

                if (!cb_addcommodify_sjdd_phone.isChecked() && !cb_addcommodify_sjdd_dp.isChecked()) {
                    ShowUtil.showToast(act, "请选择上架地点");
                    return;
                }
                // The sale price must be non-blank, not a lone "." and must not parse to exactly 0.
                // Those tests come first so that parseDouble is never given such a string.
                if (et_wd_addcommodity_sj_price.getText().toString().trim().equals("")
                        || ".".equals(et_wd_addcommodity_sj_price.getText().toString())
                        || Double.parseDouble(et_wd_addcommodity_sj_price.getText().toString()) == 0) {
                    ShowUtil.showToast(act, "请输入售价");
                    return;
                }
                try {
                    // The flag is reset on every submit so that an earlier failed time check does
                    // not block this one.
                    isSaveDialogSj = true;
                    // The request carries the logged-in user's orgid and operatorid along with the
                    // row's id and spxxno.
                    jsonObject.put("orgid", BossApplication.loginUser.orgid);
                    jsonObject.put("operatorid", BossApplication.loginUser.operatorid);
                    jsonObject.put("micromallid", list.get(position).id);
                    jsonObject.put("spxxno", list.get(position).spxxno);
                    jsonObject.put("lsprice", et_wd_addcommodity_sj_price.getText());
                    // The row's price string is parsed and multiplied by 1.1 in double arithmetic,
                    // so "100" gives 110.00000000000001. The 爆款 and 秒杀 branches below replace both
                    // price and originalprice.
                    jsonObject.put("price", Double.parseDouble(list.get(position).price) * 1.1);//售价
                    jsonObject.put("originalprice", list.get(position).originalprice);//原价
                    /*属性*/
                    if (ll_sptag_yssp.getVisibility() == View.VISIBLE) {
                        jsonObject.put("sptag", 5);
                    } else {
                        if (rb_sptag_xpsj.isChecked()) {
                            jsonObject.put("sptag", rb_sptag_xpsj.getTag().toString());
                        } else if (rb_sptag_cxsp.isChecked()) {
                            jsonObject.put("sptag", rb_sptag_cxsp.getTag().toString());
                        } else if (rb_sptag_bksp.isChecked()) {
                            // Times are parsed as yyyy-MM-dd HH:mm:ss in the CHINA locale. Only a
                            // start later than the end is refused, so equal times pass. A parse
                            // failure lands in the catch below and leaves the dialog open.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            long startDate = simpleDateFormat.parse(tv_addsp_bk_starttime.getText().toString().trim()).getTime();
                            long endDate = simpleDateFormat.parse(tv_addsp_bk_endtime.getText().toString().trim()).getTime();
                            if (startDate > endDate) {
                                ShowUtil.showToast(act, "爆款结束时间必须大于开始时间");
                                isSaveDialogSj = false;
                            } else {
                                jsonObject.put("sptag", rb_sptag_bksp.getTag().toString());
                                jsonObject.put("bkstarttime", tv_addsp_bk_starttime.getText());//开始时间
                                jsonObject.put("bkendtime", tv_addsp_bk_endtime.getText());//结束时间
                                jsonObject.put("originalprice", et_addsp_zs_price.getText().toString().trim());//展示价格
                                jsonObject.put("price", et_addsp_bk_price.getText().toString().trim());//爆款 秒杀 价格
                                jsonObject.put("limitnum", et_addsp_bk_num.getText().toString().trim());//数量
                                isSaveDialogSj = true;
                            }
                        } else if (rb_sptag_tjsp.isChecked()) {
                            jsonObject.put("sptag", rb_sptag_tjsp.getTag().toString());
                        } else if (rb_sptag_mssp.isChecked()) {
                            // Same time test as the 爆款 branch, and additionally sends limitbuynum
                            // from the limit-buy field.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            long startDate = simpleDateFormat.parse(tv_addsp_bk_starttime.getText().toString().trim()).getTime();
                            long endDate = simpleDateFormat.parse(tv_addsp_bk_endtime.getText().toString().trim()).getTime();
                            if (startDate > endDate) {
                                ShowUtil.showToast(act, "秒杀结束时间必须大于开始时间");
                                isSaveDialogSj = false;
                            } else {
                                jsonObject.put("sptag", rb_sptag_mssp.getTag().toString());
                                jsonObject.put("bkstarttime", tv_addsp_bk_starttime.getText());//开始时间
                                jsonObject.put("bkendtime", tv_addsp_bk_endtime.getText());//结束时间
                                jsonObject.put("originalprice", et_addsp_zs_price.getText().toString().trim());//展示价格
                                jsonObject.put("price", et_addsp_bk_price.getText().toString().trim());//爆款 秒杀 价格
                                jsonObject.put("limitnum", et_addsp_bk_num.getText().toString().trim());//数量
                                jsonObject.put("limitbuynum", et_addsp_xg_num.getText().toString().trim());//限购数量
                                isSaveDialogSj = true;
                            }
                        }
                    }

                    /*上架地点*/
                    if (cb_addcommodify_sjdd_phone.isChecked() && cb_addcommodify_sjdd_dp.isChecked()) {
                        jsonObject.put("onsite", "0");
                    } else if (cb_addcommodify_sjdd_phone.isChecked()) {
                        jsonObject.put("onsite", "1");
                    } else if (cb_addcommodify_sjdd_dp.isChecked()) {
                        jsonObject.put("onsite", "3");
                    }
                    /*置顶*/
                    if (cb_addcommodity_zd.isChecked()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        jsonObject.put("toptime", sdf.format(new Date()));
                    }
                    // Only when the time checks passed is the JSON handed to
                    // indexAct.setPlsjCommodity and the dialog closed. Any exception while
                    // building it is printed and the dialog stays open.
                    if (isSaveDialogSj) {
                        indexAct.setPlsjCommodity(jsonObject);
                        editDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when the value is zero or negative. BigDecimal.compareTo ignores scale, so
     * "0.00" counts as zero. Text that is not a number makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public boolean ifisZero(String val) {
        BigDecimal db = new BigDecimal(val);
        BigDecimal zero = BigDecimal.valueOf(0);
        if (db.compareTo(zero) == 0 || db.compareTo(zero) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Fills the dialog for the chosen row. Every call checks the phone, store and pinning boxes.
     */
    public void dialogInitData(int position) {
        et_wd_addcommodity_price.setText(list.get(position).purchaseprice);
        et_wd_addcommodity_price.setEnabled(false);
        et_wd_addcommodity_sj_price.setText(list.get(position).lsprice);
        // Puts the cursor after the prefilled sale price so typing continues at its end.
        et_wd_addcommodity_sj_price.setSelection(et_wd_addcommodity_sj_price.getText().length());

        // Presale rows get only the yssp tag, checked and tagged 5. Other rows start on the xpsj
        // tag and have their sptag values put on the five radios.
        if (list.get(position).ispresale != 0) {
            ll_sptag_yssp.setVisibility(View.VISIBLE);
            ll_sptag.setVisibility(View.GONE);
            rb_sptag_yssp.setTag(5);
            rb_sptag_yssp.setChecked(true);
        } else {
            rb_sptag_xpsj.setChecked(true);
            rb_sptag_cxsp.setChecked(false);
            rb_sptag_bksp.setChecked(false);
            rb_sptag_tjsp.setChecked(false);
            rb_sptag_mssp.setChecked(false);
            rb_sptag_xpsj.setTag(1);
            rb_sptag_cxsp.setTag(2);
            rb_sptag_bksp.setTag(3);
            rb_sptag_tjsp.setTag(4);
            rb_sptag_mssp.setTag(6);
        }
        cb_addcommodify_sjdd_phone.setChecked(true);
        cb_addcommodify_sjdd_dp.setChecked(true);
        cb_addcommodity_zd.setChecked(true);
    }

}
