/*
 * Shows the recommend code passed in the RecommendCode extra, copies it to the clipboard on
 * demand, and links to BindCodeActivity and CodeInfosActivity.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;

public class RecommendCodeActivity extends BaseActivity {
    private TextView tvMyCode, tvInputCode, tvCodesInfo;
    private Button btnCopy;
    private String recommendCode;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_code_layout);
        // Read here because initView puts it into tvMyCode, so this has to run first.
        recommendCode = getIntent().getStringExtra("RecommendCode");
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("推荐明细");
        tvMyCode = (TextView) findViewById(R.id.tv_my_code);
        tvMyCode.setText(recommendCode);
        btnCopy = (Button) findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(this);
        tvInputCode = (TextView) findViewById(R.id.tv_input_code);
        tvInputCode.setOnClickListener(this);
        tvCodesInfo = (TextView) findViewById(R.id.tv_codes_info);
        tvCodesInfo.setOnClickListener(this);
}

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_copy:
                //  把数据复制到剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text tvMyCode currently displays; "Label" is only the clip's
                // description, not part of the copied content.
                ClipData mClipData = ClipData.newPlainText("Label", tvMyCode.getText().toString());
                cm.setPrimaryClip(mClipData);
                showToast("已复制到剪切板");
                break;
            // Both text links start the new screen on top of this one, which stays in the back
            // stack.
            case R.id.tv_input_code:
                Intent intent = new Intent(RecommendCodeActivity.this, BindCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_codes_info:
                Intent intentInfo = new Intent(RecommendCodeActivity.this, CodeInfosActivity.class);
                startActivity(intentInfo);
                break;
        }
    }
}
