/*
 * Shows a paged list of orders fetched with Status 2, and lets the user enter a sign-in code for
 * an order, cancel it, or take a one-shot location fix and then open an address page for it.
 * queryDatas advances the shared page counter and appends each returned page to orderItemList,
 * which the adapter renders. Pull-to-refresh, the ListenerManager hook refreshData, and a
 * successful sign-in or cancel all reset pages to 0, clear the list and query again from page one;
 * load-more only appends the next page. The location client is rebuilt on each address tap and
 * released in onDestroy.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.lanrorex.monkeydoor_js.utils.LD_DialogUtil;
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
 * 类描述：上门 - Fragment
 */
public class DoorToDoorFragment extends BaseFragment implements DataRefresh {

    /**
     * Log tag for failed list queries.
     */
    private String TAG = "DoorToDoorFragment";

    // 视图
    private View rootView;

    private ListView refreshListView;

    // adapter
    private LD_CommonAdapter<OrderItem> adapter;
    // 刷新
    private RefreshLayout refreshLayout;

    // 暂无更多布局
    private TextView tvNoMore;

    // 集合
    private List<OrderItem> orderItemList = new ArrayList<>();

    /**
     * Number of the last page requested, with 0 meaning nothing is loaded. queryDatas raises it
     * before sending and lowers it again on an empty page or a failure, so after loads it equals
     * the number of non-empty pages appended. Example: two non-empty loads leave 2; a third, empty
     * load raises it to 3 and drops it back to 2.
     */
    private int pages = 0;


    private static final int IS_REFRESH = 1;

    /**
     * Set from the dialog's EditText when the user confirms, then sent as the SginNo parameter.
     */
    private String signCode;

    // 申明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    /**
     * Rebuilt on every initMap call so it captures that call's order number; it also closes the
     * progress dialog.
     */
    public AMapLocationListener mLocationListener;

    // 申明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Latitude of the latest successful fix; it is combined with lng into start.
     */
    private double lat;
    private double lng;
    /**
     * Longitude first, then latitude: lng 116.4 and lat 39.9 give "116.4,39.9", passed to
     * AddressWebActivity as the Start extra.
     */
    private String start;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view re-creation, so inflation, setup and the first query run once per
        // fragment instance; later calls reuse the same view and loaded list.
        if (rootView == null) {
            // 布局
            rootView = inflater.inflate(R.layout.fragment_reservation_layout, null);
            // 初始化视图
            initViews(rootView);
            queryDatas();
        }
        // A reused rootView can still be attached to its old container, and Android refuses to add
        // a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registered under the simple class name, so a ListenerManager broadcast naming
        // "DoorToDoorFragment" ends up in refreshData; the same name-based mechanism is used below
        // to reach other pages.
        ListenerManager.getInstance().registerListener(getClass().getSimpleName(), this);


        //设置 Header 为 Classics 样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        //设置 Footer 为 Classics 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化控件
     *
     * @param view 布局参数view
     */
    private void initViews(final View view) {

        // Prepares the shared progress dialog; later handlers call initProgressView again with
        // their own text before showing it.
        initProgressView("正在加载...");

        tvNoMore = (TextView) view.findViewById(R.id.tv_no_more);


        refreshListView = (ListView) view.findViewById(R.id.refresh_listview);
        // Each row binds one OrderItem. Because ListView recycles row views, every listener is
        // attached again on each convert so that it captures the item now at this position rather
        // than an earlier one.
        adapter = new LD_CommonAdapter<OrderItem>(getActivity(), orderItemList, R.layout.list_new_door_item) {
            @Override
            public void convert(final LD_ViewHolder helper, final OrderItem item, int position) {
                // 时间
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());
                // 用户昵称
                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                // 订单号
                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());
                // 头像
                ImageView imageView = helper.getView(R.id.imageView);

                // Picasso loads the avatar asynchronously, so the image can appear after the row's
                // text.
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                // 联系方式
                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                // 服务金额
                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                // 服务项目
                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                // 服务地点
                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());
                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
                llServiceAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加载中
                        initProgressView("正在定位...");
                        // The dialog stays open until the location callback in initMap dismisses
                        // it.
                        progress.show();
                        // 定位后跳转地址页面
                        initMap(item.getOrderNo());


                    }
                });
                // 备注
                TextView tvRemarks = helper.getView(R.id.tv_remarks);
                tvRemarks.setText(item.getRemark());


                // 预付金额
                TextView tvYetAmount = helper.getView(R.id.tv_yet_amount);
                tvYetAmount.setText(item.getYetAmount());

                // 开始时间
                TextView tvStartDate = helper.getView(R.id.tv_start_date);
                // A null or empty start date is set to blank explicitly; otherwise a recycled row
                // would keep the previous item's date.
                if (item.getStartDate()!= null && !item.getStartDate().equals("")) {
                    tvStartDate.setText(item.getStartDate());
                } else {
                    tvStartDate.setText("");
                }

                LinearLayout llItem = helper.getView(R.id.ll_appointment);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A fresh layout is inflated on every tap, so the code field starts empty
                        // and the confirm handler reads from this view.
                        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_eidt_code_layout, null);

                        // 填写签到码dialog
                        LD_DialogUtil.showDialog(getActivity(), "填写签到码", view, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 关闭dialog
                                dialog.dismiss();
                                // 打开加载框
                                progress.show();
                                // Read only when confirm is pressed, so it holds whatever was
                                // typed at that moment.
                                EditText etSignCode = view.findViewById(R.id.et_sign_code);
                                signCode = etSignCode.getText().toString();
                                Map<String, Object> params = new HashMap<String, Object>();
                                // Key names must stay exactly as written, because they are sent
                                // unchanged as request parameters.
                                params.put("OrderNo", item.getOrderNo());
                                params.put("SginNo", signCode);
                                NetRequest request = new NetRequest();

                                progress.show();
                                // On success the processing and completed-order pages are told to
                                // reload by name, and this list restarts from page one.
                                request.upLoadData(Constant.SIGN_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
                                    @Override
                                    public void success() {
                                        progress.dismiss();
                                        // 刷新其他页面
                                        ListenerManager.getInstance().sendBroadCast("ProcessingFragment");

                                        ListenerManager.getInstance().sendBroadCast("CompleteOrderFragment");

                                        dialog.dismiss();
                                        // Order matters: resetting pages to 0 makes queryDatas ask
                                        // for page 1, and clearing plus notifying first empties
                                        // the visible list before new rows arrive.
                                        pages = 0;
                                        orderItemList.clear();
                                        adapter.notifyDataSetChanged();
                                        queryDatas();

                                    }

                                    @Override
                                    public void fail(String err) {
                                        // On failure the list is left untouched; the error is
                                        // shown and logged.
                                        progress.dismiss();
                                        showToast(err);
                                        Log.e("ContentValues", err);
                                    }
                                });

                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);


                    }
                });

                LinearLayout llLostOrder = helper.getView(R.id.ll_lost_order);


                llLostOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancels only after the user confirms; the order number is captured from
                        // the tapped row.
                        LD_DialogUtil.showDialog(getActivity(), "", "是否取消订单？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 取消订单
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("OrderNo", item.getOrderNo());
                                // 打开加载框
                                initProgressView("");
                                progress.show();


                                NetRequest requestLost = new NetRequest();
                                requestLost.upLoadData(Constant.CANCEL_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
                                    @Override
                                    public void success() {
                                        progress.dismiss();

                                        showToast("订单已取消");
                                        dialog.dismiss();
                                        // Same reset as after a sign-in, so the cancelled order
                                        // drops out once the list reloads from page one.
                                        pages = 0;
                                        orderItemList.clear();
                                        adapter.notifyDataSetChanged();
                                        queryDatas();
                                        // 刷新已完成页面

                                        ListenerManager.getInstance().sendBroadCast("CompleteOrderFragment");

                                    }

                                    @Override
                                    public void fail(String err) {
                                        // On failure both dialogs are closed and the list stays as
                                        // it is.
                                        progress.dismiss();
                                        dialog.dismiss();
                                        showToast(err);
                                    }
                                });


                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });


            }

        };

        refreshListView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // The reset and reload run after a 2000 ms delay; finishRefresh is called right after the
        // request is sent, so the header closes on this timer, not when the response arrives.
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

        // Load-more keeps pages and the list as they are, so queryDatas fetches the next page and
        // appends it.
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
     * Destroys any earlier client first, so repeated taps leave only one client alive; the new
     * client makes a single high-accuracy fix.
     */
    private void initMap(final String orderNo) {
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                progress.dismiss();
                // A null result or a non-zero error code is only logged; the progress dialog is
                // already dismissed above, so the spinner closes either way and no page opens.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //解析定位结果

                        lat = aMapLocation.getLatitude();

                        lng = aMapLocation.getLongitude();

                        start = lng + "," + lat;

                        Intent intent = new Intent(getActivity(), AddressWebActivity.class);
                        intent.putExtra("OrderNo", orderNo);
                        intent.putExtra("Start", start);
                        startActivity(intent);


                    } else {
                        //定位失败:
                        //错误码
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }

            }
        };

        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只获取一次定位结果
        mLocationOption.setOnceLocation(true);
        // With a single fix requested, this asks the SDK for the most recent fix instead of the
        // first one it gets.
        mLocationOption.setOnceLocationLatest(true);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * 查询数据
     */
    private void queryDatas() {
        // 加页数
        pages++;
        // Status 2 is fixed for this page and Page carries the counter just raised, so the first
        // call after a reset requests page 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Status", 2);
        params.put("Page", pages);
        final NetRequest<OrderItem> request = new NetRequest<OrderItem>();
        request.queryList(Constant.GET_ORDER_LIST_URL, OrderItem.class, params, new NetRequest.OnQueryListListener<OrderItem>() {
            @Override
            public void success(List<OrderItem> orderItems) {
                // An empty page undoes the increment. If that brings pages back to 0, the first
                // page was empty, so the list is hidden and the no-more view is shown; otherwise
                // earlier pages stay visible and a toast says there is no more. Example: 0→1,
                // empty, back to 0, so the placeholder shows; 2→3, empty, back to 2, so the toast
                // shows.
                if (orderItems.size() == 0) {
                    // 页数减回
                    pages--;
                    // 判断第一页有没有内容
                    if (pages <= 0) {
                        // 隐藏ListView，显示暂无更多布局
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
                    for (OrderItem orderItem : orderItems) {
                        orderItemList.add(orderItem);
                    }
                }


                // Runs on every success path, including empty pages, so the list view always
                // matches orderItemList.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void fail(String err) {
                // 页数减回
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
        // Reached through the ListenerManager broadcast; resets to page one and always queries,
        // clearing only when rows exist.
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

        // Unregisters so broadcasts no longer reach this fragment, and releases the location
        // client if initMap created one.
        ListenerManager.getInstance().unRegisterListener(this);
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }


}
