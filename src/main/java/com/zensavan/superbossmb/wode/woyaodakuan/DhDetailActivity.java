/*
 * Shows the detail of one order record passed in through the intent. initData turns the numeric
 * order status into a label and an icon, fills the text fields from the record, and binds the
 * record's detail lines through DhjlDetailsAdapter into a LinearLayoutLikeListView. The screen
 * registers no listeners.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.DhjlDetailsAdapter;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlItem;

public class DhDetailActivity extends BaseActivity {

	private Header header;
	private ImageView iv_dhdetail_status;
	private TextView tv_dhdetail_status;
	private TextView tv_dhdetail_orderno;
	private TextView tv_dhdetail_ghs;
	private TextView tv_dhdetail_pp;
	private TextView tv_dhdetail_pl;
	private TextView tv_dhdetail_dhjss;
	private TextView tv_dhdetail_jysj;
	private LinearLayoutLikeListView lv_dhjl_details;

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_dhdetail;
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		header.initNaviBar("订货详情");

		iv_dhdetail_status = (ImageView) findViewById(R.id.iv_dhdetail_status);
		tv_dhdetail_status = (TextView) findViewById(R.id.tv_dhdetail_status);
		tv_dhdetail_orderno = (TextView) findViewById(R.id.tv_dhdetail_orderno);
		tv_dhdetail_ghs = (TextView) findViewById(R.id.tv_dhdetail_ghs);
		tv_dhdetail_pp = (TextView) findViewById(R.id.tv_dhdetail_pp);
		tv_dhdetail_pl = (TextView) findViewById(R.id.tv_dhdetail_pl);
		tv_dhdetail_dhjss = (TextView) findViewById(R.id.tv_dhdetail_dhjss);
		tv_dhdetail_jysj = (TextView) findViewById(R.id.tv_dhdetail_jysj);
		lv_dhjl_details = (LinearLayoutLikeListView) findViewById(R.id.lv_dhjl_details);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		// The caller must put a DhjlItem into the extras under "dhjlItem"; it is read and cast
		// here without any check.
		DhjlItem dhjlItem = (DhjlItem) getIntent().getExtras().getSerializable(
				"dhjlItem");

		// Status 0, 1 and 2 each set a label and an icon. Any other value leaves both at their
		// layout defaults, while the remaining fields are still filled.
		if (dhjlItem.orderStatus == 0) {
			tv_dhdetail_status.setText("待支付");
			iv_dhdetail_status.setImageResource(R.drawable.dhjl_status_dzf);
		} else if (dhjlItem.orderStatus == 1) {
			tv_dhdetail_status.setText("待发货");
			iv_dhdetail_status.setImageResource(R.drawable.dhjl_status_dfh);
		} else if (dhjlItem.orderStatus == 2) {
			tv_dhdetail_status.setText("已发货");
			iv_dhdetail_status.setImageResource(R.drawable.dk_ok_icon);
		}

		tv_dhdetail_orderno.setText(dhjlItem.orderNo);
		tv_dhdetail_ghs.setText(dhjlItem.companyName);
		tv_dhdetail_pp.setText(dhjlItem.brandName);
		tv_dhdetail_pl.setText(dhjlItem.categoryName);
		// This field shows the logged-in user's orgname, not a value taken from the order record.
		tv_dhdetail_dhjss.setText(BossApplication.loginUser.orgname);
		tv_dhdetail_jysj.setText(dhjlItem.orderDate);

		// The record's detail list goes to the adapter as it is, and the like-list view lays out
		// one row per entry.
		DhjlDetailsAdapter adapter = new DhjlDetailsAdapter(this, dhjlItem.detail);
		lv_dhjl_details.setAdapter(adapter);
	}

}
