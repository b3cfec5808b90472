/*
 * Shows the revenue detail list, one row per YysrBeanList with date, bill number, item name,
 * amount, buyer, phone and operator. Rows are grouped by day: a date header appears only on the
 * first row of each day. That choice is made the first time a row is bound and then cached in the
 * bean's isChecked flag. Group-buy rows get a density-scaled icon and, when a deposit is present,
 * a red deposit label that shares its view with the refund mark.
 */
package com.zensavan.superbossmb.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.YysrBeanList;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 描述： 营业收入明细Adapter
 */
public class YysrAdapter extends BaseAdapter {
	private YysrBeanList bean;
	private List<Object> list;
	private TextView tv_data_yysr,//创建时间
			tv_id_yysr, //订单编号
			tv_name_yysr,//消费名称
			tv_price_yysr,//消费金额
			tv_buyer_yysr,//买家名
			tv_tel_yysr,//买家电话
			tv_kdr_yysr,//开单人
			tv_yysr_yzfth;//退货标识 与 定金
	private ImageView iv_yysr_icon;//团购标志
	private RelativeLayout rl_date_yysr_top;//时间顶部
	/**
	 * Screen density from these parameters converts the group-buy icon size and margins to pixels.
	 */
	WindowParamBean windowParam = new ViewParams().getWindowWidthAndHeight(activity);
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//日期格式
	private NumberFormat numberFormat = NumberFormat.getInstance(Locale.CHINA);//金额格式
	/**
	 * Date of the last row whose header was decided. It persists across bindings, so headers
	 * depend on rows first being bound in list order.
	 */
	private String tempDate = null;//用来记录日期
	public YysrAdapter(Activity activity, List list) {
		super(activity, list);
		this.list = list;
	}
	@Override
	public void initView(int position, View view) {
		rl_date_yysr_top = (RelativeLayout) ViewHolder.get(view, R.id.rl_date_yysr_top);
		iv_yysr_icon = (ImageView) ViewHolder.get(view, R.id.iv_yysr_icon);
		tv_data_yysr = (TextView) ViewHolder.get(view, R.id.tv_data_yysr);
		tv_id_yysr = (TextView) ViewHolder.get(view, R.id.tv_id_yysr);
		tv_name_yysr = (TextView) ViewHolder.get(view, R.id.tv_name_yysr);
		tv_price_yysr = (TextView) ViewHolder.get(view, R.id.tv_price_yysr);
		tv_buyer_yysr = (TextView) ViewHolder.get(view, R.id.tv_buyer_yysr);
		tv_tel_yysr = (TextView) ViewHolder.get(view, R.id.tv_tel_yysr);
		tv_kdr_yysr = (TextView) ViewHolder.get(view, R.id.tv_kdr_yysr);
		tv_yysr_yzfth = (TextView) ViewHolder.get(view, R.id.tv_yysr_yzfth);
	}
	@Override
	public void initData(int position, View view) {
		if (list!=null && list.size()>0) {
			bean = (YysrBeanList) list.get(position);
			if (bean!=null) {
				// A cached flag decides at once: true shows the header, and false or null hides it
				// until the check below sets it.
				if(bean.isChecked!=null && bean.isChecked){
					rl_date_yysr_top.setVisibility(View.VISIBLE);
				}else{
					rl_date_yysr_top.setVisibility(View.GONE);
				}
				//先判断是否有创建时间，再设置date格式
				if (bean.createdate!=null) {
					// The date part is the text before the first run of spaces in createdate.
					tv_data_yysr.setText(bean.createdate.split(" +")[0]);
					
					//判断如果没有判断过是否是相同的日期，并且一样就取消显示title
										if(bean.isChecked == null){
											//单独出来一个date变量用来存储
											if(tempDate == null){
												// The first dated row ever decided starts a group,
												// so its header shows.
												tempDate = (bean.createdate.split(" +")[0]);
												rl_date_yysr_top.setVisibility(View.VISIBLE);
												bean.isChecked=true;
											}else{
												// A row on the same day as the previous decided row
												// hides its header. A new day shows it and becomes
												// the reference date.
												if(tempDate.equals(bean.createdate.split(" +")[0])){
													rl_date_yysr_top.setVisibility(View.GONE);
													bean.isChecked=false;
												}else{
													tempDate = (bean.createdate.split(" +")[0]);
													rl_date_yysr_top.setVisibility(View.VISIBLE);
													bean.isChecked=true;
												}
											}
										}
					
				}
				if (bean.billNo!=null) {
					tv_id_yysr.setText(bean.billNo);
				}
				if (bean.spxxName!=null) {
					tv_name_yysr.setText(bean.spxxName);
				}
				if (bean.ssmoney!=null) {
					// The amount is parsed as a double and formatted with Chinese grouping, so
					// "12345.6" becomes "12,345.6". Non-numeric text throws NumberFormatException.
					String price = numberFormat.format(Double.parseDouble(bean.ssmoney));
					tv_price_yysr.setText(price);
				}
				if (bean.name!=null) {
					tv_buyer_yysr.setText(bean.name);
				}
				if (bean.tel!=null) {
					tv_tel_yysr.setText(bean.tel);
				}
				if (bean.operatorname!=null) {
					tv_kdr_yysr.setText(bean.operatorname);
				}
				//退货标识
				if (bean.recordstatus!=null && bean.recordstatus.equals("0")&&bean.status.equals("5")) {
					// The refund mark shows only when recordstatus is "0" and status is "5".
					tv_yysr_yzfth.setVisibility(View.VISIBLE);
				} else {
					tv_yysr_yzfth.setVisibility(View.GONE);
				}
				//判断是否是团购商品标志
				if(bean.sptag!=null&& bean.sptag.equals("9")){
					// 16 dp in pixels: at density 3 the icon is 48 by 48, with margins of 30, 30,
					// 15 and 30.
					int width = (int) (16*windowParam.density);
					iv_yysr_icon.setImageResource(R.drawable.icon_tuangou);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
					iv_yysr_icon.setLayoutParams(layoutParams);
					// Margins are set on the same params object already handed to the icon, so
					// they apply at its next layout.
					layoutParams.setMargins((int)(10*windowParam.density),(int)(10*windowParam.density),(int)(5*windowParam.density),(int)(10*windowParam.density));
					
					//解析定金返回的值，根据值显示是否其中预付标签
					if(bean.groupbuyingmoney != null && !bean.groupbuyingmoney.equals("")){
						// A non-empty deposit overrides the refund mark's visibility. "0" hides
						// the label; any other value shows it in red with the amount.
						tv_yysr_yzfth.setVisibility(View.VISIBLE);
						if(!bean.groupbuyingmoney.equals("0")){
							tv_yysr_yzfth.setText("定金：¥ "+bean.groupbuyingmoney);
							tv_yysr_yzfth.setTextColor(ContextCompat.getColor(activity, R.color.red));
						}else{
							tv_yysr_yzfth.setVisibility(View.GONE);
						}
					}
					
				}
				
			}
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.item_yysr;
	}
	@Override
	public void setListener(int position, View view) {
		
	}
}
