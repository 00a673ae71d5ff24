/*
 * Shows a fixed about screen: the BaseActivity hooks set the layout, then initView fills the
 * shared title bar, the app name from resources and the installed version name read from the
 * package manager.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("关于我们");
        tv_title.setVisibility(View.VISIBLE);
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvAppName.setText(R.string.app_name);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // Looking up this app's own package normally succeeds; if it throws, the version view
        // keeps whatever text the layout gave it and the screen still opens.
        try {
            tvVersion.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void viewClick(int viewId) {

    }
}
