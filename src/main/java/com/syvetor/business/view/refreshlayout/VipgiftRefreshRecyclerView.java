/*
 * Wraps a RecyclerView inside the app's refresh layout, with pull-to-refresh handled by the outer
 * layout and paging handled by a BaseQuickAdapter. XML attributes read in the constructor pick the
 * layout manager and build the optional empty view and load-more footer view. These settings stay
 * in fields until setAdapter applies them, and setters called after that forward straight to the
 * adapter. The RecyclerView itself is only created in onFinishInflate, so getRecyclerView,
 * setAdapter and the animator methods need inflation to have run first. A scroll listener reports
 * scroll direction and reading position through an optional FlowNumCallback.
 */
package com.syvetor.business.view.refreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetor.base.utils.DensityUtils;
import com.syvetor.business.R;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipgiftRefreshRecyclerView extends VipgiftRefreshLayout {

    /**
     * Values of the layout_manager XML attribute; only the linear value builds a manager here, and
     * any other value leaves it to setLayoutManager.
     */
    private static final int LINEAR_LAYOUT_MANAGER = 0;
    private static final int GRID_LAYOUT_MANAGER = 1;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Receives reach-top, position and scroll-up events from the scroll listener; while it is
     * null, scroll events are ignored.
     */
    private FlowNumCallback updateFlowNumCallback;

    // 空数据设置项
    private boolean isHeadAndEmptyEnable;
    private boolean isFootAndEmptyEnable;
    private EmptyView emptyView;
    private LoadMoreDataView loadMoreDataView;

    private boolean isEnableRefresh = true;
    /**
     * Copied to the adapter in setAdapter, so a value set before the adapter exists still applies.
     */
    private boolean isEnableLoadMore = true;

    public VipgiftRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public VipgiftRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipgiftRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // 默认关闭外层的加载更多
        super.setEnableLoadMore(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Without XML attributes, no empty view, load-more view or layout manager is created. A
        // view built in Java must therefore get setLayoutManager before its items can be laid out.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VipgiftRefreshRecyclerView);

        int layoutManager = a.getInt(R.styleable.VipgiftRefreshRecyclerView_layout_manager, LINEAR_LAYOUT_MANAGER);
        boolean isNoMoreDataViewEnable = a.getBoolean(R.styleable.VipgiftRefreshRecyclerView_no_more_data_view, true);
        boolean isEmptyViewEnable = a.getBoolean(R.styleable.VipgiftRefreshRecyclerView_empty_view, true);
        isHeadAndEmptyEnable = a.getBoolean(R.styleable.VipgiftRefreshRecyclerView_is_head_and_empty, false);
        isFootAndEmptyEnable = a.getBoolean(R.styleable.VipgiftRefreshRecyclerView_is_foot_and_empty, false);

        String emptyViewHint = a.getString(R.styleable.VipgiftRefreshRecyclerView_common_no_more_hint);

        a.recycle();

        if (isNoMoreDataViewEnable) {
            // A blank or missing hint attribute falls back to a built-in decrypted text.
            String hint = TextUtils.isEmpty(emptyViewHint) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : emptyViewHint;
            loadMoreDataView = new LoadMoreDataView();
            loadMoreDataView.setText(hint);
        }

        if (isEmptyViewEnable) {
            // Tapping retry on the empty view shows the loading state, reruns the stored refresh
            // listener, and then records the click for analytics.
            emptyView = new SimpleEmptyAutoColorView(getContext());
            ((SimpleEmptyAutoColorView) emptyView).setOnRetryClickListener(view -> {
                showLoadingRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        if (layoutManager == LINEAR_LAYOUT_MANAGER) {
            mLayoutManager = new LinearLayoutManager(getContext());
        }
    }

    @Override
    public void onFinishInflate() {
        // The list is built here rather than in the constructor, so it exists only once inflation
        // finishes.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (updateFlowNumCallback == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // With item 0 visible, the list counts as at the top when that item's top is
                    // less than a third of the screen height above the edge. For example, a 1920
                    // px screen gives a 640 px cut-off, so a top of -500 reports onReachTop while
                    // -700 falls through to the scroll dispatch.
                    if (firstVisibleItemPosition == 0) {

                        View firstItemView = layoutManager.findViewByPosition(0);
                        if (firstItemView != null &&
                                Math.abs(firstItemView.getTop()) < DensityUtils.getScreenHeight() / 3) {
                            updateFlowNumCallback.onReachTop();
                        } else {
                            dispatchScrollCallback(dy, updateFlowNumCallback);
                        }
                    } else {
                        dispatchScrollCallback(dy, updateFlowNumCallback);
                    }
                }
            }

            // A negative dy means the content scrolled back toward the start, which is reported as
            // onScrollUp; otherwise the reading position is sent.
            private void dispatchScrollCallback(int dy, FlowNumCallback callback) {
                if (dy < 0) {
                    callback.onScrollUp();
                } else {
                    int count = adapter.getData().size();
                    if (count > 0) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // The reported position is the first visible index plus one, capped at
                            // the data count; for example, index 4 of 20 items gives
                            // onPositionChanged(5, 20). With no visible item the index is -1, the
                            // sum is 0, and nothing is sent.
                            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() + 1;
                            lastVisibleItemPosition = Math.min(lastVisibleItemPosition, count);
                            if (lastVisibleItemPosition > 0) {
                                callback.onPositionChanged(lastVisibleItemPosition, count);
                            }
                        }
                    } else {
                        // An empty data list is reported as being at the top.
                        callback.onReachTop();
                    }
                }
            }
        });
        addView(recyclerView);
        super.onFinishInflate();

        super.setRefreshFooter(new VipgiftEmptyClassicsFoot(getContext()));
    }

    public void setUpdateFlowNumCallback(FlowNumCallback updateFlowNumCallback) {
        this.updateFlowNumCallback = updateFlowNumCallback;

    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * Kept for onFinishInflate if the list does not exist yet; otherwise it is applied at once and
     * the adapter is bound again so it works with the new manager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mLayoutManager);
            if (adapter != null) {
                adapter.bindToRecyclerView(getRecyclerView());
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setOnVipgiftLoadMoreListener(OnVipgiftLoadMoreListener listener) {
        // Kept in the field so setAdapter can attach it later when no adapter exists yet.
        this.onVipgiftLoadMoreListener = listener;
        if (adapter != null) {
            setOnLoadMoreListener(listener);
        }
    }

    @Override
    public void setOnVipgiftRefreshListener(OnVipgiftRefreshListener listener) {
        // The listener is wrapped so that every refresh first shows the empty view's loading state
        // and then calls the caller's listener.
        super.setOnVipgiftRefreshListener(new OnVipgiftRefreshListener() {
            @Override
            public void onRefresh(VipgiftRefreshLayout layout) {
                showLoading();
                listener.onRefresh(layout);
            }
        });
    }

    private void setOnLoadMoreListener(OnVipgiftLoadMoreListener mListener) {
        if (mListener == null) {
            return;
        }

        if (adapter != null) {
            // The adapter passes this view to the listener as the layout and watches the given
            // RecyclerView for reaching the end.
            adapter.setOnLoadMoreListener(() -> mListener.onLoadMore(VipgiftRefreshRecyclerView.this), recyclerView);
        }
    }

    @Override
    public boolean autoRefresh() {
        showLoading();
        return super.autoRefresh();
    }

    @Override
    public VipgiftRefreshLayout finishRefresh() {
        super.finishRefresh();
        if (emptyView != null) {
            emptyView.hideLoading();
        }
        return this;
    }

    @Override
    public VipgiftRefreshRecyclerView finishLoadMore() {
        // Ends the adapter's paging load, not the outer layout's, and needs an adapter to be set;
        // finishOutsideLoadMore ends the outer one.
        adapter.loadMoreComplete();
        if (emptyView != null) {
            emptyView.hideLoading();
        }
        return this;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        // Flags and views stored before the adapter existed are applied here, before the adapter
        // is attached to the list.
        adapter.setEnableLoadMore(isEnableLoadMore);
        adapter.setHeaderFooterEmpty(isHeadAndEmptyEnable, isFootAndEmptyEnable);
        if (onVipgiftLoadMoreListener != null) {
            setOnVipgiftLoadMoreListener(onVipgiftLoadMoreListener);
        }
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
        if (loadMoreDataView != null) {
            adapter.setLoadMoreView(loadMoreDataView);
        }
        // Paging is requested once the list is within 3 items of its end.
        adapter.setPreLoadNumber(3);
        // Needs onFinishInflate to have created the list first.
        recyclerView.setAdapter(adapter);
    }

    public void setHeaderAndEmptyEnable(boolean enabled) {
        isHeadAndEmptyEnable = enabled;
        if (adapter != null) {
            adapter.setHeaderAndEmpty(enabled);
        }
    }

    public void setFootAndEmptyEnable(boolean enabled) {
        isFootAndEmptyEnable = enabled;
        if (adapter != null) {
            // Both flags are passed together, so the header setting stored earlier is kept.
            adapter.setHeaderFooterEmpty(isHeadAndEmptyEnable, isFootAndEmptyEnable);
        }
    }

    public void setLoadMoreView(LoadMoreDataView view) {
        loadMoreDataView = view;
        if (adapter != null) {
            adapter.setLoadMoreView(view);
        }
    }

    public void setEmptyView(EmptyView view) {
        emptyView = view;
        if (adapter != null) {
            adapter.setEmptyView(view);
        }
    }

    /**
     * 显示没有更多了，请去布局文件修改文案
     */
    public void showNoMoreData() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 显示加载更多失败
     */
    public void showLoadMoreFail(String message) {
        if (loadMoreDataView != null) {
            loadMoreDataView.setFailText(message);
        }
        // The fail text is set first, so the footer shows the new message when the adapter
        // switches to the failed state.
        showLoadMoreFail();
    }

    /**
     * 显示加载更多失败
     */
    public void showLoadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public VipgiftRefreshRecyclerView setEnableRefresh(boolean enabled) {
        isEnableRefresh = enabled;
        super.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public VipgiftRefreshRecyclerView setEnableLoadMore(boolean enabled) {
        // Switches paging on the adapter only; the outer layout keeps its own setting, which is
        // changed through setOutsideEnableLoadMore.
        isEnableLoadMore = enabled;
        if (adapter != null) {
            adapter.setEnableLoadMore(enabled);
        }
        return this;
    }

    public VipgiftRefreshRecyclerView setOutsideEnableLoadMore(boolean enabled) {
        super.setEnableLoadMore(enabled);
        return this;
    }

    public VipgiftRefreshRecyclerView finishOutsideLoadMore() {
        super.finishLoadMore();
        return this;
    }


    /**
     * 显示加载中布局
     */
    public void showLoading() {
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    /**
     * 显示加载中布局，同时尝试触发refresh方法
     * 触发refresh方法：内部持有listener就触发refresh，没持有listener就不触发了。
     */
    public void showLoadingRefresh() {
        showLoading();
        if (onVipgiftRefreshListener != null) {
            onVipgiftRefreshListener.onRefresh(VipgiftRefreshRecyclerView.this);
        }
    }

    /**
     * 显示错误页
     */
    public void showErrorPage(String message) {
        if (emptyView != null) {
            emptyView.showError();
        }
    }

    /**
     * 开启默认的局部刷新动画
     */
    public void openDefaultAnimator() {
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 关闭默认的局部刷新动画
     */
    public void closeDefaultAnimator() {
        // Zero durations make add, change, move and remove updates apply without animation; the
        // list must have an item animator set.
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        // Turning off change animations also stops the cross-fade when an item is changed in
        // place.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Events fired by the scroll listener: reaching the top, the reading position out of the total
     * item count, and scrolling back toward the start.
     */
    public interface FlowNumCallback {
        void onReachTop();

        void onPositionChanged(int position, int allCount);

        void onScrollUp();
    }
}
