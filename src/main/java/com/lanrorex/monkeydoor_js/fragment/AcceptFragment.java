/*
 * Shows the orders that can be accepted as a paged list, and sends the accept request for the
 * order the user picks. onCreateView inflates the layout only once. initViews builds the row
 * adapter and the refresh handlers, and queryDatas fetches the next page into orderItemList. The
 * pages counter and orderItemList are shared by every path. Pull-to-refresh and a successful
 * accept both set pages to 0, clear the list and fetch again, while load-more only fetches the
 * next page. The list view shows a change only after adapter.notifyDataSetChanged is called.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.model.OrderItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接单：可接的订单列表
 */
public class AcceptFragment extends BaseFragment {

    private String TAG = "AcceptFragment";
    private View rootView;
    private ListView refreshListView;
    private TextView tvNoMore;
    private LD_CommonAdapter<OrderItem> adapter;
    /**
     * This is the list handed to the adapter. It is only changed in place, through clear and
     * addAll, and each change is followed by notifyDataSetChanged.
     */
    private List<OrderItem> orderItemList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Holds the number of the last page that returned data, and 0 means none yet. queryDatas
     * raises it before each request and lowers it again on an empty page or a failure.
     */
    private int pages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so a fragment that is shown again keeps its inflated view and its
        // loaded rows. initViews and the first query run only when the view is first created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accept_layout, null);
            initViews(rootView);
            queryDatas();
        }
        // A cached view can still be attached to the container it had before. Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // These defaults are static on SmartRefreshLayout, so they reach every layout that falls
        // back on the default header and footer, not just this one. They are set again on each
        // onCreateView.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        return rootView;
    }

    private void initViews(View view) {
        // Prepares the progress indicator with the accepting text, which acceptOrder shows and
        // then dismisses.
        initProgressView("正在接单...");
        TextView tvTitle = (TextView) view.findViewById(R.id.common_title);
        tvTitle.setText("接单");
        view.findViewById(R.id.common_back).setVisibility(View.GONE);
        view.findViewById(R.id.common_back_text).setVisibility(View.GONE);
        tvNoMore = (TextView) view.findViewById(R.id.tv_no_more);
        refreshListView = (ListView) view.findViewById(R.id.refresh_listview);
        // Each row shows the order fields behind fixed label prefixes, and has an accept button
        // for that row's order.
        adapter = new LD_CommonAdapter<OrderItem>(getActivity(), orderItemList, R.layout.list_accept_item) {
            @Override
            public void convert(LD_ViewHolder helper, final OrderItem item, int position) {
                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());
                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText("地址：" + item.getServiceAddress());
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText("日期：" + item.getOrderDate());
                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText("已付：" + item.getAlreadyAmount());
                TextView tvYetAmount = helper.getView(R.id.tv_yet_amount);
                tvYetAmount.setText("待付：" + item.getYetAmount());
                Button btnAccept = helper.getView(R.id.btn_accept);
                // The listener is set again on every bind. This way the button sends the order
                // number of the item bound to the row at that moment.
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptOrder(item.getOrderNo());
                    }
                });
            }
        };
        refreshListView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Because the counter is set to 0, the increment in queryDatas makes the
                        // next request ask for page 1.
                        pages = 0;
                        orderItemList.clear();
                        adapter.notifyDataSetChanged();
                        queryDatas();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Load-more does not reset anything. For example, with pages at 2, queryDatas asks for
        // page 3.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryDatas();
                        refreshlayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 接单
     */
    private void acceptOrder(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderNo", orderNo);
        // The progress indicator is shown before the request, and both callbacks dismiss it.
        progress.show();
        NetRequest request = new NetRequest();
        request.upLoadData(Constant.ACCEPT_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                progress.dismiss();
                showToast("接单成功");
                // After a successful accept, the list is reloaded from page 1 in the same way as a
                // pull-to-refresh. On failure the current rows are left as they are.
                pages = 0;
                orderItemList.clear();
                adapter.notifyDataSetChanged();
                queryDatas();
            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);
            }
        });
    }

    /**
     * 查询可接订单
     */
    private void queryDatas() {
        // The counter is raised before the request so that it names the page being asked for. For
        // example, after pages 1 and 2 have loaded, this sends Page 3.
        pages++;
        Map<String, Object> params = new HashMap<>();
        params.put("Page", pages);
        NetRequest<OrderItem> request = new NetRequest<>();
        request.queryList(Constant.GET_ACCEPT_ORDER_LIST_URL, OrderItem.class, params, new NetRequest.OnQueryListListener<OrderItem>() {
            @Override
            public void success(List<OrderItem> t) {
                // An empty page undoes the increment. If page 1 itself came back empty (pages
                // returns to 0), the list is hidden and tvNoMore is shown. Otherwise the loaded
                // rows stay and a toast reports that there is nothing more.
                if (t.size() == 0) {
                    //没有更多数据就将分页--,第一页是空内容时显示暂无订单
                    pages--;
                    if (pages <= 0) {
                        refreshListView.setVisibility(View.GONE);
                        tvNoMore.setVisibility(View.VISIBLE);
                    } else {
                        refreshListView.setVisibility(View.VISIBLE);
                        tvNoMore.setVisibility(View.GONE);
                        showToast("没有更多了");
                    }
                } else {
                    refreshListView.setVisibility(View.VISIBLE);
                    tvNoMore.setVisibility(View.GONE);
                    // Non-empty pages are appended after the rows already loaded.
                    orderItemList.addAll(t);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                // A failure also undoes the increment, so the next load-more asks for the same
                // page again. The visibility of the list and of tvNoMore is left unchanged.
                pages--;
                Log.e(TAG, err);
                showToast(err);
            }
        });
    }
}
