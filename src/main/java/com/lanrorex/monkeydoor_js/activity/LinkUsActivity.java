/*
 * Shows the customer-service phone number defined in the layout and, when the call button is
 * tapped, hands that number to the phone's dialer.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;

/**
 * 客户服务电话
 */
public class LinkUsActivity extends BaseActivity {

    private TextView tvPhoneNumber;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_link_us_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("联系我们");
        tv_title.setVisibility(View.VISIBLE);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_call://拨打客服电话
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; the number is whatever the TextView currently shows, so editing that
                // layout text changes the number dialled.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhoneNumber.getText().toString()));
                startActivity(intent);
                break;
        }
    }
}
