/*
 * Loads the supported cities from the server while a progress dialog shows, and lists them by
 * name. Tapping a city name returns its name and code as the activity result and closes the
 * screen. The adapter reads cityItemList, which the request callback clears and refills. viewClick
 * has no work to do because the only handler is set on each row's name view.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.CityItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {

    private ListView lvCity;
    private LD_CommonAdapter<CityItem> adapter;
    private ImageView iv_back;
    /**
     * Given to the adapter and refilled in place by requestCityList.
     */
    private List<CityItem> cityItemList = new ArrayList<>();
    private TextView common_title;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("选择城市");
        common_title.setVisibility(View.VISIBLE);
        lvCity = (ListView) findViewById(R.id.lv_city);

        adapter = new LD_CommonAdapter<CityItem>(SelectCityActivity.this, cityItemList, R.layout.list_city_item) {
            @Override
            public void convert(LD_ViewHolder helper, final CityItem item, int position) {
                TextView tvCityName = helper.getView(R.id.tv_city_name);
                tvCityName.setText(item.getCityName());
                // Looked up on each bind and shown on tap just before the screen finishes.
                final ImageView ivChoose = helper.getView(R.id.iv_choose);
                // Only the name text is clickable, not the whole row.
                tvCityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivChoose.setVisibility(View.VISIBLE);
                        // The caller receives the name and code through setResult; the class set
                        // on the intent does not start anything.
                        Intent intent = new Intent(SelectCityActivity.this, RegisteredActivity.class);
                        intent.putExtra("cityName", item.getCityName());
                        intent.putExtra("cityCode", item.getCityCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        lvCity.setAdapter(adapter);

        //请求城市列表
        requestCityList();
    }

    @Override
    protected void viewClick(int viewId) {

    }

    /**
     * 查询城市列表
     */
    private void requestCityList() {
        // Prepares the progress dialog, which is then shown while the request runs. Both the
        // success and fail callbacks dismiss it.
        initProgressView("正在查询已支持城市列表");
        Map<String, Object> params = new HashMap<>();
        NetRequest<CityItem> request = new NetRequest<>();
        progress.show();
        request.queryList(Constant.GET_CITY_LIST_URL, CityItem.class, params, new NetRequest.OnQueryListListener<CityItem>() {

            @Override
            public void success(List<CityItem> t) {
                progress.dismiss();
                // Clearing and then adding keeps the same list object that the adapter reads.
                if (cityItemList != null && cityItemList.size() > 0) {
                    cityItemList.clear();
                }
                cityItemList.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                Log.e(TAG, err);
                showToast(err);
            }
        });
    }

}
