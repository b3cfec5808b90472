/*
 * Drives one screen that creates a new transport record (a driver plus a vehicle) or loads an
 * existing one for editing or viewing. It has two panels in one layout, shown in turn. The driver
 * panel's submit copies its fields into the shared YlglItem `addYlBean` and swaps to the vehicle
 * panel. The vehicle panel's submit validates and posts the whole bean. Photo slots open
 * PopupPazhaoActivity, take the result back in onActivityResult, then start a
 * WuliuHttpMultipartPost upload that gets the same bean. When a driverId extra is present, the
 * record is loaded first, and its approval status sets `aprStauts`, which decides whether the form
 * stays editable.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.IDCardValidate;
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.AllCapTransformationMethod;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.wode.wuliu.bean.AddYlResultBean;
import com.zensavan.superbossmb.wode.wuliu.bean.TypeBean;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglBean;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglItem;
import com.zensavan.superbossmb.wode.wuliu.upload.WuliuHttpMultipartPost;
import com.zensavan.superbossmb.wode.wuliu.util.EnumApproveStatus;
import com.zensavan.superbossmb.wode.wuliu.util.EnumCartLengthType;
import com.zensavan.superbossmb.wode.wuliu.util.EnumCartType;
import com.zensavan.superbossmb.wode.wuliu.util.EnumDriverType;
import com.zensavan.superbossmb.wode.wuliu.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加及修改Activiy
 */
public class AddWuliuAddOrUpdate extends BaseActivity {
    /**
     * Navigation bar helper; its title is set in initView, replaced in initData, and replaced
     * again once the loaded approval status is known.
     */
    private Header header;
    private TextView tv_sjgl_add_submit;
    private TextView tv_cl_add_submit;
    private LinearLayout include_add_sj;
    private LinearLayout include_add_cl;
    private ImageView iv_clgl_update_status;
    private TextView tv_clgl_update_status;
    private LinearLayout ll_clgl_update_status;
    private ImageView iv_sjgl_update_status;
    private TextView tv_sjgl_update_status;
    private LinearLayout ll_sjgl_update_status;
    private TextView tv_sj_add_type;
    private TextView tv_cl_add_cx;
    private TextView tv_cl_add_cc;
    private EditText et_cl_add_cph;
    private FrameLayout include_cl_add_xszzp;
    private FrameLayout include_cl_add_yyxkzzp;
    private FrameLayout include_cl_add_clzp;
    private ImageView iv_cl_add_xsz_phone;
    private ImageView iv_cl_add_xsz_phone_x;
    private ImageView iv_cl_add_yyxkz_phone;
    private ImageView iv_cl_add_yyxkz_phone_x;
    private ImageView iv_cl_add_cl_phone;
    private ImageView iv_cl_add_cl_phone_x;
    private RelativeLayout rl_cl_add_xsz_phone_wait;
    private RelativeLayout rl_cl_add_yyxkz_phone_wait;
    private RelativeLayout rl_cl_add_cl_phone_wait;
    private EditText et_sjgl_name;
    private EditText et_sjgl_phone;
    private EditText et_sjgl_id;
    private EditText et_sjgl_add_jszh;
    private FrameLayout include_sjgl_sfzzm;
    private FrameLayout include_sjgl_sfzfm;
    private FrameLayout include_sjgl_jszzp;
    private FrameLayout include_sjgl_sjbrzp;
    private ImageView iv_sjgl_add_idface;
    private ImageView iv_sjgl_add_idface_x;
    private ImageView iv_sjgl_add_idopopsite;
    private ImageView iv_sjgl_add_idopopsite_x;
    private ImageView iv_sjgl_add_jsz_phone;
    private ImageView iv_sjgl_add_jsz_phone_x;
    private ImageView iv_sjgl_add_benren_phone;
    private ImageView iv_sjgl_add_benren_phone_x;
    private RelativeLayout rl_sjgl_sfzface_wait;
    private RelativeLayout rl_sjgl_idopopsite_wait;
    private RelativeLayout rl_sjgl_jsz_phone_wait;
    private RelativeLayout rl_sjgl_benren_phone_wait;
    private RelativeLayout rl_clgl_head;
    private ImageView iv_clgl_head_return;
    private TextView tv_clgl_head;
    /**
     * Path made by ImageUtil.getFileName just before a photo activity starts. setPhoneToTextView
     * reads it back for camera results (source 0). One field serves all seven photo slots, so only
     * the most recently launched slot's path is kept.
     */
    private String photoPath;
    /**
     * Used as the request code for the driver-type picker. onActivityResult compares requestCode
     * against it to decide which TextView receives the chosen TypeBean.
     */
    private int sjtypeResultCode = 2222221;
    /**
     * Shared record for the whole screen. Form fields are copied into it by submitSj and submitCl,
     * and delete handlers null its image fields. It is handed to every upload task.
     * getNetworkYunliDetail replaces it with the loaded item, and getNetworkYunliAdd reads every
     * request parameter from it.
     */
    private YlglItem addYlBean = new YlglItem();
    //是否为 修改
    private boolean isUpdate = false;
    /**
     * Request code for the vehicle-type picker. It is matched against requestCode when the picker
     * returns result code 2222220.
     */
    private int cxtypeResultCode = 2222222;
    /**
     * Request code for the vehicle-length picker. It shares result code 2222220 with the other
     * pickers and is told apart only by this requestCode.
     */
    private int cctypeResultCode = 2222223;
    /**
     * Taken from the intent extras in update mode and sent as the query parameter of the detail
     * request. The later add/update request uses addYlBean.driverId instead.
     */
    private String driverId;
    //true 为可修改信息  false  查看信息
    private boolean aprStauts;
    /**
     * 待上传图片的文件路径
     */
    private String filePath;
    /**
     * Compile-time constants, so they can serve as case labels in setPhoneToTextView's switch.
     * They must equal the "textview" extras put on the vehicle photo intents.
     */
    private static final String str_xsz = "xsz";
    private static final String str_yyxkz = "yyxkz";
    private static final String str_cl = "cl";

    /**
     * Looks up every view of both panels and sizes the seven photo ImageViews to one shared width
     * and height. Runs before setListener and initData, which both rely on these references being
     * non-null.
     */
    @Override
    protected void initView() {
        // Starts with the add title. initData overrides it as soon as it knows whether a driverId
        // was passed.
        header = new Header(this, this);
        //设置标题
        header.initNaviBar("司机添加");
        // The two panel roots. Exactly one of them is visible at a time, toggled by submitSj, the
        // vehicle header's return icon and onBackPressed.
        include_add_sj = (LinearLayout) findViewById(R.id.include_add_sj);
        include_add_cl = (LinearLayout) findViewById(R.id.include_add_cl);

		/*----------------------------------添加修改司机----------------------------------------------------------------------------------------*/
        //司机管理  审核状态
        ll_sjgl_update_status = (LinearLayout) include_add_sj.findViewById(R.id.ll_sjgl_update_status);
        // Status icon and text are filled only in update mode, once the detail response arrives.
        iv_sjgl_update_status = (ImageView) include_add_sj.findViewById(R.id.iv_sjgl_update_status);
        tv_sjgl_update_status = (TextView) include_add_sj.findViewById(R.id.tv_sjgl_update_status);
        //司机管理  司机类型
        tv_sj_add_type = (TextView) include_add_sj.findViewById(R.id.tv_sj_add_type);
        //司机管理  添加司机姓名
        et_sjgl_name = (EditText) include_add_sj.findViewById(R.id.et_sjgl_name);
        //司机管理  添加司机姓名  手机号码
        et_sjgl_phone = (EditText) include_add_sj.findViewById(R.id.et_sjgl_phone);
        //司机管理  添加司机姓名  身份证号码
        et_sjgl_id = (EditText) include_add_sj.findViewById(R.id.et_sjgl_id);
        //司机管理  添加司机姓名  驾驶证号码
        et_sjgl_add_jszh = (EditText) include_add_sj.findViewById(R.id.et_sjgl_add_jszh);

        //获取手机分辨率
        ViewParams viewParams = new ViewParams();
        WindowParamBean windowParamBeans = viewParams.getWindowWidthAndHeight(this);
        // Two photo tiles sit side by side, so 40 density-scaled units of spacing come off the
        // screen width and the rest is halved. The height is 0.72 of the width. Example: width
        // 1080 px at density 3 gives padding 120, w = (1080 - 120) / 2 = 480 and h = (int) 345.6 =
        // 345.
        int paddingPx = (int) (windowParamBeans.density * 40);
        int w = (windowParamBeans.width - paddingPx) / 2;
        int h = (int) (w * 0.72);
        //身份证正面
        include_sjgl_sfzzm = (FrameLayout) include_add_sj.findViewById(R.id.include_sjgl_sfzzm);
        // Each frame includes the same tile layout, so all four hold views with identical ids.
        include_sjgl_sfzfm = (FrameLayout) include_add_sj.findViewById(R.id.include_sjgl_sfzfm);
        include_sjgl_jszzp = (FrameLayout) include_add_sj.findViewById(R.id.include_sjgl_jszzp);
        include_sjgl_sjbrzp = (FrameLayout) include_add_sj.findViewById(R.id.include_sjgl_sjbrzp);

        //司机管理 身份证正面
        iv_sjgl_add_idface = (ImageView) include_sjgl_sfzzm.findViewById(R.id.iv_sjgl_add_idface);
        // Lookups run on the frame, not the activity. A lookup from the root would return the
        // first tile's views for every slot.
        iv_sjgl_add_idface_x = (ImageView) include_sjgl_sfzzm.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_sjgl_sfzface_wait = (RelativeLayout) include_sjgl_sfzzm.findViewById(R.id.rl_sjgl_sfzface_wait);
        //司机管理 身份证反面
        iv_sjgl_add_idopopsite = (ImageView) include_sjgl_sfzfm.findViewById(R.id.iv_sjgl_add_idface);
        iv_sjgl_add_idopopsite_x = (ImageView) include_sjgl_sfzfm.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_sjgl_idopopsite_wait = (RelativeLayout) include_sjgl_sfzfm.findViewById(R.id.rl_sjgl_sfzface_wait);
        //司机管理 驾驶证正面
        iv_sjgl_add_jsz_phone = (ImageView) include_sjgl_jszzp.findViewById(R.id.iv_sjgl_add_idface);
        iv_sjgl_add_jsz_phone_x = (ImageView) include_sjgl_jszzp.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_sjgl_jsz_phone_wait = (RelativeLayout) include_sjgl_jszzp.findViewById(R.id.rl_sjgl_sfzface_wait);
        //司机管理 司机本人
        iv_sjgl_add_benren_phone = (ImageView) include_sjgl_sjbrzp.findViewById(R.id.iv_sjgl_add_idface);
        iv_sjgl_add_benren_phone_x = (ImageView) include_sjgl_sjbrzp.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_sjgl_benren_phone_wait = (RelativeLayout) include_sjgl_sjbrzp.findViewById(R.id.rl_sjgl_sfzface_wait);

        // All seven tiles get the same w × h from above. RelativeLayout.LayoutParams is used,
        // which assumes each ImageView's parent is a RelativeLayout.
        iv_sjgl_add_idface.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        iv_sjgl_add_idopopsite.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        iv_sjgl_add_jsz_phone.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        iv_sjgl_add_benren_phone.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        //司机管理 提交按钮
        tv_sjgl_add_submit = (TextView) findViewById(R.id.tv_sjgl_add_submit);

		/*----------------------------------添加修改车辆----------------------------------------------------------------------------------------*/
        rl_clgl_head = (RelativeLayout) include_add_cl.findViewById(R.id.rl_clgl_head);
        //车辆管理 Header 返回图标
        iv_clgl_head_return = (ImageView) include_add_cl.findViewById(R.id.iv_clgl_head_return);
        //车辆管理 Header 标题
        tv_clgl_head = (TextView) include_add_cl.findViewById(R.id.tv_clgl_head);
        //车辆管理 审核状态
        ll_clgl_update_status = (LinearLayout) include_add_cl.findViewById(R.id.ll_clgl_update_status);
        iv_clgl_update_status = (ImageView) include_add_cl.findViewById(R.id.iv_clgl_update_status);
        tv_clgl_update_status = (TextView) include_add_cl.findViewById(R.id.tv_clgl_update_status);
        //车辆管理 车型
        tv_cl_add_cx = (TextView) include_add_cl.findViewById(R.id.tv_cl_add_cx);
        //车辆管理 车长
        tv_cl_add_cc = (TextView) include_add_cl.findViewById(R.id.tv_cl_add_cc);
        //车辆管理 车牌号码
        et_cl_add_cph = (EditText) include_add_cl.findViewById(R.id.et_cl_add_cph);

        //行驶证照片
        include_cl_add_xszzp = (FrameLayout) include_add_cl.findViewById(R.id.include_cl_add_xszzp);
        //营运许可证
        include_cl_add_yyxkzzp = (FrameLayout) include_add_cl.findViewById(R.id.include_cl_add_yyxkzzp);
        //车辆照片
        include_cl_add_clzp = (FrameLayout) include_add_cl.findViewById(R.id.include_cl_add_clzp);

        // The vehicle tiles reuse the driver tile's ids (iv_sjgl_add_idface and so on), scoped to
        // their own frames in the same way.
        iv_cl_add_xsz_phone = (ImageView) include_cl_add_xszzp.findViewById(R.id.iv_sjgl_add_idface);
        iv_cl_add_xsz_phone_x = (ImageView) include_cl_add_xszzp.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_cl_add_xsz_phone_wait = (RelativeLayout) include_cl_add_xszzp.findViewById(R.id.rl_sjgl_sfzface_wait);

        iv_cl_add_yyxkz_phone = (ImageView) include_cl_add_yyxkzzp.findViewById(R.id.iv_sjgl_add_idface);
        iv_cl_add_yyxkz_phone_x = (ImageView) include_cl_add_yyxkzzp.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_cl_add_yyxkz_phone_wait = (RelativeLayout) include_cl_add_yyxkzzp.findViewById(R.id.rl_sjgl_sfzface_wait);

        iv_cl_add_cl_phone = (ImageView) include_cl_add_clzp.findViewById(R.id.iv_sjgl_add_idface);
        iv_cl_add_cl_phone_x = (ImageView) include_cl_add_clzp.findViewById(R.id.iv_sjgl_add_idface_x);
        rl_cl_add_cl_phone_wait = (RelativeLayout) include_cl_add_clzp.findViewById(R.id.rl_sjgl_sfzface_wait);

        // Same sizing as the driver tiles, so all seven photos line up on one grid.
        iv_cl_add_xsz_phone.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        iv_cl_add_yyxkz_phone.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        iv_cl_add_cl_phone.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        //车辆管理 提交
        tv_cl_add_submit = (TextView) findViewById(R.id.tv_cl_add_submit);
    }

    /**
     * Wires every click handler for both panels. Pickers and photo slots all go through
     * startActivityForResult, so their outcomes arrive in onActivityResult rather than here.
     */
    @Override
    protected void setListener() {
        //司机管理 司机类型
        tv_sj_add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Every handler first reports the click to the GrowingIO agent, then does its own
                // work.
                VdsAgent.onClick(this, view);
                //去选择司机类型
                Intent xz = new Intent(AddWuliuAddOrUpdate.this, PopupTypeActivity.class);
                // The "type" extra tells PopupTypeActivity which list to show: 1 here, 2 for
                // vehicle type and 3 for vehicle length.
                xz.putExtra("type", 1);
                // The picker replies with result code 2222220. This request code then routes the
                // choice into tv_sj_add_type's text and tag.
                startActivityForResult(xz, sjtypeResultCode);
            }
        });

        //司机管理  身份证正面  拍照
        iv_sjgl_add_idface.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Hides this slot's wait overlay before a new capture starts.
                rl_sjgl_sfzface_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "idface");

                try {
                    // The target file name is made before the camera opens, so the camera result
                    // can be found later through photoPath. If this throws, only the stack trace
                    // is printed and the previous photoPath value is passed on.
                    photoPath = ImageUtil.getFileName();
                    // The path is also kept as the delete button's tag, which the delete handler
                    // reads to remove this exact file.
                    iv_sjgl_add_idface_x.setTag(photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                // The request code is not used to dispatch the reply. onActivityResult switches on
                // the result code (gallery or camera) and picks the slot from the returned
                // "textview" extra.
                startActivityForResult(scienceIntent, 2222230);
            }
        });

        //司机管理  身份证正面  删除图片
        iv_sjgl_add_idface_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clearing the bean field makes vlidateSjForm demand a new front ID photo.
                addYlBean.cardImgPos = null;

                iv_sjgl_add_idface.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_sjgl_add_idface_x.setVisibility(View.GONE);
                // Makes the tile tappable again. setPhoneToTextView disabled it once a photo was
                // set.
                iv_sjgl_add_idface.setClickable(true);
                rl_sjgl_sfzface_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteImage(iv_sjgl_add_idface_x.getTag().toString(), AddWuliuAddOrUpdate.this);
            }
        });

        //司机管理  身份证反面  拍照
        iv_sjgl_add_idopopsite.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_sjgl_idopopsite_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "idopop");

                try {
                    photoPath = ImageUtil.getFileName();
                    iv_sjgl_add_idopopsite_x.setTag(photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                // Another distinct request code. As with the other photo slots, the reply is
                // routed by its "textview" extra ("idopop"), not by this number.
                startActivityForResult(scienceIntent, 2222231);
            }
        });

        //司机管理  身份证反面  删除图片
        iv_sjgl_add_idopopsite_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nulls the back-of-ID image so validation fails until it is replaced.
                addYlBean.cardImgOpp = null;

                iv_sjgl_add_idopopsite.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_sjgl_add_idopopsite_x.setVisibility(View.GONE);
                iv_sjgl_add_idopopsite.setClickable(true);
                rl_sjgl_idopopsite_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteImage(iv_sjgl_add_idopopsite_x.getTag().toString(), AddWuliuAddOrUpdate.this);
            }
        });


        //司机管理  驾驶证正面  拍照
        iv_sjgl_add_jsz_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_sjgl_jsz_phone_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "jsz");

                try {
                    photoPath = ImageUtil.getFileName();
                    iv_sjgl_add_jsz_phone_x.setTag(photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                startActivityForResult(scienceIntent, 2222232);
            }
        });

        //司机管理  驾驶证正面  删除图片
        iv_sjgl_add_jsz_phone_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nulls the licence image so vlidateSjForm stops at its licence-photo check.
                addYlBean.driLicenseImg = null;

                iv_sjgl_add_jsz_phone.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_sjgl_add_jsz_phone_x.setVisibility(View.GONE);
                iv_sjgl_add_jsz_phone.setClickable(true);
                rl_sjgl_jsz_phone_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteImage(iv_sjgl_add_jsz_phone_x.getTag().toString(), AddWuliuAddOrUpdate.this);
            }
        });


        //司机管理  司机本人 拍照
        iv_sjgl_add_benren_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_sjgl_benren_phone_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "benren");

                try {
                    photoPath = ImageUtil.getFileName();
                    iv_sjgl_add_benren_phone_x.setTag(photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                startActivityForResult(scienceIntent, 2222233);
            }
        });

        //司机管理  司机本人 删除图片
        iv_sjgl_add_benren_phone_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nulls the driver photo, the last image vlidateSjForm checks.
                addYlBean.driverImg = null;

                iv_sjgl_add_benren_phone.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_sjgl_add_benren_phone_x.setVisibility(View.GONE);
                iv_sjgl_add_benren_phone.setClickable(true);
                rl_sjgl_benren_phone_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteImage(iv_sjgl_add_benren_phone_x.getTag().toString(), AddWuliuAddOrUpdate.this);
            }
        });

        //司机管理 提交事件
        tv_sjgl_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only editable records are validated. For read-only records (status 2–4 or
                // unknown) the button just copies the shown values and opens the vehicle panel for
                // viewing.
                if (aprStauts) {
                    //可修改时先验证司机数据
                    if (vlidateSjForm()) {
                        // submitSj runs only when every driver field and all four driver photos
                        // pass.
                        submitSj();
                    }
                } else {
                    //跳转到 车辆
                    submitSj();
                }


            }
        });

        /*********添加/修改 车辆**************/
        iv_clgl_head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Returns to the driver panel without clearing anything. Vehicle input stays in
                // its views and driver input stays in the bean.
                include_add_cl.setVisibility(View.INVISIBLE);
                include_add_sj.setVisibility(View.VISIBLE);
            }
        });
        //车辆管理 车型
        tv_cl_add_cx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //去选择车型类型
                Intent xz = new Intent(AddWuliuAddOrUpdate.this, PopupTypeActivity.class);
                // Type 2 asks PopupTypeActivity for the vehicle-type list. The choice lands in
                // tv_cl_add_cx's text and tag.
                xz.putExtra("type", 2);
                startActivityForResult(xz, cxtypeResultCode);
            }
        });
        //车辆管理 车长
        tv_cl_add_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //去选择车长类型
                Intent xz = new Intent(AddWuliuAddOrUpdate.this, PopupTypeActivity.class);
                // Type 3 asks for the vehicle-length list. The chosen key becomes tv_cl_add_cc's
                // tag, which submitCl reads.
                xz.putExtra("type", 3);
                startActivityForResult(xz, cctypeResultCode);
            }
        });

        //车牌号转换为大写
        et_cl_add_cph.setTransformationMethod(new AllCapTransformationMethod(true));
        //车辆管理 行驶证 拍照
        iv_cl_add_xsz_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_cl_add_xsz_phone_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "xsz");

                try {
                    // Unlike the driver slots, no tag is set here, so the vehicle delete handlers
                    // have no per-slot path to remove.
                    photoPath = ImageUtil.getFileName();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                // Routed back by the "xsz" extra through the str_xsz case, not by this request
                // code.
                startActivityForResult(scienceIntent, 2222230);
            }
        });

        //车辆管理 行驶证 删除 图片
        iv_cl_add_xsz_phone_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                addYlBean.travelImg = null;

                iv_cl_add_xsz_phone.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_cl_add_xsz_phone_x.setVisibility(View.GONE);
                iv_cl_add_xsz_phone.setClickable(true);
                // After the tile resets, all photo files are removed through
                // ImageUtil.deleteAllPhoneFile instead of a single tagged path.
                rl_cl_add_xsz_phone_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteAllPhoneFile(AddWuliuAddOrUpdate.this);
            }
        });

        //车辆管理 营运许可证   拍照
        iv_cl_add_yyxkz_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_cl_add_yyxkz_phone_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "yyxkz");
                try {
                    photoPath = ImageUtil.getFileName();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                // The reply is matched to the营运许可证 slot by the "yyxkz" extra, which equals
                // str_yyxkz.
                startActivityForResult(scienceIntent, 2222241);
            }
        });


        //车辆管理 营运许可证   删除 图片
        iv_cl_add_yyxkz_phone_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nulling operationImg makes validateClForm stop at the operating-permit photo.
                addYlBean.operationImg = null;

                iv_cl_add_yyxkz_phone.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_cl_add_yyxkz_phone_x.setVisibility(View.GONE);
                iv_cl_add_yyxkz_phone.setClickable(true);
                rl_cl_add_yyxkz_phone_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteAllPhoneFile(AddWuliuAddOrUpdate.this);
            }
        });


        //车辆管理 车辆   拍照
        iv_cl_add_cl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rl_cl_add_cl_phone_wait.setVisibility(View.GONE);
                Intent scienceIntent = new Intent(AddWuliuAddOrUpdate.this, PopupPazhaoActivity.class);
                scienceIntent.putExtra("textview", "cl");
                try {
                    photoPath = ImageUtil.getFileName();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scienceIntent.putExtra("photoPath", photoPath);
                // The "cl" extra matches str_cl in setPhoneToTextView.
                startActivityForResult(scienceIntent, 2222242);
            }
        });

        //车辆管理 车辆   删除 图片
        iv_cl_add_cl_phone_x.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With carImg null, validateClForm asks for a vehicle photo before anything is
                // posted.
                addYlBean.carImg = null;
                iv_cl_add_cl_phone.setImageResource(R.drawable.wd_wuliu_add_pohto);
                iv_cl_add_cl_phone_x.setVisibility(View.GONE);
                iv_cl_add_cl_phone.setClickable(true);
                rl_cl_add_cl_phone_wait.setVisibility(View.GONE);
                //删除图片
                ImageUtil.deleteAllPhoneFile(AddWuliuAddOrUpdate.this);
            }
        });

        //车辆管理 提交
        tv_cl_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //验证 车辆管理 所有数据输入是否正确
                if (validateClForm()) {
                    // submitCl disables this button first and runs the network post. The button
                    // becomes clickable again only if that post fails.
                    submitCl();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-null "driverId" extra selects update mode: the status rows are shown, the driver
        // submit becomes a "车辆信息" step and the record is fetched. Otherwise add mode starts
        // editable and empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("driverId") != null) {
            header.initNaviBar("司机修改");
            tv_sjgl_add_submit.setText("车辆信息");
            //显示审核状态
            isUpdate = true;
            // Both status rows are shown at once. Their icons and text are filled in by the detail
            // response and initDataCl.
            ll_sjgl_update_status.setVisibility(View.VISIBLE);
            ll_clgl_update_status.setVisibility(View.VISIBLE);
            driverId = getIntent().getExtras().getString("driverId");
            // aprStauts keeps its default false until this response arrives and sets it from the
            // approval status.
            getNetworkYunliDetail();
        } else {
            //设置标题
            header.initNaviBar("司机添加");
            isUpdate = false;
            // A new record is always editable, so the driver submit runs vlidateSjForm first.
            aprStauts = true;
            ll_sjgl_update_status.setVisibility(View.GONE);
            ll_clgl_update_status.setVisibility(View.GONE);
        }
    }


    /*********** 验证 司机管理 数据输入是否正确**********/
    public boolean vlidateSjForm() {
        // Checks the driver panel in a fixed order: type, name, Chinese-only name, phone, ID
        // number, licence number, then the four photos. It stops at the first failure, shows a
        // message through PopupMsgActivity and returns false. It returns true only when every
        // check passes.
        boolean f = true;
        //验证 司机类型
        if (tv_sj_add_type.getText().toString().trim().equals("(空)")) {
            // The text "(空)" counts as "no type chosen". Once the picker or a loaded record sets a
            // real name, this check passes.
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请选择司机类型");
            startActivity(msg);
            return false;
        }

        //验证 司机姓名
        if (et_sjgl_name.getText().toString().trim().equals("")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请输入司机姓名");
            startActivity(msg);
            return false;
        }

        //判断是否为汉字
        if (!isChinese(et_sjgl_name.getText().toString().trim())) {
            // The empty case is rejected just above, because isChinese returns true for an empty
            // string. Here any non-Chinese character rejects the name; for example, "张三a" fails on
            // 'a'.
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "司机名称必须全部为中文");
            startActivity(msg);
            return false;
        }

        //验证 手机号码
        if (et_sjgl_phone.getText().toString().trim().equals("")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请输入司机电话号码");
            startActivity(msg);
            return false;
        }
        // Format checking of the trimmed number is left to Tel.phone. A false result gives the
        // "手机号不合法" message.
        if (!Tel.phone(et_sjgl_phone.getText().toString().trim())) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "手机号不合法，请重新输入");
            startActivity(msg);
            return false;
        }

        //验证 身份证号
        if (et_sjgl_id.getText().toString().trim().equals("")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请输入身份证号");
            startActivity(msg);
            return false;
        } else {
            try {
                // IDCardValidate returns an empty string for a valid number, and any other text
                // counts as invalid. On ParseException the stack trace is printed and validation
                // moves on to the next field.
                if (!IDCardValidate.IDCardValidate(et_sjgl_id.getText().toString().trim()).equals("")) {
                    Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                    msg.putExtra("msg", "请输入正确身份证号");
                    startActivity(msg);
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        //验证 驾驶证号
        if (et_sjgl_add_jszh.getText().toString().trim().equals("")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请输入驾驶证号");
            startActivity(msg);
            return false;
        } else {
            try {
                // The driving-licence number goes through the same IDCardValidate routine as the
                // ID number, with the same empty-string-means-valid rule.
                if (!IDCardValidate.IDCardValidate(et_sjgl_add_jszh.getText().toString().trim()).equals("")) {
                    Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                    msg.putExtra("msg", "请输入正确驾驶证号");
                    startActivity(msg);
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        //验证 司机管理 必填照片
        //验证身份证正面
        if (addYlBean.cardImgPos == null) {
            // This class never fills the four driver image fields itself. They are non-null only
            // if they came from the loaded record or were written into the shared bean by the
            // upload task.
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传 身份证正面 图片");
            startActivity(msg);
            return false;
        }

        //验证身份证背面
        if (addYlBean.cardImgOpp == null) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传 身份证背面 图片");
            startActivity(msg);
            return false;
        }
        //验证 驾驶证照片
        if (addYlBean.driLicenseImg == null) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传驾驶证图片");
            startActivity(msg);
            return false;
        }

        //验证 司机本人
        if (addYlBean.driverImg == null) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传司机本人图片");
            startActivity(msg);
            return false;
        }
        // f is never changed, so reaching this point means every driver check passed.
        return f;
    }

    /*********** 验证 车辆管理页面所有数据输入是否正确**********/
    public boolean validateClForm() {
        // Checks the vehicle panel in order: type, length, plate format, then the three vehicle
        // photos. It stops at the first failure with a PopupMsgActivity message.
        boolean f = true;
        //验证 车辆管理 车型
        if (tv_cl_add_cx.getText().toString().trim().equals("(空)")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请选择车型");
            startActivity(msg);
            return false;
        }
        //验证 车辆管理 车长
        if (tv_cl_add_cc.getText().toString().trim().equals("(空)")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请选择车长");
            startActivity(msg);
            return false;
        }
        //验证 车辆管理 车牌号码
        if (et_cl_add_cph.getText().toString().trim().equals("")) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请输入车牌号");
            startActivity(msg);
            return false;
        }

        // Plate rule: the first character must be Chinese, the second an ASCII letter of either
        // case, and the part after the first character must be at least 6 letters or digits.
        // Example: "京a12345" passes here and is upper-cased to "京A12345" by submitCl. "京112345"
        // fails on the second character, and "京A123" fails on length.
        if (et_cl_add_cph.getText().toString().trim().length() > 0) {
            String cl_add_cph = et_cl_add_cph.getText().toString().trim();
            // erphone is everything after the first character. For a one-character plate it is
            // empty, which triggers the "请输入正确车牌号" branch.
            String erphone = cl_add_cph.substring(1, cl_add_cph.length());
            String frist = et_cl_add_cph.getText().toString().trim().charAt(0) + "";
            if (!isChinese(frist)) {
                Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                msg.putExtra("msg", "车牌号首字母必须是中文");
                startActivity(msg);
                return false;
            } else {
                if (erphone.length() == 0) {
                    Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                    msg.putExtra("msg", "请输入正确车牌号");
                    startActivity(msg);
                    return false;
                } else {
                    // isEnglish tests only this one character, so the second plate character can
                    // be a lowercase letter too.
                    String ewieze = erphone.charAt(0) + "";
                    if (isEnglish(ewieze)) {
                        // Only a minimum length is enforced. Longer letter-and-digit tails are
                        // accepted.
                        if (erphone.length() >= 6) {
                            if (!isNumberAndEnglish(erphone)) {
                                Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                                msg.putExtra("msg", "车牌号后6位必须是字母或数字");
                                startActivity(msg);
                                return false;
                            }
                        } else {
                            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                            msg.putExtra("msg", "车牌号后6位必须是字母或数字");
                            startActivity(msg);
                            return false;
                        }
                    } else {
                        Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                        msg.putExtra("msg", "车牌号第二位必须为英文大写");
                        startActivity(msg);
                        return false;
                    }
                }
            }
        }

        //验证 行驶证照片
        if (addYlBean.travelImg == null) {
            // Vehicle images follow the same rule as driver images: they must come from the loaded
            // record or the upload into the shared bean.
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传行驶证照片");
            startActivity(msg);
            return false;
        }

        if (addYlBean.operationImg == null) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传营运许可证照片");
            startActivity(msg);
            return false;
        }

        if (addYlBean.carImg == null) {
            Intent msg = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
            msg.putExtra("msg", "请上传车辆照片");
            startActivity(msg);
            return false;
        }

        // Reaching here means every vehicle check passed, so submitCl may post.
        return f;
    }


    //提交 司机管理数据 至车辆管理
    public void submitSj() {
        //来自哪儿登录
        addYlBean.appName = "superboss";
        //当前用户的机构id
        addYlBean.orgId = BossApplication.loginUser.orgid;
        //司机类型
        addYlBean.driverType = tv_sj_add_type.getTag().toString();
        //司机名称
        addYlBean.driverName = et_sjgl_name.getText().toString().trim();
        //手机号码
        addYlBean.driverPhone = et_sjgl_phone.getText().toString().trim();
        //身份证号码
        addYlBean.cardID = et_sjgl_id.getText().toString().trim();
        //驾驶证号
        addYlBean.driLicense = et_sjgl_add_jszh.getText().toString().trim();
        //显示车辆界面
        include_add_sj.setVisibility(View.GONE);
        // Nothing is sent to the server here. The fields only go into addYlBean, and the POST
        // happens later in getNetworkYunliAdd. The driver-type tag must already be set, by the
        // picker or by the loaded record, because getTag().toString() is called on it.
        include_add_cl.setVisibility(View.VISIBLE);
    }

    //提交 车辆管理数据 至服务器
    public void submitCl() {
        // Blocks repeat taps while the request is running. getNetworkYunliAdd re-enables the
        // button only on a failed or null response.
        tv_cl_add_submit.setClickable(false);
        // The pickers' keys live in the tags, while the visible text is only the display name. In
        // update mode, initDataCl must have set these tags before submit.
        addYlBean.cardType = tv_cl_add_cx.getTag().toString();
        //车长
        addYlBean.cardlenth = tv_cl_add_cc.getTag().toString();
        //车牌号码
        addYlBean.cardLicense = et_cl_add_cph.getText().toString().trim().toUpperCase();
        // The bean now holds both the driver and vehicle fields, so one request carries the whole
        // record.
        getNetworkYunliAdd();
    }

    //转换审核状态
    public void initDataCl() {
        // Fills the vehicle panel from the loaded bean, but only in update mode. It is called at
        // the end of the detail response handler, after addYlBean has been replaced.
        if (isUpdate) {
            //显示审核状态
            ll_clgl_update_status.setVisibility(View.VISIBLE);
            // This loop has no break, so if several statuses share a key, the last match sets the
            // text.
            for (EnumApproveStatus class1 : EnumApproveStatus.values()) {
                if (addYlBean.approveStatus == class1.key) {
                    tv_clgl_update_status.setText(class1.name);
                }
            }

            //状态变化
            switch (addYlBean.approveStatus) {
                // Only statuses 1 to 5 have an icon. Any other value leaves the icon unchanged.
                case 1:
                    iv_clgl_update_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wuliu_approve_status_caogao));
                    break;
                case 2:
                    iv_clgl_update_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wuliu_approve_status_daishenghe));
                    break;
                case 3:
                    iv_clgl_update_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wuliu_approve_status_yishenghe));
                    break;
                case 4:
                    iv_clgl_update_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wuliu_approve_status_dongjie));
                    break;
                case 5:
                    iv_clgl_update_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wuliu_approve_status_daixiugai));
                    break;
            }

            //装换车型类型
            if (addYlBean.cardType != null) {
                // The enum key is turned into a string before comparing, because cardType holds
                // the key as text. The tag keeps the enum key itself.
                for (EnumCartType class1 : EnumCartType.values()) {
                    if (addYlBean.cardType.equals(class1.key + "")) {
                        tv_cl_add_cx.setText(class1.name);
                        tv_cl_add_cx.setTag(class1.key);
                    }
                }
            }


            //装换车长类型
            if (addYlBean.cardlenth != null) {
                // Unlike the vehicle-type loop, this comparison uses the enum key directly,
                // without turning it into a string first.
                for (EnumCartLengthType class1 : EnumCartLengthType.values()) {
                    if (addYlBean.cardlenth.equals(class1.key)) {
                        tv_cl_add_cc.setText(class1.name);
                        tv_cl_add_cc.setTag(class1.key);
                    }
                }
            }
            //车牌号码
            et_cl_add_cph.setText(addYlBean.cardLicense);

            //车辆管理 行驶证
            ImageLoader.getInstance().displayImage(addYlBean.travelImg, iv_cl_add_xsz_phone, ImageloadUtil.defaultOptions);
            //车辆管理 营运许可证
            ImageLoader.getInstance().displayImage(addYlBean.operationImg, iv_cl_add_yyxkz_phone, ImageloadUtil.defaultOptions);
            //车辆管理 车辆
            ImageLoader.getInstance().displayImage(addYlBean.carImg, iv_cl_add_cl_phone, ImageloadUtil.defaultOptions);
            //修改模式的提交按钮文字
            tv_cl_add_submit.setText("确认修改");
        } else {
            // In add mode the status row stays hidden. initData has already hidden it too.
            ll_clgl_update_status.setVisibility(View.GONE);
        }

    }

    //获取运力详情
    public void getNetworkYunliDetail() {
        //显示进度条
        showProgressBar();
        // OptData runs the QueryData pair: callData builds the request and returns the raw
        // response, and showData receives it parsed as YlglBean. The progress bar is shown here
        // and hidden first thing in showData.
        OptData<YlglBean> optData = new OptData<YlglBean>(this);
        optData.readData(new QueryData<YlglBean>() {
            @Override
            public String callData() {

                // The detail request sends the organisation id, the app name and the driverId from
                // the intent.
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> params = new HashMap<>();
                //机构ID
                params.put("orgId", BossApplication.loginUser.orgid);
                params.put("appName", "superboss");
                //运力列表id
                params.put("driverId", driverId);
                // Logs the full request address with the encoded parameters before sending it.
                Log.e("运力列表-详情", "http://superboss.example/b2cTransport/getTransportList" + Urls.setdatas(params, AddWuliuAddOrUpdate.this));
                return httpNetRequest.connects("http://superboss.example/b2cTransport/getTransportList", Urls.setdatas(params, AddWuliuAddOrUpdate.this));
            }

            @Override
            public void showData(YlglBean beanResult) {
                // The progress bar is hidden on every path, including null and failed responses.
                hideProgressBar();
                if (beanResult != null) {
                    if (beanResult.isok()) {
                        if (beanResult.data != null) {
                            if (beanResult.data.dataList != null && beanResult.data.dataList.size() > 0) {
                                List<YlglItem> dataList = beanResult.data.dataList;
                                // Only the first list item is used, and it replaces the shared
                                // bean completely. Fields set earlier on the old bean are dropped.
                                addYlBean = dataList.get(0);
                                //审核状态
                                for (EnumApproveStatus class1 : EnumApproveStatus.values()) {
                                    // The first status with a matching key names the status text,
                                    // then the loop stops.
                                    if (addYlBean.approveStatus == class1.key) {
                                        tv_sjgl_update_status.setText(class1.name);
                                        break;
                                    }
                                }
                                // Sets editability from the status. 1 and 5 keep the form
                                // editable. 2, 3 and 4 make it read-only and lock the views
                                // through viewEnableFalse. Any other value makes it read-only
                                // without locking the views.
                                switch (addYlBean.approveStatus) {
                                    case 1:
                                        iv_sjgl_update_status.setImageDrawable(ContextCompat.getDrawable(AddWuliuAddOrUpdate.this, R.drawable.wuliu_approve_status_caogao));
                                        aprStauts = true;
                                        break;
                                    case 2:
                                        iv_sjgl_update_status.setImageDrawable(ContextCompat.getDrawable(AddWuliuAddOrUpdate.this, R.drawable.wuliu_approve_status_daishenghe));
                                        aprStauts = false;
                                        viewEnableFalse();
                                        break;
                                    case 3:
                                        iv_sjgl_update_status.setImageDrawable(ContextCompat.getDrawable(AddWuliuAddOrUpdate.this, R.drawable.wuliu_approve_status_yishenghe));
                                        aprStauts = false;
                                        viewEnableFalse();
                                        break;
                                    case 4:
                                        iv_sjgl_update_status.setImageDrawable(ContextCompat.getDrawable(AddWuliuAddOrUpdate.this, R.drawable.wuliu_approve_status_dongjie));
                                        aprStauts = false;
                                        viewEnableFalse();
                                        break;
                                    case 5:
                                        iv_sjgl_update_status.setImageDrawable(ContextCompat.getDrawable(AddWuliuAddOrUpdate.this, R.drawable.wuliu_approve_status_daixiugai));
                                        aprStauts = true;
                                        break;
                                    // Unlisted statuses get no icon and no view locking, but
                                    // aprStauts = false still skips validation on the driver
                                    // submit.
                                    default:
                                        aprStauts = false;
                                        break;
                                }

                                // The title shows the mode just chosen: "司机修改" when editable,
                                // "司机信息" when read-only.
                                if (aprStauts) {
                                    header.initNaviBar("司机修改");
                                } else {
                                    header.initNaviBar("司机信息");
                                }


                                //装换 司机类型
                                for (EnumDriverType class1 : EnumDriverType.values()) {
                                    // driverType is compared as text against each key turned into
                                    // a string. If it were null, equals would throw here.
                                    if (addYlBean.driverType.equals(class1.key + "")) {
                                        tv_sj_add_type.setText(class1.name);
                                        tv_sj_add_type.setTag(class1.key);
                                        break;
                                    }
                                }

                                //司机姓名
                                et_sjgl_name.setText(addYlBean.driverName);
                                //司机电话
                                et_sjgl_phone.setText(addYlBean.driverPhone);
                                //身份证号
                                et_sjgl_id.setText(addYlBean.cardID);

                                //驾驶证号
                                et_sjgl_add_jszh.setText(addYlBean.driLicense);

                                //司机管理 身份证正面
                                ImageLoader.getInstance().displayImage(addYlBean.cardImgPos, iv_sjgl_add_idface, ImageloadUtil.defaultOptions);
                                //副面
                                ImageLoader.getInstance().displayImage(addYlBean.cardImgOpp, iv_sjgl_add_idopopsite, ImageloadUtil.defaultOptions);
                                //驾驶证
                                ImageLoader.getInstance().displayImage(addYlBean.driLicenseImg, iv_sjgl_add_jsz_phone, ImageloadUtil.defaultOptions);
                                //司机本人
                                ImageLoader.getInstance().displayImage(addYlBean.driverImg, iv_sjgl_add_benren_phone, ImageloadUtil.defaultOptions);
                                // Runs last, because it reads the vehicle fields from the bean
                                // just replaced above.
                                initDataCl();
                            } else {
                                // An empty list leaves the form blank and only shows a toast.
                                ShowUtil.showToast(AddWuliuAddOrUpdate.this, "亲，暂无数据");
                            }
                        }
                    } else {
                        // A non-ok response, like a null one, is handed to Urls.resetLogin.
                        Urls.resetLogin(AddWuliuAddOrUpdate.this, beanResult);
                    }
                } else {
                    Urls.resetLogin(AddWuliuAddOrUpdate.this, beanResult);
                }
            }
        }, YlglBean.class);
    }


    //添加或修改运力  上报
    public void getNetworkYunliAdd() {
        //显示进度条
        showProgressBar();
        // Posts the full record. Parameter names must match the server's add/update endpoint, and
        // every value comes from addYlBean as filled by submitSj, submitCl, the loaded record and
        // the uploads.
        OptData<AddYlResultBean> optData = new OptData<AddYlResultBean>(this);
        optData.readData(new QueryData<AddYlResultBean>() {
            @Override
            public String callData() {

                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> params = new HashMap<>();
                // submitSj always sets appName before this runs, so it is set in both add and
                // update modes.
                params.put("appName", addYlBean.appName);
                //机构ID
                params.put("orgId", BossApplication.loginUser.orgid);
                //司机类型
                params.put("driverType", addYlBean.driverType);
                //司机姓名
                params.put("driverName", addYlBean.driverName);
                //手机号码
                params.put("driverPhone", addYlBean.driverPhone);
                //身份证号
                params.put("cardID", addYlBean.cardID);
                //车型
                params.put("cardType", addYlBean.cardType);

                //车长
                params.put("cardlenth", addYlBean.cardlenth);
                //车牌
                params.put("cardLicense", addYlBean.cardLicense);
                //驾驶证号
                params.put("driLicense", addYlBean.driLicense);
                //身份证正面
                params.put("cardImgPos", addYlBean.cardImgPos);
                //身份证反面
                params.put("cardImgOpp", addYlBean.cardImgOpp);
                //驾驶证
                params.put("driLicenseImg", addYlBean.driLicenseImg);
                //营运许可证
                params.put("operationImg", addYlBean.operationImg);
                //行驶证
                params.put("travelImg", addYlBean.travelImg);
                //司机本人
                params.put("driverImg", addYlBean.driverImg);
                //车辆
                params.put("carImg", addYlBean.carImg);

                if (isUpdate) {
                    // The id comes from the loaded record (addYlBean.driverId), not the intent's
                    // driverId field. "EDIT" versus "ADD" tells the server which action to take.
                    params.put("driverId", addYlBean.driverId);
                    params.put("addOrUpdate", "EDIT");
                } else {
                    params.put("addOrUpdate", "ADD");
                }

                Log.e("添加运力", "http://superboss.example/b2cTransport/addOrUpdateTransportInfo" + Urls.setdatas(params, AddWuliuAddOrUpdate.this));
                // Sends the request through HttpNetRequest.connects with the parameters encoded by
                // Urls.setdatas. The raw response is returned for OptData to parse.
                return httpNetRequest.connects("http://superboss.example/b2cTransport/addOrUpdateTransportInfo", Urls.setdatas(params, AddWuliuAddOrUpdate.this));
            }

            @Override
            public void showData(AddYlResultBean beanResult) {
                hideProgressBar();
                if (beanResult != null) {
                    if (beanResult.isok()) {
                        //添加成功
                        final Intent add = new Intent(AddWuliuAddOrUpdate.this, AddSuccessActivty.class);
                        // The success screen gets a flag and a message that match the mode.
                        if (isUpdate) {
                            add.putExtra("update", true);
                            add.putExtra("msg", "修改成功！");
                        } else {
                            add.putExtra("update", false);
                            add.putExtra("msg", "添加成功！");
                        }
                        // This request code is echoed back as the success screen's result code.
                        // onActivityResult then closes this activity with the same result.
                        startActivityForResult(add, 2222250);

                    } else {
                        //添加失败
                        final Intent add = new Intent(AddWuliuAddOrUpdate.this, PopupMsgActivity.class);
                        add.putExtra("msg", beanResult.getMsg());
                        startActivity(add);
                        // On a failed result the server's message is shown and the submit button
                        // is unlocked for a retry.
                        tv_cl_add_submit.setClickable(true);
                    }
                } else {
                    // A null result also unlocks the button before the login-reset handling.
                    tv_cl_add_submit.setClickable(true);
                    Urls.resetLogin(AddWuliuAddOrUpdate.this, beanResult);
                }
            }
        }, AddYlResultBean.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The close-on-success check comes before the data switch and does not return. It closes
        // this screen whenever the result code is 2222250.
        super.onActivityResult(requestCode, resultCode, data);
        //成功添加 司机车辆，车界面关闭  添加成功界面关闭
        if (resultCode == 2222250) {
            // Passes the success code up to the caller, which can then react to the saved record.
            setResult(2222250);
            finish();
        }
        // Results without data (for example, a cancelled picker) are ignored.
        if (data != null) {
            // Dispatches on resultCode: 222300 (gallery) and 222301 (camera) come from the photo
            // activity, and 2222220 comes from the type picker.
            switch (resultCode) {
                // Gallery results pass source 1, so setPhoneToTextView reads the image URI from
                // the returned data instead of photoPath.
                case 222300:
                    //图库
                    setPhoneToTextView(data, 1);
                    break;
                // Camera results pass source 0, so the file at photoPath (made before launch) is
                // used.
                case 222301:
                    //拍照
                    setPhoneToTextView(data, 0);
                    break;
                case 2222220:
                    // The picker returns a serializable TypeBean under "type". Its value becomes
                    // the text, and its key becomes the tag that submitSj and submitCl read.
                    TypeBean typeBean = (TypeBean) data.getExtras().getSerializable("type");
                    // The three pickers share one result code, so requestCode decides which field
                    // is filled. An unknown requestCode does nothing.
                    if (requestCode == sjtypeResultCode) {
                        //司机类型选择
                        tv_sj_add_type.setText(typeBean.value);
                        tv_sj_add_type.setTag(typeBean.key);
                    } else if (requestCode == cxtypeResultCode) {
                        tv_cl_add_cx.setText(typeBean.value);
                        tv_cl_add_cx.setTag(typeBean.key);
                    } else if (requestCode == cctypeResultCode) {
                        tv_cl_add_cc.setText(typeBean.value);
                        tv_cl_add_cc.setTag(typeBean.key);
                    }
                    break;
            }
        }
    }

    /**
     * source 0  拍照 1 图库  上传到服务器
     */
    public void setPhoneToTextView(Intent data, int source) {
        //根据ID 完成上传 图片赋值工作
        String type = data.getExtras().getString("textview");
        // Picks the slot from the "textview" extra the photo activity sends back. It shows the
        // picture, resolves a local file path, marks the slot as filled and starts the upload.
        // Camera results use photoPath. Gallery results turn the returned URI into a real path
        // first. Every branch then calls ImageUtil.getFilePath, which supplies the path that is
        // uploaded.
        switch (type) {
            //司机管理 身份证正面
            case "idface":
                if (source == 0) {
                    // The camera wrote to the pre-made photoPath. The result of
                    // ImageUtil.getFilePath is decoded for the preview and also uploaded.
                    filePath = ImageUtil.getFilePath(this, photoPath, 2000);
                    iv_sjgl_add_idface.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    // For a gallery pick, the preview uses the URI directly. The upload needs a
                    // file path, so the URI is resolved before ImageUtil.getFilePath runs.
                    iv_sjgl_add_idface.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2000);
                }
                iv_sjgl_add_idface_x.setVisibility(View.VISIBLE);
                // Locks the tile until its delete button resets it, so a second capture cannot
                // start over a pending one.
                iv_sjgl_add_idface.setClickable(false);
                // The upload task gets the bean, this slot's key and its frame. This class never
                // writes the image URL field itself, so the bean's image field depends on what the
                // task does.
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_sjgl_add_submit, addYlBean, "idface", include_sjgl_sfzzm, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            //司机管理 身份证副面
            case "idopop":
                if (source == 0) {
                    filePath = ImageUtil.getFilePath(this, photoPath, 2000);
                    iv_sjgl_add_idopopsite.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_sjgl_add_idopopsite.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2000);
                }
                iv_sjgl_add_idopopsite_x.setVisibility(View.VISIBLE);
                iv_sjgl_add_idopopsite.setClickable(false);
                // Same flow for the back of the ID. The "idopop" key and frame tell the upload
                // which slot it serves.
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_sjgl_add_submit, addYlBean, "idopop", include_sjgl_sfzfm, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            //司机管理  驾驶证
            case "jsz":
                if (source == 0) {
                    filePath = ImageUtil.getFilePath(this, photoPath, 2000);
                    iv_sjgl_add_jsz_phone.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_sjgl_add_jsz_phone.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2000);
                }
                // Here the tile is locked before the delete button is shown. Only the order
                // differs from the ID slots.
                iv_sjgl_add_jsz_phone.setClickable(false);
                iv_sjgl_add_jsz_phone_x.setVisibility(View.VISIBLE);
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_sjgl_add_submit, addYlBean, "jsz", include_sjgl_jszzp, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            //司机管理  司机本人
            case "benren":
                if (source == 0) {
                    filePath = ImageUtil.getFilePath(this, photoPath, 2000);
                    iv_sjgl_add_benren_phone.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_sjgl_add_benren_phone.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2000);
                }
                iv_sjgl_add_benren_phone.setClickable(false);
                iv_sjgl_add_benren_phone_x.setVisibility(View.VISIBLE);
                // Driver uploads get the driver panel's submit button, and vehicle uploads get the
                // vehicle panel's button.
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_sjgl_add_submit, addYlBean, "benren", include_sjgl_sjbrzp, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            /*************************添加/修改 车辆管理 照片上传逻辑开始*************************/
            //车辆管理 行驶证
            case str_xsz:
                if (source == 0) {
                    // Vehicle photos pass 2 as ImageUtil.getFilePath's third argument, while the
                    // driver photos pass 2000.
                    filePath = ImageUtil.getFilePath(this, photoPath, 2);
                    iv_cl_add_xsz_phone.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_cl_add_xsz_phone.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2);
                }
                // Unlike the driver slots, the vehicle tiles stay tappable after a photo is set.
                iv_cl_add_xsz_phone_x.setVisibility(View.VISIBLE);
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_cl_add_submit, addYlBean, "xsz", include_cl_add_xszzp, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            //车辆管理 营运许可证
            case str_yyxkz:
                if (source == 0) {
                    filePath = ImageUtil.getFilePath(this, photoPath, 2);
                    iv_cl_add_yyxkz_phone.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_cl_add_yyxkz_phone.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2);
                }

                iv_cl_add_yyxkz_phone_x.setVisibility(View.VISIBLE);
                // The tag passed to the upload is the literal "yyxkz", equal to str_yyxkz.
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_cl_add_submit, addYlBean, "yyxkz", include_cl_add_yyxkzzp, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;

            //车辆管理 车辆
            case str_cl:
                if (source == 0) {
                    filePath = ImageUtil.getFilePath(this, photoPath, 2);
                    iv_cl_add_cl_phone.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    iv_cl_add_cl_phone.setImageURI(data.getData());
                    filePath = ImageUtil.getRealPathFromURI(getApplicationContext(), data.getData());
                    filePath = ImageUtil.getFilePath(this, filePath, 2);
                }
                iv_cl_add_cl_phone_x.setVisibility(View.VISIBLE);
                // This slot passes the constant str_cl as the upload key instead of a literal.
                new WuliuHttpMultipartPost(AddWuliuAddOrUpdate.this, tv_cl_add_submit, addYlBean, str_cl, include_cl_add_clzp, filePath, "http://superboss.example/b2cTransport/uploadImg").execute();
                break;
            /*************************添加/修改 车辆管理 照片上传逻辑结束*************************/
        }

    }

    @Override
    public void onBackPressed() {
        // Back from the vehicle panel returns to the driver panel, like the header's return icon.
        // Back from the driver panel closes the screen.
        if (include_add_cl.getVisibility() == View.VISIBLE) {
            include_add_cl.setVisibility(View.INVISIBLE);
            include_add_sj.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // One layout holds both the driver and vehicle panels that initView looks up.
        return R.layout.wd_wuliu_activity_addorupdate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every photo file made during this screen is removed when it is destroyed, whether or not
        // it was uploaded.
        ImageUtil.deleteAllPhoneFile(AddWuliuAddOrUpdate.this);
    }


    /********************************利用正则表达式判断字符串********************************/

    //是否为 汉字
    public boolean isChinese(String strName) {
        // Checks each character on its own against the CJK Unified Ideographs range and returns
        // false at the first miss. An empty string skips the loop and returns true, so callers
        // must reject empty input first.
        char[] ch = strName.toCharArray();
        boolean isChinese = true;
        for (char c : ch) {
            //判断是否是中文
            String regEx = "[\u4e00-\u9fa5]";
            // The same pattern is compiled again for each character. The result depends only on
            // each character being in the range.
            Pattern pat = Pattern.compile(regEx);
            Matcher matcher = pat.matcher("" + c);
            if (!matcher.find()) {
                return false;
            }
        }
        // isChinese is never changed, so reaching here means every character matched.
        return isChinese;
    }

    //是否为英文
    public boolean isEnglish(String charaString) {
        // matches needs the whole string to match, so this is true only for exactly one ASCII
        // letter; "A" passes, "AB" and "" fail.
        return charaString.matches("[a-zA-Z]");
    }

    //数字或者字母
    public boolean isNumberAndEnglish(String charaString) {
        // Uses a * quantifier, so an empty string also matches. validateClForm only calls it after
        // checking the length is at least 6.
        return charaString.matches("[0-9|a-zA-Z]*");
    }

    /**
     * Puts the whole form in view-only mode for statuses 2–4. The driver inputs and photo tiles
     * stop taking input, the vehicle pickers, plate field and submit are disabled, and the driver
     * submit's label now promises only a look at the vehicle panel. It is called only from the
     * detail response, after the fields are filled.
     */
    public void viewEnableFalse() {
        //司机管理  司机类型
        tv_sj_add_type.setClickable(false);
        // Both clickable and enabled are turned off. setEnabled(false) also greys the views and
        // stops text entry.
        tv_sj_add_type.setEnabled(false);
        //司机姓名
        et_sjgl_name.setClickable(false);
        et_sjgl_name.setEnabled(false);
        // 电话
        et_sjgl_phone.setClickable(false);
        et_sjgl_phone.setEnabled(false);
        //身份证号
        et_sjgl_id.setClickable(false);
        et_sjgl_id.setEnabled(false);
        //驾驶证号
        et_sjgl_add_jszh.setClickable(false);
        et_sjgl_add_jszh.setEnabled(false);

        //司机管理 身份证正面
        iv_sjgl_add_idface.setClickable(false);
        //副面
        iv_sjgl_add_idopopsite.setClickable(false);
        //驾驶证
        iv_sjgl_add_jsz_phone.setClickable(false);
        //司机本人
        iv_sjgl_add_benren_phone.setClickable(false);

        // The driver submit stays active, because without validation it only moves the read-only
        // data into the bean and opens the vehicle panel.
        tv_sjgl_add_submit.setText("下一步 查看车辆信息");

        //车型
        tv_cl_add_cx.setEnabled(false);
        tv_cl_add_cx.setClickable(false);
        //车长
        tv_cl_add_cc.setEnabled(false);
        tv_cl_add_cc.setClickable(false);
        //车牌号码
        et_cl_add_cph.setEnabled(false);
        et_cl_add_cph.setClickable(false);

        //车辆管理 行驶证
        iv_cl_add_xsz_phone.setClickable(false);
        // Only this vehicle tile is also disabled. The other two are just made non-clickable.
        iv_cl_add_xsz_phone.setEnabled(false);
        //车辆管理 营运许可证
        iv_cl_add_yyxkz_phone.setClickable(false);
        //车辆管理 车辆
        iv_cl_add_cl_phone.setClickable(false);

        ViewParams viewParams = new ViewParams();
        WindowParamBean windowParamBeans = viewParams.getWindowWidthAndHeight(this);
        // Vertical padding of 15 density-scaled units; for example, density 3 gives 45 px.
        int p = (int) (windowParamBeans.density * 15);
        //车辆管理 提交
        tv_cl_add_submit.setEnabled(false);
        tv_cl_add_submit.setClickable(false);
        // The grey background marks the vehicle submit as unavailable. The padding is set after
        // the background is swapped.
        tv_cl_add_submit.setBackground(ContextCompat.getDrawable(context, R.drawable.sb20_shape_gray_cc));
        tv_cl_add_submit.setPadding(0, p, 0, p);
    }
}
