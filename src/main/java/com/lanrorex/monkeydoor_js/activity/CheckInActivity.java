/*
 * An activity with empty hooks: it sets no layout, builds no views and ignores every click.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;

import com.lanrorex.monkeydoor_js.base.BaseActivity;

public class CheckInActivity extends BaseActivity {

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void viewClick(int viewId) {

    }
}
