/*
 * Feeds a ListView of FenSiList entries, grouped by each entry's sort letter. A letter header is
 * shown only on the first row of each group. Each row shows the name and a head picture, or a
 * default drawable when there is no picture URL. Tapping a row opens FenSiDetailActivity with that
 * entry's memberno. The SectionIndexer methods find each row's group and the first row of a group,
 * and getView relies on them to decide whether the header shows.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiDetailActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.List;

public class SpppListSetttingAdapter extends BaseAdapter implements SectionIndexer {
    private List<FenSiList> list = null;
    private Context mContext;

    public SpppListSetttingAdapter(Context mContext, List<FenSiList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<FenSiList> list) {
        // Swaps in the new list reference and redraws; the old list is not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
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
        // A null view means nothing can be reused, so the row is inflated and its holder is kept
        // in the view's tag; otherwise the holder stored on the recycled view is used.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.phone_constacts_item,
                    null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // For sort letters "A", "A", "B", row 1 has section 65. getPositionForSection(65) returns
        // 0, which is not 1, so its header stays hidden, while row 2 gets section 66, which maps
        // to 2, and shows "B".
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());
        // A null or blank URL falls back to the default head image, so a recycled row never keeps
        // another entry's picture.
        if (mContent.getHeadpic() != null && !mContent.getHeadpic().trim().equals("")) {
            ImageLoader.getinstencehead(mContext).DisplayImage(mContent.getHeadpic(), viewHolder.icon, false);
        } else {
            viewHolder.icon.setImageResource(R.drawable.moren_head);
        }


        // A new listener is attached on every bind, and it captures this row's mContent, so the
        // intent carries the memberno of the bound entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Log.i("name=",list.get(position).getName());
                Intent intent = new Intent(mContext, FenSiDetailActivity.class);
                intent.putExtra("memberno", mContent.getMemberno());
                mContext.startActivity(intent);
            }
        });

        return view;

    }


    /**
     * Static, so it holds no reference to the adapter; it caches the three views of one row.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView icon;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, for example 66 for "B". It expects
        // a non-empty sort letter.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose upper-cased first letter equals
        // section, or -1 if no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Takes the first non-space character, so " bob" gives "B" and "3ab" gives "#". The
        // trimmed string must not be empty, or substring throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
