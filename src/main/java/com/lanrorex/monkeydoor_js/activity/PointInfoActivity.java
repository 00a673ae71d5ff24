/*
 * Shows the point records fetched from GET_POINT_URL, one row per item with its source, date and
 * points, and a no-more label when nothing comes back. initView builds the adapter over
 * pointItemList and then starts queryDatas, whose callback refills that same list and refreshes
 * the adapter.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.PointItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointInfoActivity extends BaseActivity {
    private TextView tvNoMore;
    private ListView lvPoint;
    private LD_CommonAdapter<PointItem> adapter;

    private List<PointItem> pointItemList = new ArrayList<>();

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_point_info_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("积分明细");
        tv_title.setVisibility(View.VISIBLE);

        tvNoMore = (TextView) findViewById(R.id.tv_no_more);

        lvPoint = (ListView) findViewById(R.id.lv_point);
        // convert runs for each row that is drawn and binds the three text views of
        // list_point_item from the PointItem at that position.
        adapter = new LD_CommonAdapter<PointItem>(this, pointItemList, R.layout.list_point_item) {
            @Override
            public void convert(LD_ViewHolder helper, PointItem item, int position) {
                TextView tvSourceInfo = helper.getView(R.id.tv_source_info);
                tvSourceInfo.setText(item.getSourceInfo());
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getGetDate());
                TextView tvPoint = helper.getView(R.id.tv_point);
                tvPoint.setText(item.getPoint());
            }
        };

        lvPoint.setAdapter(adapter);

        queryDatas();
    }

    /**
     * No view in this screen registers a click listener, so there is nothing to handle.
     */
    @Override
    protected void viewClick(int viewId) {

    }

    private void queryDatas() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<PointItem> request = new NetRequest<>();
        request.queryList(Constant.GET_POINT_URL, PointItem.class, params, new NetRequest.OnQueryListListener<PointItem>() {
            @Override
            public void success(List<PointItem> t) {
                // A null or empty result shows the no-more label and keeps any rows already shown;
                // a non-empty result hides the label and replaces the rows.
                if (t != null && t.size() > 0) {
                    tvNoMore.setVisibility(View.GONE);
                    if (pointItemList != null && pointItemList.size() > 0) {
                        // Clears and refills the same list object the adapter was constructed
                        // with, then notifies it to redraw.
                        pointItemList.clear();
                    }
                    pointItemList.addAll(t);
                    adapter.notifyDataSetChanged();
                } else {
                    tvNoMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String err) {
                // Errors go both to a toast and to the log, under the TAG inherited from
                // BaseActivity.
                showToast(err);
                Log.e(TAG, err);
            }
        });
    }
}
