/*
 * Shows a paged list of orders fetched from the server and lets the user pull to reload it or
 * scroll to load more. queryDatas posts the next page number and appends each non-empty result to
 * orderItemList, which the list adapter renders row by row. The pages counter is shared by
 * pull-to-refresh, load-more and refreshData, so it always holds the last page that came back with
 * data. Tapping a row's address gets a single location fix and opens an address page with the
 * order number and a start point. Tapping "完成" opens the order submit screen.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.activity.AddressWebActivity;
import com.lanrorex.monkeydoor_js.activity.SubmitOrderActivity;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.model.OrderItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.DataRefresh;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ListenerManager as a DataRefresh, so other code can ask it to reload from page
 * one.
 */
public class ProcessingFragment extends BaseFragment implements DataRefresh {
    private String TAG = "ProcessingFragment";
    private View rootView;
    private ListView refreshListView;
    private TextView tvNoMore;
    private LD_CommonAdapter<OrderItem> adapter;
    /**
     * The adapter holds this same list instance, so rows are only ever changed in place (add or
     * clear) and followed by notifyDataSetChanged.
     */
    private List<OrderItem> orderItemList = new ArrayList<>();
    /**
     * Last page number requested that returned data; 0 means nothing is loaded yet.
     */
    private int pages = 0;
    private final static int IS_REFRESH = 1;

    private final static int IS_COMPLETE = 3;
    private RefreshLayout refreshLayout;

    /**
     * Filled only by a successful location fix in initMap's listener.
     */
    private double lat, lng;
    private String start;

    /**
     * A new client is built on each address tap, and the old one is destroyed first.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the fragment, so inflation, view setup and the first
        // query happen only once per fragment instance, even if onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reservation_layout, null);
            initViews(rootView);
            queryDatas();
        }

        // A reused rootView may still be attached to its previous container, and Android throws if
        // a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The fragment registers under its simple class name on every onCreateView; onDestroy
        // unregisters it.
        ListenerManager.getInstance().registerListener(this.getClass().getSimpleName(), this);

        //设置默认 Header 为经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        //设置默认 Footer 为经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        return rootView;
    }

    private void initViews(View view) {
        initProgressView("正在加载...");
        tvNoMore = (TextView) view.findViewById(R.id.tv_no_more);
        refreshListView = (ListView) view.findViewById(R.id.refresh_listview);
        // convert fills one recycled row view; every field and listener is set again for each
        // position, so no state from an earlier item carries over.
        adapter = new LD_CommonAdapter<OrderItem>(getActivity(), orderItemList, R.layout.list_new_processing_item) {
            @Override
            public void convert(LD_ViewHolder helper, final OrderItem item, final int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                // Picasso loads the icon asynchronously into the row's ImageView.
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                //点击地址条目,定位后打开地址页面
                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
                // Shows a progress dialog and starts a single location request; the listener in
                // initMap dismisses it and navigates once a fix arrives.
                llServiceAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initProgressView("正在定位...");
                        progress.show();
                        initMap(item.getOrderNo());
                    }
                });

                TextView tvRemarks = helper.getView(R.id.tv_remarks);
                tvRemarks.setText(item.getRemark());

                TextView tvYetAmount = helper.getView(R.id.tv_yet_amount);
                tvYetAmount.setText(item.getYetAmount());

                //点击完成,跳转到提交订单界面
                LinearLayout llItem = helper.getView(R.id.ll_complete);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProcessingFragment.this.getActivity(), SubmitOrderActivity.class);
                        intent.putExtra("OrderNo", item.getOrderNo());
                        startActivity(intent);
                    }
                });
                TextView tvComplete = helper.getView(R.id.tv_complete);

                // A state above 3 marks the order as already submitted. For example, state 4
                // disables the button and shows "已提交", while state 3 leaves it enabled. The else
                // branch is needed because a recycled row may have been disabled for an earlier
                // item.
                if (item.getState() > 3) {
                    //禁止点击 显示已提交
                    llItem.setEnabled(false);
                    tvComplete.setText("已提交");
                } else {
                    llItem.setEnabled(true);
                    tvComplete.setText("完成");
                }
            }
        };
        refreshListView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // After a 2 s delay, the counter and list are reset and page 1 is requested. finishRefresh
        // runs right after the request is started, so the header closes without waiting for the
        // response.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pages = 0;
                        orderItemList.clear();
                        adapter.notifyDataSetChanged();
                        queryDatas();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Load-more simply requests pages + 1; queryDatas handles an empty or failed page by
        // rolling the counter back.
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
     * 初始化地图
     */
    private void initMap(final String orderNo) {

        //初始化定位客户端
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        // Destroying the earlier client first means only one client is listening for a fix at any
        // time.
        mLocationClient = new AMapLocationClient(getActivity());

        //定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The progress dialog is dismissed for any callback. A null location or a non-zero
                // error code only logs, so no page is opened.
                progress.dismiss();
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        lat = aMapLocation.getLatitude();//获取纬度
                        lng = aMapLocation.getLongitude();//获取经度
                        // Longitude comes first, then latitude: lng 116.4 and lat 39.9 give
                        // "116.4,39.9".
                        start = lng + "," + lat;
                        Intent intent = new Intent(ProcessingFragment.this.getActivity(), AddressWebActivity.class);
                        intent.putExtra("OrderNo", orderNo);
                        intent.putExtra("Start", start);
                        startActivity(intent);
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };

        mLocationClient.setLocationListener(mLocationListener);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // With high-accuracy mode, a single fix and the latest-fix wait all set, one callback is
        // expected per startLocation.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mLocationOption.setOnceLocationLatest(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 查询订单数据
     */
    private void queryDatas() {

        // The counter is raised before the request, so the first call after a reset sends Page 1.
        // The success and fail handlers undo this when the page brings nothing.
        pages++;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Status", 3);
        params.put("Page", pages);
        NetRequest<OrderItem> request = new NetRequest<OrderItem>();
        request.queryList(Constant.GET_ORDER_LIST_URL, OrderItem.class, params,
                new NetRequest.OnQueryListListener<OrderItem>() {
                    @Override
                    public void success(List<OrderItem> t) {
                        // An empty page rolls the counter back. If pages drops to 0, even page 1
                        // was empty, so the list is hidden and the no-more text is shown.
                        // Otherwise the existing rows stay and a toast is shown. Example: pages 2
                        // comes back empty, pages becomes 1, and the page-1 rows remain.
                        if (t.size() == 0) {
                            //没有更多数据就将分页--,pages小于等于0的时候,第一页是空内容,显示没有更多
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
                            // Results are appended, so each successful load-more grows the list
                            // rather than replacing it.
                            for (OrderItem orderItem : t) {
                                orderItemList.add(orderItem);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String err) {
                        // Rolling the counter back makes the next load-more or refresh ask for the
                        // same page again.
                        pages--;
                        Log.e(TAG, err);
                        showToast(err);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refreshData() {
        // Same reset as pull-to-refresh but without the delay; the adapter is only notified when
        // there were rows to clear.
        pages = 0;
        if (orderItemList != null && orderItemList.size() > 0) {
            orderItemList.clear();
            adapter.notifyDataSetChanged();
        }
        queryDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops ListenerManager from calling refreshData on a destroyed fragment,
        // and any location client still active is released here.
        ListenerManager.getInstance().unRegisterListener(this);
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }
}
