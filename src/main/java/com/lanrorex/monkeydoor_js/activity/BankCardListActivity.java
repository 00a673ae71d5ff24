/*
 * Lists the user's bound bank cards, showing the holder name and card code of each. requestData
 * loads them once from initView and fills a shared list behind the adapter. The title-bar action
 * opens AddBankCardActivity to bind a new card.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.BankCard;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity {

    private ListView listView;
    private LD_CommonAdapter<BankCard> adapter;
    private List<BankCard> bankCardList = new ArrayList<>();
    private TextView tvNo;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card_list_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("银行卡列表");
        tv_title.setVisibility(View.VISIBLE);
        tvNo = (TextView) findViewById(R.id.tv_no);
        TextView tvCommonPerson = (TextView) findViewById(R.id.common_person);
        tvCommonPerson.setText("绑卡");
        tvCommonPerson.setVisibility(View.VISIBLE);
        tvCommonPerson.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        // Each row shows getUserName and getCardCode exactly as returned, with no formatting.
        adapter = new LD_CommonAdapter<BankCard>(BankCardListActivity.this, bankCardList, R.layout.item_bank_card_list) {

            @Override
            public void convert(LD_ViewHolder helper, BankCard item, int position) {
                TextView tvUserName = (TextView) helper.getView(R.id.tv_userName);
                tvUserName.setText(item.getUserName());
                TextView tvBankCard = (TextView) helper.getView(R.id.tv_bankCard);
                tvBankCard.setText(item.getCardCode());
            }
        };
        listView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<BankCard> request = new NetRequest<>();
        // The progress dialog is created and shown here, then dismissed in both success and fail.
        initProgressView("");
        progress.show();
        request.queryList(Constant.GET_BANKCARD_URL, BankCard.class, params, new NetRequest.OnQueryListListener<BankCard>() {
            @Override
            public void success(List<BankCard> t) {
                progress.dismiss();
                // On a null or empty result, only visibility changes. bankCardList and the adapter
                // are left untouched, so earlier entries stay in memory behind the hidden
                // ListView.
                if (t != null && t.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                    // Clearing first means a repeated load replaces the cards rather than
                    // duplicating them.
                    if (bankCardList.size() > 0)
                        bankCardList.clear();
                    bankCardList.addAll(t);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    tvNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            // This is the only click case handled, and it is wired to the title-bar text view set
            // up in initView.
            case R.id.common_person://绑卡
                Intent intent = new Intent(this, AddBankCardActivity.class);
                startActivity(intent);
                break;
        }
    }
}
