/*
 * Resets the user's login password by phone verification. The code button checks the phone field
 * and posts it to the send-code endpoint. On success it starts a 60-second TimeCount that locks
 * the button and shows a countdown. The submit button runs checkDatas, then posts the mobile,
 * check code and new password to the reset endpoint; on success it opens LoginActivity and
 * finishes. Both requests use the shared progress dialog, and the field time holds the running
 * timer so that a resend or onDestroy can cancel it.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity{
    private Button btnGetCode;
    private Button btnRegistered;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPassword2;
    /**
     * Holds the current resend countdown; it is cancelled before being replaced and again in
     * onDestroy, so at most one timer drives btnGetCode.
     */
    private TimeCount time;
    int i = 30;


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password_layout);
    }

    @Override
    protected void initView() {
        tv_title.setText("找回密码");
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword2 = (EditText) findViewById(R.id.et_password2);
        btnGetCode = (Button) findViewById(R.id.btn_code);
        btnGetCode.setOnClickListener(this);
        btnRegistered = (Button) findViewById(R.id.btn_registered);
        btnRegistered.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int id) {
        switch (id) {
            case R.id.btn_code:
                // Only an exactly empty string is rejected here; the value sent below is trimmed
                // first.
                if(etPhone.getText().toString().equals("")){
                    showToast("请输入手机号");
                    return;
                }
                NetRequest<String> codeRequest = new NetRequest<String>();
                Map<String,Object> codeParams = new HashMap<String, Object>();
                codeParams.put("Mobile",etPhone.getText().toString().trim());
                // The dialog is prepared and shown before the request, and it stays up until
                // either callback dismisses it.
                initProgressView("");
                progress.show();
                codeRequest.upLoadData(Constant.SEND_FIND_PWD_CODE_URL, null, codeParams, new NetRequest.OnUploadListener() {
                    @Override
                    public void success() {
                        progress.dismiss();
                        // Stopping the old timer first keeps an earlier countdown from ticking on
                        // and calling onFinish, which would re-enable the button partway through
                        // the new count.
                        if (time != null)
                            time.cancel();
                        // 60000 ms with a 1000 ms step gives about one onTick per second over one
                        // minute, after which onFinish unlocks the button.
                        time = new TimeCount(60000,1000);
                        time.start();
                    }

                    @Override
                    public void fail(String value) {
                        progress.dismiss();
                        Log.e(TAG,value);
                        // The server or network message from fail is logged and also shown to the
                        // user as is.
                        showToast(value);
                    }
                });
                break;
            case R.id.btn_registered:
                // On failure checkDatas has already shown its toast, so this branch simply does
                // nothing.
                if(checkDatas()){
                    NetRequest<String> findPwdRequest = new NetRequest<String>();
                    Map<String,Object> findPwdParams = new HashMap<String, Object>();
                    findPwdParams.put("Mobile",etPhone.getText().toString());
                    findPwdParams.put("CheckCode",etCode.getText().toString());
                    // Only the first password field is sent; etPassword2 is used only for the
                    // match check in checkDatas.
                    findPwdParams.put("NewPassWord",etPassword.getText().toString());
                    progress.show();
                    findPwdRequest.upLoadData(Constant.FIND_PWD_URL, null, findPwdParams, new NetRequest.OnUploadListener() {
                        @Override
                        public void success() {
                            progress.dismiss();
                            showToast("找回密码成功");
                            // Finishing after starting LoginActivity takes this form off the back
                            // stack, so Back from login does not return here.
                            Intent intent = new Intent(FindPasswordActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void fail(String value) {
                            progress.dismiss();
                            showToast(value);
                            Log.e(TAG,value);
                        }
                    });
                }

                break;
        }
    }

    /**
     * 校验验证码界面的值
     */
    private boolean checkDatas() {
        // The fields are checked in a fixed order: phone, new password, confirmation, code, then
        // whether the two passwords match. Only the first problem found is shown. For example,
        // with every field filled and passwords "abc" and "abd", the checks reach the last test,
        // show the mismatch toast and return false.
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String password2 = etPassword2.getText().toString();
        String code = etCode.getText().toString();
        if (phone.equals("")) {
            showToast("请输入手机号");
        } else if (password.equals("")) {
            showToast("请输入新密码");
        }else if (password2.equals("")) {
            showToast("请输入确认密码");
        }else if (code.equals("")) {
            showToast("请输入验证码");
        }else if (!password.equals(password2)) {
            showToast("两次密码不一样,请重新输入");
        }else {
            return true;
        }
        // Every branch that showed a toast falls through to this line.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later onTick or onFinish calls from touching btnGetCode after the
        // activity is destroyed.
        if (time != null)
            time.cancel();
    }

    /**
     * Each tick disables the code button, greys its background and shows the whole seconds left;
     * onFinish restores the original label, background and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setBackground(ContextCompat.getDrawable(FindPasswordActivity.this, R.drawable.button_code));
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setBackground(ContextCompat.getDrawable(FindPasswordActivity.this, R.drawable.button_bg_gray));
            // Integer division truncates, so 45800 ms remaining shows as 45.
            btnGetCode.setText("重新发送(" + millisUntilFinished / 1000 + ")s");
        }
    }
}
