/*
 * Sets a password through SET_PRESENT_PASSWORD_URL after the user types it twice. checkData
 * validates both fields, setPassword uploads the first one behind a progress dialog, and on
 * success it opens BalanceActivity and closes this form.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class PresentPasswordActivity extends BaseActivity {
    private EditText etPassword, etPassword2;
    private Button btnSubmit;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_present_password_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("设置提现密码");
        tv_title.setVisibility(View.VISIBLE);

        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword2 = (EditText) findViewById(R.id.et_password2);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                // The request is sent only when both fields pass checkData.
                if (checkData()) {
                    setPassword();
                }
                break;
        }
    }

    private void setPassword() {
        // Pwd
        Map<String, Object> params = new HashMap<>();
        params.put("Pwd", etPassword.getText().toString().trim());

        NetRequest request = new NetRequest();
        // The dialog is shown before the request and dismissed in both callbacks, so it does not
        // stay up after a reply.
        initProgressView("");
        progress.show();
        request.upLoadData(Constant.SET_PRESENT_PASSWORD_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("提现密码设置成功");
                // Starts BalanceActivity and finishes this screen, so going back from there skips
                // the form.
                Intent intent = new Intent(PresentPasswordActivity.this, BalanceActivity.class);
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
     * Checks run in order: first field blank, second field blank, then mismatch. Trimmed values
     * are compared, so "abc " and "abc" count as equal.
     */
    private boolean checkData() {
        boolean isOK = false;
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            showToast("请填写提现密码");
        } else if (TextUtils.isEmpty(etPassword2.getText().toString().trim())) {
            showToast("请确认密码");
        } else if (!etPassword2.getText().toString().trim().equals(etPassword.getText().toString().trim())) {
            showToast("两次密码不一样");
        } else {
            isOK = true;
        }

        return isOK;
    }
}
