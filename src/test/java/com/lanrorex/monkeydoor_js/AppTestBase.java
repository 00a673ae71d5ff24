/*
 * Shared Robolectric base for the app's tests. Before each test it starts one in-process backend,
 * or resets it if it already exists, and then clears the listener manager singleton. login()
 * writes the same values the app stores after a successful login, so tests that need a signed-in
 * state call it before starting a screen. Other helpers start activities, run main-looper tasks
 * until a condition holds, and read, set or click views by id.
 */
package com.lanrorex.monkeydoor_js;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;
import com.lanrorex.monkeydoor_js.utils.ListenerManager;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import monkeydoor.backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公共部分：进程内启动后台替身（Constant 经系统属性 monkeydoor.server 指向它），每个测试前重置其数据。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Credentials the backend accepts for the demo account. MOBILE is also the key tests pass to
     * server.worker lookups.
     */
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";
    /**
     * Static, so one server outlives each test instance. startServer creates it lazily on first
     * use.
     */
    protected static BackendServer server;

    @Before
    public void startServer() {
        // Only the first test starts the server and publishes its base URL. Later tests only reset
        // its data, so the URL stays fixed and data changed by earlier tests does not carry over.
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("monkeydoor.server", server.baseUrl());
        } else {
            server.reset();
        }
        // Nulls the static manager so no manager from the previous test is carried into this one.
        ListenerManager.listenerManager = null;
    }

    /**
     * 以演示师傅登录，保存应用登录后保存的数据
     */
    @SuppressWarnings("unchecked")
    protected void login() throws Exception {
        Request request = new Request.Builder().url(Constant.LOGIN_URL)
                .post(new FormBody.Builder().add("Mobile", MOBILE).add("PassWord", PASSWORD).build()).build();
        // Runs synchronously on the test thread. If the answer has no data member, data is null
        // and the first get below throws NullPointerException.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Gson turns an untyped JSON object into a map, so fields are read by the server's keys
        // Uid, AppToken and Code.
        Map<String, Object> data = (Map<String, Object>) new Gson().fromJson(body, Map.class).get("data");
        LD_PreferencesUtil.saveStringData("UID", (String) data.get("Uid"));
        LD_PreferencesUtil.saveStringData("APP_TOKEN", (String) data.get("AppToken"));
        LD_PreferencesUtil.saveStringData("Code", (String) data.get("Code"));
        LD_PreferencesUtil.saveStringData("userName", MOBILE);
    }

    /**
     * 像 WebView、Picasso 那样取一个地址：要求回答 200，返回内容
     */
    protected static byte[] fetch(String url) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        // The URL is the assertion message, so a failed fetch names the address it tried.
        assertEquals(url, 200, response.code());
        return response.body().bytes();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the returned activity
        // is fully laid out and its views can be found.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * 处理主线程消息，直到条件成立（网络请求的回答经主线程送达）
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second wall-clock deadline. Each pass runs every queued main-looper task, checks the
        // condition, then sleeps 20 ms so network threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected void waitForToast(final String text) throws Exception {
        // Compares only the most recent toast, so a matching toast followed by a different one
        // will not satisfy it.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * 让 postDelayed 的任务（下拉刷新、加载更多）执行
     */
    protected void idleFor(int seconds) {
        // Advances the paused looper's clock and runs each delayed task that falls due within the
        // given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The id must name a TextView or a subclass such as EditText or Button; an id missing from the
     * layout throws NullPointerException.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Removes the intent from Robolectric's queue: a second call returns the next started intent,
     * or null.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
