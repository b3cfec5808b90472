/*
 * Lists categories that match a search, drawing the first occurrence of the search text inside
 * each name in red. A check icon is shown for items whose checked value is "1" and hidden
 * otherwise. initView stores the row's views in fields, and initData then fills them, so it
 * depends on initView running first for the same row.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.List;

public class SpTypeSettingSearchAdapter extends BaseAdapter<SpTypeSetItem> {
    private ImageView iv_pinpai;
    private TextView tv_pinpai;
    /**
     * This is a public field, so a caller can change the search text, but rows only show the
     * change when they are bound again.
     */
    public String searchStr;
    private SpTypeSetItem spTypeBean;

    public SpTypeSettingSearchAdapter(Activity act, List<SpTypeSetItem> arrayList, String str) {
        super(act, arrayList);
        this.searchStr=str;
    }

    @Override
    public void initView(int position, View view) {
        tv_pinpai = (TextView) ViewHolder.get(view,R.id.tv_pinpai);
        iv_pinpai = (ImageView) ViewHolder.get(view,R.id.iv_pinpai);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_pinpai;
    }

    @Override
    public void initData(int position, View convertView) {
        spTypeBean =  list.get(position);
        // With a null or empty search string, the plain name is shown and nothing is highlighted.
        if (searchStr!=null&&searchStr.length()>0){
            // indexOf is case-sensitive and finds only the first match. For the name "ABCabc" and
            // the search "bc", startIndex is 4 and the span covers characters 4 to 6.
            SpannableStringBuilder style=new SpannableStringBuilder(spTypeBean.spflname);
            // 把输入框中的对应的文字用红色标记出来
            int startIndex=spTypeBean.spflname.indexOf(searchStr);
            //startIndex!=-1表示找到了
            if(startIndex!=-1){
                //setSpan四个参数：第一个是红色的ForegroundColorSpan，
                //第二个起始下标，第三个是终止下标，
                //第四个是描述相对位的
                style.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex+searchStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_pinpai.setText(style);
            }else {
                tv_pinpai.setText(spTypeBean.spflname);
            }
            // The check drawable is set only in the search branch, while visibility is decided
            // below for every row.
            if (list.get(position).checked.equals("1")){
                iv_pinpai.setImageResource(R.drawable.icon_my_gou);
            }
        }else {
            tv_pinpai.setText(spTypeBean.spflname);
        }
        // Rows whose checked value is not exactly "1" hide the icon.
        if (list.get(position).checked.equals("1")){
            iv_pinpai.setVisibility(View.VISIBLE);
        }else {
            iv_pinpai.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
