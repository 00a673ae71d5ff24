/*
 * Submits a withdrawal request made of an amount and the withdrawal password. viewClick checks
 * that both fields are filled, then withdraw posts them as Amount and Pwd behind a progress
 * dialog. On success it sends two ListenerManager broadcasts and closes; the forgot-password link
 * opens FindPresentPasswordActivity instead of submitting.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 */
public class WithdrawActivity extends BaseActivity {

    private EditText etAmount, etPassword;
    private Button btnSubmit;
    private TextView tvForgetPassword;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("申请提现");
        tv_title.setVisibility(View.VISIBLE);
        etAmount = (EditText) findViewById(R.id.et_amount);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                // Only emptiness is checked: an amount such as 0 or abc passes this step and is
                // sent as typed, and any rejection arrives as the message passed to fail.
                if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
                    showToast("请填写提现金额");
                } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    showToast("请填写提现密码");
                } else {
                    withdraw();
                }
                break;
            // Opens the screen for resetting the withdrawal password without closing this one, so
            // the user comes back to the filled-in form.
            case R.id.tv_forget_password://忘记提现密码
                Intent intent = new Intent(this, FindPresentPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void withdraw() {
        Map<String, Object> params = new HashMap<>();
        // Both values are sent as the trimmed text that was validated, not converted to numbers.
        params.put("Amount", etAmount.getText().toString().trim());
        params.put("Pwd", etPassword.getText().toString().trim());
        initProgressView("正在提交...");
        progress.show();
        NetRequest request = new NetRequest();
        // The dialog is dismissed in both callbacks; on failure the form stays open with its text
        // kept for another try.
        request.upLoadData(Constant.WITHDRAW_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("提现申请已提交");
                // The broadcasts are sent before finish(), keyed BalanceActivity and MineFragment;
                // these key strings have to match the ones the listening screens use with
                // ListenerManager.
                ListenerManager.getInstance().sendBroadCast("BalanceActivity");
                ListenerManager.getInstance().sendBroadCast("MineFragment");
                finish();
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }
}
