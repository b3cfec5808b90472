/*
 * Screen for publishing a task: the user picks agents, a start and end date, a target number and
 * the task content, then submits. Agent selection goes through DailiListActivity started for a
 * result; on return the checked rows are read from a static getter on that activity, shown as a
 * comma-joined name list, and their member numbers collected into agentids. The two date pickers
 * keep the start no earlier than today and the end no earlier than the start. The submit button
 * runs checkInfo and, if it passes, fubuMission sends the fields through OptData, whose callData
 * builds the request and whose showData turns the reply into a success or failure popup.
 */
package com.zensavan.superbossmb.wangdian.misson;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.misson.bean.DailiRows;
import com.zensavan.superbossmb.wangdian.misson.bean.FabuBean;
import com.zensavan.superbossmb.wangdian.misson.dialog.DialogPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 发布任务
 */
public class fabuMissionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSelectAgent;
    private TextView tvFromdate;
    private TextView tvTodate;
    private TextView tvButton;
    private EditText etTargetno;
    private EditText etTargetContent;
    /**
     * Ties the agent picker's result back to this screen; onActivityResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Null until an agent selection returns; checkInfo treats null as no agents chosen.
     */
    private List<DailiRows> dailiRowschecked;
    /**
     * Member numbers of the chosen agents, sent as the agentids parameter and rebuilt from scratch
     * on each selection.
     */
    private JSONArray agentids=new JSONArray();
    private Header header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fabumission;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("发布任务");
        tvSelectAgent = (TextView) findViewById(R.id.tv_select_agent);
        tvFromdate = (TextView) findViewById(R.id.tv_fromdate);
        tvTodate = (TextView) findViewById(R.id.tv_todate);
        tvButton = (TextView) findViewById(R.id.tv_button);
        etTargetno = (EditText) findViewById(R.id.et_targetno);
        etTargetContent = (EditText) findViewById(R.id.et_targetcontent);
    }

    @Override
    protected void setListener() {
        tvSelectAgent.setOnClickListener(this);
        tvFromdate.setOnClickListener(this);
        tvTodate.setOnClickListener(this);
        tvButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * Created once with the activity, so both pickers open on the date the screen was built rather
     * than on a date picked earlier.
     */
    Calendar dateAndTime= Calendar.getInstance(Locale.CHINESE);
    /**
     * Shared by both pickers to parse and format dates; for delimited numbers, parsing ignores the
     * pattern's digit count, so unpadded text such as a single-digit month still parses.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_select_agent:
                // Started for a result so the chosen agents come back through onActivityResult
                // with REQUEST_CODE.
                Intent intent=new Intent(this, DailiListActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.tv_fromdate:
                DatePickerDialog dialog_from=new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        long currentTime = System.currentTimeMillis();
                        String select_time;
                        if(monthOfYear>9){
                             select_time=year+"-"+(monthOfYear+1)+"-"+(dayOfMonth+1);
                        }else{
                             select_time=year+"-0"+(monthOfYear+1)+"-"+(dayOfMonth+1);
                        }
                        try {
                            long selectime_ms=simpleDateFormat.parse(select_time).getTime();
                            Log.e("Time",simpleDateFormat.format(new Date(currentTime)) );
                            Log.e("Time",select_time );
                            // The chosen day parses to its midnight, so picking today also counts
                            // as earlier than now, and the start is then set to the current date
                            // formatted with the shared pattern.
                            if(selectime_ms<currentTime){
                                ShowUtil.showToast(fabuMissionActivity.this, "只能以当前日期为始");
                                tvFromdate.setText(simpleDateFormat.format(new Date(currentTime)));
                                // Once the start moves, an end date already set that now falls
                                // before the new start is cleared and must be picked again.
                                if(!tvTodate.getText().toString().isEmpty()){
                                    if(simpleDateFormat.parse(tvTodate.getText().toString()).getTime()<currentTime) {
                                        ShowUtil.showToast(fabuMissionActivity.this, "请重设截止时间");
                                        tvTodate.setText("");
                                    }
                                }
                            }else{
                                // Later dates are shown with an unpadded month and day; the end
                                // picker and the request read this text back as it is.
                                tvFromdate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                                if(!tvTodate.getText().toString().isEmpty()){
                                    if(simpleDateFormat.parse(tvTodate.getText().toString()).getTime()<selectime_ms) {
                                        ShowUtil.showToast(fabuMissionActivity.this, "请重设截止时间");
                                        tvTodate.setText("");
                                    }
                                }
                            }

                        } catch (ParseException e) {
                            ShowUtil.showToast(fabuMissionActivity.this, "日期解析错误");
                        }
                    }
                },dateAndTime.get(Calendar.YEAR),dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH));
                VdsAgent.showDialog(dialog_from);
                break;
            case R.id.tv_todate:
                DatePickerDialog dialog=new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String select_time=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        // An end date can only be chosen once a start date exists, since it is
                        // compared against it.
                        if(tvFromdate.getText().toString().isEmpty()){
                            ShowUtil.showToast(fabuMissionActivity.this, "请先选择开始时间");
                            return;
                        }
                        long fromtime;
                        try {
                            fromtime=simpleDateFormat.parse(tvFromdate.getText().toString()).getTime();
                            long selectime=simpleDateFormat.parse(select_time).getTime();
                            // Equal dates pass this check, so a task may end on the day it starts.
                            if(selectime<fromtime){
                                ShowUtil.showToast(fabuMissionActivity.this, "截止日期在起始日期之后");
                                tvTodate.setText("");
                            }else{
                                tvTodate.setText(select_time);
                            }
                        } catch (ParseException e) {
                            // On a parse failure the end text is left unchanged and the exception
                            // text is shown to the user.
                            Log.e("ParseException",e.toString());
                            ShowUtil.showToast(fabuMissionActivity.this, e.toString());
                        }
                    }
                },dateAndTime.get(Calendar.YEAR),dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH));
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_button:
                if(checkInfo()){
                    fubuMission();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first gap, showing one toast for it; the target and
     * content must be non-blank after trimming.
     */
    private boolean checkInfo() {
        // Only null counts as no selection here.
        if(dailiRowschecked==null){
            ShowUtil.showToast(this, "未选择代理人");
            return false;
        }
        if(tvFromdate.getText().toString().isEmpty()){
            ShowUtil.showToast(this, "未选择开始时间");
            return false;
        }
        if(tvTodate.getText().toString().isEmpty()){
            ShowUtil.showToast(this, "未选择结束时间");
            return false;
        }
        if(etTargetno.getText().toString().trim().isEmpty()){
            ShowUtil.showToast(this, "未填写目标数量");
            return false;
        }
        if(etTargetContent.getText().toString().trim().isEmpty()){
            ShowUtil.showToast(this, "未填写任务内容");
            return false;
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the agent picker updates the selection; a cancelled pick
        // keeps the earlier one.
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            StringBuilder sb=new StringBuilder();
            dailiRowschecked = DailiListActivity.getCheckedList();
            if(dailiRowschecked==null){
                return;
            }
            for(DailiRows d:dailiRowschecked){
                // Each name is put at the front with a trailing comma, so the label lists agents
                // in reverse order: rows A then B give "B,A,", and the next line drops the last
                // comma to show "B,A".
                sb.insert(0,d.getName()+",");
            }
            tvSelectAgent.setText(sb.toString().substring(0,sb.toString().length()-1));
            // A new array replaces the old one so a second selection does not append to the first.
            agentids=new JSONArray();
            for(DailiRows d:dailiRowschecked){
                agentids.put(d.getMemberno());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the label whenever nothing is selected; onResume runs after onActivityResult, so
        // a label just set for a non-empty selection stays.
        if(dailiRowschecked==null||dailiRowschecked.isEmpty()){
            tvSelectAgent.setText("");
        }
    }

    public void fubuMission() {
        // The progress bar stays up until showData runs, which hides it first whatever the reply.
        showProgressBar();
        new OptData<FabuBean>(this).readData(new QueryData<FabuBean>() {
            @Override
            public void showData(FabuBean bean) {
                hideProgressBar();
                // A null reply only hides the progress bar; a reply that is not ok goes to
                // Urls.resetLogin; otherwise success "1" shows the success popup, "0" the failure
                // popup, and any other value shows nothing.
                if(bean!=null){
                    if(bean.isok()){
                        if(bean.getData().getSuccess().equals("1")){
                            showDialog(true);
                        }else if(bean.getData().getSuccess().equals("0")){
                            showDialog(false);
                        }
                    }else{
                        Urls.resetLogin(fabuMissionActivity.this,bean);
                    }
                }
            }
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                // Fields are read from the views when the request is built, so they reflect the
                // form at submit time; the org id comes from the logged-in user held by
                // BossApplication.
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("agentids", agentids);
                map.put("begindate", tvFromdate.getText().toString());
                map.put("enddate", tvTodate.getText().toString());
                map.put("tasktarget", etTargetno.getText().toString().trim());
                map.put("taskcontent", etTargetContent.getText().toString().trim());
                // The parameter map goes through Urls.setdatas together with this activity before
                // it is sent, and the raw reply string is returned for OptData to parse into a
                // FabuBean.
                String s = httpNetRequest.connects("http://api.example/hgjTask/addHgjTask", Urls.setdatas(map, fabuMissionActivity.this));
                return s;
            }
        }, FabuBean.class);
    }

    /**
     * The flag picks which variant of the popup is shown, success or failure.
     */
    public void showDialog(boolean result) {
        DialogPopup dialog=new DialogPopup(this,result);
        dialog.showPopupWindow();
    }

}
