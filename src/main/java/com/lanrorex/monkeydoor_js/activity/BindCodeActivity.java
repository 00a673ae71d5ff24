/*
 * Binds a recommendation code to the account as one of three kinds. A radio group maps the chosen
 * label to the type code "01", "02" or "03". On submit, Type and Code are posted to the
 * recommend-user endpoint, and the outcome is shown as a toast.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class BindCodeActivity extends BaseActivity {

    private EditText etCode;
    private Button btnSubmit;
    private RadioGroup rgType;
    /**
     * Holds the code sent as Type. initView sets it to "01", and only the radio listener changes
     * it.
     */
    private String type;

    private RadioButton rbUser;// 用户
    private RadioButton rbTechnician;// 技师
    private RadioButton rbNanny;// 保姆

    private static final String BIND_USER = "01";//绑定用户
    private static final String BIND_TECHNICIAN = "02";//绑定技师
    private static final String BIND_NANNY = "03";//绑定保姆
    /**
     * This map is a field reused across taps. Each submit overwrites the same two keys, Type and
     * Code, so it never holds more than those two.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_code_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        rbUser = (RadioButton) findViewById(R.id.rb_user);
        rbTechnician = (RadioButton) findViewById(R.id.rb_technician);
        rbNanny = (RadioButton) findViewById(R.id.rb_nanny);
        // 默认选中绑定用户
        type = BIND_USER;
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The type is chosen by matching the checked button's label text against the three
                // string resources, not by checkedId. A label that matches none of them, or an
                // empty label, leaves type unchanged.
                RadioButton rbChecked = (RadioButton) findViewById(rgType.getCheckedRadioButtonId());
                if (!rbChecked.getText().toString().equals("")) {
                    String s = rbChecked.getText().toString();
                    if (s.equals(getResources().getString(R.string.bind_typ_user))) {
                        type = BIND_USER;
                    } else if (s.equals(getResources().getString(R.string.bind_typ_technician))) {
                        type = BIND_TECHNICIAN;
                    } else if (s.equals(getResources().getString(R.string.bind_typ_nanny))) {
                        type = BIND_NANNY;
                    }
                }
            }
        });
        etCode = (EditText) findViewById(R.id.et_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                params.put("Type", type);
                // The code is sent as typed, with no local check.
                params.put("Code", etCode.getText().toString());
                NetRequest request = new NetRequest();
                // The second argument is null. On success the screen shows a toast and stays open;
                // on failure the error is also logged under TAG.
                request.upLoadData(Constant.RECOMMEND_USER_URL, null, params, new NetRequest.OnUploadListener() {

                    @Override
                    public void success() {
                        showToast("绑定成功");
                    }

                    @Override
                    public void fail(String err) {
                        showToast(err);
                        Log.e(TAG, err);
                    }
                });
                break;
        }
    }
}
