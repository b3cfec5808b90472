/*
 * Binds a list of ImageItem entries as photo tiles for the shop-photo editor hosted by
 * WdglSettingActivity. An item with a path is a photo: remote addresses load through ImageLoader
 * and other paths through Glide. Its delete icon asks for confirmation before calling the
 * activity's deleteItemImage. An item with a null path is the add-photo tile, and tapping it calls
 * the activity's showShopPhoneList. The adapter reads the list passed to its constructor, so
 * changes the activity makes to that list appear on the next rebind.
 */
package com.zensavan.superbossmb.wangdian.setting.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.setting.WdglSettingActivity;
import com.zensavan.superbossmb.wangdian.setting.upload.HttpMultipartPostDnzp;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * The click handlers cast this to WdglSettingActivity, so the adapter must be built with that
     * activity.
     */
    private Activity mContext;
    private List<ImageItem> list;
    private int maxImgCount;
    private LayoutInflater mInflater;
    private HttpMultipartPostDnzp post;
    private boolean isAdded;
    private View view;
    private ImageItem item;
    /**
     * Collects every item view that onCreateViewHolder inflates. Nothing here removes entries, so
     * the list grows with each new holder rather than with the item count.
     */
    public List<View> viewList;


    public ImagePickerAdapter(Activity context, List<ImageItem> List, int maxImgCount) {
        this.mContext = context;
        this.list = List;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        viewList=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view field is overwritten on each inflation, so it holds only the most recent item
        // view.
        view = mInflater.inflate(R.layout.wd_item_imgshow_list, parent, false);
        viewList.add(view);
        Log.e("添加了",""+viewList.size());
        final SelectedPicViewHolder holder = new SelectedPicViewHolder(view);
        return holder;
    }
    int pos = 0;
    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, final int position) {
        // Skips binding for positions past the end of the list, for example position 3 when the
        // list has 3 items.
        if (list.size()-1 < position) {
            return;
        }
        // item is a field, so after binding it refers to the last entry bound.
        item = list.get(position);
        if (item.path != null) {
            // Any path containing "http" anywhere counts as remote and gets a 300 by 300 resize
            // query. All other paths go to Glide unchanged.
            if ( item.path.indexOf("http") != -1 ){
                String imageUrl = item.path + "?x-oss-process=image/resize,m_pad,w_300,h_300";
                Log.e("网店信息-店内图片url", imageUrl);
                ImageLoader.getInstance().displayImage(imageUrl, holder.iv_wd_imgshow);
            } else {
                Glide.with(mContext).load(item.path).into(holder.iv_wd_imgshow);
            }
            holder.iv_wd_del_icon.setVisibility(View.VISIBLE);
            // The tag stores this binding's position, and the delete listener reads it back.
            holder.iv_wd_del_icon.setTag(position);
            // The photo image is disabled, so tapping an existing photo does not open the picker.
            // Only the enabled placeholder tile reacts to the listener below.
            holder.iv_wd_imgshow.setEnabled(false);
            holder.iv_wd_imgshow.setClickable(false);
        } else {
            // Each branch resets visibility, enabled state and image, because a recycled holder
            // keeps whatever the previous item left on it.
            holder.iv_wd_del_icon.setVisibility(View.GONE);
            holder.iv_wd_imgshow.setEnabled(true);
            holder.iv_wd_imgshow.setClickable(true);
            holder.iv_wd_imgshow.setImageResource(R.drawable.addphoto);
        }
        holder.iv_wd_imgshow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((WdglSettingActivity) mContext).showShopPhoneList();
            }
        });
        holder.iv_wd_del_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the position from the tag set at bind time.
                int position = (Integer) v.getTag();
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Builds {"orgid": logged-in orgid, "type": "3"}. A JSONException is only printed, so the
     * object may be returned with fewer keys.
     */
    public JSONObject setImageParam() {
        JSONObject object = new JSONObject();
        try {
            object.put("orgid", BossApplication.loginUser.orgid);
            object.put("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Caches the four child views of wd_item_imgshow_list so binding avoids repeated lookups.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_wd_imgshow;
        public ImageView iv_wd_del_icon;
        public ProgressBar pb_dnzp_progress;
        public RelativeLayout rl_dnzp_progress;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_wd_imgshow = (ImageView) view.findViewById(R.id.iv_wd_imgshow);
            iv_wd_del_icon = (ImageView) view.findViewById(R.id.iv_wd_del_icon);
            rl_dnzp_progress = (RelativeLayout) view.findViewById(R.id.rl_dnzp_progress);
            pb_dnzp_progress = (ProgressBar) view.findViewById(R.id.pb_dnzp_progress);
        }
    }

    /**
     * Nothing changes until the user confirms. Cancelling closes the dialog with no action, and
     * confirming passes the index to the activity's deleteItemImage.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                ((WdglSettingActivity) mContext).deleteItemImage(position);
            }
        });
        if (!(builder instanceof AlertDialog.Builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

}
