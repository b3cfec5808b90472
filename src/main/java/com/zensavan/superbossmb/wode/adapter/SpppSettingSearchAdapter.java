/*
 * Lists brand search results, showing a check icon for brands whose checked value is "1" and
 * drawing the first match of the search text in each name in red. initView stores the row views in
 * fields that initData then fills. The search text is given at construction, and the list is only
 * read; nothing in it is changed.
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
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.List;

public class SpppSettingSearchAdapter extends BaseAdapter<PinpaiSettingItemChild> {
    private ImageView iv_pinpai;
    private TextView tv_pinpai;
    /**
     * Public and read on each bind, so rows pick up a new value only when they are bound again.
     */
    public String searchStr;
    private PinpaiSettingItemChild pinpaiBean;

    public SpppSettingSearchAdapter(Activity act, List<PinpaiSettingItemChild> arrayList, String str) {
        super(act, arrayList);
        this.searchStr=str;
    }

    @Override
    public void initView(int position, View view) {
        tv_pinpai = (TextView) ViewHolder.get(view,R.id.tv_pinpai);
        iv_pinpai = (ImageView) ViewHolder.get(view,R.id.iv_pinpai);
        iv_pinpai.setTag(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_pinpai;
    }

    @Override
    public void initData(int position, View convertView) {
        pinpaiBean =  list.get(position);
        // Only the exact string "1" shows the icon; any other value hides it.
        if (list.get(position).checked.equals("1")){
            iv_pinpai.setVisibility(View.VISIBLE);
        }else {
            iv_pinpai.setVisibility(View.GONE);
        }
        // A null or empty search string shows the name with no highlight.
        if (searchStr!=null&&searchStr.length()>0){
            // indexOf is case-sensitive and uses only the first match. For "Nike Air" and the
            // search "Air", startIndex is 5 and red covers characters 5 to 8.
            SpannableStringBuilder style=new SpannableStringBuilder(pinpaiBean.ppname);
            // 把输入框中的对应的文字用红色标记出来
            int startIndex=pinpaiBean.ppname.indexOf(searchStr);
            //startIndex!=-1表示找到了
            if(startIndex!=-1){
                //setSpan四个参数：第一个是红色的ForegroundColorSpan，
                //第二个起始下标，第三个是终止下标，
                //第四个是描述相对位的
                style.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex+searchStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_pinpai.setText(style);
            }else {
                tv_pinpai.setText(pinpaiBean.ppname);
            }
        }else {
            tv_pinpai.setText(pinpaiBean.ppname);
        }

    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
