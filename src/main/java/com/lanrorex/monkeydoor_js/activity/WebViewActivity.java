/*
 * Shows any web page in the app: the caller passes the address in the WebViewUrl extra and an
 * optional title in Title, and the page opens in a WebView with JavaScript enabled.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("Title");
        // Without a Title extra the title view is left as the layout and base class set it.
        if (title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // The address is loaded exactly as passed; links followed from that page stay in this view
        // because of the client set above.
        webView.loadUrl(getIntent().getStringExtra("WebViewUrl"));
    }

    @Override
    protected void viewClick(int viewId) {

    }
}
