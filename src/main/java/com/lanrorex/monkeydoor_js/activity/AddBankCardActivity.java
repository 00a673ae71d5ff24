/*
 * Collects a cardholder name and card number and posts them to the add-bank-card endpoint.
 * viewClick checks the name and then the number, and only when both are non-empty does addBankCard
 * build the parameter map, show the progress dialog and send it through NetRequest. Both callbacks
 * dismiss the dialog; success also closes the screen.
 */
package com.lanrorex.monkeydoor_js.activity;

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

/**
 * 绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    private EditText etUserName, etCardCode;
    private Button btnSubmit;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_bank_card_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("绑定银行卡");
        tv_title.setVisibility(View.VISIBLE);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etCardCode = (EditText) findViewById(R.id.et_card_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                // Trimmed text is tested, so a field holding only spaces counts as empty; the name
                // is checked first, so a single tap shows at most one toast.
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showToast("请填写持卡人姓名");
                } else if (TextUtils.isEmpty(etCardCode.getText().toString().trim())) {
                    showToast("请填写银行卡号");
                } else {
                    addBankCard();
                }
                break;
        }
    }

    private void addBankCard() {
        Map<String, Object> params = new HashMap<>();
        params.put("UserName", etUserName.getText().toString().trim());
        params.put("CardCode", etCardCode.getText().toString().trim());
        initProgressView("正在提交...");
        progress.show();
        NetRequest request = new NetRequest();
        // Each callback dismisses the dialog before doing anything else, so it goes away whichever
        // way the request ends.
        request.upLoadData(Constant.ADD_BANKCARD_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("绑卡成功");
                // Success only closes this screen; no result is set, so the caller learns of the
                // new card only by reloading its own data.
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
