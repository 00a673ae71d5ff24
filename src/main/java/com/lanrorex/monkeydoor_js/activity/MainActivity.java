/*
 * Hosts the app's four tab screens in a FragmentTabHost and handles back-to-exit. Tabs are built
 * from Tab descriptors in the fixed order home, accept, order, mine. Each tab is tagged with its
 * title string and shows an inflated icon-and-text indicator. An intent extra "fragmentKey" of 2
 * opens the order tab directly. One back press shows a toast, and a second within two seconds
 * exits the process.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.fragment.AcceptFragment;
import com.lanrorex.monkeydoor_js.fragment.HomeFragment;
import com.lanrorex.monkeydoor_js.fragment.MineFragment;
import com.lanrorex.monkeydoor_js.fragment.OrderFragment;
import com.lanrorex.monkeydoor_js.model.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabhost;
    private List<Tab> mTabList = new ArrayList<Tab>();
    private LayoutInflater mInflater;
    private long firstTime = 0;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        initTab();
        //fragmentKey为2时切换至订单页
        int number = getIntent().getIntExtra("fragmentKey",0);
        if(number == 2)
            mTabhost.setCurrentTab(2);
    }

    /**
     * 初始化FragmentTabHost及对象
     */
    private void initTab(){
        Tab home   = new Tab(R.string.home, R.drawable.selector_icon_home, HomeFragment.class);
        Tab accept = new Tab(R.string.accept, R.drawable.selector_icon_accept, AcceptFragment.class);
        Tab order  = new Tab(R.string.order, R.drawable.selector_icon_order, OrderFragment.class);
        Tab mine = new Tab(R.string.mine, R.drawable.selector_icon_mine, MineFragment.class);

        mTabList.add(home);
        mTabList.add(accept);
        mTabList.add(order);
        mTabList.add(mine);

        mInflater = LayoutInflater.from(this);
        mTabhost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup must run before addTab; fragments are placed in the tabcontent container.
        mTabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for(Tab tab:mTabList){
            // Each tab is identified by its title string.
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            mTabhost.addTab(tabSpec,tab.getFragment(),null);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void viewClick(int viewId) {

    }

    private View buildIndicator(Tab tab) {
        // Inflated without a parent; the tab host attaches it as the indicator.
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView img = (ImageView) view.findViewById(R.id.icon_tab);
        TextView text = (TextView) view.findViewById(R.id.tv_indicator);
        img.setImageResource(tab.getIcon());
        text.setText(tab.getTitle());
        return view;
    }
    //按返回键时触发方法
    //2秒内连续着按返回键会退出应用
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // firstTime starts at 0, so the first press always takes the toast branch. E.g.
                // presses at t and t+1500 ms exit, while presses at t and t+2500 ms show the toast
                // again.
                long secondTime = System.currentTimeMillis();//1970到当前时间间隔
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;// 更新firstTime
                    // Returning true consumes the key, so the default back handling does not close
                    // the activity.
                    handled = true;
                } else {// 两次按键小于2秒时，退出应用
                    // Ends the whole process rather than only finishing this activity.
                    System.exit(0);
                    handled = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled ;
    }
}
