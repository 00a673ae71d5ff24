/*
 * Shows a summary of one order and lets the worker mark it finished. initView reads the order
 * number from the OrderNo extra and at once calls queryContent, which fetches the order detail and
 * fills the nine text views. submitOrder posts the same number to the submit endpoint; on success
 * it sends two ListenerManager broadcasts and closes the screen. Both requests read orderNo, so if
 * the extra is absent each sends a null OrderNo.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.OrderContent;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交完成订单
 */
public class SubmitOrderActivity extends BaseActivity {

    private String orderNo;
    private TextView tvOrderNo, tvServiceName, tvDate, tvServiceAddress, tvUserName, tvPhone, tvRemarks, tvAlreadyAmount, tvYetAmount;
    private Button btnSubmit;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_order_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("提交订单");
        tv_title.setVisibility(View.VISIBLE);
        orderNo = getIntent().getStringExtra("OrderNo");

        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvServiceAddress = (TextView) findViewById(R.id.tv_service_address);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvAlreadyAmount = (TextView) findViewById(R.id.tv_already_amount);
        tvYetAmount = (TextView) findViewById(R.id.tv_yet_amount);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // The detail is fetched only once, while the screen is built; the submit button works
        // before the detail arrives because submitOrder needs only orderNo.
        queryContent();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    /**
     * 查询订单详情
     */
    private void queryContent() {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        NetRequest<OrderContent> request = new NetRequest<>();
        request.queryModel(Constant.GET_ORDER_CONTENT_URL, OrderContent.class, params, new NetRequest.OnQueryModelListener<OrderContent>() {
            @Override
            public void success(OrderContent t) {
                // Each value is prefixed with its label; a null field in the model prints as the
                // text null after its label, e.g. 备注：null.
                tvOrderNo.setText("订单号：" + t.getOrderNo());
                tvServiceName.setText("服务：" + t.getServiceName());
                tvDate.setText("下单时间：" + t.getOrderDate());
                tvServiceAddress.setText("地址：" + t.getServiceAddress());
                tvUserName.setText("客户：" + t.getNikeName());
                tvPhone.setText("电话：" + t.getMenberMobile());
                tvRemarks.setText("备注：" + t.getRemark());
                tvAlreadyAmount.setText("已付金额：" + t.getAlreadyAmount());
                tvYetAmount.setText("待付金额：" + t.getYetAmount());
            }

            @Override
            public void fail(String err) {
                // On failure only a toast is shown: the views keep their layout text and the
                // submit button stays usable.
                showToast(err);
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        initProgressView("正在提交...");
        progress.show();
        NetRequest request = new NetRequest();
        // Both callbacks dismiss the dialog first; on failure the screen stays open so the user
        // can tap submit again.
        request.upLoadData(Constant.SUBMIT_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("提交成功");
                // The broadcasts go out before finish(), under the keys ProcessingFragment and
                // CompleteOrderFragment; these strings have to match the keys the receiving
                // screens use with ListenerManager, or nothing is notified.
                ListenerManager.getInstance().sendBroadCast("ProcessingFragment");
                ListenerManager.getInstance().sendBroadCast("CompleteOrderFragment");
                finish();
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }
}
