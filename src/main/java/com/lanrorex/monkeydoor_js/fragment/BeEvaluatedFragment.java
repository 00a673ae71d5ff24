/*
 * Shows a paged list of orders fetched with Status 6, and opens a route page for an order's
 * address from the device's current position. The paging is the same as elsewhere: queryDatas
 * raises pages, asks for that page and appends or handles an empty result, while refresh paths
 * reset pages and the list. Because the fragment implements DataRefresh and registers itself with
 * ListenerManager, other code can trigger refreshData. Clicking an address starts a one-shot AMap
 * location request, and its callback starts AddressWebActivity. onDestroy unregisters the fragment
 * and destroys the location client.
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
 * 待入账
 */
public class BeEvaluatedFragment extends BaseFragment implements DataRefresh {
    private String TAG = "BeEvaluatedFragment";
    private View rootView;
    private ListView refreshListView;
    private TextView tvNoMore;
    private LD_CommonAdapter<OrderItem> adapter;
    private List<OrderItem> orderItemList = new ArrayList<>();
    /**
     * Holds the last page that returned data, and 0 means none yet. It is raised before each
     * request and lowered on an empty page or a failure.
     */
    private int pages = 0;
    private RefreshLayout refreshLayout;

    /**
     * At most one location client is kept. initMap destroys the previous one before it creates a
     * new one, and onDestroy destroys whichever is current.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initViews and the first query run only once. Later calls
        // return the same view with its rows intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reservation_layout, null);
            initViews(rootView);
            queryDatas();
        }
        // The cached view may still belong to its earlier container, and Android will not add a
        // view that has a parent. It is removed from that container here.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registers the fragment under the key BeEvaluatedFragment, so that ListenerManager can
        // call refreshData. This runs on every onCreateView, including calls that reuse the cached
        // view.
        ListenerManager.getInstance().registerListener(getClass().getSimpleName(), this);

        // The header and footer defaults are static on SmartRefreshLayout and affect every layout
        // that relies on them. They are set again each time the view is requested.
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
        tvNoMore = (TextView) view.findViewById(R.id.tv_no_more);
        refreshListView = (ListView) view.findViewById(R.id.refresh_listview);
        // Binds one order per row with plain values, and loads the icon from the URL given by
        // getIcon.
        adapter = new LD_CommonAdapter<OrderItem>(getActivity(), orderItemList, R.layout.list_new_be_evaluated_item) {
            @Override
            public void convert(LD_ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());
                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());
                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());
                ImageView imageView = helper.getView(R.id.imageView);
                // Picasso fetches the icon off the UI thread and sets it on the image view when it
                // arrives.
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
                // Each click rebuilds the progress indicator with the locating text, shows it, and
                // starts a location request tied to this row's order number.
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
                        // Setting the counter to 0 makes the next query ask for page 1, and
                        // clearing the list first means the old rows are not kept under the new
                        // ones.
                        pages = 0;
                        orderItemList.clear();
                        adapter.notifyDataSetChanged();
                        queryDatas();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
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
     * 定位后打开地址页面
     */
    private void initMap(final String orderNo) {
        // Destroying the old client first means a new click does not leave an earlier listener
        // running as well, which could also start the address page.
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The progress indicator is dismissed on every callback, including a null location
                // or an error. A failed fix is only logged and gives the user no message.
                progress.dismiss();
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        Intent intent = new Intent(getActivity(), AddressWebActivity.class);
                        intent.putExtra("OrderNo", orderNo);
                        // Start is formatted as longitude, then a comma, then latitude. For
                        // example, longitude 120.5 and latitude 30.25 give "120.5,30.25".
                        intent.putExtra("Start", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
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
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-shot mode with the latest fix, so each click asks for one location and leads to
        // at most one start of AddressWebActivity.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        // The options must be applied before startLocation, because the request runs with whatever
        // options the client holds at that point.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 查询待入账订单
     */
    private void queryDatas() {
        // The counter is raised before the request. For example, with pages at 1, this asks for
        // Status 6, Page 2.
        pages++;
        Map<String, Object> params = new HashMap<>();
        params.put("Status", 6);
        params.put("Page", pages);
        NetRequest<OrderItem> request = new NetRequest<>();
        request.queryList(Constant.GET_ORDER_LIST_URL, OrderItem.class, params, new NetRequest.OnQueryListListener<OrderItem>() {
            @Override
            public void success(List<OrderItem> t) {
                // An empty page undoes the increment. When page 1 was empty (the counter is back
                // to 0), only tvNoMore is shown. Otherwise the existing rows stay and a toast says
                // there is nothing more.
                if (t.size() == 0) {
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
                    orderItemList.addAll(t);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                // Undoing the increment on failure means the next load-more asks for the same page
                // again.
                pages--;
                Log.e(TAG, err);
                showToast(err);
            }
        });
    }

    /**
     * Does the same reset and reload as pull-to-refresh, but at once, with no delay and no refresh
     * animation. It is reached through the DataRefresh registration.
     */
    @Override
    public void refreshData() {
        pages = 0;
        orderItemList.clear();
        adapter.notifyDataSetChanged();
        queryDatas();
    }

    /**
     * Unregistering stops ListenerManager from calling refreshData on a destroyed fragment. The
     * location client is destroyed only if a location was ever requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unRegisterListener(this);
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }
}
