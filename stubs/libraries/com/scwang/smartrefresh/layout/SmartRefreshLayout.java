/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a SwipeRefreshLayout holding one list. Its own pull-down calls onRefresh; dragging up while the
 * list cannot scroll further down calls onLoadmore once until finishLoadmore (unless disabled).
 * The default header/footer creators make the views shown while refreshing / loading more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * This stub extends SwipeRefreshLayout, so a pull-down shows that class's spinner and the header
 * is only an overlay made visible, whereas the library's SmartRefreshLayout is a plain ViewGroup
 * whose header and footer move with the drag.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout, SwipeRefreshLayout.OnRefreshListener {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loading;
    private View list, header, footer;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(this);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list = getChildAt(getChildCount() - 1);//布局里的列表
    }

    //挂到窗口时用默认构造器做头部和尾部（调用方在布局加载之后才设置构造器）
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null) {
            header = (View) (headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
            footer = (View) (footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
            addView(header);
            addView(footer);
        }
    }

    //头部盖在列表顶端，尾部盖在列表底端
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            int w = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(w, h);
            footer.measure(w, h);
            header.layout(0, 0, getWidth(), header.getMeasuredHeight());
            footer.layout(0, getHeight() - footer.getMeasuredHeight(), getWidth(), getHeight());
        }
    }

    //上拉：按下后向上移动超过 touchSlop，且列表已到底
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY < -touchSlop
                && enableLoadmore && !loading && !isRefreshing() && loadmoreListener != null
                && (list == null || !list.canScrollVertically(1))) {
            // Load more starts as soon as an upward move past the touch slop is seen with the list
            // at its end, with no footer dragged into view and released first as in the library.
            loading = true;
            show(footer, true);
            loadmoreListener.onLoadmore(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    //SwipeRefreshLayout 的下拉刷新
    @Override
    public void onRefresh() {
        show(header, true);
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
        show(header, false);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        show(footer, false);
    }

    private static void show(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? VISIBLE : GONE);
    }
}
