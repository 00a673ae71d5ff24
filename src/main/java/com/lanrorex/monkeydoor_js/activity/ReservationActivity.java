/*
 * Records the result of contacting a customer about an order. The order number, nickname and
 * mobile arrive as intent extras. The call button dials the mobile after a confirm dialog and a
 * granted CALL_PHONE permission. Picking a result in SelectResultActivity sets isSuccess, which
 * shows the date row and makes a date required. Submitting posts the order, completion flag, date
 * and result, signals three listener names, and finishes the screen.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.LD_DialogUtil;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ReservationActivity extends BaseActivity {

    /**
     * Request code for SelectResultActivity, matched in onActivityResult.
     */
    private final static int SELECT_RESULT = 1;
    private TextView tvNikeName, tvMenberMobile, tvResult, tvDate;
    private Button btnCall, btnConfirm;
    private String nikeName, menberMobile, orderNo;
    /**
     * Sent as 1 or 0; recomputed from isSuccess on each submit.
     */
    private int isCompleted;
    /**
     * date is set in onDateSet and time in onTimeSet; reservationDay joins them as "yyyy-MM-dd
     * HH:mm" for tvDate.
     */
    private String time, date, reservationDay;
    /**
     * Taken from the result screen's "isSuccess" extra, defaulting to false; drives both date row
     * visibility and the date check.
     */
    private boolean isSuccess;
    private LinearLayout llTime;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation_layout);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("OrderNo");
        nikeName = intent.getStringExtra("NikeName");
        menberMobile = intent.getStringExtra("MenberMobile");
    }

    @Override
    protected void initView() {
        initProgressView("正在提交...");
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("预约客户");
        iv_back.setVisibility(View.VISIBLE);
        tvNikeName = (TextView) findViewById(R.id.tv_nike_name);
        tvNikeName.setText(nikeName);
        tvMenberMobile = (TextView) findViewById(R.id.tv_menber_mobile);
        tvMenberMobile.setText(menberMobile);
        btnCall = (Button) findViewById(R.id.btn_call);
        btnCall.setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvResult.setOnClickListener(this);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        // Its click listener is attached only in onActivityResult, after a successful result is
        // chosen.
        tvDate = (TextView) findViewById(R.id.tv_date);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void viewClick(int viewId) {

        switch (viewId) {
            case R.id.btn_confirm:
                if (checkData()) {
                    uploadData();
                }
                break;
            case R.id.btn_call:
                // Dialing needs two steps: confirming the dialog, then a granted CALL_PHONE
                // permission; a refusal only shows a toast.
                LD_DialogUtil.showDialog(this, "联系客户", "是否拨打：" + menberMobile, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Built before the permission request and declared final so the subscriber
                        // callback can start it once permission is granted.
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + menberMobile));
                        RxPermissions.getInstance(ReservationActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if(aBoolean){
                                    startActivity(intent);
                                }else{
                                    Log.i("permissions","权限获取失败");
                                    showToast("权限获取失败");
                                }
                            }
                        });

                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_result:
                Intent intent = new Intent(this, SelectResultActivity.class);
                startActivityForResult(intent, SELECT_RESULT);
                break;
            case R.id.tv_date:
                showDateDialog();
                break;
        }
    }

    //提交数据，成功后给出提示并结束页面
    private void uploadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        if (isSuccess) {
            isCompleted = 1;
        } else {
            isCompleted = 0;
        }
        params.put("IsCompleted", isCompleted);
        // Sends tvDate's text as it stands. It is empty unless a date was picked, and it is not
        // cleared when a later non-success result hides the row.
        params.put("Date", tvDate.getText().toString());
        // The result label chosen in SelectResultActivity doubles as the remark.
        params.put("Remark", tvResult.getText().toString());
        NetRequest request = new NetRequest<>();
        progress.show();
        request.upLoadData(Constant.TRYST_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("预约信息已提交");
                // Notifies whatever listeners are registered under these three names before the
                // screen closes.
                ListenerManager.getInstance().sendBroadCast("ReservationFragment");
                ListenerManager.getInstance().sendBroadCast("DoorToDoorFragment");
                ListenerManager.getInstance().sendBroadCast("CompleteOrderFragment");
                finish();

            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
                Log.e(TAG, err);
            }
        });
    }


    //检查填写数据是否完整，以及数据是否正确
    private boolean checkData() {
        // The result is always required. The date is required only when the result counts as a
        // success.
        boolean isOK = false;

        if (tvResult.getText().toString().equals("")) {
            showToast("请选择预约结果");
        } else if (isSuccess && tvDate.getText().toString().equals("")) {
            showToast("请选择日期");
        } else {
            isOK = true;
        }

        return isOK;
    }


    /**
     * 外部跳转，接收返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_RESULT:
                    String bookingResult = data.getStringExtra("bookingResult");
                    isSuccess = data.getBooleanExtra("isSuccess", false);
                    tvResult.setText(bookingResult);
                    // A success result shows the date row and enables date picking; any other
                    // result hides the row.
                    if (isSuccess) {
                        llTime.setVisibility(View.VISIBLE);
                        tvDate.setOnClickListener(this);
                    } else {
                        llTime.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    //弹出日期选择控件
    private void showDateDialog() {
        // The current date and time seed the date and time pickers.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The time picker opens inside the date callback. date is assigned later in this
                // same callback, right after show(), but onTimeSet runs only when the user
                // confirms a time, and by then date is already set.
                new TimePickerDialog(ReservationActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert, new TimePickerDialog.OnTimeSetListener() {
                    private String sHour, sMinute;

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                       // Pads hour and minute to two digits, so 9 and 5 give "09:05".
                       if(hour<10){
                           sHour = "0"+hour;
                       }else{
                           sHour = hour+"";
                       }
                        if(minute<10){
                           sMinute = "0"+minute;
                        }else{
                            sMinute = minute+"";
                        }
                        time = sHour+":"+sMinute;
                        reservationDay = date+" "+time;
                        tvDate.setText(reservationDay);
                    }
                }, hour, minute, true).show();
                String sMonth,sDay;
                // The picker's month is zero-based, so 1 is added before padding; month index 0
                // and day 7 give "-01-07".
                if (month + 1 < 10) {
                    sMonth = "0" + (month + 1);
                } else {
                    sMonth = "" + (month + 1);
                }
                if (day < 10) {
                    sDay = "0" + day;
                } else {
                    sDay = "" + day;
                }
                date = year + "-" + sMonth + "-" + sDay;
            }
        }, year, month, day);
        // Blocks days before today in the date picker; the time picker has no such limit.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }




}
