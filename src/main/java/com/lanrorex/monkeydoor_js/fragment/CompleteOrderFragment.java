/*
 * Shows a paged list of orders fetched from the order-list endpoint, where pull-down reloads from
 * the first page and pull-up fetches the next one. Each order row is drawn by one of six
 * delegates, chosen by the item's state value of 1 to 6. Those delegates wire the row actions: a
 * one-shot location fix that opens an address screen, jumps to other activities, and cancel or
 * sign-in requests posted to the server. The pages counter and orderItemList are shared by every
 * path: queryDatas increments pages before each request and appends what comes back, while
 * pull-to-refresh, refreshData and a successful cancel or sign-in reset pages to 0 and clear the
 * list before querying again. The fragment registers itself with ListenerManager so refreshData
 * can be triggered from elsewhere, and onDestroy unregisters it and destroys any live location
 * client.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.activity.AddressWebActivity;
import com.lanrorex.monkeydoor_js.activity.ReservationActivity;
import com.lanrorex.monkeydoor_js.activity.SubmitOrderActivity;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.model.OrderItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.recyclerview.ItemViewDelegate;
import com.lanrorex.monkeydoor_js.recyclerview.MultiItemTypeAdapter;
import com.lanrorex.monkeydoor_js.recyclerview.ViewHolder;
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

import static android.content.ContentValues.TAG;

/**
 * 已完成
 */

public class CompleteOrderFragment extends BaseFragment implements DataRefresh {
    private RecyclerView refreshListView;
    private TextView tvNoMore;
    /**
     * Rows shown by the adapter, which receives this list in initViews; the code changes this list
     * in place and then calls adapter.notifyDataSetChanged so the RecyclerView redraws.
     */
    private List<OrderItem> orderItemList = new ArrayList<>();
    private OrderAdapter adapter;
    private View rootView;
    private RefreshLayout refreshLayout;
    /**
     * Number of the last page requested. queryDatas raises it before sending and lowers it again
     * when the page comes back empty or the request fails. For example, with pages at 2, a request
     * for page 3 that returns nothing leaves pages at 2 again. Reset to 0 wherever the list is
     * rebuilt from the start.
     */
    private int pages = 0;
    private static final int IS_COMPLETE = 3;
    private String signCode;
    /**
     * Set in the location callback to "longitude,latitude" and passed to the address screen as the
     * "Start" extra.
     */
    private String start;
    private double lng;
    private double lat;

    /**
     * Replaced on every service-address tap; initMap destroys the previous client before creating
     * a new one, and onDestroy destroys whichever is left.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, view setup and the first page
        // query run only once per fragment instance; later calls reuse the cached tree and its
        // loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_be_evaluated_layout, null);
            initViews(rootView);
            queryDatas();
        }
        // A cached view may still be attached to the container it had before, and Android refuses
        // to add a view that already has a parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registered under the simple class name, the same kind of string key this file passes to
        // sendBroadCast when it asks other screens to reload; onDestroy removes the registration.
        ListenerManager.getInstance().registerListener(getClass().getSimpleName(), this);

        // These setters are static on SmartRefreshLayout, so they set the default classic header
        // and footer for the library as a whole, not only for this fragment, and they are
        // re-applied on every onCreateView.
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
        // Prepares the inherited progress dialog with a "submitting" message; the row actions
        // below call initProgressView again with their own text before showing it.
        initProgressView("正在提交...");
        tvNoMore = (TextView) view.findViewById(R.id.tv_no_more);
        refreshListView = (RecyclerView) view.findViewById(R.id.refresh_listview);
        // The adapter and the fragment share orderItemList, so the loading code only has to change
        // the list and notify.
        adapter = new OrderAdapter(getActivity(), orderItemList);
        refreshListView.setAdapter(adapter);
        refreshListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-down waits 2000 ms and then rebuilds from scratch: it resets the page counter,
        // empties the visible list, and asks for page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting pages to 0 makes the increment inside queryDatas request page 1.
                        pages = 0;
                        orderItemList.clear();
                        adapter.notifyDataSetChanged();
                        queryDatas();
                        // The refresh indicator is closed right after the request is sent; rows
                        // appear later, when the network callback appends them.
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Pull-up also waits 2000 ms but keeps the current rows, so queryDatas requests pages + 1
        // and its results are appended below them.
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
     * Requests the next page of orders and merges it into orderItemList. The counter is bumped
     * first, so the first call after a reset asks for Page 1. The success callback either appends
     * the rows or rolls the counter back and picks between the empty-list text and a "no more"
     * toast. The failure callback rolls the counter back so the same page is asked for next time.
     */
    private void queryDatas() {

        // Incremented before the request is built, so pages already names the page in flight while
        // the callback runs.
        pages++;

        Map<String, Object> params = new HashMap<>();
        // Request body: a Status filter of 0 and the 1-based page number.
        params.put("Status", 0);
        params.put("Page", pages);

        NetRequest<OrderItem> request = new NetRequest<>();
        request.queryList(Constant.GET_ORDER_LIST_URL, OrderItem.class, params, new NetRequest.OnQueryListListener<OrderItem>() {
            @Override
            public void success(List<OrderItem> t) {
                // An empty page means nothing new. The counter is stepped back, and the result
                // says whether this was the first page. For example, pages 1 becomes 0, so the
                // list is hidden and tv_no_more is shown. Pages 3 becomes 2, so the rows already
                // shown stay and a "no more" toast appears.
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
                    // Items are appended in server order after any rows already loaded; no
                    // duplicate check is made, so the same order sent on two pages would appear
                    // twice.
                    for (OrderItem item : t) {
                        orderItemList.add(item);
                    }
                }
                // Runs for both the empty and non-empty cases, so the view always matches the list
                // after a response.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                // Undoes the increment made before sending, so the next load-more asks for the
                // same page again rather than skipping it.
                pages--;
                Log.e(TAG, err);
                showToast(err);
            }
        });
    }


    @Override
    public void refreshData() {
        pages = 0;
        // The null and size checks skip a needless notify when nothing is loaded yet; queryDatas
        // runs either way.
        if (orderItemList != null && orderItemList.size() > 0) {
            orderItemList.clear();
            adapter.notifyDataSetChanged();
        }
        queryDatas();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unRegisterListener(this);
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }

    /**
     * Multi-type adapter over the shared order list. Each of the six delegates claims items by a
     * distinct getState value (1, 2, 3, 4, 6 and 5, in registration order), so at most one
     * delegate matches any item.
     */
    public class OrderAdapter extends MultiItemTypeAdapter<OrderItem> {

        /**
         * The list passed here is orderItemList from initViews, and the delegates below are inner
         * classes so they can reach the fragment's fields and helpers.
         */
        public OrderAdapter(Context context, List<OrderItem> datas) {
            super(context, datas);
            addItemViewDelegate(new ReservationDelegate());
            addItemViewDelegate(new DoorToDoorDelegate());
            addItemViewDelegate(new ProcessingDelegate());
            addItemViewDelegate(new SubmittedDelegate());
            addItemViewDelegate(new BeEvaluateDelegate());
            addItemViewDelegate(new CompleteDelegate());

        }

        /**
         * Row for state 1. It fills the shared order fields and adds three actions: a
         * service-address tap that starts a location fix, an appointment button that opens
         * ReservationActivity, and a cancel button that posts a cancel request after confirmation.
         */
        public class ReservationDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_reservation_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                return item.getState() == 1;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {

                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                // Picasso loads the customer icon asynchronously into the row's ImageView; it is
                // tied to the host activity's context.
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                // Shows a "locating" progress dialog and starts a one-shot fix; the dialog is
                // dismissed in the location callback inside initMap, which then opens the address
                // page for this order number.
                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

                LinearLayout llItem = helper.getView(R.id.ll_appointment);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ReservationActivity receives the order number, nickname and mobile
                        // number as string extras under the same keys as the OrderItem getters.
                        Intent intent = new Intent(getActivity(), ReservationActivity.class);
                        intent.putExtra("OrderNo", item.getOrderNo());
                        intent.putExtra("NikeName", item.getNikeName());
                        intent.putExtra("MenberMobile", item.getMenberMobile());
                        startActivity(intent);
                    }
                });
                LinearLayout llLostOrder = helper.getView(R.id.ll_lost_order);
                llLostOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; only the confirm button posts the cancel
                        // request with the order number.
                        LD_DialogUtil.showDialog(getActivity(), "", "是否取消订单？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("OrderNo", item.getOrderNo());

                                // Resets the progress dialog text to an empty message, since an
                                // earlier address tap may have set it to "locating".
                                initProgressView("");
                                progress.show();

                                NetRequest requestLost = new NetRequest();
                                requestLost.upLoadData(Constant.CANCEL_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
                                    @Override
                                    public void success() {
                                        progress.dismiss();
                                        showToast("订单已取消");

                                        dialog.dismiss();
                                        pages = 0;
                                        orderItemList.clear();
                                        adapter.notifyDataSetChanged();
                                        queryDatas();
                                        ListenerManager.getInstance().sendBroadCast("ReservationFragment");

                                    }

                                    @Override
                                    public void fail(String err) {
                                        // On failure the dialog and progress are closed and the
                                        // error text is shown; the loaded rows are left unchanged.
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

        }

        /**
         * Row for state 2. It has the same fields and address action as the state-1 row, plus a
         * start date, a sign-in button that submits a code typed by the user, and a cancel button.
         */
        public class DoorToDoorDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_door_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                return item.getState() == 2;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

                TextView tvStartDate = helper.getView(R.id.tv_start_date);
                // A blank is written explicitly when there is no start date, so a recycled row
                // view does not keep the date of the item it showed before.
                if (item.getStartDate() != null && !item.getStartDate().equals("")) {
                    tvStartDate.setText(item.getStartDate());
                } else {
                    tvStartDate.setText("");
                }

                // Inflates a layout holding the code input and shows it in a dialog. The code is
                // read only when the confirm button is pressed, so whatever is typed at that
                // moment is what gets sent.
                LinearLayout llItem = helper.getView(R.id.ll_appointment);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 弹出输入签到码对话框
                        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_eidt_code_layout, null);
                        LD_DialogUtil.showDialog(getActivity(), "填写签到码", view, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                progress.show();
                                // The EditText is looked up in the inflated dialog view, not in
                                // the row, because the input lives in the dialog layout.
                                EditText etSignCode = (EditText) view.findViewById(R.id.et_sign_code);
                                signCode = etSignCode.getText().toString();
                                Map<String, Object> params = new HashMap<>();
                                params.put("OrderNo", item.getOrderNo());
                                // The request key is spelled "SginNo", and that is the key sent to
                                // SIGN_ORDER_URL together with the order number.
                                params.put("SginNo", signCode);

                                NetRequest request = new NetRequest();
                                progress.show();
                                request.upLoadData(Constant.SIGN_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
                                    @Override
                                    public void success() {
                                        progress.dismiss();
                                        ListenerManager.getInstance().sendBroadCast("ProcessingFragment");
                                        ListenerManager.getInstance().sendBroadCast("DoorToDoorFragment");
                                        dialog.dismiss();
                                        pages = 0;
                                        orderItemList.clear();
                                        adapter.notifyDataSetChanged();
                                        queryDatas();
                                    }

                                    @Override
                                    public void fail(String err) {
                                        progress.dismiss();
                                        showToast(err);
                                        Log.e(TAG, err);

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
                        LD_DialogUtil.showDialog(getActivity(), "", "是否取消订单？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("OrderNo", item.getOrderNo());

                                initProgressView("");
                                progress.show();

                                NetRequest requestLost = new NetRequest();
                                requestLost.upLoadData(Constant.CANCEL_ORDER_URL, null, params, new NetRequest.OnUploadListener() {
                                    @Override
                                    public void success() {
                                        progress.dismiss();
                                        showToast("订单已取消");

                                        dialog.dismiss();
                                        // Cancelling from this row notifies "DoorToDoorFragment"
                                        // instead of "ReservationFragment", and then reloads this
                                        // list from page 1.
                                        ListenerManager.getInstance().sendBroadCast("DoorToDoorFragment");
                                        pages = 0;
                                        orderItemList.clear();
                                        adapter.notifyDataSetChanged();
                                        queryDatas();

                                    }

                                    @Override
                                    public void fail(String err) {
                                        progress.dismiss();
                                        dialog.dismiss();
                                        showToast(err);
                                    }
                                });
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button closes the progress dialog as well as the
                                // confirmation dialog.
                                progress.dismiss();
                                dialog.dismiss();
                            }
                        });
                    }
                });


            }

        }

        /**
         * Row for state 3. It shows the shared order fields and the address action, and its
         * ll_complete button opens SubmitOrderActivity for the order number.
         */
        public class ProcessingDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_processing_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                // Only state 3 selects this delegate; state 4 is handled by SubmittedDelegate,
                // which uses the same layout.
                return item.getState() == 3;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

                // Passes just the order number; SubmitOrderActivity receives it under the
                // "OrderNo" key.
                LinearLayout llItem = helper.getView(R.id.ll_complete);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                        intent.putExtra("OrderNo", item.getOrderNo());
                        startActivity(intent);
                    }
                });
            }

        }

        /**
         * Row for state 4. It reuses the processing layout and the same click wiring, then
         * disables the complete button and relabels it.
         */
        public class SubmittedDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_processing_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                // Because this delegate only matches state 4, the getState() > 3 check in convert
                // holds for every row it binds.
                return item.getState() == 4;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

                LinearLayout llItem = helper.getView(R.id.ll_complete);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                        intent.putExtra("OrderNo", item.getOrderNo());
                        startActivity(intent);
                    }

                });

                // The label and the enabled flag are changed after the click listener is set, so
                // the button stays visible but no longer responds to taps.
                TextView tvComplete = helper.getView(R.id.tv_complete);
                if (item.getState() > 3) {
                    llItem.setEnabled(false);
                    tvComplete.setText("已提交");
                }

            }

        }

        /**
         * Row for state 6. It only displays the shared order fields and offers the service-address
         * location action.
         */
        public class BeEvaluateDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_be_evaluated_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                // Note the order: state 6 maps to this delegate and state 5 to CompleteDelegate.
                return item.getState() == 6;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

        }

        /**
         * Row for state 5. It shows the shared order fields with the complete layout, and its only
         * action is the service-address location tap.
         */
        public class CompleteDelegate implements ItemViewDelegate<OrderItem> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_new_complete_item;
            }

            @Override
            public boolean isForViewType(OrderItem item, int position) {
                return item.getState() == 5;
            }

            @Override
            public void convert(ViewHolder helper, final OrderItem item, int position) {
                TextView tvDate = helper.getView(R.id.tv_date);
                tvDate.setText(item.getOrderDate());

                TextView tvUserName = helper.getView(R.id.tv_user_name);
                tvUserName.setText(item.getNikeName());

                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                tvOrderNo.setText(item.getOrderNo());

                ImageView imageView = helper.getView(R.id.imageView);
                Picasso.with(getActivity()).load(item.getIcon()).into(imageView);

                TextView tvPhone = helper.getView(R.id.tv_phone);
                tvPhone.setText(item.getMenberMobile());

                TextView tvAlreadyAmount = helper.getView(R.id.tv_already_amount);
                tvAlreadyAmount.setText(item.getAlreadyAmount());

                TextView tvServiceName = helper.getView(R.id.tv_service_name);
                tvServiceName.setText(item.getServiceName());

                TextView tvServiceAddress = helper.getView(R.id.tv_service_address);
                tvServiceAddress.setText(item.getServiceAddress());

                LinearLayout llServiceAddress = helper.getView(R.id.ll_service_address);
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

        }

    }

    /**
     * Starts a single high-accuracy location fix and, once a fix arrives without error, opens
     * AddressWebActivity with the order number and the current position. Every row's address tap
     * calls it after showing the progress dialog, and the listener is what dismisses that dialog.
     */
    private void initMap(final String orderNo) {
        // 地图定位
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        // A fresh client is built for each tap, after the previous one has been destroyed, so only
        // one client is active at a time and it stays in mLocationClient until the next tap or
        // onDestroy.
        mLocationClient = new AMapLocationClient(getActivity());
        // The callback closes the progress dialog first, whatever the outcome. A null location
        // therefore just closes the dialog, and a non-zero error code closes it and logs the code
        // and message.
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                progress.dismiss();
                if (aMapLocation != null) {
                    // Error code 0 means a valid fix; only then are lat, lng and start updated and
                    // the address screen opened.
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        lat = aMapLocation.getLatitude();
                        lng = aMapLocation.getLongitude();
                        // Longitude comes first, joined to latitude by a comma through Java's
                        // double-to-string conversion; for example, lng 116.4 and lat 39.9 give
                        // "116.4,39.9".
                        start = lng + "," + lat;
                        Intent intent = new Intent(getActivity(), AddressWebActivity.class);
                        intent.putExtra("OrderNo", orderNo);
                        intent.putExtra("Start", start);
                        startActivity(intent);
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };

        // The listener must be attached before startLocation, so the one-shot result has somewhere
        // to go.
        mLocationClient.setLocationListener(mLocationListener);
        // A new option object goes with each new client; the settings below ask for high accuracy
        // and a single fix.
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次，取最近的定位结果
        mLocationOption.setOnceLocation(true);
        // Together with setOnceLocation(true), this asks the SDK to return the most recent fix
        // from its one-shot attempt and then stop.
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Starts the fix asynchronously; initMap returns at once, and the result arrives later in
        // onLocationChanged.
        mLocationClient.startLocation();

    }
}
