// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served on Maven Central:
// a FrameLayout around one scrolling content view; when the user scrolls the content to its end, it
// asks its OnLoadMoreListener for more, showing a ClassicsFooter child (if any) until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private boolean mLoading = false;
    private OnLoadMoreListener mLoadMoreListener;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsFooter) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            child.setLayoutParams(params);
        } else {
            // the content's own scroll callback comes at once, also where no frame is drawn
            child.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkLoadMore();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    private ClassicsFooter getFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                return (ClassicsFooter) child;
            }
        }
        return null;
    }

    /**
     * Loads more once the content, scrolled by the user, can scroll no further down.
     */
    private void checkLoadMore() {
        View content = getContentView();
        if (content == null || mLoading || mNoMoreData || !mEnableLoadMore || mLoadMoreListener == null) {
            return;
        }
        if (!content.canScrollVertically(1) && content.canScrollVertically(-1)) {
            mLoading = true;
            ClassicsFooter footer = getFooter();
            if (footer != null) {
                footer.setVisibility(VISIBLE);
            }
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // Never read in this stub, which has no pull-down refresh; SmartRefreshLayout refreshes on
        // a pull down while this is enabled.
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // Never read here, where loading always starts at the end of the content; in
        // SmartRefreshLayout, with this off, the user must pull the footer up to load more.
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored here; in SmartRefreshLayout a false value makes the classic
     * footer show a failure text before it closes.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        final ClassicsFooter footer = getFooter();
        if (footer != null) {
            footer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footer.setVisibility(GONE);
                }
            }, footer.getFinishDuration());
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        return this;
    }
}
