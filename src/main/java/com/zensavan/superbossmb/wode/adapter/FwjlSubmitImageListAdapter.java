/*
 * Shows submitted record images as equal square cells in a GridLayout. Each cell is sized in
 * initView from the screen width and filled in initData by loading its image URL with the shared
 * image loader.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.ImageloadUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.ImgUrl;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FwjlSubmitImageListAdapter extends BaseAdapter<ImgUrl> {

	/**
	 * Set in initView and read in initData, so the two must run in that order for the same row.
	 */
	private ImageView iv_fwjl_img_item;

	public FwjlSubmitImageListAdapter(Activity activity, List<ImgUrl> list) {
		super(activity, list);
	}

	@Override
	public void initView(int position, View convertView) {
		iv_fwjl_img_item = ViewHolder.get(convertView, R.id.iv_fwjl_img_item);
		WindowParamBean windowParamBean =new ViewParams().getWindowWidthAndHeight(activity);
		// Takes 32dp and 10dp off the screen width and splits the rest three ways; a 1080px screen
		// at density 3 gives (1080 - 96 - 30) / 3 = 318px per side.
		int with = (int) ((windowParamBean.width - windowParamBean.density * 32 - windowParamBean.density * 10) / 3);

		GridLayout.LayoutParams LL= new GridLayout.LayoutParams();;
		LL.width=with;
		LL.height=with;

		iv_fwjl_img_item.setLayoutParams(LL);
	}

	@Override
	public void initData(int position, View convertView) {
		ImageLoader.getInstance().displayImage(list.get(position).IMGURL,
				iv_fwjl_img_item, ImageloadUtil.defaultOptions);
	}

	@Override
	public void setListener(int position, View convertView) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fwjl_submit_image_item;
	}

}
