/*
 * Shows the user's balance entries in a pull-to-refresh list and routes the withdrawal and bank
 * card buttons. requestDatas fetches a CashInfo from the server and refills the list. It also
 * stores the password flag that decides whether the withdraw button opens the password setup
 * screen or the withdraw screen. The activity registers itself with ListenerManager when its
 * layout is set and unregisters in onDestroy, so other code can call refreshData to reload it. A
 * load can start from initView, from a pull gesture, or from refreshData.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.BalanceItem;
import com.lanrorex.monkeydoor_js.model.CashInfo;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.DataRefresh;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends BaseActivity implements DataRefresh {

    private TextView tvCommonPerson;
    private Button btnSubmit;
    private TextView  tvNoMore;
    private ListView refreshListview;
    private LD_CommonAdapter<BalanceItem> adapter;
    private RefreshLayout refreshLayout;
    // 收支类型：1=收入，-1=支出
    private static String INCOME = "1";
    private static String EXPENDITURE = "-1";
    private List<BalanceItem> balanceItemList = new ArrayList<BalanceItem>();
    /**
     * Copied from getIsSetPwd on each non-null response. It stays 0 until the first response
     * arrives, so a tap on submit before that is treated as "no password set".
     */
    private int ispassword;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_layout);
        // This is a static setter, so the ClassicsHeader factory applies to SmartRefreshLayout
        // across the whole process, not only to this screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        // The key is the simple class name, "BalanceActivity". The matching unRegisterListener
        // call in onDestroy removes the entry again.
        ListenerManager.getInstance().registerListener(this.getClass()
                .getSimpleName(), this);
    }

    @Override
    protected void initView() {
        tv_title.setText("余额");
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        tvCommonPerson = (TextView) findViewById(R.id.common_person);
        tvCommonPerson.setVisibility(View.VISIBLE);
        tvCommonPerson.setText("银行卡");
        tvCommonPerson.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvNoMore = (TextView) findViewById(R.id.tv_no_more);
        refreshListview = (ListView) findViewById(R.id.refresh_listview);
        // requestDatas refills balanceItemList in place (clear then addAll) and then calls
        // notifyDataSetChanged, rather than assigning a new list to the field.
        adapter = new LD_CommonAdapter<BalanceItem>(BalanceActivity.this, balanceItemList, R.layout.item_balance_layout) {

            @Override
            public void convert(LD_ViewHolder helper, BalanceItem item, int position) {

                TextView tvSource = (TextView) helper.getView(R.id.tv_source);
                tvSource.setText(item.getSourceInfo());
                TextView tvAmount = (TextView) helper.getView(R.id.tv_amount);
                tvAmount.setText(item.getAmount().toString());
                TextView tvDate = (TextView) helper.getView(R.id.tv_date);
                tvDate.setText(item.getGetDate());
                int type = item.getAmount().compareTo(BigDecimal.ZERO);
                if (type == -1) {
                    // Both branches set all three colors because ListView reuses row views. A
                    // recycled row that was red would otherwise keep red text for a positive
                    // amount.
                    tvSource.setTextColor(getResources().getColor(R.color.red));
                    tvAmount.setTextColor(getResources().getColor(R.color.red));
                    tvDate.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvSource.setTextColor(getResources().getColor(R.color.colorNavigationBar));
                    tvAmount.setTextColor(getResources().getColor(R.color.colorNavigationBar));
                    tvDate.setTextColor(getResources().getColor(R.color.colorNavigationBar));
                }
            }
        };
        refreshListview.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestDatas();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // The request sends an empty parameter map and gets the whole list back, so there is no
        // further page to load.
        refreshLayout.setEnableLoadmore(false);
        requestDatas();
    }

    @Override
    protected void viewClick(int viewId) {
        Intent intent;
        switch (viewId) {
            case R.id.common_person://银行卡
                intent = new Intent(this, BankCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit://申请提现
                // 0 means no withdrawal password is set. Any other value opens WithdrawActivity.
                if (ispassword == 0) {// 如果未设置密码，先跳转到设置提现密码
                    showToast("请设置提现密码");
                    Intent intentNew = new Intent(this, PresentPasswordActivity.class);
                    startActivity(intentNew);
                } else {
                    intent = new Intent(this, WithdrawActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void requestDatas() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<CashInfo> request = new NetRequest<>();
        // The progress dialog is rebuilt before every load, so each of the three load paths shows
        // its own spinner.
        initProgressView("");
        progress.show();
        request.queryModel(Constant.GET_BALANCE_URL, CashInfo.class, params, new NetRequest.OnQueryModelListener<CashInfo>() {

            @Override
            public void success(CashInfo cashInfo) {
                progress.dismiss();
                // A null response only dismisses the dialog. ispassword, the list and the view
                // visibility all stay as they were.
                if (cashInfo != null) {
                    ispassword = cashInfo.getIsSetPwd();
                    if (cashInfo.getBalances() != null && cashInfo.getBalances().size() > 0) {
                        refreshListview.setVisibility(View.VISIBLE);
                        tvNoMore.setVisibility(View.GONE);
                        // Old entries are cleared before the new ones are added, so a refresh
                        // replaces the list instead of appending to it. An empty or null balance
                        // list hides the ListView and shows tvNoMore.
                        if (balanceItemList != null && balanceItemList.size() > 0) {
                            balanceItemList.clear();
                        }
                        balanceItemList.addAll(cashInfo.getBalances());
                    } else {
                        refreshListview.setVisibility(View.GONE);
                        tvNoMore.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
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
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void refreshData() {
        requestDatas();
    }
}
