/*
 * Binds a read-only list of goods lines, each a BkDetailOrderSpxxInfoListItem, showing an image, a
 * name, a price and a quantity. initView caches the row's views in fields, and initData fills them
 * for the same position. setListener is left empty, so rows have no click behavior.
 */
package com.zensavan.superbossmb.shouye.qiankuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.ImageloadUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.BkDetailOrderSpxxInfoListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QkSpmxAdapter extends BaseAdapter<BkDetailOrderSpxxInfoListItem> {

    private ImageView iv_spmx_item;
    private TextView tv_spmx_item_name, tv_spmx_item_price, tv_spmx_item_num;

    public QkSpmxAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View view) {
        iv_spmx_item = (ImageView) ViewHolder.get(view, R.id.iv_spmx_item);
        tv_spmx_item_name = (TextView) ViewHolder.get(view, R.id.tv_spmx_item_name);
        tv_spmx_item_price = (TextView) ViewHolder.get(view, R.id.tv_spmx_item_price);
        tv_spmx_item_num = (TextView) ViewHolder.get(view, R.id.tv_spmx_item_num);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shouye_item_spmx;
    }

    @Override
    public void initData(int position, View view) {
        // Universal Image Loader loads the image from imgurl asynchronously into the row's image
        // view, using the shared default options.
        ImageLoader.getInstance().displayImage(list.get(position).imgurl, iv_spmx_item, ImageloadUtil.defaultOptions);
        // All four fields come from the same list item; it is fetched again for each field.
        tv_spmx_item_name.setText(list.get(position).spxxname);
        tv_spmx_item_price.setText(list.get(position).spprice);
        tv_spmx_item_num.setText(list.get(position).spnum);
    }

    @Override
    public void setListener(int position, View view) {

    }

}
