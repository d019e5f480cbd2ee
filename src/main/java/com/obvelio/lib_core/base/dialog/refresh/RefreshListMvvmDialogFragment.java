/*
 * A dialog fragment base that shows a paged list from a RefreshListViewModel inside a
 * pull-to-refresh layout, with empty and error overlays. initView wires pull-to-refresh, load-more
 * and error-retry to loadData, passing a page number kept in mCurrentPage. initObserver then
 * reacts to the load-state LiveData by ending the refresh animations, switching overlays and
 * adjusting the page counter. It also reacts to the data LiveData by replacing or appending rows
 * in mDataList. initObserver dereferences mRefreshListViewModel, which only initView assigns, so
 * initView must run first.
 */
package com.obvelio.lib_core.base.dialog.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.adapter.BaseAdapter;
import com.obvelio.lib_core.base.activity.refresh.LoadState;
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel;
import com.obvelio.lib_core.base.dialog.BaseMvvmDialogFragment;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新
 */
public abstract class RefreshListMvvmDialogFragment<VM extends RefreshListViewModel, T> extends BaseMvvmDialogFragment<VM> {

    //数据列表
    protected List<T> mDataList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    //刷新
    private RefreshLayout mRefreshLayout;
    //适配器
    private BaseAdapter<T> mAdapter;
    //当前页码
    private int mCurrentPage = 1;

    //下拉刷新相关
    private RefreshListViewModel mRefreshListViewModel;

    //状态界面
    private ConstraintLayout mContainerView;
    /**
     * Overlays over the list; hideAllLoadStateView hides all three before the observer shows the
     * error or empty one.
     */
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    @Override
    protected int getLayoutId() {
        // The layout must provide the ids looked up in initView, plus headViewContainer and
        // footViewContainer when a header or footer layout id is returned.
        return R.layout.activity_refresh_list;
    }


    @Override
    protected void initView(View view) {
        L.e("RefreshMvvmFragment的 initView方法被调用");
        //状态界面
        mContainerView = view.findViewById(R.id.container);
        mEmptyView = view.findViewById(R.id.emptyLayout);
        mErrorView = view.findViewById(R.id.errorLayout);
        mLoadingView = view.findViewById(R.id.loadingLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        // A positive id from the subclass is inflated into the head container, which is then made
        // visible; the default 0 adds nothing.
        if (getHeaderLayoutId() > 0) {
            L.d("add header view");
            FrameLayout headContainer = view.findViewById(R.id.headViewContainer);
            View headView = LayoutInflater.from(mContext).inflate(getHeaderLayoutId(), headContainer, false);
            headContainer.setVisibility(View.VISIBLE);
            headContainer.addView(headView);
        }

        if (getFooterLayoutId() > 0) {
            L.d("add footer view");
            FrameLayout footContainer = view.findViewById(R.id.footViewContainer);
            View footView = LayoutInflater.from(mContext).inflate(getFooterLayoutId(), footContainer, false);
            footContainer.setVisibility(View.VISIBLE);
            footContainer.addView(footView);
        }

        /**
         * 是否开启上拉加载更多
         */
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        // Pull-to-refresh is always on, while load-more follows enableLoadMore().
        mRefreshLayout.setEnableRefresh(true);

        //配置头和尾
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // A refresh restarts at page 1 and passes true as the second argument.
        mRefreshLayout.setOnRefreshListener((refreshLayout -> {
            mCurrentPage = 1;
            mRefreshListViewModel.loadData(mCurrentPage, true);
        }));

        // The pre-increment advances the page before requesting it, so from page 1 the request is
        // for page 2; LOAD_MORE_ERROR rolls it back.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                mRefreshListViewModel.loadData(++mCurrentPage, false));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        //初始化适配器
        mAdapter = initRefreshAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The listeners above read this field only when triggered, so assigning it after
        // registering them still works.
        mRefreshListViewModel = mViewModel;

        // Tapping the error overlay retries from page 1, the same way a pull-to-refresh does.
        mErrorView.setOnClickListener(v -> {
            mCurrentPage = 1;
            mRefreshListViewModel.loadData(mCurrentPage, true);
        });

    }

    @Override
    protected void initObserver() {

        L.d(this.getClass().getSimpleName() + "的initObserver的方法被调用");

        mRefreshListViewModel.getLoadStatus().observe(this, state -> {
            L.d("状态发生了改变 fragment：" + state);
            // FIRST_LOADING returns before anything else, leaving overlays and indicators
            // untouched and not calling loadFinish.
            if (state == LoadState.FIRST_LOADING) {
                return;
            }

            // Either a refresh or a load-more may have ended, so both are finished, but not while
            // one is still running.
            if (state != LoadState.REFRESHING && state != LoadState.LOADING_MORE) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            hideAllLoadStateView();
            switch (state) {
                case ERROR:
                    mErrorView.setVisibility(View.VISIBLE);
                    mCurrentPage = 1;
                    break;
                case EMPTY:
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                    // An empty result clears the list and turns load-more off until a later SUCCESS.
                    mRefreshLayout.setEnableLoadMore(false);
                    break;
                case LOAD_MORE_ERROR:
                    // Undoes the increment from load-more: a failed page 3 puts the counter back
                    // to 2. A result of 0 is clamped to 1, so the next request is never for page
                    // 0.
                    if (--mCurrentPage == 0) {
                        mCurrentPage = 1;
                    }
                    ToastUtils.error("数据加载失败，请重新尝试");
                    break;
                case LOAD_NO_MORE:
                    // Puts the footer into its no-more-data state; only a SUCCESS while on page 1
                    // clears it.
                    mRefreshLayout.setNoMoreData(true);
                    break;
                case SUCCESS:
                    // Turns load-more back on after an EMPTY, and clears no-more-data when the
                    // first page loads again.
                    mRefreshLayout.setEnableLoadMore(enableLoadMore());
                    if (mCurrentPage == 1) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                // SUCCESS has no break and falls through here, which only hides the overlays
                // again.
                case LOADING_MORE:
                case REFRESHING:
                    hideAllLoadStateView();
                    break;
            }

            // loadFinish is reached only for finished states, never for FIRST_LOADING, REFRESHING
            // or LOADING_MORE.
            if (state == LoadState.EMPTY
                    || state == LoadState.LOAD_NO_MORE
                    || state == LoadState.SUCCESS
                    || state == LoadState.ERROR
                    || state == LoadState.LOAD_MORE_ERROR) {
                loadFinish(state);
            }
        });

        mRefreshListViewModel.getDataList().observe(this, data -> {
            L.d("数据加载完成更新数据：" + data.size());
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // Page 1 replaces the contents, while any later page appends to them.
            if (mCurrentPage == 1) {
                mDataList.clear();
            }

            // After a page-1 clear the whole list is redrawn. Otherwise only the new rows are
            // inserted, starting at the count after adding minus the added size. If the adapter
            // counts mDataList, adding 5 to 10 rows gives 15 - 5, a start at 10.
            if (mDataList.isEmpty()) {
                mDataList.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                mDataList.addAll(data);
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - data.size(), data.size());
            }
        });

    }

    /**
     * 加载完成回调
     */
    protected void loadFinish(LoadState loadState) {

    }

    /**
     * mLoadingView is only ever hidden in this class.
     */
    private void hideAllLoadStateView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * 初始化适配器
     */
    protected abstract BaseAdapter<T> initRefreshAdapter();


    /**
     * 返回适配器
     */
    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 加载第一页数据
     */
    protected void loadFirstPageData() {
        mCurrentPage = 1;
        // Passes false as the second argument, where refresh and error retry pass true.
        mRefreshListViewModel.loadData(mCurrentPage, false);
    }

    /**
     * 是否开启上拉加载更多,默认开启
     */
    protected boolean enableLoadMore() {
        // Read in initView and again on each SUCCESS, so an override is applied both times.
        return true;
    }

    /**
     * 尾部布局的id
     */
    protected int getFooterLayoutId() {
        // 0 means no footer view; only a positive id is inflated.
        return 0;
    }

    /**
     * 头部的布局id
     */
    protected int getHeaderLayoutId() {
        // 0 means no header view; only a positive id is inflated.
        return 0;
    }

}
