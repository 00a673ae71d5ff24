/*
 * Shows the recommendations made by the current user, one row per item, with the kind, name and
 * date. queryDatas fetches the list once from initView. The adapter's convert turns each item's
 * type code ("01", "02" or "03") into a label.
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
import com.lanrorex.monkeydoor_js.model.RecommendItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeInfosActivity extends BaseActivity {

    private List<RecommendItem> recommendItemList = new ArrayList<>();
    private ListView lvInfos;
    private LD_CommonAdapter<RecommendItem> adapter;
    /**
     * A field rather than a local variable. convert assigns it for each row before writing it into
     * tvType.
     */
    private String typeDesc;

    private static final String BIND_USER = "01";//绑定用户
    private static final String BIND_TECHNICIAN = "02";//绑定技师
    private static final String BIND_NANNY = "03";//绑定保姆
    private TextView tvNoMore;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_infos_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("推荐明细");
        tvNoMore = (TextView) findViewById(R.id.tv_no_more);
        lvInfos = (ListView) findViewById(R.id.lv_infos);
        adapter = new LD_CommonAdapter<RecommendItem>(CodeInfosActivity.this, recommendItemList, R.layout.list_code_infos_item) {

            @Override
            public void convert(LD_ViewHolder helper, RecommendItem item, int position) {
                // Calling equals on the constant avoids a NullPointerException when getType is
                // null. For example, type "02" sets the technician label.
                if (BIND_USER.equals(item.getType())) {// 推荐的是用户
                    typeDesc = "用户";
                } else if (BIND_TECHNICIAN.equals(item.getType())) {// 推荐的是师傅
                    typeDesc = "师傅";
                } else if (BIND_NANNY.equals(item.getType())) {// 推荐的是保姆
                    typeDesc = "保姆";
                }

                TextView tvType = (TextView) helper.getView(R.id.tv_type);
                tvType.setText(typeDesc);
                TextView tvName = (TextView) helper.getView(R.id.tv_name);
                tvName.setText(item.getName());

                TextView tvDate = (TextView) helper.getView(R.id.tv_recommend_date);
                tvDate.setText(item.getRecommendDate());
            }
        };
        lvInfos.setAdapter(adapter);
        queryDatas();
    }

    /**
     * No views register this activity as their click listener, so there is nothing to handle.
     */
    @Override
    protected void viewClick(int viewId) {

    }

    private void queryDatas() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<RecommendItem> request = new NetRequest<>();
        // This load shows no progress dialog, and it runs only once, from initView.
        request.queryList(Constant.GET_RECOMMEND_LIST_URL, RecommendItem.class, params, new NetRequest.OnQueryListListener<RecommendItem>() {

            @Override
            public void success(List<RecommendItem> t) {
                // On a non-empty result the list is cleared and refilled, and the adapter is
                // notified. On an empty result only tvNoMore is shown, and lvInfos keeps whatever
                // rows it already had.
                if (t != null && t.size() > 0) {
                    tvNoMore.setVisibility(View.GONE);
                    if (recommendItemList != null && recommendItemList.size() > 0) {
                        recommendItemList.clear();
                    }
                    recommendItemList.addAll(t);
                    adapter.notifyDataSetChanged();
                } else {
                    tvNoMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String err) {
                // Failures are shown as a toast and also logged under TAG.
                showToast(err);
                Log.e(TAG, err);
            }
        });
    }
}
