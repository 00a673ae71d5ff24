/*
 * Gives each screen a shared setup: onCreate builds a default progress dialog, asks the subclass
 * for its layout, wires the back button and title if the layout has them, then calls initView.
 * Clicks on views that use this listener close the activity for the back button and otherwise go
 * to viewClick by id.
 */
package com.lanrorex.monkeydoor_js.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.utils.LD_DialogUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected ImageView iv_back;//返回
    protected TextView tv_title;//标题
    protected Dialog progress;//加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认加载框
        progress = LD_DialogUtil.ProgressDialog(this, "");
        // The layout must be set before the findViewById calls below. Otherwise the back button
        // and title are looked up in an empty window and stay null.
        setContentLayout(savedInstanceState);
        //标题栏(部分布局没有)
        iv_back = (ImageView) findViewById(R.id.common_back);
        if (iv_back != null)
            iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.common_title);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        } else {
            viewClick(v.getId());
        }
    }

    /**
     * 初始化加载框
     */
    protected void initProgressView(String msg) {
        progress = LD_DialogUtil.ProgressDialog(this, msg);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void setContentLayout(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void viewClick(int viewId);
}
