/*
 * Shows a loan order passed in through the intent and, on tap, starts a face-verification session
 * for it. The tap asks the backend for a signature on a worker thread and posts the response back
 * to the UI thread. startface parses that response and hands a Bundle of WeBank face-verify
 * parameters to FaceVerifyProvider. The outcome arrives in onActivityResult, which opens
 * MHSuccessActivity2 on success and finishes this screen in every case. loanDetail, read once in
 * initView, is the state the request depends on.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.faceverify.FaceVerifyProvider;
import com.webank.mbank.library.faceverify.FaceVerifyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 扫脸订单详情页面
 */
public class MianheDingdanActivity extends BaseActivity {

    private Header header;
    private LinearLayout ll_mianhe;
    private TextView tv_dingdanbianhan;
    private TextView tv_daikuanren;
    private TextView tv_phone;
    private TextView tv_jine;
    /**
     * Set only from the "loanDetail" intent extra. getsign reads it without a null check, so the
     * screen must be started with that extra.
     */
    private LoanDetail loanDetail;

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("扫脸订单");
        ll_mianhe = (LinearLayout) findViewById(R.id.ll_mianhe);
        tv_dingdanbianhan = (TextView) findViewById(R.id.tv_dingdanbianhan);
        tv_daikuanren = (TextView) findViewById(R.id.tv_daikuanren);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_jine = (TextView) findViewById(R.id.tv_jine);

        loanDetail =  (LoanDetail)getIntent().getSerializableExtra("loanDetail");
        if(loanDetail != null){
            tv_dingdanbianhan.setText(loanDetail.getAgreementNo());
            tv_daikuanren.setText("贷款人："+loanDetail.getName());
            tv_phone.setText("联系电话："+loanDetail.getMobile());
            // The amount must be an integer string, or parseInt throws NumberFormatException. It
            // is divided with integer division, so "123456" shows as ￥1234 and any remainder below
            // 100 is dropped.
            tv_jine.setText("￥"+Integer.parseInt(loanDetail.getLoanAmount())/100);
        }

    }

    @Override
    protected void setListener() {
        ll_mianhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsign();
                // Disabled and greyed right after the request starts, so repeated taps cannot
                // launch a second signature request.
                ll_mianhe.setEnabled(false);
                ll_mianhe.setBackgroundResource(R.drawable.shape_grays);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_mianhedingdan;
    }

    //获取签名
    public void getsign(){
        showProgressBar();
        // The HTTP call runs on a new thread, and its result is delivered through runOnUiThread,
        // where the progress bar is hidden before parsing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> visit = new HashMap<String, Object>();
                visit.put("agreementNo",loanDetail.getAgreementNo());
                visit.put("reqChannel","Andioid");
                // A detail of type 2 sends "2"; every other type sends "1".
                if(loanDetail.type == 2){
                    visit.put("type","2");
                }else{
                    visit.put("type","1");
                }
                visit.put("memberId",BossApplication.loginUser.v7orgid);
                Map<String,Object> data = Urls.setdatas(visit,MianheDingdanActivity.this);
                String str = data.toString();
                HttpNetRequest hnr = new HttpNetRequest();
                final String result = hnr.connects("http://app-backend.example/b2cApplyUseMoney/computeSign", Urls.setdatas(visit,MianheDingdanActivity.this));
                Log.e("result","computeSign response received");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        showearn(result);
                    }
                });



            }
        }).start();
    }



    public void showearn(String result){
        startface(result);

    }

    //开始面核
    public void startface(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Only status "1" continues. Any other status ends here with no message, the progress
            // bar already hidden and the tap target still disabled.
            if (jsonObject.getString("status").equals("1")) {
                JSONObject obj = jsonObject.getJSONObject("data");
                // getString throws JSONException for any missing key, so all fifteen fields must
                // be present or the whole start is abandoned in the catch block.
                String idNo = obj.getString("idNo");
                String idType = obj.getString("idType");
                String responseCode = obj.getString("responseCode");
                // orderNo holds signStr, the query-style string that is split below into app id,
                // version, nonce and sign.
                String orderNo = obj.getString("signStr");
                String reqChannel = obj.getString("reqChannel");
                String txnId = obj.getString("txnId");
                String userId = obj.getString("userId");
                String name = obj.getString("name");
                String reqTime = obj.getString("reqTime");
                String pmtCd = obj.getString("pmtCd");
                String merchantId = obj.getString("merchantId");
                String responseMsg = obj.getString("responseMsg");
                String agreementNo = obj.getString("agreementNo");
                String bizOrderNo = obj.getString("afsBizNo");
                String ecifNo = obj.getString("ecifNo");

                Bundle bundle= new Bundle();
                bundle.putBoolean("com.webank.mbank.library.htdConstants:needsToPullToken", true);
                boolean ishowguide = true;
                boolean isvoice = true;
                bundle.putBoolean("isShowGuide", ishowguide);
                bundle.putBoolean("isPlayVoice",isvoice);
                bundle.putString("bizScene", "00053");
                bundle.putString("ecifNo", ecifNo);
                bundle.putString("faceBizSeqNo", bizOrderNo);

                // Urls.isTest chooses the test or production face-verify endpoint, and the same
                // flag is also passed to startFaceVerifyForResult.
                if (Urls.isTest) {
                    bundle.putString("com.webank.mbank.library.htdConstants:url",
                            "https://open.test.webank.com/g1/");
                } else {
                    bundle.putString("com.webank.mbank.library.htdConstants:url",
                            "https://open.webank.com");
                }
                // signStr 形如 key1=value1&key2=value2，拆成键值对
                Map<String,String> maps = new HashMap<String,String>();
                // Example: "app_id=a&version=1&nonce=n&sign=s" yields four entries. A pair with no
                // value is skipped and a repeated key keeps its last value. For a value that
                // contains '=', only the text up to the next '=' is kept.
                String[] values = orderNo.split("&");

                for(int i = 0; i<values.length;i++){
                    String[] str = values[i].split("=");
                    if(str.length>1){
                        maps.put(str[0],str[1]);
                    }
                }
                bundle.putString("com.webank.mbank.library.htdConstants:openApiAppId",maps.get("app_id"));
                bundle.putString("com.webank.mbank.library.htdConstants:openApiVersion", maps.get("version"));
                bundle.putString("com.webank.mbank.library.htdConstants:openApiNonce", maps.get("nonce"));
                bundle.putString("com.webank.mbank.library.htdConstants:openApiUserId", userId);
                // Without a non-empty sign, a toast is shown and verification is not started.
                if (maps.get("sign") == null || maps.get("sign").equals("")) {
                    ShowUtil.showToast(MianheDingdanActivity.this,"sign为空");
                    return;
                }
                bundle.putString("com.webank.mbank.library.htdConstants:openApiSign", maps.get("sign"));


                // 启动面核sdk
                FaceVerifyProvider.startFaceVerifyForResult(MianheDingdanActivity.this, Urls.isTest, bundle, new FaceVerifyProvider.FaceVerifyResultListener() {
                            @Override
                            public void onFinish(int errorCode, Intent intentResult) {

                            }
                        }
                );

            }

        } catch (JSONException e) {

            // Parse errors are only printed, so the user sees no message.
            e.printStackTrace();
        }

    }



    /**
     * Every path ends in finish(), so this screen closes after any result, including a failure or
     * a cancellation.
     */
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        Logger.e("Tag","onActivityResult " + resultCode);
        if(requestCode == FaceVerifyProvider.FaceVerify_Request_Code){
            if(resultCode == RESULT_OK){
                FaceVerifyResult result = data.getParcelableExtra(FaceVerifyProvider.FaceVerify_Intent_Result);
                if(result != null){
                    Logger.d("isFinishGuide" + result.isFinishedGuide());
                }
                // Error code 0 counts as success. It opens MHSuccessActivity2 with no "type"
                // extra, which shows that screen's scan-finished state 0.
                if(result != null && result.getErrorCode() == 0){
                    Logger.d("FaceId:" + result.getFaceId());
                    Logger.d("EcifNo:" + result.getEcifNo());
                    startActivity(new Intent(this, MHSuccessActivity2.class));
                }else {
                    ShowUtil.showToast(MianheDingdanActivity.this,"扫脸失败，请重新发起");
                }
            }
            else if (resultCode == -2) {
                // A user cancel (-2) reads the result but shows nothing before the screen closes.
                final FaceVerifyResult  userCanceledResult = data.getParcelableExtra(FaceVerifyProvider.FaceVerify_Intent_Result);
            }
            else if (resultCode == -8) {
                // Result -8 shows a parameter-error toast only when a result object came back.
                final FaceVerifyResult  errorDetail = data.getParcelableExtra(FaceVerifyProvider.FaceVerify_Intent_Result);
                if (errorDetail != null) {
                    ShowUtil.showToast(MianheDingdanActivity.this,"传参错误");
                }

            }

        }else{
            // Any other request code shows a network-instability toast.
            ShowUtil.showToast(MianheDingdanActivity.this,"网络不稳定，请稍后重试");
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


}
