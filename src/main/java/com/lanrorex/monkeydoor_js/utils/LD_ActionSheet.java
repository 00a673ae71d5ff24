/*
 * Builds a dialog pinned to the bottom of the screen that offers a list of choices. Builder
 * collects the cancel text, the item labels and a listener. create() inflates the sheet layout,
 * adds one full-width button per item, wires the cancel button and anchors the window. An item
 * button dismisses the sheet and reports the item's index, while the cancel button only dismisses
 * it.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrorex.monkeydoor_js.R;

/**
 * 底部弹出的选择菜单
 */
public class LD_ActionSheet extends Dialog {

    public LD_ActionSheet(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set. The constructor runs
        // before create calls setContentView, so it is done here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String cancelString;
        private String[] items;
        private OnActionSheetselectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelString(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(OnActionSheetselectListener listener) {
            this.listener = listener;
            return this;
        }

        public LD_ActionSheet create() {
            // The dialog is final so that the button listeners created below can dismiss it.
            final LD_ActionSheet dialog = new LD_ActionSheet(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet_layout, null);
            LinearLayout llItems = (LinearLayout) layout.findViewById(R.id.ll_action_sheet_items);
            // If setItems was never called, the sheet shows only the cancel button.
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // The loop index is copied into a final variable, so that each button reports
                    // its own position in items, starting from 0.
                    final int index = i;
                    Button button = new Button(context);
                    button.setText(items[i]);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The listener is read from the Builder when the click happens. A
                            // listener set after create is therefore still used, and with no
                            // listener the click only dismisses the sheet.
                            if (listener != null)
                                listener.onSelect(index);
                        }
                    });
                    llItems.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            Button btnCancel = (Button) layout.findViewById(R.id.btn_action_sheet_cancel);
            // If cancelString is null, the cancel button keeps the text from the layout.
            if (cancelString != null)
                btnCancel.setText(cancelString);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // 显示在底部
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * 选中某一项的回调，index为items中的下标
         */
        public interface OnActionSheetselectListener {
            void onSelect(int index);
        }
    }
}
