/*
 * Robolectric tests that drive the worker app's order screens: the MainActivity tabs with their
 * order-list fragments, plus the reservation, result-picking, order-submit and address pages. Each
 * test logs in, opens a screen and waits until a fragment's list has laid out an exact number of
 * rows. It then acts on a row, dialog or activity result, and checks toasts, started intents and
 * the fields the server object holds for an order (WorkID, State, StartDate). Most checks poll
 * with waitUntil rather than assert at once, because list loads and server replies finish only
 * after the looper runs.
 */
package com.lanrorex.monkeydoor_js;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.activity.AddressWebActivity;
import com.lanrorex.monkeydoor_js.activity.MainActivity;
import com.lanrorex.monkeydoor_js.activity.ReservationActivity;
import com.lanrorex.monkeydoor_js.activity.SelectResultActivity;
import com.lanrorex.monkeydoor_js.activity.SubmitOrderActivity;
import com.lanrorex.monkeydoor_js.fragment.AcceptFragment;
import com.lanrorex.monkeydoor_js.fragment.BeEvaluatedFragment;
import com.lanrorex.monkeydoor_js.fragment.CompleteOrderFragment;
import com.lanrorex.monkeydoor_js.fragment.DoorToDoorFragment;
import com.lanrorex.monkeydoor_js.fragment.OrderFragment;
import com.lanrorex.monkeydoor_js.fragment.ProcessingFragment;
import com.lanrorex.monkeydoor_js.fragment.ReservationFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 屏幕足够高，列表的每一行都排得下
@Config(qualifiers = "h20000dp")
public class OrderTest extends AppTestBase {

    @Test
    public void takingAnOpenOrderMakesItTheWorkersAndReloadsTheList() throws Exception {
        // The accept list sits on tab index 1, so the test switches there before waiting for its
        // three open orders.
        login();
        MainActivity activity = start(MainActivity.class);
        ((FragmentTabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
        ViewGroup list = rows(activity, AcceptFragment.class, 3);
        // The back text is hidden on this page, as it is on the order tab page.
        assertEquals(View.GONE, fragment(activity, AcceptFragment.class).getView().findViewById(R.id.common_back_text).getVisibility());
        assertEquals("地址：北京市朝阳区国贸70号", text(list.getChildAt(0), R.id.tv_service_address));
        list.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        waitForToast("接单成功");
        // Accepting writes the logged-in worker's id into the server record and moves the order to
        // State 1, which takes it out of the open list.
        assertEquals("1001", server.order("K00001").get("WorkID"));
        assertEquals(1, server.order("K00001").get("State"));
        // The same ListView object is reused after the reload, so the next assertion sees the
        // order that was second now in first place.
        rows(activity, AcceptFragment.class, 2);
        assertEquals("地址：北京市海淀区知春路71号", text(list.getChildAt(0), R.id.tv_service_address));
    }

    @Test
    public void waitingListPagesOnLoadMoreAndReloadsOnPullDown() throws Exception {
        // The first page shows 10 rows. One pull-up adds the single remaining order D10011, for 11
        // rows. A second pull-up only shows the no-more toast, and a pull-down goes back to the
        // first page of 10.
        MainActivity activity = orders();
        ViewGroup list = rows(activity, ReservationFragment.class, 10);
        assertEquals("D10001", orderNo(list, 0));
        View refresh = refreshLayout(activity, ReservationFragment.class);
        pullUp(refresh);
        rows(activity, ReservationFragment.class, 11);
        assertEquals("D10011", orderNo(list, 10));
        pullUp(refresh);
        waitForToast("没有更多了");
        assertEquals(11, list.getChildCount());
        ((SwipeRefreshLayout.OnRefreshListener) refresh).onRefresh();
        // The refresh is started by calling the listener directly, so this idle is what lets its
        // load run.
        idleFor(2);
        rows(activity, ReservationFragment.class, 10);
    }

    @Test
    public void eachStateTabListsItsOrders() throws Exception {
        // fragmentKey 2 opens the order tab, whose state pages each hold one list. Door-to-door
        // holds one order, to-be-rated one, and processing two.
        MainActivity activity = orders();
        assertEquals(View.GONE, fragment(activity, OrderFragment.class).getView().findViewById(R.id.common_back_text).getVisibility());
        assertEquals("D20001", orderNo(rows(activity, DoorToDoorFragment.class, 1), 0));
        assertEquals("D60001", orderNo(rows(activity, BeEvaluatedFragment.class, 1), 0));
        ListView processing = (ListView) rows(activity, ProcessingFragment.class, 2);
        assertEquals("D30001", orderNo(processing, 0));
        // 滚动时已提交订单 D40001 的行复用给服务中的 D30001
        View reused = processing.getAdapter().getView(0, processing.getChildAt(1), processing);
        assertEquals("完成", text(reused, R.id.tv_complete));
        assertTrue(reused.findViewById(R.id.ll_complete).isEnabled());
    }

    @Test
    public void cancellingAWaitingOrderReleasesItAndReloadsTheList() throws Exception {
        // Cancelling runs through a confirm dialog, and the server then clears the order's WorkID
        // to an empty string.
        MainActivity activity = orders();
        ViewGroup list = rows(activity, ReservationFragment.class, 10);
        list.getChildAt(0).findViewById(R.id.ll_lost_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单？", ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString());
        // The type check shows the dialog belongs to the activity's window and is not a system
        // overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        dialog.findViewById(R.id.btn_alert_positive).performClick();
        waitForToast("订单已取消");
        assertEquals("", server.order("D10001").get("WorkID"));
        // The list reloads after the cancel, so the next waiting order D10002 moves to the top.
        waitUntil(() -> "D10002".equals(orderNo(list, 0)));
    }

    @Test
    public void bookingAVisitMovesTheOrderToWaitingForTheVisit() throws Exception {
        // Tapping the appointment area of a waiting row starts ReservationActivity, which shows
        // the customer's name from the intent.
        MainActivity main = orders();
        rows(main, ReservationFragment.class, 10).getChildAt(0).findViewById(R.id.ll_appointment).performClick();
        ReservationActivity activity = start(ReservationActivity.class, nextStarted(main));
        assertEquals("王女士", text(activity, R.id.tv_nike_name));
        click(activity, R.id.tv_result);
        Intent select = nextStarted(activity);
        SelectResultActivity result = start(SelectResultActivity.class, select);
        click(result, R.id.btn_confirm);
        // Robolectric does not pass results between activities started on their own, so the
        // picker's result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(select, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals("预约成功", text(activity, R.id.tv_result));
        click(activity, R.id.tv_date);
        // The first press accepts one picker and the second accepts the next; the pattern checked
        // below shows the field ends up holding both a date and a clock time.
        pressPositive();
        pressPositive();
        String date = text(activity, R.id.tv_date);
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(activity, R.id.btn_confirm);
        waitUntil(activity::isFinishing);
        // A confirmed booking moves the order to State 2 and stores the displayed date string as
        // StartDate.
        assertEquals(2, server.order("D10001").get("State"));
        assertEquals(date, server.order("D10001").get("StartDate"));
    }

    @Test
    public void bookingAVisitWithNoOrderListOpenStillFinishes() throws Exception {
        // ReservationActivity is started directly, with no MainActivity and so no order list, to
        // show that confirming does not depend on a list being there to reload.
        ReservationActivity activity = reservation();
        click(activity, R.id.tv_result);
        // A hand-made result with bookingResult and isSuccess stands in for the picker activity.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("bookingResult", "预约成功").putExtra("isSuccess", true));
        click(activity, R.id.tv_date);
        pressPositive();
        pressPositive();
        click(activity, R.id.btn_confirm);
        waitUntil(activity::isFinishing);
        assertEquals(2, server.order("D10001").get("State"));
    }

    @Test
    public void callingTheCustomerDialsTheirNumberOnceCallPermissionIsGranted() throws Exception {
        ReservationActivity activity = reservation();
        // The call button opens a confirm dialog; confirming asks for CALL_PHONE at run time, and
        // only a granted answer leads to an ACTION_CALL intent for the number passed in the
        // MenberMobile extra.
        click(activity, R.id.btn_call);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void signingInWithTheSignCodeStartsTheService() throws Exception {
        // The correct sign code moves D20001 from State 2 to 3. The door-to-door page then shows
        // its no-more footer, and processing grows from two rows to three with D20001 first.
        MainActivity activity = orders();
        signIn(activity, "2468");
        waitUntil(() -> Integer.valueOf(3).equals(server.order("D20001").get("State")));
        waitUntil(() -> noMore(activity, DoorToDoorFragment.class));
        assertEquals("D20001", orderNo(rows(activity, ProcessingFragment.class, 3), 0));
    }

    @Test
    public void reusedRowOfAnOrderWithoutStartDateShowsNoDate() throws Exception {
        // The first load shows the row with its date. The server's StartDate is then blanked and
        // the list refreshed, so the one order has no date.
        MainActivity activity = orders();
        ListView list = (ListView) rows(activity, DoorToDoorFragment.class, 1);
        View dated = list.getChildAt(0);
        assertEquals("2017-10-09 14:00", text(dated, R.id.tv_start_date));
        server.order("D20001").put("StartDate", "");
        ((SwipeRefreshLayout.OnRefreshListener) refreshLayout(activity, DoorToDoorFragment.class)).onRefresh();
        idleFor(2);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // 滚动时带上门时间的行复用给没有上门时间的订单
        assertEquals("", text(list.getAdapter().getView(0, dated, list), R.id.tv_start_date));
    }

    @Test
    public void pullDownTellsTheListItsOldRowsAreGone() throws Exception {
        MainActivity activity = orders();
        // rowCounts pairs with pages by index as each page's initial row count. The accept page
        // sits on tab 1, so the loop switches tabs before reaching it.
        Class<?>[] pages = {ReservationFragment.class, DoorToDoorFragment.class, AcceptFragment.class};
        int[] rowCounts = {10, 1, 3};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == AcceptFragment.class)
                ((FragmentTabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
            ListView list = (ListView) rows(activity, pages[i], rowCounts[i]);
            View refresh = refreshLayout(activity, pages[i]);
            // An array holds the two counts because the posted lambda can only write to an
            // effectively final variable.
            int[] counts = new int[2];
            ((SwipeRefreshLayout.OnRefreshListener) refresh).onRefresh();
            // 紧接着刷新执行、在服务器回答之前，看列表与数据是否一致
            refresh.postDelayed(() -> {
                counts[0] = list.getAdapter().getCount();
                // ListView.getCount reports the count the list last learned from its adapter, so
                // if the two differ, the adapter's data changed without the list being notified.
                counts[1] = list.getCount();
            }, 2000);
            idleFor(2);
            assertEquals(pages[i].getSimpleName(), counts[0], counts[1]);
        }
    }

    @Test
    public void orderPagesShowAgainAfterTheScreenIsRecreatedOnAnotherTab() throws Exception {
        // An ActivityController is used because recreate() rebuilds the activity the way a
        // configuration change does.
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragmentKey", 2)).setup();
        rows(controller.get(), ReservationFragment.class, 10);
        ((FragmentTabHost) controller.get().findViewById(R.id.tabhost)).setCurrentTab(0);
        // The recreate happens while tab 0 is showing, so the order fragments are not on screen;
        // switching back to tab 2 must still bring the list back with its 10 rows.
        MainActivity activity = controller.recreate().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(2);
        assertEquals("D10001", orderNo(rows(activity, ReservationFragment.class, 10), 0));
    }

    @Test
    public void submittedOrderStaysInProcessingAsSubmittedAndAllListReloads() throws Exception {
        // The all-orders list pages too: 10 rows at first, then 16 after one pull-up.
        MainActivity main = orders();
        rows(main, CompleteOrderFragment.class, 10);
        pullUp(refreshLayout(main, CompleteOrderFragment.class));
        rows(main, CompleteOrderFragment.class, 16);
        ViewGroup processing = rows(main, ProcessingFragment.class, 2);
        assertEquals("完成", text(processing.getChildAt(0), R.id.tv_complete));
        processing.getChildAt(0).findViewById(R.id.ll_complete).performClick();
        SubmitOrderActivity activity = start(SubmitOrderActivity.class, nextStarted(main));
        // The submit page loads the order after it starts, so the order number is polled for.
        waitUntil(() -> "订单号：D30001".equals(text(activity, R.id.tv_order_no)));
        assertEquals("客户：沈女士", text(activity, R.id.tv_user_name));
        click(activity, R.id.btn_submit);
        waitUntil(activity::isFinishing);
        // Submitting moves D30001 to State 4. Its processing row stays in place but shows the
        // submitted text with the button disabled, and the all list reloads back to its first page
        // of 10.
        assertEquals(4, server.order("D30001").get("State"));
        waitUntil(() -> "已提交".equals(text(processing.getChildAt(0), R.id.tv_complete)));
        assertEquals("D30001", orderNo(processing, 0));
        assertFalse(processing.getChildAt(0).findViewById(R.id.ll_complete).isEnabled());
        rows(main, CompleteOrderFragment.class, 10);
    }

    @Test
    public void serviceAddressOpensNavigationFromTheWorkersPosition() throws Exception {
        // Fine-location permission is granted and a last known GPS fix is set before the screen
        // opens, so the worker's position can be read.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = orders();
        rows(main, ReservationFragment.class, 10).getChildAt(0).findViewById(R.id.ll_service_address).performClick();
        // The activity start is polled for rather than checked right after the click.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = nextStarted(main);
        assertEquals("D10001", intent.getStringExtra("OrderNo"));
        // Start holds longitude first, then latitude: a fix at latitude 39.9, longitude 116.4
        // gives "116.4,39.9".
        assertEquals("116.4,39.9", intent.getStringExtra("Start"));
        AddressWebActivity web = start(AddressWebActivity.class, intent);
        // AddressWebActivity appends OrderNo and Start from its intent as query parameters to the
        // base URL.
        assertEquals(Constant.ADDRESS_WEB_URL + "?OrderNo=D10001&Start=116.4,39.9",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void allOrdersListUsesEachStatesRowAndBooksFromIt() throws Exception {
        // After paging to 16 rows, rows 10 to 15 hold one order from each state in turn, from
        // D10011 to D60001.
        MainActivity main = orders();
        rows(main, CompleteOrderFragment.class, 10);
        pullUp(refreshLayout(main, CompleteOrderFragment.class));
        ViewGroup all = rows(main, CompleteOrderFragment.class, 16);
        String[] orders = {"D10011", "D20001", "D30001", "D40001", "D50001", "D60001"};
        for (int i = 0; i < orders.length; i++)
            assertEquals(orders[i], orderNo(all, 10 + i));
        // Each state lays out its own row. Door-to-door (row 11) shows the start date, processing
        // (12) the complete text, submitted (13) the submitted text, and the D60001 row (15) has
        // no appointment area at all.
        assertEquals("2017-10-09 14:00", text(all.getChildAt(11), R.id.tv_start_date));
        assertEquals("完成", text(all.getChildAt(12), R.id.tv_complete));
        assertEquals("已提交", text(all.getChildAt(13), R.id.tv_complete));
        assertNull(all.getChildAt(15).findViewById(R.id.ll_appointment));
        all.getChildAt(0).findViewById(R.id.ll_appointment).performClick();
        Intent intent = nextStarted(main);
        // Booking from the all list starts the same ReservationActivity, with the same OrderNo and
        // MenberMobile extras that reservation() supplies.
        assertEquals(ReservationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D10001", intent.getStringExtra("OrderNo"));
        assertEquals("13700000001", intent.getStringExtra("MenberMobile"));
    }

    @Test
    public void missingBookingChoicesDeniedCallAndWrongSignCodeAreRefused() throws Exception {
        // Each refusal is checked in order: confirming with no result picked, then with a result
        // but no date, then a denied call permission, then a wrong sign code.
        ReservationActivity activity = reservation();
        click(activity, R.id.btn_confirm);
        assertEquals("请选择预约结果", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_result);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("bookingResult", "预约成功").putExtra("isSuccess", true));
        click(activity, R.id.btn_confirm);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_call);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
        // With the permission denied, no call intent is started after the request.
        assertNull(nextStarted(activity));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("fragmentKey", 2));
        signIn(main, "1111");
        waitForToast("签到码错误");
        // A wrong code shows an error toast and leaves D20001 in State 2.
        assertEquals(2, server.order("D20001").get("State"));
    }

    private MainActivity orders() throws Exception {
        // Opens MainActivity on the order tab (fragmentKey 2), where the state pages live.
        login();
        return start(MainActivity.class, new Intent().putExtra("fragmentKey", 2));
    }

    private ReservationActivity reservation() throws Exception {
        // Starts the booking screen directly for D10001 with the extras a row click passes.
        login();
        return start(ReservationActivity.class, new Intent().putExtra("OrderNo", "D10001")
                .putExtra("NikeName", "王女士").putExtra("MenberMobile", "13700000001"));
    }

    private void signIn(MainActivity activity, String code) throws Exception {
        // On a door-to-door row the appointment area opens the sign-code dialog instead of the
        // booking screen.
        rows(activity, DoorToDoorFragment.class, 1).getChildAt(0).findViewById(R.id.ll_appointment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_sign_code)).setText(code);
        dialog.findViewById(R.id.btn_alert_positive).performClick();
    }

    /**
     * 系统回答应用的权限请求（拨打电话）
     */
    private static void answerPermissionRequest(Activity activity, int result) {
        // Robolectric records requestPermissions as a started intent with this action, so the
        // request is taken from the started-activity queue.
        Intent request = nextStarted(activity);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The permission is granted on the application first, so a later permission check agrees
        // with the result passed in.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The framework hands a result for the permission request intent to
        // onRequestPermissionsResult, using these name and result extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Fragment fragment(MainActivity activity, Class<?> cls) {
        // Order pages can sit inside another fragment's child manager, so both top-level fragments
        // and one level of children are searched.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f != null && f.getChildFragmentManager().getFragments() != null)
                all.addAll(f.getChildFragmentManager().getFragments());
        for (Fragment f : all)
            if (cls.isInstance(f) && f.getView() != null)
                return f;
        return null;
    }

    /**
     * 等该页的列表排出 count 行
     */
    private ViewGroup rows(MainActivity activity, Class<?> cls, int count) throws Exception {
        // The wait needs the exact child count, so a list that is still showing its old or partial
        // rows keeps the wait going. Child count equals order count only because the tall screen
        // lays out every row.
        waitUntil(() -> fragment(activity, cls) != null && list(activity, cls).getChildCount() == count);
        return list(activity, cls);
    }

    private static ViewGroup list(MainActivity activity, Class<?> cls) {
        // Every order page uses the same list id, so the fragment class alone picks which list is
        // meant.
        return (ViewGroup) fragment(activity, cls).getView().findViewById(R.id.refresh_listview);
    }

    private static View refreshLayout(MainActivity activity, Class<?> cls) {
        // Callers cast this view to SwipeRefreshLayout.OnRefreshListener to start a refresh
        // without a gesture.
        return fragment(activity, cls).getView().findViewById(R.id.refreshLayout);
    }

    private static boolean noMore(MainActivity activity, Class<?> cls) {
        // Tests use the visible footer to tell that a page has no more orders to load.
        return fragment(activity, cls).getView().findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE;
    }

    private static String orderNo(ViewGroup list, int position) {
        View row = list.getChildAt(position);
        // A missing row gives null rather than an exception, so polling conditions can run before
        // the list has filled.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString();
    }

    /**
     * 列表到底后上拉加载更多
     */
    private void pullUp(View refresh) {
        // The finger goes down at y 500 and lifts at y 300, an upward drag of 200 pixels spread
        // over 20 ms of event time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        idleFor(2);
    }

    private void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1);
    }
}
