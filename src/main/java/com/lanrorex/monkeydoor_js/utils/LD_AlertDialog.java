/*
 * Builds a title-less alert from one inflated layout. The Builder collects a title, a message with
 * optional keyword highlighting, an optional custom view and up to two buttons; create() fills the
 * layout and hides each part that was not set. A button is shown only if it has text. A click goes
 * to its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE, or just dismisses the dialog when there
 * is no listener. Nothing is built until create(), so the setters may be called in any order.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;

/**
 * 自定义提示框
 */
public class LD_AlertDialog extends Dialog {

    public LD_AlertDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which create() calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * -1 means no gravity was chosen, so the layout keeps its own alignment.
         */
        private int gravity = -1;
        private String keyWord;
        /**
         * Used only when keyWord is non-empty; the default 0 is a fully transparent colour.
         */
        private int keyWordColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 内容文字的对齐方式
         */
        public Builder setTextGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 内容中关键字的颜色
         */
        public Builder setKeyWordAndColor(String keyWord, int color) {
            this.keyWord = keyWord;
            this.keyWordColor = color;
            return this;
        }

        public LD_AlertDialog create() {
            final LD_AlertDialog dialog = new LD_AlertDialog(context);
            // Inflated with a null parent, so the layout_ attributes of the root element are
            // ignored.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_alert_layout, null);
            // 标题
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_alert_title);
            // An empty title hides the title bar just as null does, but the message is hidden only
            // when it is null.
            if (title == null || title.equals("")) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            // 内容
            TextView tvMessage = (TextView) layout.findViewById(R.id.tv_alert_message);
            if (message == null) {
                tvMessage.setVisibility(View.GONE);
            } else {
                SpannableString text = new SpannableString(message);
                if (keyWord != null && !keyWord.equals("")) {
                    // Every occurrence is coloured, and each search starts at the end of the last
                    // match, so matches never overlap: "ab" in "abab" colours 0-2 and 2-4, and
                    // "aa" in "aaa" colours only 0-2.
                    int start = message.indexOf(keyWord);
                    while (start >= 0) {
                        text.setSpan(new ForegroundColorSpan(keyWordColor), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = message.indexOf(keyWord, start + keyWord.length());
                    }
                }
                tvMessage.setText(text);
                if (gravity != -1)
                    tvMessage.setGravity(gravity);
            }
            // 自定义view
            FrameLayout flContent = (FrameLayout) layout.findViewById(R.id.fl_alert_content);
            // A custom view that already has another parent makes addView throw
            // IllegalStateException.
            if (contentView != null) {
                flContent.addView(contentView);
            } else {
                flContent.setVisibility(View.GONE);
            }
            // 按钮
            initButton(dialog, (Button) layout.findViewById(R.id.btn_alert_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            initButton(dialog, (Button) layout.findViewById(R.id.btn_alert_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 没有文字的按钮不显示；没有监听的按钮点击后关闭dialog
         */
        private void initButton(final LD_AlertDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Null text hides the button, but an empty string still shows a blank one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog is not dismissed automatically; the listener must
                    // call dismiss itself.
                    if (listener != null)
                        listener.onClick(dialog, which);
                    else
                        dialog.dismiss();
                }
            });
        }
    }
}
