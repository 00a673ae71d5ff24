/*
 * Builds the home screen: a title, an image slider, four shortcut entries and a news list, all
 * filled from a single home request sent when the view is created. queryData replaces pictrues and
 * newsItemList with the response, then builds the slider from the pictures, refreshes the news
 * adapter and scrolls to the top. onClick sends each shortcut to an activity or an info dialog.
 * Slider and news taps open WebViewActivity with a URL built from Constant.BASE_URL and a code
 * taken from the item.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.activity.TestListActivity;
import com.lanrorex.monkeydoor_js.activity.WebViewActivity;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.model.HomeResult;
import com.lanrorex.monkeydoor_js.model.NewsItem;
import com.lanrorex.monkeydoor_js.model.PictrueItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;
import com.lanrorex.monkeydoor_js.utils.LD_DialogUtil;
import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;
import com.lanrorex.monkeydoor_js.utils.MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：首页 - Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    // 标题
    private TextView tvTitle;

    // 轮播图
    private SliderLayout mSliderLayout;

    // 常见问题
    private LinearLayout llQuestions;

    // 推荐有礼
    private LinearLayout llRecommendedPolite;

    // 签到打卡
    private LinearLayout llReportedPunch;

    // 技术交流群
    private LinearLayout llTechnologyExchange;

    // 新闻列表
    private MyListView lvNews;
    /**
     * Renders newsItemList; queryData changes that list and then notifies this adapter.
     */
    private LD_CommonAdapter<NewsItem> adapter;

    /**
     * Scrolled back to the top after new home data is loaded.
     */
    private NestedScrollView scMain;

    /**
     * Replaced as a whole by each successful response.
     */
    HomeResult mHomeResult = new HomeResult();

    List<NewsItem> newsItemList = new ArrayList<>();

    private List<PictrueItem> pictrues = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the order list, this view is inflated fresh on every call, so queryData runs each
        // time the view is created.
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        initViews(view);

        queryData();

        return view;
    }

    private void initViews(View view) {

        // Must run before queryData, which shows the progress dialog at once.
        initProgressView("正在加载...");

        tvTitle = (TextView)view.findViewById(R.id.common_title);
        tvTitle.setText(R.string.app_name);

        mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);


        llQuestions = (LinearLayout) view.findViewById(R.id.ll_questions);
        llQuestions.setOnClickListener(this);

        llRecommendedPolite= (LinearLayout) view.findViewById(R.id.ll_recommended_polite);
        llRecommendedPolite.setOnClickListener(this);

        llReportedPunch= (LinearLayout) view.findViewById(R.id.ll_reported_punch);
        llReportedPunch.setOnClickListener(this);

        llTechnologyExchange= (LinearLayout) view.findViewById(R.id.ll_technology_exchange);
        llTechnologyExchange.setOnClickListener(this);



        // Placed inside scMain, so the news list scrolls with the page rather than by itself.
        lvNews = (MyListView) view.findViewById(R.id.lv_news);
        adapter = new LD_CommonAdapter<NewsItem>(getActivity(),newsItemList, R.layout.list_news_item) {
            @Override
            public void convert(LD_ViewHolder helper, final NewsItem item, int position) {

                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());

                // Only the title text is clickable, and it opens the news page for this row's
                // item.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),WebViewActivity.class);
                        // The item's url field is sent as the code query parameter, e.g. BASE_URL
                        // + "/home/News?code=" + "abc".
                        String webViewUrl = Constant.BASE_URL + "/home/News?code=" + item.getUrl();
                        intent.putExtra("WebViewUrl", webViewUrl);
                        intent.putExtra("Title",item.getTitle());
                        startActivity(intent);
                    }


                });


            }
        };

        lvNews.setAdapter(adapter);

        scMain = (NestedScrollView)view.findViewById(R.id.main_sv);
    }

    /**
     * 查询首页数据
     */
    private void queryData() {
        NetRequest<HomeResult> request = new NetRequest<>();
        Map<String, Object> params = new HashMap<String, Object>();

        // 打开加载框
        progress.show();
        request.queryModel(Constant.HOME_URL, HomeResult.class, params, new NetRequest.OnQueryModelListener<HomeResult>() {
            @Override
            public void success(HomeResult homeResult) {
                progress.dismiss();
                // A null body dismisses the progress dialog but leaves the current content
                // unchanged.
                if (homeResult != null) {

                    mHomeResult = homeResult;

                    // Clearing before addAll makes the list match only this response; a null
                    // picture list leaves it empty.
                    if (pictrues != null && pictrues.size() > 0) {
                        pictrues.clear();
                    }
                    if (null != homeResult.getPictrues()) {
                        pictrues.addAll(homeResult.getPictrues());
                    }

                    // 加载轮播图
                    initSlider(pictrues);


                    // Same clear-then-fill rule for news; a null news list leaves the adapter with
                    // no rows.
                    if (newsItemList != null && newsItemList.size() > 0) {
                        newsItemList.clear();
                    }
                    // 加载新闻列表
                    if (null != homeResult.getNews()) {
                        newsItemList.addAll(homeResult.getNews());
                    }
                    adapter.notifyDataSetChanged();

                    // Returns to the top, since the new content can change the page height.
                    scMain.smoothScrollTo(0,0);
                }

            }

            @Override
            public void fail(String err) {
                progress.dismiss();
                showToast(err);

            }
        });
    }

    /**
     * 加载轮播图
     *
     * @param pictrueItemList 集合
     */
    private void initSlider(final List<PictrueItem> pictrueItemList) {

        // Each picture becomes a slide showing its image URL; tapping it opens the picture page
        // using the item's code, not its url.
        if (pictrueItemList != null && pictrueItemList.size() > 0) {
            for (final PictrueItem pictrueItem : pictrueItemList) {
                final TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .image(pictrueItem.getUrl());

                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The picture code is appended to this prefix when the slide is tapped.
                        String url = Constant.BASE_URL + "/Home/PictrueInfo?code=";
                        intent.putExtra("WebViewUrl", url + pictrueItem.getCode());
                        startActivity(intent);
                    }
                });
                mSliderLayout.addSlider(textSliderView);
            }

        }

        // Slides auto-advance every 3000 ms; this and the listener below are set even when there
        // are no pictures.
        mSliderLayout.setDuration(3000);
        // All page-change callbacks are empty, so slide changes trigger no other action.
        mSliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each shortcut's id selects its action; an id not listed does nothing.
        switch (view.getId()) {

            case R.id.ll_questions:
                // 考试
                Intent intentTest = new Intent(getActivity(), TestListActivity.class);
                startActivity(intentTest);
                break;
            case R.id.ll_recommended_polite:
                // 推荐有礼
                LD_DialogUtil.showDialog(getActivity(), "推荐有礼", "请在个人中心中查看推荐码", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_reported_punch:
                // 签到打卡
                Intent intentCheckIn = new Intent(getActivity(), WebViewActivity.class);
                String url = Constant.BASE_URL + "/Home/sign?code=";

                // Returns "" when no Code has been stored, which leaves the code parameter empty.
                String code = LD_PreferencesUtil.getStringData("Code", "");

                // Date.toString() contains spaces and colons, so Uri.encode makes it fit in a
                // query parameter; the r value makes the URL differ on each open.
                intentCheckIn.putExtra("WebViewUrl", url + code + "&r=" + Uri.encode(new Date().toString()));
                intentCheckIn.putExtra("Title", "签到");
                startActivity(intentCheckIn);

                break;
            case R.id.ll_technology_exchange:
                // 技术交流
                LD_DialogUtil.showDialog(getActivity(), "技术交流群", "QQ群：10000000", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
