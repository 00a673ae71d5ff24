/*
 * Registers a worker account. Identity, city and service choices come back from child screens
 * through startActivityForResult and are stored in fields. A register tap runs checkDatas, then a
 * worker thread builds registerParams and posts REGISTERED to the handler. The handler's callback
 * calls uploadData, which on success opens LoginActivity and finishes this screen. The get-code
 * button requests an SMS check code and starts a 60-second TimeCount that blocks repeat taps until
 * it ends.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.CityItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView common_title, tvUserName, tvIdCard, tvCityName, tvMainServices, tvSecondaryServices;
    private EditText etPhone, etCheckCode, etPassword, etPassword2;
    private Button btnGetcode;
    private Button btnRegistered;
    private RadioGroup rgWorkType;
    private RadioButton rbMaster;
    private RadioButton rbNanny;
    /**
     * Filled on the worker thread in the register click, then read by uploadData once the handler
     * receives REGISTERED.
     */
    private Map<String, Object> registerParams;
    /**
     * Handler message code. It shares the value 1 with FILL_USER_INFO, but the two are never
     * compared against each other: one is a message what, the other a request code.
     */
    private final int REGISTERED = 1;
    private static final int SELECT_CITY = 2;
    private static final int SELECT_MAIN_SERVICE = 3;
    private static final int SELECT_SECONDARY_SERVICE = 4;
    /**
     * Request code for UploadIdentityInfoActivity, matched in onActivityResult.
     */
    private static final int FILL_USER_INFO = 1;
    /**
     * Work type code sent as "WorkType"; rb_master maps to "01" and rb_nanny to "02", and the
     * default equals the rb_master code.
     */
    private String WorkType = "01";
    /**
     * typeCode and secondaryTypeCode hold one code or two codes joined by a comma, built in
     * onActivityResult; both stay null until a selection returns.
     */
    private String userName, idCard, cityCode, typeCode, secondaryTypeCode;
    private String secondaryTypeCode1, secondaryTypeCode2;
    private String typeCode1, typeCode2;
    private List<CityItem> cityItemList;
    /**
     * ID image strings read from preferences when the identity screen returns OK; null before
     * that.
     */
    private String idCardBase641,idCardBase642,idCardBase643;


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registered);
    }

    @Override
    protected void initView() {
        initProgressView("正在提交");
        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("注册");
        common_title.setVisibility(View.VISIBLE);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        btnGetcode.setOnClickListener(this);
        etCheckCode = (EditText) findViewById(R.id.et_check_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword2 = (EditText) findViewById(R.id.et_password2);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setOnClickListener(this);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvCityName = (TextView) findViewById(R.id.tv_city_name);
        tvCityName.setOnClickListener(this);
        tvMainServices = (TextView) findViewById(R.id.tv_main_services);
        tvMainServices.setOnClickListener(this);
        tvSecondaryServices = (TextView) findViewById(R.id.tv_secondary_services);
        tvSecondaryServices.setOnClickListener(this);
        rgWorkType = (RadioGroup) findViewById(R.id.rg_work_type);
        // Keeps WorkType in step with the checked radio button; ids other than the two buttons
        // leave it unchanged.
        rgWorkType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_nanny:
                        WorkType = "02";
                        showToast(WorkType);
                        break;
                    case R.id.rb_master:
                        WorkType = "01";
                        showToast(WorkType);
                        break;
                }
            }
        });
        btnRegistered = (Button) findViewById(R.id.btn_registered);
        btnRegistered.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_registered:
                // Submission starts only when every required field passes checkDatas; the progress
                // dialog is dismissed in uploadData's callbacks.
                if (checkDatas()) {
                    progress.show();
                    // The thread only gathers field values into registerParams; the network call
                    // happens later in uploadData, triggered by the REGISTERED message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            registerParams = new HashMap<String, Object>();
                            registerParams.put("WorkType", WorkType);
                            registerParams.put("Mobile", etPhone.getText().toString().trim());
                            registerParams.put("CheckCode", etCheckCode.getText().toString().trim());
                            registerParams.put("PassWord", etPassword.getText().toString().trim());
                            registerParams.put("UserName", tvUserName.getText().toString().trim());
                            registerParams.put("IdCard", tvIdCard.getText().toString().trim());
                            // These three values come from preferences, not from the form, so they
                            // are null unless the identity screen has returned OK.
                            registerParams.put("IdCardBase641", idCardBase641);
                            registerParams.put("IdCardBase642", idCardBase642);
                            registerParams.put("IdCardBase643", idCardBase643);
                            // City and service codes are not validated in checkDatas, so they are
                            // put in as null if never selected.
                            registerParams.put("CityCode", cityCode);
                            registerParams.put("MainServices", typeCode);
                            registerParams.put("SecondaryServices", secondaryTypeCode);
                            handler.sendEmptyMessage(REGISTERED);
                        }
                    }).start();
                }
                break;
            case R.id.btn_getcode:
                // A new request object is created for every tap; the field keeps only the latest
                // one.
                codeRequest = new NetRequest<>();
                Map<String, Object> params = new HashMap<>();
                params.put("Mobile",etPhone.getText().toString().trim());
                // Replaces the progress text set in initView with an empty one for this request.
                initProgressView("");
                progress.show();
                codeRequest.upLoadData(Constant.SEND_CHECK_CODE_URL, null, params, new NetRequest.OnUploadListener() {
                    @Override
                    public void success() {
                        progress.dismiss();
                        // Cancels any running countdown before starting another, so two timers
                        // never update the button at once.
                        if (time != null)
                            time.cancel();
                        // 60000 ms total with 1000 ms ticks; onTick shows whole seconds left by
                        // integer division, so 45300 ms remaining displays 45.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    }

                    @Override
                    public void fail(String err) {
                        progress.dismiss();
                        Log.e(TAG, err);
                        showToast(err);
                    }
                });
                break;
            case R.id.tv_user_name:
                Intent intent = new Intent(this, UploadIdentityInfoActivity.class);
                // The identity screen supplies the name, ID number and stored card images handled
                // under FILL_USER_INFO.
                startActivityForResult(intent, FILL_USER_INFO);
                break;
            case R.id.tv_city_name:
               Intent intentCity = new Intent(this, SelectCityActivity.class);
               startActivityForResult(intentCity, SELECT_CITY);
                break;
            case R.id.tv_main_services:
                Intent intentMainService = new Intent(this,MainServicesActivity.class);
                startActivityForResult(intentMainService,SELECT_MAIN_SERVICE);
                break;
            case R.id.tv_secondary_services:
                Intent intentSecondaryService = new Intent(this,SecondaryServicesActivity.class);
                startActivityForResult(intentSecondaryService,SELECT_SECONDARY_SERVICE);
                break;
        }
    }


    /**
     * Checks fields in a fixed order and shows a toast only for the first failure. The match test
     * compares untrimmed text while the empty tests trim, so "abc " and "abc" count as different.
     * The name and ID fields are filled only by the identity screen result.
     */
    private boolean checkDatas() {
        boolean isOK = false;
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast("请填写手机号");
        } else if (TextUtils.isEmpty(etCheckCode.getText().toString())) {
            showToast("请填写验证码");
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            showToast("请填写密码");
        } else if (TextUtils.isEmpty(etPassword2.getText().toString().trim())) {
            showToast("请填写确认密码");
        } else if (!etPassword2.getText().toString().equals(etPassword.getText().toString())) {
            showToast("两次密码输入不一致");
        } else if (TextUtils.isEmpty(tvUserName.getText().toString().trim())) {
            showToast("请上传身份信息");
        } else if (TextUtils.isEmpty(tvIdCard.getText().toString().trim())) {
            showToast("请上传身份信息");
        } else {
            isOK = true;
        }
        return isOK;
    }

    //上传注册信息
    private void uploadData() {
        // Posts registerParams to the registration endpoint. On success it shows a toast, opens
        // LoginActivity and finishes this screen, so Back does not return here. On failure it
        // shows the error and keeps the form.
        NetRequest request = new NetRequest<>();
        request.upLoadData(Constant.REGISTERED_URL, null, registerParams, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                showToast("注册成功");
                progress.dismiss();
                Intent intent = new Intent(RegisteredActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void fail(String err) {
                showToast(err);
                Log.e(TAG, err);
                progress.dismiss();
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Returning false passes the message on to Handler.handleMessage, which does nothing
     * for a plain Handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case REGISTERED:
                    uploadData();
                    break;
            }
            return false;
        }
    });

    /**
     * 外部跳转，接收返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a child screen keeps the earlier
        // values.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case FILL_USER_INFO:
                    // The card images are taken from stored preferences under these keys, with ""
                    // as the default, while the name and number come from the result intent.
                    idCardBase641 = LD_PreferencesUtil.getStringData("cardFace","");
                    idCardBase642 = LD_PreferencesUtil.getStringData("cardObverse","");
                    idCardBase643 = LD_PreferencesUtil.getStringData("cardAndPerson","");
                    userName = data.getStringExtra("realName");
                    idCard = data.getStringExtra("cardNumber");
                    tvUserName.setText(userName);
                    tvIdCard.setText(idCard);
                    break;
                case SELECT_CITY:
                    String cityName = data.getStringExtra("cityName");
                    cityCode = data.getStringExtra("cityCode");
                    tvCityName.setText(cityName);
                    break;
                case SELECT_MAIN_SERVICE:
                    typeCode1 = data.getStringExtra("typeCode1");
                    typeCode2 = data.getStringExtra("typeCode2");
                    String typeName1 = data.getStringExtra("typeName1");
                    String typeName2 = data.getStringExtra("typeName2");
                    // Takes one or two names. With both set, for example names "A", "B" and codes
                    // "01", "02", the label becomes "A,B" and typeCode "01,02". If both names are
                    // null, the previous label and typeCode are kept.
                    if(typeName1!=null&&typeName2==null){
                        tvMainServices.setText(typeName1);
                        typeCode = typeCode1;
                    }else if (typeName2!=null&&typeName1==null){
                        tvMainServices.setText(typeName2);
                        typeCode = typeCode2;
                    }else if (typeName1!=null&&typeName2!=null){
                        tvMainServices.setText(typeName1+","+typeName2);
                        typeCode = typeCode1+","+typeCode2;
                    }
                    break;
                case SELECT_SECONDARY_SERVICE:
                    secondaryTypeCode1 = data.getStringExtra("secondaryTypeCode1");
                    secondaryTypeCode2 = data.getStringExtra("secondaryTypeCode2");
                    String secondaryTypeName1 = data.getStringExtra("secondaryTypeName1");
                    String secondaryTypeName2 = data.getStringExtra("secondaryTypeName2");
                    // Same one-or-two rule as the main services, writing to secondaryTypeCode.
                    if(secondaryTypeName1!=null&&secondaryTypeName2==null){
                        tvSecondaryServices.setText(secondaryTypeName1);
                        secondaryTypeCode = secondaryTypeCode1;
                    }else if (secondaryTypeName2!=null&&secondaryTypeName1==null){
                        tvSecondaryServices.setText(secondaryTypeName2);
                        secondaryTypeCode = secondaryTypeCode2;
                    }else if (secondaryTypeName1!=null&&secondaryTypeName2!=null){
                        tvSecondaryServices.setText(secondaryTypeName1+","+secondaryTypeName2);
                        secondaryTypeCode = secondaryTypeCode1+","+secondaryTypeCode2;
                    }
                    break;
            }
        }
    }

    NetRequest codeRequest;


    /**
     * The running countdown; kept so a new code request or onDestroy can cancel it.
     */
    TimeCount time;
    int i = 30;

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops later ticks from touching the button after the activity is
        // gone.
        super.onDestroy();
        if (time != null)
            time.cancel();
    }

    /**
     * Countdown that disables the code button and turns it gray on each tick, then restores its
     * text, background and clickability when it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btnGetcode.setText("获取验证码");
            btnGetcode.setBackground(ContextCompat.getDrawable(RegisteredActivity.this,R.drawable.button_bg2));
            btnGetcode.setClickable(true);//重新获得点击
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetcode.setClickable(false);//防止重复点击
            btnGetcode.setBackground(ContextCompat.getDrawable(RegisteredActivity.this,R.drawable.button_bg_gray));
            btnGetcode.setText("重新发送(" + millisUntilFinished / 1000 + ")s");
        }
    }
}
