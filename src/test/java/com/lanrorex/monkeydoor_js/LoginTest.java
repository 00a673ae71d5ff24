/*
 * Exercises the login screen against the backend. Cases cover a successful login with the
 * remember-password box checked, empty fields, a wrong password, and a network failure reported by
 * the request helper. Success is detected by the screen finishing and the next intent targeting
 * MainActivity. Remembering is checked by starting a fresh login screen and reading its prefilled
 * fields.
 */
package com.lanrorex.monkeydoor_js;

import android.content.Intent;
import android.widget.CheckBox;

import com.lanrorex.monkeydoor_js.activity.LoginActivity;
import com.lanrorex.monkeydoor_js.activity.MainActivity;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void loginOpensMainScreenAndRemembersPassword() throws Exception {
        final LoginActivity activity = start(LoginActivity.class);
        setText(activity, R.id.et_phone, MOBILE);
        setText(activity, R.id.et_password, PASSWORD);
        ((CheckBox) activity.findViewById(R.id.cb_password)).setChecked(true);
        click(activity, R.id.btn_login);
        waitUntil(activity::isFinishing);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved UID comes from the server's login answer for the demo account.
        assertEquals("1001", LD_PreferencesUtil.getStringData("UID", ""));

        // A new instance must prefill the remembered phone and password.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(MOBILE, text(again, R.id.et_phone));
        assertEquals(PASSWORD, text(again, R.id.et_password));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.btn_login);
        // Checks run in order, account before password, and each is refused locally with a toast
        // before any request is sent.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        setText(activity, R.id.et_phone, MOBILE);
        click(activity, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        setText(activity, R.id.et_password, "wrong");
        CheckBox remember = (CheckBox) activity.findViewById(R.id.cb_password);
        remember.setChecked(true);
        click(activity, R.id.btn_login);
        waitForToast("密码错误");
        // A rejected login leaves the screen open.
        assertTrue(!activity.isFinishing());

        // 登录失败后取消“记住密码”，再登录成功：不记住密码
        remember.setChecked(false);
        setText(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.btn_login);
        waitUntil(activity::isFinishing);
        // The fresh screen's password field is empty, so the successful login with the box
        // unchecked left no remembered password.
        assertEquals("", text(start(LoginActivity.class), R.id.et_password));
    }

    @Test
    public void unreachableServerEndsTheRequestWithANetworkError() throws Exception {
        int port;
        // Binds port 0 to get a free port, then closes the socket so nothing listens there and the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // One-element array so the anonymous listener can record the outcome; it stays null until
        // a callback runs.
        final String[] error = new String[1];
        // No server answers on that port, so only the failure callback should run, with the
        // network error text.
        new NetRequest<String>().upLoadData("http://localhost:" + port + "/api/Login", null, new HashMap<String, Object>(), new NetRequest.OnUploadListener() {
            @Override
            public void success() {
                error[0] = "success";
            }

            @Override
            public void fail(String err) {
                error[0] = err;
            }
        });
        waitUntil(() -> error[0] != null);
        assertEquals("请检查您的网络", error[0]);
    }
}
