/*
 * Collects a phone number and password, checks that both are non-blank, and posts them to the
 * login endpoint through NetRequest while a progress dialog shows. On success, the returned uid,
 * token and code go to preferences along with the account name. The remember-password choice
 * decides whether the password is kept, then the user goes to MainActivity and this screen
 * finishes. The next launch prefills the saved credentials when the remember flag is set.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.LoginModel;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private Button btnRegistered;
    private Button btnPassword;//找回密码
    private CheckBox cbPassword;//记住密码
    /**
     * Captured from the checkbox when login starts and read later by saveData.
     */
    private boolean isRemember;//是否记住密码
    private TextView tvFindPassword;//找回密码


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_layout);
    }

    @Override
    protected void initView() {
        initProgressView("登录中");
        etAccount  = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin   = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegistered  = (Button) findViewById(R.id.btn_registered);
        btnRegistered.setOnClickListener(this);
        tvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        tvFindPassword.setOnClickListener(this);

        cbPassword = (CheckBox) findViewById(R.id.cb_password) ;
        // Prefills only when the last successful login chose to remember the password.
        if(LD_PreferencesUtil.getBooleanData("isRemember",false)){//初始化界面时设置账号和密码
            etAccount.setText(LD_PreferencesUtil.getStringData("userName",""));
            etPassword.setText(LD_PreferencesUtil.getStringData("userPass",""));
            cbPassword.setChecked(true);
        }
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId){
            case R.id.btn_registered://注册
                registered();
                break;
            case R.id.tv_find_password://忘记密码
                Intent intent = new Intent(this,FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login://登录
                // The request is sent only when checkData passes.
                if(checkData())
                    login();
                break;
        }
    }
    /**
     * 登录请求
     */
    private void login() {
        // Taken before the request, so saveData uses the choice made at send time.
        isRemember = cbPassword.isChecked();

        Map<String,Object> params = new HashMap<>();
        // ClientID is sent empty; account and password are trimmed before sending.
        params.put("ClientID","");
        params.put("Mobile",etAccount.getText().toString().trim());
        params.put("PassWord",etPassword.getText().toString().trim());

        // Both callbacks dismiss this dialog.
        progress.show();
        NetRequest<LoginModel> request = new NetRequest<>();
        request.queryModel(Constant.LOGIN_URL, LoginModel.class, params, new NetRequest.OnQueryModelListener<LoginModel>() {
            @Override
            public void success(LoginModel loginModel) {
                // Data is saved before MainActivity starts, and finish removes the login screen
                // from the back stack.
                progress.dismiss();
                saveData(loginModel);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }

    /**
     * 验证账号密码
     * @return
     */
    private boolean checkData() {
        // The account is checked first, so only one toast shows; e.g. with both fields empty, only
        // "请输入账号" appears.
        boolean isCan = false;
        if(etAccount.getText().toString().trim().equals("")){
            showToast("请输入账号");
        }else  if(etPassword.getText().toString().trim().equals("")){
            showToast("请输入密码");
        }else {
            isCan = true;
        }
        return isCan;
    }

    /**
     * 保存当前用到数据
     * @param loginModel
     */
    private void saveData(LoginModel loginModel){
        LD_PreferencesUtil.saveStringData("UID",loginModel.getUid());
        LD_PreferencesUtil.saveStringData("APP_TOKEN",loginModel.getAppToken());
        LD_PreferencesUtil.saveStringData("Code",loginModel.getCode());
        // The account is stored as typed, untrimmed, unlike the value sent.
        LD_PreferencesUtil.saveStringData("userName",etAccount.getText().toString());
        // isLogin is set true in both branches. Only the remember flag and the password differ,
        // and without remembering the password is overwritten with an empty string.
        if(isRemember){//是否记住密码
            LD_PreferencesUtil.saveBooleanData("isRemember",true);
            LD_PreferencesUtil.saveStringData("userPass",etPassword.getText().toString());
            LD_PreferencesUtil.saveBooleanData("isLogin",true);
        }else{
            LD_PreferencesUtil.saveBooleanData("isRemember",false);
            LD_PreferencesUtil.saveStringData("userPass","");
            LD_PreferencesUtil.saveBooleanData("isLogin",true);
        }
    }

    /**
     * 进入注册界面
     */
    private void registered() {
        Intent intent = new Intent(this,RegisteredActivity.class);
        startActivity(intent);
    }
}
