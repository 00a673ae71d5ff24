/*
 * Changes the login password. checkData validates the three text fields locally. If they pass,
 * only the old and new passwords are posted to the update endpoint. On success a toast is shown
 * and LoginActivity is started; on failure the server error is shown.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {

    private EditText etPassword;
    private EditText etPasswordNew;
    private EditText etConfirmAgain;
    private Button btnConfirm;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password_layout);
    }

    @Override
    protected void initView() {
        // The progress dialog is created once here with the saving message, and every submit
        // reuses it.
        initProgressView("正在保存...");
        tv_title.setText("修改密码");
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordNew = (EditText) findViewById(R.id.et_password_new);
        etConfirmAgain = (EditText) findViewById(R.id.et_confirm_again);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                // The confirmation field is only compared locally in checkData and is never sent
                // to the server.
                if (checkData()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("OldPassWord", etPassword.getText().toString());
                    params.put("NewPassWord", etPasswordNew.getText().toString());
                    NetRequest request = new NetRequest();
                    progress.show();
                    request.upLoadData(Constant.UPDATE_PASSWORD_URL, null, params, new NetRequest.OnUploadListener() {

                        @Override
                        public void success() {
                            progress.dismiss();
                            showToast("密码修改成功，请重新登陆...");
                            // This starts LoginActivity but does not call finish, so this activity
                            // remains in the back stack.
                            Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void fail(String err) {
                            progress.dismiss();
                            showToast(err);
                        }
                    });
                }
                break;
        }

    }

    /**
     * 校验输入内容
     *
     * @return true 内容通过校验，false 内容未通过校验
     */
    private boolean checkData() {
        // The checks run in order and stop at the first failure, which gets its own toast. For
        // example, with the old password filled, new "abc" and confirm "abd", the mismatch branch
        // fires and false is returned. Comparisons are exact with no trimming, so "abc " does not
        // equal "abc".
        boolean result = false;
        if (etPassword.getText().toString().equals("")) {
            showToast("密码不能为空");
        } else if (etPasswordNew.getText().toString().equals("")) {
            showToast("新密码不能为空");
        } else if (etConfirmAgain.getText().toString().equals("")) {
            showToast("再次确认密码不能为空");
        } else if (!etPasswordNew.getText().toString().equals(etConfirmAgain.getText().toString())) {
            showToast("两次输入新密码不相同，请重新输入");
        } else
            result = true;
        return result;
    }
}
