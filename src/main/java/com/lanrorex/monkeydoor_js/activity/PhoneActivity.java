/*
 * Collects a phone number plus census and education values, checks that none of them is blank, and
 * uploads them to UPDATE_TEL_URL. On success it returns the trimmed phone number to the caller as
 * the activity result and closes.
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
import com.lanrorex.monkeydoor_js.fragment.MineFragment;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class PhoneActivity extends BaseActivity {
    private EditText etPhone, etCensus, etEducation;
    private Button btnSubmit;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_layout);
    }

    @Override
    protected void initView() {
        // tv_title and iv_back are inherited from BaseActivity and are only shown and labelled
        // here.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("联系信息");
        iv_back.setVisibility(View.VISIBLE);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCensus = (EditText) findViewById(R.id.et_census);
        etEducation = (EditText) findViewById(R.id.et_education);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

    }

    /**
     * Checks the fields in screen order and stops at the first blank one, so each tap shows at
     * most one toast; values are trimmed, so input made only of whitespace counts as blank.
     */
    private boolean checkData() {
        boolean isOK = false;

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请填写手机号");
        } else if (TextUtils.isEmpty(etCensus.getText().toString().trim())) {
            showToast("请填写户籍");
        } else if (TextUtils.isEmpty(etEducation.getText().toString().trim())) {
            showToast("请填写学历");
        } else {
            isOK = true;
        }

        return isOK;
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                if (checkData()) {
                    // Tel census education Base64
                    Map<String, Object> params = new HashMap<>();
                    params.put("Tel", etPhone.getText().toString().trim());
                    params.put("census", etCensus.getText().toString().trim());
                    params.put("education", etEducation.getText().toString().trim());
                    params.put("Base64", "");
                    NetRequest request = new NetRequest();
                    // The screen finishes only in success; on failure a toast shows the error and
                    // the entered values stay in place for another try.
                    request.upLoadData(Constant.UPDATE_TEL_URL, null, params, new NetRequest.OnUploadListener() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(PhoneActivity.this, MineFragment.class);
                            // Reads the field again inside the callback, so the returned number is
                            // whatever the field holds when the upload completes.
                            intent.putExtra("Tel", etPhone.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(String err) {
                            showToast(err);
                        }
                    });

                    break;
                }
        }
    }
}
