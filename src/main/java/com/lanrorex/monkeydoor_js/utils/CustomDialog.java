package com.lanrorex.monkeydoor_js.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局、样式和位置的Dialog
 */
public class CustomDialog extends Dialog {

    /**
     * @param width   宽度，0为铺满
     * @param height  高度，0为自适应
     * @param layout  布局
     * @param style   样式
     * @param gravity 显示位置
     * @param anim    未使用
     */
    public CustomDialog(Context context, int width, int height, int layout, int style, int gravity, int anim) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(width == 0 ? WindowManager.LayoutParams.MATCH_PARENT : width,
                height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height);
    }
}
