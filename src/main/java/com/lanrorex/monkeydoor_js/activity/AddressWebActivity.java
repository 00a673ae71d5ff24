/*
 * Opens the server's navigation page for one order in a WebView, taking the order number and a
 * start value from the launching intent's extras and appending both to the address as query
 * parameters.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;

/**
 * 服务地址导航页面
 */
public class AddressWebActivity extends BaseActivity {

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("导航");
        tv_title.setVisibility(View.VISIBLE);
        String orderNo = getIntent().getStringExtra("OrderNo");
        String start = getIntent().getStringExtra("Start");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Plain string concatenation inserts the values as given, so a missing extra appears as
        // the literal text null, e.g. OrderNo=null.
        webView.loadUrl(Constant.ADDRESS_WEB_URL + "?OrderNo=" + orderNo + "&Start=" + start);
    }

    @Override
    protected void viewClick(int viewId) {

    }
}
