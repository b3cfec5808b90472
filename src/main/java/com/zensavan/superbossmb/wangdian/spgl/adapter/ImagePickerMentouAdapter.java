/*
 * RecyclerView adapter for the storefront-front image grid. It binds images the same way as
 * ImagePickerAdapter: filled slots show the picture and a delete icon, and a null-path slot shows
 * the add-photo placeholder. Tapping the delete icon opens a confirmation dialog for that
 * position. Every inflated item view is recorded in viewList, which uploadImageFile uses to keep
 * the target position within the views created so far. setImageParam builds the orgid and type "3"
 * request fields.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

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
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.zensavan.superbossmb.wangdian.spgl.upload.HttpMultipartPostMt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerMentouAdapter extends RecyclerView.Adapter<ImagePickerMentouAdapter.SelectedPicViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> list;
    private int maxImgCount;
    private boolean isAdded;
    private ImageItem item;
    private View view;
    /**
     * This list is only added to, so its size is the number of holders created, which RecyclerView
     * may recycle across many items.
     */
    public List<View> viewList;
    private HttpMultipartPostMt post;


    public ImagePickerMentouAdapter(Activity mContext, List<ImageItem> list, int maxImgCount) {
        this.mContext = mContext;
        this.list = list;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        viewList = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
       return list.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.wd_item_imgshow_list, parent, false);
        viewList.add(view);
        Log.e("添加了 spgl mentou",""+viewList.size());
        return new SelectedPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, final int position) {

            // The item field holds only the most recently bound item; each bind overwrites it.
            item = list.get(position);
            if (item.path!=null) {
                // Any path that contains "http" counts as remote, even if "http" is not at its
                // start.
                if (item.path.indexOf("http") != -1) {
                    // Adds a query for a padded 300 by 300 image, so the grid does not fetch
                    // full-size files.
                    String url = item.path + "?x-oss-process=image/resize,m_pad,w_300,h_300";
                    Log.e("网店信息-店内图片url",url);
                    ImageLoader.getInstance().displayImage(url, holder.iv_wd_imgshow);
                }else {
                    Glide.with(mContext).load(item.path).into(holder.iv_wd_imgshow);
                }
                holder.iv_wd_del_icon.setVisibility(View.VISIBLE);
                // The position is stored as the delete icon's tag and read back in its click
                // handler.
                holder.iv_wd_del_icon.setTag(position);
                // Filled slots are disabled; only the placeholder with a null path is enabled and
                // clickable.
                holder.iv_wd_imgshow.setEnabled(false);
                holder.iv_wd_imgshow.setClickable(false);

            } else {
                holder.iv_wd_imgshow.setEnabled(true);
                holder.iv_wd_imgshow.setClickable(true);
                holder.iv_wd_del_icon.setVisibility(View.GONE);
                holder.iv_wd_imgshow.setImageResource(R.drawable.addphoto);
            }
            holder.iv_wd_imgshow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        holder.iv_wd_del_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int pos = (int) v.getTag();
                // The position from the tag is passed to the confirmation dialog.
                showDeleteDialog(pos);

            }
        });
      }

    int pos = 0;

    public void uploadImageFile(String filePath, int position) {
        // Example: 4 views recorded and position 6 gives pos 3; with none recorded pos becomes -1.
        if (position > viewList.size() - 1) {
            pos = viewList.size() - 1;
        } else {
            pos = position;
        }
        // Logs the clamped position.
        Log.e("上传文件 位置", "" + pos);
        File file = new File(filePath);
    }

    public JSONObject setImageParam() {
        JSONObject paramsJson = new JSONObject();
        try {
            // Dereferences loginUser, so a user must be logged in before this is called.
            paramsJson.put("orgid", BossApplication.loginUser.orgid);
            paramsJson.put("type","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson;
    }

    private void showDeleteDialog(final int position) {

        // The dialog is built on the activity context, so it needs a live activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // The confirm handler only forwards the click to the analytics agent; pressing it
                // then dismisses the dialog.
                VdsAgent.onClick(this, dialog, which);
            }
        });
        // The analytics wrapper shows the dialog built from the builder, in place of calling
        // builder.show() directly.
        VdsAgent.showAlertDialogBuilder(builder);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_wd_imgshow;
        public ImageView iv_wd_del_icon;
        public RelativeLayout rl_dnzp_progress;
        public ProgressBar pb_dnzp_progress;

        /**
         * Looks up the four child views once per holder so binding does not search the view tree
         * again.
         */
        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_wd_imgshow = (ImageView) itemView.findViewById(R.id.iv_wd_imgshow);
            iv_wd_del_icon = (ImageView) itemView.findViewById(R.id.iv_wd_del_icon);
            rl_dnzp_progress = (RelativeLayout) itemView.findViewById(R.id.rl_dnzp_progress);
            pb_dnzp_progress = (ProgressBar) itemView.findViewById(R.id.pb_dnzp_progress);
        }

    }
}
