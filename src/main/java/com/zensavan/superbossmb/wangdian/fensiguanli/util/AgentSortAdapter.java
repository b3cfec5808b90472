/*
 * Renders the caller's FenSiList rows in their current order, which must already be sorted by
 * sortLetters, for example with PinyinComparator, so that each letter forms one run. getView asks
 * getSectionForPosition for a row's letter and getPositionForSection for the first row carrying
 * that letter; only that first row shows the letter header. Given a letter's char,
 * getPositionForSection also returns the first matching row, or -1 when no row has it.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.agentguanli.AgentDetailActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.List;

/**
 * 按拼音首字母分组的代理人/粉丝列表：每组第一行显示字母，点一行打开详情（AgentDetailActivity，按会员的 typemark 显示粉丝或代理人详情）。
 * 列表就是调用方持有的那一个，调用方改动后 notifyDataSetChanged 即可。
 */
public class AgentSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<FenSiList> list;
    private Activity mContext;
    private String type;

    public AgentSortAdapter(Activity mContext, List<FenSiList> list, String type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        final FenSiList mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.phone_constacts_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            // A recycled row keeps its old header, title and image, so every child view below is
            // set again on each call.
            viewHolder = (ViewHolder) view.getTag();
        }

        // 每组的第一行显示首字母
        int section = getSectionForPosition(position);
        // Headers appear once per letter only if the list is sorted by letter. The raw first char
        // is compared here with an upper-cased first char from getPositionForSection, so stored
        // letters must be upper case, e.g. "A", for the match to hold.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(mContent.getName());
        // A null or blank headpic falls back to the default avatar. Setting it explicitly also
        // clears any image a recycled row was still showing.
        if (mContent.getHeadpic() != null && !mContent.getHeadpic().trim().equals("")) {
            ImageLoader.getinstencehead(mContext).DisplayImage(mContent.getHeadpic(), viewHolder.icon, false);
        } else {
            viewHolder.icon.setImageResource(R.drawable.moren_head);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // the newer detail screen serves fans and agents alike (it reads the member's typemark)
                Intent intent = new Intent(mContext, AgentDetailActivity.class);
                // Only memberno travels in the intent. mContent is captured at each bind, so the
                // click opens the row shown now.
                intent.putExtra("memberno", mContent.getMemberno());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the three child views in the row's tag so findViewById runs only once per inflated
     * row.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView icon;
    }

    /**
     * 某一行所在分组的首字母（char 值）
     */
    public int getSectionForPosition(int position) {
        // Returns the char itself as the section number, e.g. "B" gives 66. A null or empty
        // sortLetters throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母第一次出现的行，没有这个字母时返回 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins and the cost grows with the
        // list. Lower-case stored letters still match because each one is upper-cased before the
        // comparison.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
