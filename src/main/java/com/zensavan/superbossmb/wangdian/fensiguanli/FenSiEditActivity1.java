/*
 * Loads one member's profile into an editable form and posts the edited values back to the server.
 * initView binds the widgets and takes a FenSiDetail from the intent extra "fensidetail". initData
 * copies its values into the form, and it separately loads the organisation's typemark 2 members
 * into list so the agent picker can show them. Occupation and income codes are set by picker
 * popups, while type, gender, marital, health, car and shop-follow codes are read from the radio
 * buttons only when the edit button is pressed. onClick checks the required fields in order, turns
 * radio states into codes, and modifyToServer sends every field; on success the screen finishes
 * with result code 100.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetail;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.ModifyFenSiInfoBean;
import com.zensavan.superbossmb.wode.util.ListPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑粉丝信息
 *
 */
public class FenSiEditActivity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * The occupation and income pickers show the chosen label in tv_zhiye and tv_yueshouru; the
	 * code that is sent comes from the occupation and income fields, not from this text.
	 */
	private TextView modify_textname,tv_zhiye,tv_yueshouru;
	/**
	 * modify_vipnum is editable only for a login whose iscenter is "1". Even when disabled, its
	 * prefilled text is still sent by modifyToServer.
	 */
	private EditText modify_tel,modify_vipnum,
			modify_name,modify_account,
			modify_familycount,modify_address,
			modify_shenfenzhengnum,modify_age,
			modify_email,modify_height,
			modify_weight;
	/**
	 * The birth date text is set by initData or by the date picker in onClick, and it is sent as
	 * shown.
	 */
	private TextView modify_birthdate;
	private RadioButton modify_male,modify_female;
	private RadioButton modify_danshen,modify_yihun;
	private RadioButton modify_healthy,modify_weiyang,modify_zhonghuan;
	private RadioButton modify_havecar,modify_nocar;
	private RadioButton modify_yiguanzhu,modify_weiguanzhu;

	private TextView agent_text;
	private LinearLayout linear_belongagent;
	private LinearLayout ll_modifyreturn,ll_modifyedit;

	// 布置会员类型
	private RadioButton modify_type_fensi,modify_type_agent;

	/**
	 * Source of the memberno and insid that identify the record being updated. modifyToServer
	 * reads both without a null check, so this must be non-null before the edit button is used.
	 */
	private FenSiDetail detail;
	/**
	 * Starts as "男", so if neither gender radio is checked at submit, "男" is sent.
	 */
	private String sex = "男";
	/**
	 * Stays "" unless a type radio is checked at submit time; it is then sent as "" to the server.
	 */
	private String typemark = "";// 1是代表虚拟粉丝 2的代表渠道商
	/**
	 * This and the codes below are reset only when the matching radio is checked at submit. A
	 * group with no checked radio sends "".
	 */
	private String ifhavecar = "";//是否有车
	/**
	 * Set either from detail in initData (only for codes 1 to 9) or by showzhiyeDialog as index +
	 * 1.
	 */
	private String occupation = "";//1：农民  2：学生 3：公务员  4：教师 5：公司职员 6：个体老板 7：工人 8：自由职业者 9：已退休
	/**
	 * initData copies detail's income as is, even when it is outside 1 to 5. showyueshouruDialog
	 * sets index + 1.
	 */
	private String income = "";//1:0-3000 2:3001-5000  3:5001-8000 4:8001-10000 5:10000以上
	private String marrystatus = "";//1:已婚 0:单身
	private String bodystatus = "";//身体状况1:健康 2:亚健康 3:重患
	private String aboutshop = "";//是否关注过门店 1:已关注 0：未关注

	// 生日
	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
	// 可选择的代理人列表
	private  List<FenSiList> list = new ArrayList<FenSiList>();
	// 要选择的代理人id
	private String agentid = "";
	/**
	 * Shared by all three pickers and always holds the most recently built popup. The item
	 * listeners dismiss it through this field.
	 */
	private ListPopup mListPopup;

	/**
	 * Array position + 1 gives the occupation code: index 0 becomes "1" and index 8 becomes "9".
	 * The order must match the code table used in initData.
	 */
	private String zhiye[] = {"农民","学生","公务员","教师","公司职员","个体老板","工人","自由职业者","已退休"};
	/**
	 * Array position + 1 gives the income code, for example index 4 ("10000元以上") becomes "5".
	 */
	private String shouru[] = {"0-3000元","3001-5000元","5001-8000元","8001-10000元","10000元以上"};

	/**
	 * Reads the extras without a null check, so the intent must carry an extras bundle. detail
	 * stays null when "fensidetail" is missing.
	 */
	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		if (getIntent().getExtras().getSerializable("fensidetail") != null)
			detail = (FenSiDetail) getIntent().getExtras().getSerializable("fensidetail");
		//返回
		ll_modifyreturn = (LinearLayout) findViewById(R.id.modify_return);
		//点击修改
		ll_modifyedit = (LinearLayout) findViewById(R.id.modify_edit);

		modify_textname = (TextView) findViewById(R.id.modify_textname);
		modify_tel = (EditText) findViewById(R.id.modify_tel);
		modify_vipnum = (EditText) findViewById(R.id.modify_vipnum);
		modify_name = (EditText) findViewById(R.id.modify_name);
		modify_account = (EditText) findViewById(R.id.modify_account);
		modify_birthdate = (TextView) findViewById(R.id.modify_birthdate);
		modify_familycount = (EditText) findViewById(R.id.modify_familycount);
		modify_address = (EditText) findViewById(R.id.modify_address);

		modify_male = (RadioButton) findViewById(R.id.modify_male);
		modify_female = (RadioButton) findViewById(R.id.modify_female);

		//所属代理人
		linear_belongagent = (LinearLayout) findViewById(R.id.linear_belongagent);
		agent_text = (TextView) findViewById(R.id.agent_text);

		modify_type_fensi = (RadioButton) findViewById(R.id.modify_type_fensi);
		modify_type_agent = (RadioButton) findViewById(R.id.modify_type_agent);

		modify_shenfenzhengnum = (EditText) findViewById(R.id.modify_shenfenzhengnum);
		modify_age = (EditText) findViewById(R.id.modify_age);

		modify_danshen = (RadioButton) findViewById(R.id.modify_danshen);
		modify_yihun = (RadioButton) findViewById(R.id.modify_yihun);
		modify_healthy = (RadioButton) findViewById(R.id.modify_jiankang);
		modify_weiyang = (RadioButton) findViewById(R.id.modify_weiyang);
		modify_zhonghuan = (RadioButton) findViewById(R.id.modify_zhonghuan);
		modify_havecar = (RadioButton) findViewById(R.id.modify_havecar);
		modify_nocar = (RadioButton) findViewById(R.id.modify_nocar);
		modify_yiguanzhu = (RadioButton) findViewById(R.id.modify_yiguanzhu);
		modify_weiguanzhu = (RadioButton) findViewById(R.id.modify_weiguanzhu);

		modify_email = (EditText) findViewById(R.id.modify_email);
		modify_height = (EditText) findViewById(R.id.modify_height);
		modify_weight = (EditText) findViewById(R.id.modify_weight);

		tv_zhiye = (TextView) findViewById(R.id.modify_zhiye);
		tv_yueshouru = (TextView) findViewById(R.id.modify_yueshouru);

		// iscenter must be exactly "1" to allow editing the card number. A null or any other value
		// disables the field and shows a red hint instead.
		if (BossApplication.loginUser.iscenter !=null && BossApplication.loginUser.iscenter.equals("1")) {
			modify_vipnum.setEnabled(true);
			modify_vipnum.setHint("输入会员卡号");
		} else {
			modify_vipnum.setEnabled(false);
			modify_vipnum.setHint("此功能仅针对中心店或者智慧门店开放");
			modify_vipnum.setHintTextColor(getResources().getColor(R.color.red));
		}

	}

	@Override
	protected void setListener() {

		modify_birthdate.setOnClickListener(this);
		linear_belongagent.setOnClickListener(this);
		tv_zhiye.setOnClickListener(this);
		tv_yueshouru.setOnClickListener(this);
		ll_modifyreturn.setOnClickListener(this);
		ll_modifyedit.setOnClickListener(this);

	}

	/**
	 * Supplies the layout whose ids are looked up in initView.
	 */
	@Override
	protected int getLayoutId() {

		return R.layout.wd_activity_fensiinfo1;
	}

	/**
	 * Fills the form only from fields that are non-null and non-blank, so an empty value leaves
	 * the widget's default. It then starts the request for the agent list.
	 */
	@Override
	protected void initData() {
		
		if (detail != null) {//进该页面时,需要初始化各控件的数值
			// A typemark other than "1" or "2" leaves both type radios unchecked, so typemark is
			// sent as "" unless the user picks one.
			if (detail.getTypemark() != null && !"".equals(detail.getTypemark().trim())) {//1代表虚拟粉丝 2代表渠道商
				if (detail.getTypemark().equals("1"))
					modify_type_fensi.setChecked(true);
				if (detail.getTypemark().equals("2"))
					modify_type_agent.setChecked(true);
			}
			if (detail.getMembervipcardno() != null && !"".equals(detail.getMembervipcardno().trim())) {
				//会员信息
				modify_vipnum.setText(detail.getMembervipcardno());
			}
			if (detail.getTel() != null && !"".equals(detail.getTel().trim())) {
				modify_tel.setText(detail.getTel());
			}
			if (detail.getOrgAgentName() != null && !"".equals(detail.getOrgAgentName().trim())) {
				agent_text.setText(detail.getOrgAgentName());
			}
			if (detail.getName() != null && !"".equals(detail.getName().trim())) {
				modify_name.setText(detail.getName());
			}
			if (detail.getAccountnumber() != null && !"".equals(detail.getAccountnumber().trim())) {
				modify_account.setText(detail.getAccountnumber());
			}
			if (detail.getIdcard() != null && !"".equals(detail.getIdcard().trim())) {
				modify_shenfenzhengnum.setText(detail.getIdcard());
			}

			// Unlike the other fields, gender is not trimmed before matching, so only an exact "男"
			// or "女" checks a radio.
			if (detail.getGender() != null && !"".equals(detail.getGender())) {
				//gender==null 即未填写和获取性别
				if (detail.getGender().equals("男"))
					modify_male.setChecked(true);//默认是男性
				if (detail.getGender().equals("女"))
					modify_female.setChecked(true);
			}

			if (detail.getBirthdate() != null && !"".equals(detail.getBirthdate().trim())) {
				modify_birthdate.setText(detail.getBirthdate());
			}

			if (detail.getAge() != null && !"".equals(detail.getAge().trim())) {
				modify_age.setText(detail.getAge());
			}

			if (detail.getAddress() != null && !"".equals(detail.getAddress().trim())){
				modify_address.setText(detail.getAddress());
			}

			// Only codes "1" to "9" set the label and the occupation field. Any other value leaves
			// occupation as "", and that empty value is sent back on save.
			if (detail.getOccupation() != null && !"".equals(detail.getOccupation().trim())){
				//1：农民  2：学生 3：公务员  4：教师 5：公司职员 6：个体老板 7：工人 8：自由职业者 9：已退休
				if (detail.getOccupation().equals("1")){
					tv_zhiye.setText("农民");
					occupation = "1";
				}
				if (detail.getOccupation().equals("2")){
					tv_zhiye.setText("学生");
					occupation = "2";
				}
				if (detail.getOccupation().equals("3")){
					tv_zhiye.setText("公务员");
					occupation = "3";
				}
				if (detail.getOccupation().equals("4")){
					tv_zhiye.setText("教师");
					occupation = "4";
				}
				if (detail.getOccupation().equals("5")){
					tv_zhiye.setText("公司职员");
					occupation = "5";
				}
				if (detail.getOccupation().equals("6")){
					tv_zhiye.setText("个体老板");
					occupation = "6";
				}
				if (detail.getOccupation().equals("7")){
					tv_zhiye.setText("工人");
					occupation = "7";
				}
				if (detail.getOccupation().equals("8")){
					tv_zhiye.setText("自由职业者");
					occupation = "8";
				}
				if (detail.getOccupation().equals("9")){
					tv_zhiye.setText("已退休");
					occupation = "9";
				}
			}

			if (detail.getEmail() != null && !"".equals(detail.getEmail().trim())) {
				modify_email.setText(detail.getEmail());
			}

			// income takes detail's raw value before matching. A value such as "7" is kept and
			// sent back unchanged while the label stays blank.
			if (detail.getIncome() != null && !"".equals(detail.getIncome().trim())) {
				//1:0-3000 2:3001-5000  3:5001-8000 4:8001-10000 5:10000以上
				income = detail.getIncome();
				if (detail.getIncome().equals("1")){
					tv_yueshouru.setText("0-3000元");
				}
				if (detail.getIncome().equals("2")){
					tv_yueshouru.setText("3001-5000元");
				}
				if (detail.getIncome().equals("3")){
					tv_yueshouru.setText("5001-8000元");
				}
				if (detail.getIncome().equals("4")){
					tv_yueshouru.setText("8001-10000元");
				}
				if (detail.getIncome().equals("5")){
					tv_yueshouru.setText("10000元以上");
				}
			}
			
			// Only the radio is set here; marrystatus itself is derived from the radios when the
			// edit button is pressed.
			if (detail.getMaritalStatus() != null && !"".equals(detail.getMaritalStatus().trim())){
				//1:已婚 0:单身
				if (detail.getMaritalStatus().equals("1")){//已婚
					modify_yihun.setChecked(true);
				}
				if (detail.getMaritalStatus().equals("0")){
					modify_danshen.setChecked(true);
				}
			}
			
			// As with marital status, bodystatus is recomputed at submit from whichever health
			// radio is checked.
			if (detail.getPhysiclalStatus() != null && !"".equals(detail.getPhysiclalStatus().trim())){
				//身体状况1:健康 2:亚健康 3:重患
				if (detail.getPhysiclalStatus().equals("1")){//健康
					modify_healthy.setChecked(true);
				}
				if (detail.getPhysiclalStatus().equals("2")){
					modify_weiyang.setChecked(true);
				}
				if (detail.getPhysiclalStatus().equals("3")){
					modify_zhonghuan.setChecked(true);
				}
			}

			if (detail.getHeight() != null && !"".equals(detail.getHeight().trim())) {
				modify_height.setText(detail.getHeight());
			}

			if (detail.getWeight() != null && !"".equals(detail.getWeight().trim())) {
				modify_weight.setText(detail.getWeight());
			}

			if (detail.getFamilycount() != null && !"".equals(detail.getFamilycount().trim())){
				modify_familycount.setText(detail.getFamilycount());
			}

			// Car ownership is not trimmed before matching, unlike the shop-follow field below.
			if (detail.getHavecar() != null && !"".equals(detail.getHavecar())){
				if (detail.getHavecar().equals("1")){//有车
					modify_havecar.setChecked(true);
				}
				if (detail.getHavecar().equals("0")){
					modify_nocar.setChecked(true);
				}
			}
			
			if (detail.getConshop() != null && !"".equals(detail.getConshop().trim())){
				//是否关注过门店 1:已关注 0：未关注
				if (detail.getConshop().equals("1")){//已关注
					modify_yiguanzhu.setChecked(true);
				}
				if (detail.getConshop().equals("0")){
					modify_weiguanzhu.setChecked(true);
				}
			}

		}

		// readData gets callData to make the request and FenSiListBean.class, and it hands the
		// result to showData. The agent picker shows a "no list" toast until this data has
		// arrived.
		new OptData<FenSiListBean>(this).readData(new QueryData<FenSiListBean>() {

			@Override
			public void showData(FenSiListBean bean) {
				if (bean != null) {
					if (bean.isok()) {
						if (bean.getData() != null) {
							// Rows are appended to the shared list that showAgentDialog reads. An
							// empty or missing row list only shows a toast.
							if (bean.getData().getRows() != null && bean.getData().getRows().size() > 0) {
								list.addAll(bean.getData().getRows());
							} else {
								ShowUtil.showToast(FenSiEditActivity1.this,
										"亲，暂无数据");
							}
						}
					} else {
						// A failed response shows the server's message and leaves list unchanged.
						ShowUtil.showToast(FenSiEditActivity1.this, bean.getMsg());
					}
				}
			}

			// Asks for this organisation's members with typemark "2", newest first, with an empty
			// query parameter. These are the members offered as agents.
			@Override
			public String callData() {
				HttpNetRequest net = new HttpNetRequest();
				Map<String, String> map = new HashMap<String, String>();
				map.put("orgid", BossApplication.loginUser.orgid);
				map.put("sort", "createdate");
				map.put("order", "desc");
				map.put("typemark", "2");// 1是代表虚拟粉丝 2的代表渠道商
				map.put("queryparam", "");// 查询参数
				return net.connects("http://server.example/hgjMember/getHgjMemberList",
						Urls.setdatas(map, FenSiEditActivity1.this));
			}

		}, FenSiListBean.class);

	}

	
	/*请求*/
	public void modifyToServer() {
		// The progress bar is hidden in showData. If bean is null, showData still hides the bar
		// but shows nothing else.
		showProgressBar();
		new OptData<ModifyFenSiInfoBean>(this).readData(
				new QueryData<ModifyFenSiInfoBean>() {
					// Reads every widget and code field at call time, so the codes set in onClick
					// must be assigned before this runs. Optional fields such as email, height and
					// weight are sent even when empty.
					public String callData() {
						HttpNetRequest net = new HttpNetRequest();
						Map<String, String> params = new HashMap<String, String>();
						params.put("typemark", typemark);// 粉丝类型
						params.put("memberno", detail.getMemberno());// 粉丝memberno
						params.put("orgid", BossApplication.loginUser.orgid);// orgid

						params.put("memberVipCardNo", modify_vipnum.getText().toString().trim());// 会员卡号
						params.put("tel", modify_tel.getText().toString().trim());// 粉丝手机
						params.put("name", modify_name.getText().toString().trim());// 真实姓名
						params.put("accountnumber", modify_account.getText()
								.toString().trim());// 用户昵称
						params.put("gender", sex);// 性别
						params.put("birthdate", modify_birthdate.getText()
								.toString());// 生日
						params.put("familycount", modify_familycount.getText()
								.toString().trim());// 家庭人数
						params.put("address", modify_address.getText().toString()
								.trim());// 地址
						// agentid is set only by picking from the agent popup. Otherwise it is
						// sent as "".
						params.put("agentid", agentid);// 所属代理人id

						params.put("insid", detail.getInsid());// 粉丝insid
						params.put("idcard", modify_shenfenzhengnum.getText().toString().trim());// 身份证号码
						params.put("age", modify_age.getText().toString().trim());// 年龄
						params.put("havecar", ifhavecar);
						params.put("occupation", occupation);
						params.put("email", modify_email.getText().toString().trim());// 邮箱
						params.put("height", modify_height.getText().toString().trim());// 身高
						params.put("weight", modify_weight.getText().toString().trim());// 体重
						params.put("income", income);
						params.put("maritalStatus", marrystatus);
						params.put("physiclalStatus", bodystatus);
						params.put("conshop", aboutshop);

						// Every update from this screen is sent with source "1".
						params.put("source", "1");// 来源

						return net.connects("http://server.example/hgjMember/updateHgjMember",
								Urls.setdatas(params, FenSiEditActivity1.this));
					}

					public void showData(ModifyFenSiInfoBean bean) {
						hideProgressBar();
						if (bean != null) {
							if (bean.isok()) {
								ShowUtil.showToast(FenSiEditActivity1.this,
										"修改信息成功");
								// Result code 100 lets the opening screen tell a successful save
								// apart from the return button, which finishes without setting a
								// result.
								FenSiEditActivity1.this.setResult(100);
								FenSiEditActivity1.this.finish();
							} else {
								// Any response that is not ok is passed to Urls.resetLogin along
								// with the bean.
								Urls.resetLogin(FenSiEditActivity1.this, bean);
							}
						}
					}
				}, ModifyFenSiInfoBean.class);
	}

	/* 手机是否合法 */
	public static boolean isMobileNO(String mobiles) {
		// Used by onClick as the second phone check, after the empty check; a false result stops
		// submission.
		return Tel.phone(mobiles);
	}

	/**
	 * Item ids are list positions, so tapping item i selects list.get(i). For example, the second
	 * row sets agent_text to that member's name and agentid to its memberno. An empty or null list
	 * shows a toast instead.
	 */
	private void showAgentDialog(final List<FenSiList> list) {
		if (list!=null && list.size() != 0) {
			ListPopup.Builder builder = new ListPopup.Builder(FenSiEditActivity1.this);
			for (int i = 0; i < list.size(); i++) {
				builder.addItem(i, list.get(i).getName());
			}
			mListPopup = builder.build();
			mListPopup.showPopupWindow();
			if (null == mListPopup.getOnListPopupItemClickListener()) {
				mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {

					@Override
					public void onItemClick(int index) {
						for (int i = 0; i < list.size(); i++) {
							if (index == i) {
								agent_text.setText(list.get(i).getName());
								agentid = list.get(i).getMemberno();

							}
						}
						mListPopup.dismiss();
					}

				});
			}

		} else {
			ShowUtil.showToast(this, "未获取到代理人列表");
		}
	}

	/**
	 * Tapping position 2 sets the label to data[2] and occupation to "3", which matches the code
	 * table initData decodes.
	 */
	private void showzhiyeDialog(final String[] data){
		ListPopup.Builder builder = new ListPopup.Builder(FenSiEditActivity1.this);
		for (int i = 0; i < data.length; i++) {
			builder.addItem(i, data[i]);
		}
		mListPopup = builder.build();
		mListPopup.showPopupWindow();
		if (null == mListPopup.getOnListPopupItemClickListener()) {
			mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {

				@Override
				public void onItemClick(int index) {
					for (int i = 0; i < data.length; i++) {
						if (index == i) {
							tv_zhiye.setText(data[i]);
							occupation = ""+(i+1);
							System.out.println("occupation="+occupation);
						}
					}
					mListPopup.dismiss();
				}

			});
		}
	}

	/**
	 * Works like the occupation picker but writes income: tapping position 0 ("0-3000元") sets
	 * income to "1".
	 */
	private void showyueshouruDialog(final String[] data){
		ListPopup.Builder builder = new ListPopup.Builder(FenSiEditActivity1.this);
		for (int i = 0; i < data.length; i++) {
			builder.addItem(i, data[i]);
		}
		mListPopup = builder.build();
		mListPopup.showPopupWindow();
		if (null == mListPopup.getOnListPopupItemClickListener()) {
			mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {

				@Override
				public void onItemClick(int index) {
					for (int i = 0; i < data.length; i++) {
						if (index == i) {
							tv_yueshouru.setText(data[i]);
							income = ""+(i+1);
							System.out.println("income="+income);
						}
					}
					mListPopup.dismiss();
				}

			});
		}
	}


	/**
	 * Handles all clicks for the screen: the date picker, the save button with its checks, the
	 * return button, and the three pickers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.modify_birthdate :
				DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {

						modify_birthdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					}

				};
				// The picker always opens at dateAndTime, the time when the activity was created,
				// because nothing in this class updates it. Picking month index 2, day 5 of year Y
				// writes "Y-3-5", with no zero padding.
				DatePickerDialog dd = new DatePickerDialog(context, d,
						dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH));
				dd.show();
				break;
			//点击修改,校验输入并为各字段赋值
			case R.id.modify_edit:

				// The card number is required only for the logins that are allowed to edit it.
				if (BossApplication.loginUser.iscenter != null && BossApplication.loginUser.iscenter.equals("1")) {
					// 中心店,会员卡号可以修改: 为空的时候，提示修改
					if (modify_vipnum.getText().toString().trim() == null || modify_vipnum.getText().toString().trim().equals("")) {
						ShowUtil.showToast(FenSiEditActivity1.this, "会员卡号不能为空");
						break;
					}
				}

				// Each failed check shows a toast and breaks out of the switch, so modifyToServer
				// is never reached. Checks run in order: card, phone, name, nickname, ID number,
				// birth date, age, address.
				if (modify_tel.getText().toString().trim() == null || modify_tel.getText().toString().trim().equals("")) {
					ShowUtil.showToast(FenSiEditActivity1.this, "手机号码不能为空");
					break;
				}else if(!isMobileNO(modify_tel.getText().toString().trim())){
					ShowUtil.showToast(FenSiEditActivity1.this, "手机号码不正确");
					break;
				}

				if (modify_name.getText().toString().trim() == null || modify_name.getText().toString().trim().equals("")) {
					ShowUtil.showToast(FenSiEditActivity1.this, "真实姓名不能为空");
					break;
				}

				if(modify_account.getText().toString().trim().equals("")){
					ShowUtil.showToast(FenSiEditActivity1.this, "用户昵称不能为空");
					break;
				}

				if(modify_shenfenzhengnum.getText().toString().trim().equals("")){
					ShowUtil.showToast(FenSiEditActivity1.this, "身份证号码不能为空");
					break;
				}

				if(modify_birthdate.getText()!=null && modify_birthdate.getText().equals("")){
					ShowUtil.showToast(FenSiEditActivity1.this, "出生日期不能为空");
					break;
				}

				if(modify_age.getText().toString().trim().equals("")){
					ShowUtil.showToast(FenSiEditActivity1.this, "年龄不能为空");
					break;
				}

				if(modify_address.getText().toString().trim().equals("")){
					ShowUtil.showToast(FenSiEditActivity1.this, "居住地址不能为空");
					break;
				}

				// The type radio is read only here. If neither is checked, typemark keeps its
				// previous value, which is "" on the first save.
				if(modify_type_fensi.isChecked()){
					typemark = "1";
				}
				if(modify_type_agent.isChecked()){
					typemark = "2";
				}
				
				// When two radios of one group are both checked, the later test wins; if none is
				// checked, the earlier value is kept.
				if(modify_male.isChecked()){
					sex = "男";
				}
				if (modify_female.isChecked()){
					sex = "女";
				}
				if(modify_danshen.isChecked()){
					marrystatus = "0";
				}
				if (modify_yihun.isChecked()){
					marrystatus = "1";
				}
				if(modify_healthy.isChecked()){
					bodystatus = "1";
				}
				if(modify_weiyang.isChecked()){
					bodystatus = "2";
				}
				if(modify_zhonghuan.isChecked()){
					bodystatus = "3";
				}
				if(modify_havecar.isChecked()){
					ifhavecar = "1";
				}
				if(modify_nocar.isChecked()){
					ifhavecar = "0";
				}
				if(modify_yiguanzhu.isChecked()){
					aboutshop = "1";
				}
				if(modify_weiguanzhu.isChecked()){
					aboutshop = "0";
				}
				// Sent only after every required field passes and all radio codes have been copied
				// into the fields.
				modifyToServer();
				break;
			case R.id.modify_return:
				// Finishes without calling setResult, so the caller does not get the success code
				// 100.
				this.finish();
				break;
			case R.id.linear_belongagent:
				// The agent picker opens only while the "1" type radio is checked; otherwise the
				// click does nothing.
				if (modify_type_fensi.isChecked()) {
					showAgentDialog(list);
				}
				break;
			case R.id.modify_zhiye:
				// Passes the occupation labels; the picker turns the chosen position into the
				// occupation code.
				showzhiyeDialog(zhiye);
				break;
			case R.id.modify_yueshouru:
				// Passes the income labels; the picker turns the chosen position into the income
				// code.
				showyueshouruDialog(shouru);
				break;
		}

	}
}
