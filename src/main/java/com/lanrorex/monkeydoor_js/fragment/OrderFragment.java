/*
 * Builds the orders screen as a ViewPager of five child fragments, with a TabLayout labelled from
 * a parallel list of titles. The root view is inflated and set up only on the first onCreateView
 * call and reused after that. initData must run before initViews, since the page limit and the
 * adapter read the fragment and title lists.
 */
package com.lanrorex.monkeydoor_js.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseFragment;
import com.lanrorex.monkeydoor_js.utils.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 Fragment
 */
public class OrderFragment extends BaseFragment {
    //布局
    private View rootView;
    private RefreshListView refreshListView;
    private TextView tvTitle;
    private ImageButton ibCommonBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * These fields hold the same instances that initData puts in the fragments list.
     */
    private Fragment reservationFragment;// 待预约
    private Fragment processingFragment;//服务中
    private DoorToDoorFragment doorToDoor;//待上门
    private Fragment completeOrderFragment;//全部
    private Fragment beEvaluatedFragment;//待入账

    private List<String> mTitle;//Tab标题的数据集合
    /**
     * The entry at index i is the page for the tab title at index i of mTitle.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, filled and wired only once; later calls return the same rootView.
        if (null==rootView){
            rootView = inflater.inflate(R.layout.fragment_order_layout,null);
            initData();
            initViews(rootView);
        }
        // A reused view may still be attached to its old container, and Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p!=null){
            p.removeView(rootView);
        }
        return rootView;
    }

    private void initData() {
        mTitle = new ArrayList<>();
        // This title order must match the order of fragments.add below: pending booking, pending
        // visit, in service, pending posting, all.
        mTitle.add("待预约");
        mTitle.add("待上门");
        mTitle.add("服务中");
        mTitle.add("待入账");
        mTitle.add("全部");

        reservationFragment = new ReservationFragment();
        doorToDoor = new DoorToDoorFragment();//待上门
        processingFragment = new ProcessingFragment();//服务中
        beEvaluatedFragment = new BeEvaluatedFragment();
        completeOrderFragment = new CompleteOrderFragment();

        fragments.add(reservationFragment);
        fragments.add(doorToDoor);
        fragments.add(processingFragment);
        fragments.add(beEvaluatedFragment);
        fragments.add(completeOrderFragment);

    }

    private void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.common_title);
        tvTitle.setText("订单");
        ibCommonBack = (ImageButton) view.findViewById(R.id.common_back);
        ibCommonBack.setVisibility(View.GONE);
        view.findViewById(R.id.common_back_text).setVisibility(View.GONE);
        mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        // With the limit equal to the page count (5), every other page stays within range from any
        // tab, so no page's view is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        //绑定ViewPager
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle.get(position);
            }
        });
        // Tabs are created from the adapter's getPageTitle, so their labels follow mTitle.
        mTabLayout.setupWithViewPager(mViewPager);


    }
}
