/*
 * Drives the main screen against the backend: the news list and banner slider, the web pages they
 * open, the exam, the check-in page, the back-key prompt and three entries under the fourth tab.
 * Each test logs in, starts MainActivity, clicks a view and reads the queued intent with
 * nextStarted. When the target screen must be checked as well, the test then starts it from that
 * intent. Page contents are checked by fetching the URLs over HTTP, because the shadow WebView
 * only records which address was loaded.
 */
package com.lanrorex.monkeydoor_js;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.lanrorex.monkeydoor_js.activity.AboutUsActivity;
import com.lanrorex.monkeydoor_js.activity.LinkUsActivity;
import com.lanrorex.monkeydoor_js.activity.MainActivity;
import com.lanrorex.monkeydoor_js.activity.SuggestInputActivity;
import com.lanrorex.monkeydoor_js.activity.TestListActivity;
import com.lanrorex.monkeydoor_js.activity.WebViewActivity;
import com.lanrorex.monkeydoor_js.model.TestItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsNewsAndBannerAndOpensTheirPages() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        ListView news = (ListView) main.findViewById(R.id.lv_news);
        // News arrives asynchronously, so the test waits until both items are in the adapter.
        waitUntil(() -> news.getAdapter().getCount() == 2);
        // The slider wraps its adapter in an infinite pager adapter. getRealAdapter unwraps it so
        // the count is the real number of slides, not the looping page count.
        SliderAdapter slides = ((InfinitePagerAdapter) ((ViewPagerEx) main.findViewById(R.id.daimajia_slider_viewpager)).getAdapter()).getRealAdapter();
        assertEquals(2, slides.getCount());
        assertTrue(slides.getSliderView(1).getUrl().endsWith("/img/banner2.png"));
        // Builds row 1 fresh through the adapter with no convert view, so the test does not depend
        // on which rows the ListView has laid out.
        View row = news.getAdapter().getView(1, null, news);
        assertEquals("国庆期间接单奖励活动", text(row, R.id.tv_title));
        // The title view itself carries the click listener. The resulting WebViewUrl ends with the
        // news item's code.
        row.findViewById(R.id.tv_title).performClick();
        Intent next = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("WebViewUrl").endsWith("code=N002"));

        WebViewActivity page = start(WebViewActivity.class, next);
        // The shadow WebView records the last URL passed to it, which proves the page loaded the
        // intent's URL unchanged.
        assertEquals(next.getStringExtra("WebViewUrl"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("国庆期间接单奖励活动", text(page, R.id.common_title));
        // Fetches the same URL and decodes it as UTF-8 to check that the server renders the
        // article body.
        assertTrue(new String(fetch(next.getStringExtra("WebViewUrl")), "UTF-8").contains("10月1日至7日每完成一单，额外奖励10积分。"));

        // Clicking the second slide opens its picture page, whose URL is the base URL plus the
        // picture path and code.
        slides.getSliderView(1).getView().performClick();
        next = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.BASE_URL + "/Home/PictrueInfo?code=P002", next.getStringExtra("WebViewUrl"));
        assertTrue(new String(fetch(next.getStringExtra("WebViewUrl")), "UTF-8").contains("每日在首页签到打卡得积分。"));
        // These two fetches only assert a 200 answer: the banner image and an order's icon URL
        // taken from the server data must both be served.
        fetch(slides.getSliderView(1).getUrl());
        fetch(server.order("D10001").get("Icon").toString());
    }

    @Test
    public void examScoresTheAnswers() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_questions);
        TestListActivity exam = start(TestListActivity.class, nextStarted(main));
        ListView list = (ListView) exam.findViewById(R.id.lv_test);
        // Three questions load, but only the first two are answered below; the third stays
        // unanswered.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        answer(list, 0, 1);
        answer(list, 1, 0);
        click(exam, R.id.btn_submit);
        assertEquals("得分：1/3", text(exam, R.id.tv_score));
        // Expected getCorrect values per question after submitting. They sum to 1, matching the
        // 1/3 score above.
        int[] correct = {1, 0, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(correct[i], ((TestItem) list.getAdapter().getItem(i)).getCorrect());
        }
    }

    /**
     * option is a zero-based child index within the row's RadioGroup. The row is built fresh by
     * the adapter, not taken from the list's children.
     */
    private static void answer(ListView list, int question, int option) {
        View row = list.getAdapter().getView(question, null, list);
        ((RadioGroup) row.findViewById(R.id.rg_options)).getChildAt(option).performClick();
    }

    @Test
    public void checkInPageRecordsTodaysCheckInOnce() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_reported_punch);
        Intent next = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("签到", next.getStringExtra("Title"));
        String url = next.getStringExtra("WebViewUrl");
        // The sign-in URL carries the worker code and then more query parameters after the
        // ampersand.
        assertTrue(url.startsWith(Constant.BASE_URL + "/Home/sign?code=W1001&"));
        // Fetching the same URL twice checks that a second check-in on the same day is refused,
        // not recorded again.
        assertTrue(new String(fetch(url), "UTF-8").contains("签到成功"));
        assertTrue(new String(fetch(url), "UTF-8").contains("今天已经签到过了"));
        // This worker starts with two point records in the point list test, so three means the two
        // fetches added exactly one.
        assertEquals(3, ((List<?>) server.worker(MOBILE).get("Points")).size());
        // Swapping in a worker code the server does not know must produce the not-found message.
        assertTrue(new String(fetch(url.replace("W1001", "W9999")), "UTF-8").contains("用户不存在"));
    }

    @Test
    public void firstBackPressAsksToPressAgain() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // A true return means the back key was consumed. The screen stays open and shows a toast
        // asking for a second press.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Shared by the last three tests. It logs in, switches to tab index 3, waits for the clicked
     * view to exist, clicks it and checks which activity the queued intent targets.
     */
    private Intent openFromMine(int id, Class<?> expected) throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        // The tab's fragment is attached through the looper, so the view may not exist right after
        // setCurrentTab.
        waitUntil(() -> main.findViewById(id) != null);
        click(main, id);
        Intent next = nextStarted(main);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void servicePhoneDialsTheNumberShown() throws Exception {
        LinkUsActivity linkUs = start(LinkUsActivity.class, openFromMine(R.id.tv_service_phone, LinkUsActivity.class));
        click(linkUs, R.id.btn_call);
        Intent dial = nextStarted(linkUs);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI must be tel: followed by exactly the number shown on screen.
        assertEquals("tel:" + text(linkUs, R.id.tv_phone_number), dial.getData().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionIsSentAndEmptyOneRefused() throws Exception {
        SuggestInputActivity suggest = start(SuggestInputActivity.class, openFromMine(R.id.tv_suggest_input, SuggestInputActivity.class));
        // Content that is only spaces is refused like empty content, with a toast and no request.
        setText(suggest, R.id.et_content, "  ");
        click(suggest, R.id.btn_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        setText(suggest, R.id.et_content, "希望增加夜间订单");
        click(suggest, R.id.btn_submit);
        // The screen finishes only after the send, so finishing is the signal to read what the
        // server stored.
        waitUntil(suggest::isFinishing);
        List<Map<String, Object>> sent = (List<Map<String, Object>>) server.worker(MOBILE).get("Suggestions");
        assertEquals(1, sent.size());
        assertEquals("希望增加夜间订单", sent.get(0).get("Content"));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, openFromMine(R.id.tv_about_us, AboutUsActivity.class));
        // Both labels are compared as fixed strings.
        assertEquals("猴子上门", text(about, R.id.tv_app_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
    }
}
