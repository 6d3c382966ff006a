package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout (not served by Maven Central): holds a list; a pull down while
 * the list is at its top refreshes, a pull up while it is at its bottom loads more. A refresh or
 * load stays on until it is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * The stub posts onRefresh straight away with no header shown or animated, unlike the library,
     * which pulls its header down before refreshing.
     */
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = event.getY() - downY;
            View list = getChildAt(0);
            return dy > touchSlop && !list.canScrollVertically(-1) || dy < -touchSlop && !list.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dy > touchSlop) {
                refresh();
            } else if (dy < -touchSlop && !refreshing && !loading && listener != null) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    private void refresh() {
        if (!refreshing && !loading && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }
}
