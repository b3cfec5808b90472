/*
 * Binds one fan's comment records to rows that show time, product name, text, a row of star icons
 * and a row of comment images. Stars and images are not part of the layout. On every bind both
 * containers are emptied and then filled with newly made ImageViews for the current record. Rows
 * are reused through a ViewHolder kept as the view's tag.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.fensiguanli.PingJiaRecordActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.PingJiaImage;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.PingJiaRecord;

import java.util.List;

/**
 * 王店 粉丝管理 评价记录 adapter
 */
public class PingJiaRecordAdapter extends BaseAdapter {
    /**
     * Typed as the comment record activity, so only that screen can build this adapter. It serves
     * as the Context for inflation and for each new ImageView.
     */
    private PingJiaRecordActivity context;//评价记录 Activity
    private List<PingJiaRecord> list;//评价 list
    /**
     * The adapter builds its own loader from the activity and the value 100 for comment pictures,
     * while the avatar adapters use the shared getinstencehead loader.
     */
    private ImageLoader imageLoader;//图片异步加载

    public PingJiaRecordAdapter(PingJiaRecordActivity context, List<PingJiaRecord> list) {
        this.context = context;
        this.list = list;
        imageLoader=new ImageLoader(context,100);
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, since size is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PingJiaRecord record=list.get(i);
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.wd_item_pingjiarecord,null);
            viewHolder=new ViewHolder();
            viewHolder.pingjiarecord_pingjiatime= (TextView) convertView.findViewById(R.id.pingjiarecord_pingjiatime);
            viewHolder.pingjiarecord_pingjiashop= (TextView) convertView.findViewById(R.id.pingjiarecord_pingjiashop);
            viewHolder.pingjiarecord_pingjiacontent= (TextView) convertView.findViewById(R.id.pingjiarecord_pingjiacontent);
            viewHolder.pingjiarecord_pingjiastar= (LinearLayout) convertView.findViewById(R.id.pingjiarecord_pingjiastar);
            viewHolder.pingjiarecord_pingjiaimage= (LinearLayout) convertView.findViewById(R.id.pingjiarecord_pingjiaimage);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // Time, product name and content are each set on every bind, with null or blank values
        // written as empty text, so reused rows carry nothing over.
        if (record.getCreatetime()!=null&&!"".equals(record.getCreatetime().trim())){
            viewHolder.pingjiarecord_pingjiatime.setText(record.getCreatetime());
        }else{
            viewHolder.pingjiarecord_pingjiatime.setText("");
        }
        if (record.getSpxxname()!=null&&!"".equals(record.getSpxxname().trim())){
            viewHolder.pingjiarecord_pingjiashop.setText(record.getSpxxname());
        }else{
            viewHolder.pingjiarecord_pingjiashop.setText("");
        }
        if (record.getContent()!=null&&!"".equals(record.getContent().trim())){
            viewHolder.pingjiarecord_pingjiacontent.setText(record.getContent());
        }else{
            viewHolder.pingjiarecord_pingjiacontent.setText("");
        }
        // Clearing before the check below keeps stars from piling up when a row is reused. It also
        // leaves the container empty for a record without a goodstar value.
        viewHolder.pingjiarecord_pingjiastar.removeAllViews();
        if (record.getGoodstar()!=null&&!"".equals(record.getGoodstar().trim())){
            // goodstar must be a plain decimal string, because Integer.parseInt throws
            // NumberFormatException on anything else, such as "4.5". A count of zero or less adds
            // no stars.
            int starCount=Integer.parseInt(record.getGoodstar());
            // The container is cleared above, so a recycled row shows only this record's stars.
            if (viewHolder.pingjiarecord_pingjiastar.getChildCount()==0){
                for (int j = 0; j < starCount; j++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.star);
                    // Sizes are in pixels, not dp. Example: goodstar "3" gives three stars of 25
                    // by 25 with a 10 pixel left margin on the second and third, 95 pixels wide in
                    // all.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(25, 25);
                    // The first star gets no margin. Its params are applied just after addView,
                    // replacing the defaults the container gave it, which ends the same as setting
                    // them first.
                    if (j == 0) {
                        viewHolder. pingjiarecord_pingjiastar.addView(imageView);
                        imageView.setLayoutParams(layoutParams3);
                    } else {
                        layoutParams3.setMargins(10, 0, 0, 0);
                        imageView.setLayoutParams(layoutParams3);
                        viewHolder.pingjiarecord_pingjiastar.addView(imageView);
                    }
                }
            }
        }
        viewHolder.pingjiarecord_pingjiaimage.removeAllViews();
        // A null or empty image list hides the container, so no blank space is left for it.
        if (record.getCommentImgList()!=null&&record.getCommentImgList().size()>0){
            viewHolder.pingjiarecord_pingjiaimage.setVisibility(View.VISIBLE);
            // As with the stars, the container is cleared above, so a recycled row shows only
            // this record's images.
            if (viewHolder.pingjiarecord_pingjiaimage.getChildCount()==0){
                for (int j = 0; j < record.getCommentImgList().size(); j++) {
                    ImageView imageView = new ImageView(context);
                    // Each picture is loaded into its new view by the adapter's own loader, using
                    // the address from the record's image entry.
                    imageLoader.DisplayImage(record.getCommentImgList().get(j).getImgaddress(),imageView,false);
                    // Example: two images of 120 by 120 pixels with a 10 pixel gap between them
                    // take 250 pixels of width.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(120, 120);
                    if (j == 0) {
                        viewHolder.pingjiarecord_pingjiaimage.addView(imageView);
                        imageView.setLayoutParams(layoutParams3);
                    } else {
                        layoutParams3.setMargins(10, 0, 0, 0);
                        imageView.setLayoutParams(layoutParams3);
                        viewHolder.pingjiarecord_pingjiaimage.addView(imageView);
                    }
                }
            }
        }else{
            viewHolder.pingjiarecord_pingjiaimage.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder{
        TextView pingjiarecord_pingjiatime;
        TextView pingjiarecord_pingjiashop;
        TextView pingjiarecord_pingjiacontent;
        LinearLayout pingjiarecord_pingjiastar;//评价星级
        LinearLayout pingjiarecord_pingjiaimage;//评价图片
    }
}
