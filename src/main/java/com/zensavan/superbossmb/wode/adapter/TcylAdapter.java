/*
 * Binds TaocanSetmealProccess entries to list rows. Each row shows the entry's content, its
 * proccess count, amount minus proccess, and a progress bar animated to proccess divided by
 * amount. Row views are recycled, and their child views are cached in a ViewHolder set as the
 * view's tag.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.TaocanSetmealProccess;
import com.zensavan.superbossmb.wode.util.MagicProgressBar;

import java.util.List;

public class TcylAdapter extends BaseAdapter {

    /**
     * The list is held by reference rather than copied, so getCount follows later changes the
     * caller makes to it.
     */
    private List<TaocanSetmealProccess> lists;
    private Context mContext;

    public TcylAdapter(Context context, List<TaocanSetmealProccess> list) {
        this.mContext = context;
        this.lists = list;
    }

    @Override
    public int getCount() {

        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // With no recycled view, the row is inflated and its children are cached in a new holder;
        // otherwise the holder already on the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.my_item_fwcx_tc, null);
            holder.tc_image = (ImageView) view.findViewById(R.id.tc_image);
            holder.tc_title = (TextView) view.findViewById(R.id.tc_title);
            holder.tc_hasjoinnum = (TextView) view.findViewById(R.id.tc_hasjoinnum);
            holder.tc_nojoinnum = (TextView) view.findViewById(R.id.tc_nojoinnum);
            holder.tc_progress_bar = (MagicProgressBar) view.findViewById(R.id.tc_progress_bar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tc_title.setText(lists.get(i).content);

        // Both counts arrive as strings, and non-numeric text throws NumberFormatException.
        // Example: proccess "3" and amount "10" give tc_hasjoinnum 3 and tc_nojoinnum 7.
        int pro = Integer.parseInt(lists.get(i).proccess);
        int amount = Integer.parseInt(lists.get(i).amount);

        holder.tc_nojoinnum.setText("" + (amount - pro));
        holder.tc_hasjoinnum.setText("" + pro);


        AnimatorSet animatorSet = new AnimatorSet();
        // This animates the bar's percent property from 0 to 0.3 in that example. The float casts
        // avoid integer division, which would yield 0. Binding a recycled row restarts the
        // animation from 0.
        ObjectAnimator mProgressBarAnimator = ObjectAnimator.ofFloat(holder.tc_progress_bar, "percent", 0, (float) pro / (float) amount);

        animatorSet.playTogether(mProgressBarAnimator);
        animatorSet.start();
        return view;
    }


    static class ViewHolder {
        private ImageView tc_image;
        private TextView tc_title;
        private TextView tc_hasjoinnum;
        private TextView tc_nojoinnum;
        private MagicProgressBar tc_progress_bar;
    }
}
