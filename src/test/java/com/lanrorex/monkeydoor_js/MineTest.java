/*
 * Covers the account tab of the main screen and the screens it opens: balance records, bank cards,
 * the withdraw password, withdrawing, contact info, service areas, main and secondary services,
 * points, recommend codes and the head image. Most tests start with mine(), which logs in, opens
 * tab index 3 and waits for the balance. follow() then clicks a view, checks the queued intent
 * with opened() and starts the target activity from it. Tests seed and verify server data directly
 * through the live maps that server.worker returns. Results that screens hand back are delivered
 * to the main screen by hand with receiveResult, because Robolectric does not route them between
 * activities.
 */
package com.lanrorex.monkeydoor_js;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.activity.AddBankCardActivity;
import com.lanrorex.monkeydoor_js.activity.BalanceActivity;
import com.lanrorex.monkeydoor_js.activity.BankCardListActivity;
import com.lanrorex.monkeydoor_js.activity.BindCodeActivity;
import com.lanrorex.monkeydoor_js.activity.CodeInfosActivity;
import com.lanrorex.monkeydoor_js.activity.FindPresentPasswordActivity;
import com.lanrorex.monkeydoor_js.activity.MainActivity;
import com.lanrorex.monkeydoor_js.activity.NewMainServicesActivity;
import com.lanrorex.monkeydoor_js.activity.NewSecondaryServicesActivity;
import com.lanrorex.monkeydoor_js.activity.PhoneActivity;
import com.lanrorex.monkeydoor_js.activity.PointInfoActivity;
import com.lanrorex.monkeydoor_js.activity.PresentPasswordActivity;
import com.lanrorex.monkeydoor_js.activity.RecommendCodeActivity;
import com.lanrorex.monkeydoor_js.activity.SelectAreasActivity;
import com.lanrorex.monkeydoor_js.activity.WithdrawActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    @Test
    public void mineTabShowsAccountInfo() throws Exception {
        MainActivity main = mine();
        assertEquals(MOBILE, text(main, R.id.tv_titleName));
        assertEquals("张师傅", text(main, R.id.tv_user_name));
        assertEquals(MOBILE, text(main, R.id.tv_phone));
        assertEquals("15", text(main, R.id.tv_point));
        assertEquals("500.00", text(main, R.id.tv_bond_amount));
        // Areas and services appear comma-joined in the order the server stores them.
        assertEquals("朝阳区,海淀区", text(main, R.id.tv_areas));
        assertEquals("日常保洁,深度保洁", text(main, R.id.tv_main_services));
        assertEquals("空调维修", text(main, R.id.tv_secondary_services));
    }

    @Test
    public void balanceListsIncomeAndWithdrawalRecords() throws Exception {
        MainActivity main = mine();
        // Inserted at index 0 of the worker's Balances list before the balance screen loads, so it
        // must appear as the first row.
        Map<String, Object> withdrawal = new HashMap<>();
        withdrawal.put("GetDate", "2017-10-05 10:00:00");
        withdrawal.put("Amount", "-30.00");
        withdrawal.put("SourceInfo", "提现");
        list("Balances").add(0, withdrawal);
        BalanceActivity balance = follow(main, R.id.tv_balance, BalanceActivity.class);
        // The two existing income records plus the inserted withdrawal.
        waitUntil(() -> count(balance, R.id.refresh_listview) == 3);
        // Negative amounts are drawn in red and income in the navigation bar colour.
        assertRecord(balance, 0, "提现", "-30.00", R.color.red);
        assertRecord(balance, 1, "订单D50001收入", "150.00", R.color.colorNavigationBar);
        assertRecord(balance, 2, "订单D50000收入", "80.50", R.color.colorNavigationBar);
    }

    @Test
    public void bankCardIsAddedAndListed() throws Exception {
        login();
        // Starts BalanceActivity directly, without the main screen. Its common_person header view
        // opens the card list, and the same view on the card list opens the add screen.
        BankCardListActivity cards = follow(start(BalanceActivity.class), R.id.common_person, BankCardListActivity.class);
        // One card exists before adding.
        waitUntil(() -> count(cards, R.id.listView) == 1);
        assertEquals("6222020000000001", text(row(cards, R.id.listView, 0), R.id.tv_bankCard));
        AddBankCardActivity add = follow(cards, R.id.common_person, AddBankCardActivity.class);
        setText(add, R.id.et_user_name, "张师傅");
        setText(add, R.id.et_card_code, "6222020000000002");
        click(add, R.id.btn_submit);
        // The add screen finishes after the server stores the card. A new list screen is then
        // started to load the list again.
        waitUntil(add::isFinishing);
        BankCardListActivity again = start(BankCardListActivity.class);
        waitUntil(() -> count(again, R.id.listView) == 2);
        View row = row(again, R.id.listView, 1);
        assertEquals("张师傅", text(row, R.id.tv_userName));
        assertEquals("6222020000000002", text(row, R.id.tv_bankCard));
    }

    @Test
    public void withdrawPasswordIsSetAndFoundAgain() throws Exception {
        login();
        BalanceActivity balance = start(BalanceActivity.class);
        waitUntil(() -> count(balance, R.id.refresh_listview) == 2);
        // With no withdraw password on the server, the balance screen's button opens the
        // set-password screen with a prompt instead of the withdraw screen.
        PresentPasswordActivity set = follow(balance, R.id.btn_submit, PresentPasswordActivity.class);
        assertEquals("请设置提现密码", ShadowToast.getTextOfLatestToast());
        setText(set, R.id.et_password, "888888");
        setText(set, R.id.et_password2, "888888");
        click(set, R.id.btn_submit);
        waitUntil(set::isFinishing);
        // The server stores the password exactly as entered.
        assertEquals("888888", worker().get("PresentPwd"));
        // After saving, the set-password screen opens the balance screen again.
        opened(set, BalanceActivity.class);

        FindPresentPasswordActivity find = follow(start(WithdrawActivity.class), R.id.tv_forget_password, FindPresentPasswordActivity.class);
        // The find-password screen prefills the logged-in mobile number.
        assertEquals(MOBILE, text(find, R.id.et_phone));
        click(find, R.id.btn_code);
        // btn_code asks the server for a check code. The test reads the code the server recorded
        // for this mobile and types it in.
        waitUntil(() -> server.lastCheckCode(MOBILE) != null);
        setText(find, R.id.et_code, server.lastCheckCode(MOBILE));
        setText(find, R.id.et_password, "666666");
        setText(find, R.id.et_password2, "666666");
        click(find, R.id.btn_registered);
        waitUntil(find::isFinishing);
        assertEquals("666666", worker().get("PresentPwd"));
    }

    @Test
    public void badWithdrawPasswordInputIsRefused() throws Exception {
        login();
        PresentPasswordActivity set = start(PresentPasswordActivity.class);
        // clickFor asserts the toast straight after the click, so each check must refuse
        // synchronously. The toasts show the order of checks: password, confirmation, then match.
        clickFor(set, R.id.btn_submit, "请填写提现密码");
        setText(set, R.id.et_password, "888888");
        clickFor(set, R.id.btn_submit, "请确认密码");
        setText(set, R.id.et_password2, "888889");
        clickFor(set, R.id.btn_submit, "两次密码不一样");

        FindPresentPasswordActivity find = start(FindPresentPasswordActivity.class);
        // On this screen the order is new password, confirmation, code, then match: a mismatch is
        // only reported once a code is entered.
        clickFor(find, R.id.btn_registered, "请输入新密码");
        setText(find, R.id.et_password, "666666");
        clickFor(find, R.id.btn_registered, "请输入确认密码");
        setText(find, R.id.et_password2, "666667");
        clickFor(find, R.id.btn_registered, "请输入验证码");
        setText(find, R.id.et_code, "000000");
        clickFor(find, R.id.btn_registered, "两次密码不一样,请重新输入");
        setText(find, R.id.et_password2, "666666");
        click(find, R.id.btn_registered);
        // With matching passwords the request reaches the server, which rejects the made-up code
        // and leaves PresentPwd empty.
        waitForToast("验证码错误");
        assertEquals("", worker().get("PresentPwd"));
    }

    @Test
    public void withdrawLowersBalanceAndReloadsRecordsAndMineTab() throws Exception {
        MainActivity main = mine();
        // Seeds the withdraw password on the server so the balance button opens the withdraw
        // screen instead of the set-password one.
        worker().put("PresentPwd", "888888");
        BalanceActivity balance = follow(main, R.id.tv_balance, BalanceActivity.class);
        waitUntil(() -> count(balance, R.id.refresh_listview) == 2);
        WithdrawActivity withdraw = follow(balance, R.id.btn_submit, WithdrawActivity.class);
        setText(withdraw, R.id.et_amount, "30.00");
        setText(withdraw, R.id.et_password, "888888");
        click(withdraw, R.id.btn_submit);
        waitUntil(withdraw::isFinishing);
        // 230.50 minus 30.00 leaves 200.50. toPlainString compares without exponent notation.
        assertEquals("200.50", server.balance(MOBILE).toPlainString());
        // The balance screen still open behind reloads and gains the withdrawal row on top. The
        // main tab's balance also updates without being restarted.
        waitUntil(() -> count(balance, R.id.refresh_listview) == 3);
        assertEquals("提现", text(row(balance, R.id.refresh_listview, 0), R.id.tv_source));
        assertEquals("-30.00", text(row(balance, R.id.refresh_listview, 0), R.id.tv_amount));
        waitUntil(() -> "200.50".equals(text(main, R.id.tv_balance)));
    }

    @Test
    public void wrongWithdrawPasswordAndTooLargeAmountAreRefused() throws Exception {
        login();
        worker().put("PresentPwd", "888888");
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        // Checks run in this order: amount, then password.
        clickFor(withdraw, R.id.btn_submit, "请填写提现金额");
        setText(withdraw, R.id.et_amount, "30");
        clickFor(withdraw, R.id.btn_submit, "请填写提现密码");
        setText(withdraw, R.id.et_password, "111111");
        click(withdraw, R.id.btn_submit);
        // A well-formed request with the wrong password is refused by the server.
        waitForToast("提现密码错误");
        setText(withdraw, R.id.et_amount, "300");
        setText(withdraw, R.id.et_password, "888888");
        click(withdraw, R.id.btn_submit);
        // 300 exceeds the 230.50 balance. The balance stays unchanged and the screen stays open.
        waitForToast("余额不足");
        assertFalse(withdraw.isFinishing());
        assertEquals("230.50", server.balance(MOBILE).toPlainString());
    }

    @Test
    public void contactInfoIsUpdatedAndShownOnMineTab() throws Exception {
        MainActivity main = mine();
        click(main, R.id.tv_phone);
        // Kept so receiveResult can match the returned result to the request that started
        // PhoneActivity.
        Intent intent = opened(main, PhoneActivity.class);
        PhoneActivity phone = start(PhoneActivity.class, intent);
        setText(phone, R.id.et_phone, "13811112222");
        setText(phone, R.id.et_census, "北京");
        setText(phone, R.id.et_education, "高中");
        click(phone, R.id.btn_submit);
        waitUntil(phone::isFinishing);
        assertEquals("13811112222", worker().get("Tel"));
        assertEquals("北京", worker().get("Census"));
        assertEquals("高中", worker().get("Education"));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // Feeds PhoneActivity's result into the main screen; the tab must then show the new
        // number.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        assertEquals("13811112222", text(main, R.id.tv_phone));
    }

    @Test
    public void emptyFormsAreRefused() throws Exception {
        login();
        AddBankCardActivity add = start(AddBankCardActivity.class);
        clickFor(add, R.id.btn_submit, "请填写持卡人姓名");
        setText(add, R.id.et_user_name, "张师傅");
        clickFor(add, R.id.btn_submit, "请填写银行卡号");
        PhoneActivity phone = start(PhoneActivity.class);
        clickFor(phone, R.id.btn_submit, "请填写手机号");
        setText(phone, R.id.et_phone, "13811112222");
        clickFor(phone, R.id.btn_submit, "请填写户籍");
        setText(phone, R.id.et_census, "北京");
        clickFor(phone, R.id.btn_submit, "请填写学历");
        // Empty AreaCodes and AreaNames extras start the screen with no area selected.
        SelectAreasActivity areas = start(SelectAreasActivity.class, new Intent().putExtra("AreaCodes", "").putExtra("AreaNames", ""));
        clickFor(areas, R.id.common_person, "请至少选择一个服务区域");
        // None of the refused forms closed. The server still holds one bank card and the original
        // phone number.
        assertFalse(add.isFinishing() || phone.isFinishing() || areas.isFinishing());
        assertEquals(1, list("BankCards").size());
        assertEquals(MOBILE, worker().get("Tel"));
    }

    @Test
    public void serviceAreasAreChanged() throws Exception {
        MainActivity main = mine();
        click(main, R.id.tv_areas);
        Intent intent = opened(main, SelectAreasActivity.class);
        SelectAreasActivity areas = start(SelectAreasActivity.class, intent);
        // Three areas load. Per the checks below, the first is unselected and the third is
        // selected.
        waitUntil(() -> count(areas, R.id.lv_areas) == 3);
        View dongcheng = row(areas, R.id.lv_areas, 0);
        View haidian = row(areas, R.id.lv_areas, 2);
        assertFalse(((CheckBox) dongcheng.findViewById(R.id.cb_areas_name)).isChecked());
        assertTrue(((CheckBox) haidian.findViewById(R.id.cb_areas_name)).isChecked());
        // 滚动时海淀（已选）的行复用给东城
        AdapterView<?> list = (AdapterView<?>) areas.findViewById(R.id.lv_areas);
        // Passing the selected row as convertView checks that the adapter sets the checkbox from
        // the item's state instead of keeping the reused view's tick.
        View reused = list.getAdapter().getView(0, row(areas, R.id.lv_areas, 2), list);
        assertFalse(((CheckBox) reused.findViewById(R.id.cb_areas_name)).isChecked());
        // Selects the first area and deselects the third. The stored codes list the area that
        // stayed selected before the newly added one.
        dongcheng.findViewById(R.id.rl_areas).performClick();
        haidian.findViewById(R.id.rl_areas).performClick();
        click(areas, R.id.common_person);
        waitUntil(areas::isFinishing);
        assertEquals("110105,110101", worker().get("AreaCodes"));
        Intent result = shadowOf(areas).getResultIntent();
        assertEquals("110105,110101", result.getStringExtra("AreaCodes"));
        // Delivering the result refreshes the area names on the tab in the same order as the
        // codes.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("朝阳区,东城区", text(main, R.id.tv_areas));
    }

    @Test
    public void mainAndSecondaryServicesAreChanged() throws Exception {
        MainActivity main = mine();
        click(main, R.id.tv_main_services);
        Intent intent = opened(main, NewMainServicesActivity.class);
        // The main-services screen is opened with Type 01, and the secondary one below with 02.
        assertEquals("01", intent.getStringExtra("Type"));
        NewMainServicesActivity mainServices = start(NewMainServicesActivity.class, intent);
        assertEquals("深度保洁", text(mainServices, R.id.tv_service2));
        // Clicking a slot's icon clears that slot, so the next choice fills it.
        click(mainServices, R.id.iv_service2);
        chooseService(mainServices, 0, 2);
        assertEquals("擦玻璃", text(mainServices, R.id.tv_service2));
        click(mainServices, R.id.common_person);
        waitUntil(mainServices::isFinishing);
        // The kept first code followed by the newly chosen one.
        assertEquals("0101,0103", worker().get("MainServiceCodes"));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(mainServices).getResultIntent());
        assertEquals("日常保洁,擦玻璃", text(main, R.id.tv_main_services));

        click(main, R.id.tv_secondary_services);
        intent = opened(main, NewSecondaryServicesActivity.class);
        assertEquals("02", intent.getStringExtra("Type"));
        NewSecondaryServicesActivity secondary = start(NewSecondaryServicesActivity.class, intent);
        // Group 1, child 1 is appended after the existing secondary service.
        chooseService(secondary, 1, 1);
        click(secondary, R.id.common_person);
        waitUntil(secondary::isFinishing);
        assertEquals("0201,0202", worker().get("SecondaryServiceCodes"));
    }

    @Test
    public void serviceChoiceIsLimitedToTwoAndNeedsOne() throws Exception {
        login();
        NewMainServicesActivity services = start(NewMainServicesActivity.class, new Intent().putExtra("Type", "01")
                .putExtra("MainServiceTypeCodes", "0101,0102").putExtra("MianServiceType", "日常保洁,深度保洁"));
        // Both slots are already filled from the extras, so a third choice is refused with a
        // toast.
        chooseService(services, 0, 2);
        assertEquals("仅能选择两项主要技能", ShadowToast.getTextOfLatestToast());
        click(services, R.id.iv_service1);
        click(services, R.id.iv_service2);
        // With both slots cleared, saving is refused and the server keeps the original two codes.
        clickFor(services, R.id.common_person, "请至少选择一项主要技能");
        assertEquals("0101,0102", worker().get("MainServiceCodes"));
    }

    @Test
    public void pointRecordsAreListed() throws Exception {
        PointInfoActivity points = follow(mine(), R.id.tv_point, PointInfoActivity.class);
        // Two point records load; the first row shows source, points and date.
        waitUntil(() -> count(points, R.id.lv_point) == 2);
        View row = row(points, R.id.lv_point, 0);
        assertEquals("完成订单", text(row, R.id.tv_source_info));
        assertEquals("10", text(row, R.id.tv_point));
        assertEquals("2017-10-02", text(row, R.id.tv_date));
    }

    @Test
    public void recommendCodeIsCopiedBoundAndListed() throws Exception {
        RecommendCodeActivity code = follow(mine(), R.id.tv_recommend_code, RecommendCodeActivity.class);
        assertEquals("R1001", text(code, R.id.tv_my_code));
        click(code, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button places the code as the first item of the system clipboard's primary
        // clip.
        assertEquals("R1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        BindCodeActivity bind = follow(code, R.id.tv_input_code, BindCodeActivity.class);
        // Choosing the technician option makes the stored binding Type 02.
        click(bind, R.id.rb_technician);
        setText(bind, R.id.et_code, "R1002");
        click(bind, R.id.btn_submit);
        waitForToast("绑定成功");
        assertEquals("R1002", list("Recommends").get(0).get("Code"));
        assertEquals("02", list("Recommends").get(0).get("Type"));
        // Back on the recommend-code screen, which is still open, the codes list shows the bound
        // entry with its type label and name.
        CodeInfosActivity infos = follow(code, R.id.tv_codes_info, CodeInfosActivity.class);
        waitUntil(() -> count(infos, R.id.lv_infos) == 1);
        assertEquals("师傅", text(row(infos, R.id.lv_infos, 0), R.id.tv_type));
        assertEquals("李阿姨", text(row(infos, R.id.lv_infos, 0), R.id.tv_name));
    }

    @Test
    public void unknownRecommendCodeIsRefused() throws Exception {
        login();
        BindCodeActivity bind = start(BindCodeActivity.class);
        setText(bind, R.id.et_code, "R9999");
        click(bind, R.id.btn_submit);
        waitForToast("推荐码不存在");
        // An unknown code adds nothing to Recommends.
        assertTrue(list("Recommends").isEmpty());
    }

    @Test
    public void headImageIsPickedCroppedUploadedAndShownAgain() throws Exception {
        MainActivity main = mine();
        // No head image is shown before the upload.
        assertNull(((ImageView) main.findViewById(R.id.profile_image)).getDrawable());
        click(main, R.id.profile_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the picture option closes the dialog and starts a pick intent.
        dialog.findViewById(R.id.btn_picture).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = nextStarted(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Returns a content URI as the picked image. The activity then starts a crop intent on
        // that same URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = nextStarted(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(uri, crop.getData());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the data extra. The activity uploads it, and the
        // server stores it under HeadBase64.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitUntil(() -> worker().get("HeadBase64") != null);
        assertFalse(worker().get("HeadBase64").toString().isEmpty());
        // A fresh main screen loads the stored head image and shows it.
        MainActivity again = mine();
        waitUntil(() -> ((ImageView) again.findViewById(R.id.profile_image)).getDrawable() != null);
    }

    /**
     * 登录后打开主界面的“我的”页，等账户信息显示出来
     */
    private MainActivity mine() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        // Waits for the tab's views to exist and for the balance to load. 230.50 is the worker's
        // starting balance, which other tests compute from.
        waitUntil(() -> main.findViewById(R.id.tv_balance) != null && "230.50".equals(text(main, R.id.tv_balance)));
        return main;
    }

    /**
     * Clicks, checks which activity the next intent targets, then starts that activity from the
     * same intent so the caller's extras reach it.
     */
    private <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
        click(from, id);
        return start(cls, opened(from, cls));
    }

    /**
     * Fails if nothing was started or a different activity was; the intent is removed from the
     * queue either way.
     */
    private static Intent opened(Activity from, Class<?> cls) {
        Intent intent = nextStarted(from);
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the latest toast right after the click without running the looper, so it only suits
     * checks that toast synchronously.
     */
    private static void clickFor(Activity activity, int id, String toast) {
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void chooseService(Activity activity, int group, int child) throws Exception {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_service_type);
        // Waits for the three service groups to load before expanding one.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        list.expandGroup(group);
        // Converts the group and child into a flat position in the expanded list and clicks there;
        // the child index is also passed as the item id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    private static int count(Activity activity, int listId) {
        return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
    }

    private static View row(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Resolves the colour resource against the activity so it compares the same int that the row's
     * text colour holds.
     */
    private static void assertRecord(Activity activity, int position, String source, String amount, int colour) {
        View row = row(activity, R.id.refresh_listview, position);
        assertEquals(source, text(row, R.id.tv_source));
        TextView tvAmount = (TextView) row.findViewById(R.id.tv_amount);
        assertEquals(amount, tvAmount.getText().toString());
        assertEquals(ContextCompat.getColor(activity, colour), tvAmount.getCurrentTextColor());
    }

    /**
     * The server's live map for the demo worker: a put here changes what the app's next requests
     * see.
     */
    private static Map<String, Object> worker() {
        return server.worker(MOBILE);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) worker().get(key);
    }
}
