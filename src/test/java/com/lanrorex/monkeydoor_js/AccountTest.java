/*
 * Robolectric tests for the account flows: registration, identity upload, the two-skill limit,
 * password recovery, logout and password change. Each test clicks views, follows the intent that a
 * click launches with open, and hands results back with back. It checks toasts and the worker
 * record kept by the server object. The requests map is the shared state between open and back, so
 * a callee's result reaches its caller only if the caller earlier launched it through open.
 */
package com.lanrorex.monkeydoor_js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanrorex.monkeydoor_js.activity.ChangePasswordActivity;
import com.lanrorex.monkeydoor_js.activity.FindPasswordActivity;
import com.lanrorex.monkeydoor_js.activity.LoginActivity;
import com.lanrorex.monkeydoor_js.activity.MainActivity;
import com.lanrorex.monkeydoor_js.activity.MainServicesActivity;
import com.lanrorex.monkeydoor_js.activity.RegisteredActivity;
import com.lanrorex.monkeydoor_js.activity.SecondaryServicesActivity;
import com.lanrorex.monkeydoor_js.activity.SelectCityActivity;
import com.lanrorex.monkeydoor_js.activity.UploadIdentityInfoActivity;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * This number is used as not yet registered, while MOBILE is refused as already registered in
     * the refusal test.
     */
    private static final String NEW_MOBILE = "13700000000";
    /**
     * Maps each caller to the intent it last launched through open. A second open from the same
     * caller replaces the earlier entry, so each back has to come before the caller's next open.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void registerWithIdentityCityAndServicesCreatesWorker() throws Exception {
        RegisteredActivity reg = open(start(LoginActivity.class), R.id.btn_registered, RegisteredActivity.class);
        setText(reg, R.id.et_phone, NEW_MOBILE);
        click(reg, R.id.btn_getcode);
        // The test waits until the server has recorded a code for the new number, then types that
        // same code.
        waitUntil(() -> server.lastCheckCode(NEW_MOBILE) != null);
        fillRegister(reg, server.lastCheckCode(NEW_MOBILE));

        SelectCityActivity city = open(reg, R.id.tv_city_name, SelectCityActivity.class);
        ListView lvCity = (ListView) city.findViewById(R.id.lv_city);
        // The city list holds three entries once loaded. Clicking the row at position 1 should
        // select 上海, which is stored as city code 310100.
        waitUntil(() -> lvCity.getAdapter().getCount() == 3);
        lvCity.getAdapter().getView(1, null, lvCity).findViewById(R.id.tv_city_name).performClick();
        back(reg, city);
        assertEquals("上海", text(reg, R.id.tv_city_name));

        MainServicesActivity main = open(reg, R.id.tv_main_services, MainServicesActivity.class);
        // The positions are read in pairs: (0,0) and (0,1) are children 0 and 1 of group 0. The
        // field shows both names joined by a comma, and the worker stores them as 0101,0102.
        choose(main, 0, 0, 0, 1);
        back(reg, main);
        assertEquals("日常保洁,深度保洁", text(reg, R.id.tv_main_services));
        SecondaryServicesActivity second = open(reg, R.id.tv_secondary_services, SecondaryServicesActivity.class);
        choose(second, 1, 0);
        back(reg, second);
        assertEquals("空调维修", text(reg, R.id.tv_secondary_services));

        click(reg, R.id.btn_registered);
        waitUntil(reg::isFinishing);
        // A successful registration finishes the page and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        Map<String, Object> worker = server.worker(NEW_MOBILE);
        assertEquals("张三", worker.get("UserName"));
        assertEquals("face", worker.get("IdCardBase641"));
        assertEquals("310100", worker.get("CityCode"));
        assertEquals("0101,0102", worker.get("MainServiceCodes"));
        assertEquals("0201", worker.get("SecondaryServiceCodes"));
    }

    @Test
    public void registerRefusesEmptyFieldsMismatchedPasswordsAndWrongCode() throws Exception {
        RegisteredActivity reg = start(RegisteredActivity.class);
        // Each refusal is triggered before the next field is filled: empty phone, already
        // registered number, mismatched passwords, missing identity, then a code the server did
        // not issue.
        click(reg, R.id.btn_registered);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        setText(reg, R.id.et_phone, MOBILE);
        click(reg, R.id.btn_getcode);
        waitForToast("该手机号已注册");
        setText(reg, R.id.et_phone, NEW_MOBILE);
        setText(reg, R.id.et_check_code, "123456");
        setText(reg, R.id.et_password, "abc123");
        setText(reg, R.id.et_password2, "abc124");
        click(reg, R.id.btn_registered);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        setText(reg, R.id.et_password2, "abc123");
        click(reg, R.id.btn_registered);
        assertEquals("请上传身份信息", ShadowToast.getTextOfLatestToast());
        fillRegister(reg, "123456");
        click(reg, R.id.btn_registered);
        waitForToast("验证码错误");
        // After the wrong-code refusal, the page stays open and no worker exists for the new
        // number.
        assertFalse(reg.isFinishing());
        assertTrue(server.worker(NEW_MOBILE) == null);
    }

    @Test
    public void uploadIdentityInfoSavesPhotosAndReturnsNameAndCard() throws Exception {
        UploadIdentityInfoActivity info = start(UploadIdentityInfoActivity.class);
        setText(info, R.id.et_real_name, "张三");
        setText(info, R.id.et_card_number, "110101199001011234");
        click(info, R.id.btn_confirm);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        // The 20x20 bitmap is put under the extra data, the key in which a camera capture returns
        // its thumbnail.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // Each of the three buttons must launch an image capture, and each gets the same bitmap
        // back as a successful result.
        for (int id : new int[]{R.id.btn_face_camera, R.id.btn_obverse_camera, R.id.btn_person_camera}) {
            click(info, id);
            Intent request = nextStarted(info);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            shadowOf(info).receiveResult(request, Activity.RESULT_OK, photo);
        }
        click(info, R.id.btn_confirm);
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("张三", shadowOf(info).getResultIntent().getStringExtra("realName"));
        assertEquals("110101199001011234", shadowOf(info).getResultIntent().getStringExtra("cardNumber"));
        for (String key : new String[]{"cardFace", "cardObverse", "cardAndPerson"}) {
            // All three photos must have been saved under their preference keys before the page
            // returns the name and card number.
            assertFalse(LD_PreferencesUtil.getStringData(key, "").isEmpty());
        }
    }

    @Test
    public void mainServicesAllowAtMostTwoSkills() throws Exception {
        MainServicesActivity main = start(MainServicesActivity.class);
        click(main, R.id.common_person);
        assertEquals("请至少选择一项主要技能", ShadowToast.getTextOfLatestToast());
        // Three picks are made: (0,2), (2,1) and (1,0). The third is refused with a toast. The
        // result keeps the first two, so (0,2) becomes typeCode1 0103.
        choose(main, 0, 2, 2, 1, 1, 0);
        assertEquals("仅能选择两项主要技能", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals("0103", result.getStringExtra("typeCode1"));
        assertEquals("下水道疏通", result.getStringExtra("typeName2"));
    }

    @Test
    public void findPasswordSetsNewPasswordForLogin() throws Exception {
        FindPasswordActivity find = open(start(LoginActivity.class), R.id.tv_find_password, FindPasswordActivity.class);
        setText(find, R.id.et_phone, MOBILE);
        click(find, R.id.btn_code);
        waitUntil(() -> server.lastCheckCode(MOBILE) != null);
        // The password is reset with the code the server issued. The test then logs in with the
        // new password to show that it was stored.
        fillFindPassword(find, server.lastCheckCode(MOBILE), "newpass");
        click(find, R.id.btn_registered);
        waitUntil(find::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(find).getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        setText(login, R.id.et_phone, MOBILE);
        setText(login, R.id.et_password, "newpass");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
    }

    @Test
    public void findPasswordRefusesMismatchedPasswordsAndWrongCode() throws Exception {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        // The mismatch is caught on the page, while the wrong code "123456" is only refused by the
        // server, and the stored password stays PASSWORD.
        fillFindPassword(find, "123456", "newpass");
        setText(find, R.id.et_password2, "other");
        click(find, R.id.btn_registered);
        assertEquals("两次密码不一样,请重新输入", ShadowToast.getTextOfLatestToast());
        setText(find, R.id.et_password2, "newpass");
        click(find, R.id.btn_registered);
        waitForToast("验证码错误");
        assertFalse(find.isFinishing());
        assertEquals(PASSWORD, server.worker(MOBILE).get("PassWord"));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        login();
        MainActivity main = mineTab();
        click(main, R.id.btn_login_out);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void changePasswordFromMineTab() throws Exception {
        login();
        ChangePasswordActivity change = open(mineTab(), R.id.tv_password, ChangePasswordActivity.class);
        fillChangePassword(change, PASSWORD, "newpass", "newpass");
        click(change, R.id.btn_confirm);
        waitForToast("密码修改成功，请重新登陆...");
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertEquals("newpass", server.worker(MOBILE).get("PassWord"));
    }

    @Test
    public void changePasswordRefusesMismatchAndWrongOldPassword() throws Exception {
        login();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // The mismatch is refused locally. The wrong old password is refused by the server, and
        // the stored password is not changed.
        fillChangePassword(change, PASSWORD, "newpass", "other");
        click(change, R.id.btn_confirm);
        assertEquals("两次输入新密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
        fillChangePassword(change, "wrong", "newpass", "newpass");
        click(change, R.id.btn_confirm);
        waitForToast("原密码错误");
        assertEquals(PASSWORD, server.worker(MOBILE).get("PassWord"));
    }

    /**
     * 点击 caller 的视图，按它发出的 intent 启动下一页
     */
    private <T extends Activity> T open(Activity caller, int viewId, Class<T> cls) {
        // The click must launch exactly the expected activity. The intent is recorded for back and
        // then used to start the callee, so the callee sees the caller's extras.
        click(caller, viewId);
        Intent request = nextStarted(caller);
        assertEquals(cls.getName(), request.getComponent().getClassName());
        requests.put(caller, request);
        return start(cls, request);
    }

    /**
     * 把 callee 的结果交回 caller
     */
    private void back(Activity caller, Activity callee) {
        // The callee must already be finishing. Its result code and result intent are delivered to
        // the caller against the request that open recorded.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(requests.get(caller), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * 依次点击二级列表的子项（组号、子项号成对给出），再点确定
     */
    private void choose(Activity activity, int... positions) throws Exception {
        // The services pages reuse the elv_city list. The loop waits for three groups, then reads
        // positions in (group, child) pairs, so an odd count would fail on positions[i + 1].
        ExpandableListView elv = (ExpandableListView) activity.findViewById(R.id.elv_city);
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        for (int i = 0; i < positions.length; i += 2) {
            // The group has to be expanded for its child to have a flat position. With group 0
            // expanded, its child 1 sits at flat index 2, after the header at 0 and child 0 at 1.
            elv.expandGroup(positions[i]);
            int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(positions[i], positions[i + 1]));
            elv.performItemClick(null, flat, 0);
        }
        // common_person acts as the confirm button, which returns the chosen items.
        click(activity, R.id.common_person);
    }

    /**
     * 填写注册页，身份信息按 UploadIdentityInfoActivity 的方式保存并返回
     */
    private void fillRegister(RegisteredActivity reg, String code) {
        setText(reg, R.id.et_check_code, code);
        setText(reg, R.id.et_password, "abc123");
        setText(reg, R.id.et_password2, "abc123");
        // Instead of running the identity page, the test saves the three photo keys directly,
        // clicks the name field to trigger its launch, and answers that launch with an OK result
        // holding a name and card number.
        LD_PreferencesUtil.saveStringData("cardFace", "face");
        LD_PreferencesUtil.saveStringData("cardObverse", "obverse");
        LD_PreferencesUtil.saveStringData("cardAndPerson", "person");
        click(reg, R.id.tv_user_name);
        Intent result = new Intent().putExtra("realName", "张三").putExtra("cardNumber", "110101199001011234");
        shadowOf(reg).receiveResult(nextStarted(reg), Activity.RESULT_OK, result);
    }

    private void fillFindPassword(FindPasswordActivity find, String code, String password) {
        setText(find, R.id.et_phone, MOBILE);
        setText(find, R.id.et_code, code);
        setText(find, R.id.et_password, password);
        setText(find, R.id.et_password2, password);
    }

    private void fillChangePassword(ChangePasswordActivity change, String old, String password, String again) {
        setText(change, R.id.et_password, old);
        setText(change, R.id.et_password_new, password);
        setText(change, R.id.et_confirm_again, again);
    }

    private MainActivity mineTab() throws Exception {
        // Switches to the fourth tab. The test then waits because the logout button is not present
        // right after the switch.
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        waitUntil(() -> main.findViewById(R.id.btn_login_out) != null);
        return main;
    }
}
