/*
 * Lets the user pick one booking outcome from six radio options, with a free-text note for the
 * "other" option. The chosen text and a success flag are returned as the activity result. Each
 * option gets a 30dp icon on the left and a 30dp selector on the right. The selection starts as
 * the success option's text with isSuccess true, and every change in the group recomputes
 * selectText, isSuccess and whether the note field is shown. Confirm reads the note again for the
 * other option before sending the result.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.utils.DisplayUtil;

/**
 * 选择预约结果
 */
public class SelectResultActivity extends BaseActivity {

    private RadioButton rbSuccess;
    private RadioButton rbPhone;
    private RadioButton rbLinkError;
    private RadioButton rbHasArrived;
    private RadioButton rbNoArrival;
    private RadioButton rbOther;
    private RadioGroup radioGroup;
    private Button btnConfirm;
    /**
     * The button found by selectRadioBtn. It stays null until the group's selection first changes,
     * so confirm then sends the default values.
     */
    private RadioButton radioButton;
    private EditText etDesc;
    /**
     * Sent back as "bookingResult". For the other option it is the option text, a comma and the
     * note.
     */
    private String selectText;
    /**
     * True only for the success option, which is also the starting value.
     */
    private boolean isSuccess;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_result_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);

        //初始化rbSuccess
        rbSuccess = (RadioButton) findViewById(R.id.rb_success);
        // changeDrawable gives each icon explicit bounds. setCompoundDrawables draws only
        // drawables whose bounds are already set.
        Drawable successLeft = changeDrawable(R.drawable.project,30);
        Drawable successRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbSuccess.setCompoundDrawables(successLeft,null,successRight,null);

        //初始化rbPhone
        rbPhone = (RadioButton) findViewById(R.id.rb_phone);
        Drawable phoneLeft = changeDrawable(R.drawable.phone_order,30);
        Drawable phoneRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbPhone.setCompoundDrawables(phoneLeft,null,phoneRight,null);

        //初始化rbLinkError
        rbLinkError = (RadioButton) findViewById(R.id.rb_link_error);
        Drawable linkLeft = changeDrawable(R.drawable.delete,30);
        Drawable linkRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbLinkError.setCompoundDrawables(linkLeft,null,linkRight,null);

        //初始化rbHasArrived
        rbHasArrived = (RadioButton) findViewById(R.id.rb_has_arrived);
        Drawable arrivedLeft = changeDrawable(R.drawable.shouhuo,30);
        Drawable arrivedRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbHasArrived.setCompoundDrawables(arrivedLeft,null,arrivedRight,null);

        //初始化rbNoArrival
        rbNoArrival = (RadioButton) findViewById(R.id.rb_no_arrival);
        Drawable noArrivalLeft = changeDrawable(R.drawable.weidaohuo,30);
        Drawable noArrivalRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbNoArrival.setCompoundDrawables(noArrivalLeft,null,noArrivalRight,null);

        //初始化rbOther
        rbOther = (RadioButton) findViewById(R.id.rb_other);
        Drawable otherLeft = changeDrawable(R.drawable.leibie,30);
        Drawable otherRight = changeDrawable(R.drawable.selector_checkbox,30);
        rbOther.setCompoundDrawables(otherLeft,null,otherRight,null);

        //初始化radioGroup，默认选中成功
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // The default is set before any change in the group. If the user confirms without changing
        // the selection, the success text and true are returned.
        selectText = rbSuccess.getText().toString();
        isSuccess = true;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {

                // The button is looked up from the group's checked id rather than from the
                // checkedId parameter; both give the same button.
                selectRadioBtn();

            }
        });
        etDesc = (EditText) findViewById(R.id.et_desc);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                //其他原因时带上当前输入的描述
                if (radioButton != null && radioButton == rbOther) {
                    selectText = radioButton.getText().toString() + "," + etDesc.getText().toString();
                }
                Intent intent = new Intent(this, ReservationActivity.class);
                intent.putExtra("bookingResult", selectText);
                intent.putExtra("isSuccess", isSuccess);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 选择当前RadioBtn
     */
    private void selectRadioBtn() {
        radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton == rbOther) {
            etDesc.setVisibility(View.VISIBLE);
            selectText = radioButton.getText().toString() + "," + etDesc.getText().toString();
        } else {
            etDesc.setVisibility(View.GONE);
            // Options other than "other" send just their text, and the note field is hidden.
            selectText = radioButton.getText().toString();
        }

        // Compared by object identity against the field holding the success button.
        if (radioButton == rbSuccess) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }

    /**
     * 改变drawable的大小
     */
    private Drawable changeDrawable(int src, int size) {
        Drawable drawable = getResources().getDrawable(src);
        // Each drawable becomes a square whose side is dp2px(size); the callers pass 30.
        drawable.setBounds(0, 0,DisplayUtil.dp2px(this,size),DisplayUtil.dp2px(this,size));
        return drawable;
    }
}
