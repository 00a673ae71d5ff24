/*
 * Sends a free-text suggestion to the server: the submit click trims the text, stops with a toast
 * if nothing is left, and otherwise posts it under the key Content while a progress dialog stays
 * up until the upload callback returns.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题建议
 */
public class SuggestInputActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggest_input_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("问题建议");
        tv_title.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                // Trimming first means text of only spaces or line breaks is rejected, and leading
                // or trailing whitespace is not sent to the server.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("Content", content);
                initProgressView("正在提交...");
                progress.show();
                NetRequest request = new NetRequest();
                // Both callbacks dismiss the dialog; on failure the screen stays open with the
                // typed text kept, so the user can send it again.
                request.upLoadData(Constant.SUGGEST_URL, null, params, new NetRequest.OnUploadListener() {
                    @Override
                    public void success() {
                        progress.dismiss();
                        showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void fail(String err) {
                        progress.dismiss();
                        showToast(err);
                    }
                });
                break;
        }
    }
}
