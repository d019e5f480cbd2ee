/*
 * Shows a paged RecyclerView with loading, error and empty overlays inside a bottom sheet.
 * initView binds the shared layout, adds an optional header and footer, configures the refresh
 * layout and adapter, and takes mViewModel as the list view model. initObserver then follows two
 * LiveData streams. The load-status stream toggles indicators and overlay views. The data stream
 * replaces or appends list items. mCurrentPage links them: each listener sets it before calling
 * loadData, and the data observer reads it to choose between clearing and appending.
 */
package com.obvelio.lib_core.base.dialog.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.adapter.BaseAdapter;
import com.obvelio.lib_core.base.activity.refresh.LoadState;
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel;
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list inside a bottom sheet. VM must be a RefreshListViewModel, and pages are counted
 * from 1.
 */
public abstract class RefreshListMvvmBottomSheetDialog<VM extends RefreshListViewModel, T> extends BaseMvvmBottomSheetDialog<VM> {

    protected ConstraintLayout mContainerView;  //最外层的布局

    /**
     * Initial visibility of the three state views comes from the layout; this class only hides
     * them or shows the error and empty views.
     */
    private View mLoadingView;   //第一次加载的布局
    private View mErrorView;     //错误布局
    private View mEmptyView;     //空布局

    protected RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    protected BaseAdapter<T> mAdapter; //列表的适配器
    protected List<T> mDataList = new ArrayList<>();  //解析后的数据列表

    /**
     * The same object as mViewModel, assigned in initView. Every listener, initObserver and
     * loadFirstPageData dereference it, so initView must run first.
     */
    private RefreshListViewModel mRefreshListViewModel;
    //当前加载的页码
    private int mCurrentPage = 1;

    /**
     * 列表Item的适配器
     *
     * @return BaseAdapter
     */
    protected abstract BaseAdapter<T> initRefreshAdapter();

    /**
     * 列表是否可以上拉加载更多
     *
     * @return 默认可以加载更多
     */
    protected boolean enableLoadMore() {
        return true;
    }

    /**
     * 列表是否有头部、尾部布局
     *
     * @return layout的id，为0则没有
     */
    protected int getHeaderLayoutId() {
        return 0;
    }

    /**
     * 列表加载完成
     * （状态只有可能为：LoadState：EMPTY、LOAD_NO_MORE、SUCCESS、ERROR、LOAD_MORE_ERROR）
     */
    protected void loadFinish(LoadState status) {

    }

    protected int getFooterLayoutId() {
        return 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    public void initView(View view) {
        L.e("RefreshMvvmFragment的 initView方法被调用");
        mContainerView = view.findViewById(R.id.container);
        mEmptyView = view.findViewById(R.id.emptyLayout);
        mErrorView = view.findViewById(R.id.errorLayout);
        mLoadingView = view.findViewById(R.id.loadingLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        int headerLayout = getHeaderLayoutId();

        // 0 or a negative id means no header. A positive id is inflated into headViewContainer,
        // which is then made visible.
        if (headerLayout > 0) {
            L.d("add header view");
            FrameLayout frameLayout = view.findViewById(R.id.headViewContainer);
            View headView = LayoutInflater.from(mContext).inflate(getHeaderLayoutId(), frameLayout, false);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.addView(headView);
        }

        int footerLayout = getFooterLayoutId();

        // The footer follows the same rule, using footViewContainer.
        if (footerLayout > 0) {
            L.d("add footer view");
            FrameLayout frameLayout = view.findViewById(R.id.footViewContainer);
            View footerView = LayoutInflater.from(mContext).inflate(getFooterLayoutId(), frameLayout, false);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.addView(footerView);
        }

        //加载更多是否可以使用
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        // Pull-down refresh is switched off here, while load-more follows enableLoadMore().
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)); //下拉刷新
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));//上拉加载更多
        mRefreshLayout.setEnableNestedScroll(false);            //是否启用嵌套滚动
        //设置刷新监听事件
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //加载第一页的数据
                mCurrentPage = 1;
                mRefreshListViewModel.loadData(mCurrentPage, true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, e.g. from 2 to 3. LOAD_MORE_ERROR rolls it back.
                mCurrentPage = mCurrentPage + 1;
                mRefreshListViewModel.loadData(mCurrentPage, false);
            }
        });

        //设置列表属性
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = initRefreshAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Set by BaseMvvmBottomSheetDialog before the view was created, and must be non-null for
        // the listeners below.
        mRefreshListViewModel = mViewModel;
        // Tapping the error view retries from page 1.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载第一页的数据
                mCurrentPage = 1;
                mRefreshListViewModel.loadData(mCurrentPage, true);
            }
        });

    }

    //初始化监听数据观察者的方法
    @Override
    protected void initObserver() {
        L.d(getClass().getSimpleName() + "的initObserver的方法被调用");
        mRefreshListViewModel.getLoadStatus().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                L.d("状态发生了改变 fragment：" + loadState);
                // FIRST_LOADING is ignored completely: no indicator finishes, no view is hidden
                // and loadFinish is not called.
                if (loadState == LoadState.FIRST_LOADING) {
                    //第一次加载时不做处理
                    return;
                }
                // Either a refresh or a load-more may have ended, so both indicators are finished
                // for every other state, but not while one is still running.
                if (loadState != LoadState.REFRESHING && loadState != LoadState.LOADING_MORE) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
                // Clears all overlays so that the switch below shows at most one.
                hideAllLoadStateView();

                switch (loadState) {
                    case SUCCESS: //刷新，加载更多请求数据成功
                        // Turns load-more back on after an EMPTY, and clears no-more-data when the
                        // first page loads again.
                        mRefreshLayout.setEnableLoadMore(enableLoadMore());
                        if (mCurrentPage == 1) {
                            mRefreshLayout.setNoMoreData(false);
                        }
                    // SUCCESS has no break, so it falls into this shared branch.
                    case LOADING_MORE: //加载更多请求
                    case REFRESHING:  //刷新请求
                        hideAllLoadStateView(); //隐藏所有状态视图
                        break;

                    case ERROR: //刷新请求失败
                        mErrorView.setVisibility(View.VISIBLE);
                        // After a failed refresh the page is reset, so the next load starts again
                        // from page 1.
                        mCurrentPage = 1;
                        break;
                    case EMPTY: //空布局
                        // Clears the items already shown so that the empty view is not drawn over
                        // stale rows.
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(View.VISIBLE);
                        // Load more stays off after EMPTY until a later SUCCESS.
                        mRefreshLayout.setEnableLoadMore(false);
                        break;
                    case LOAD_NO_MORE: //没有更多
                        // Tells the footer that no further pages exist. A later first-page SUCCESS
                        // clears this flag.
                        mRefreshLayout.setNoMoreData(true);
                        break;
                    case LOAD_MORE_ERROR: //加载更多错误，加载页码减1
                        mCurrentPage = mCurrentPage - 1;
                        // Floors the page at 1, e.g. a failure on page 3 goes back to 2, so the
                        // next load-more requests page 3 again.
                        if (mCurrentPage == 0) mCurrentPage = 1;
                        ToastUtils.error("数据加载失败，请重新尝试");
                        break;
                    default:
                        break;
                }

                /**
                 * 如果需要做列表加载之后的操作在 loadFinish 方法里写
                 * 无论加载成功、加载为空、加载失败都有这个状态
                 */
                if (loadState == LoadState.EMPTY || loadState == LoadState.LOAD_NO_MORE || loadState == LoadState.SUCCESS || loadState == LoadState.ERROR || loadState == LoadState.LOAD_MORE_ERROR) {
                    loadFinish(loadState);
                }


            }
        });

        // Runs independently of the status stream, so both indicators are finished here too.
        mRefreshListViewModel.getDataList().observe(this, list -> {
            L.d("数据加载完成更新数据：" + list.size());
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();

            // Page 1 results replace the list, and later pages are appended.
            if (mCurrentPage == 1) {
                mDataList.clear();
            }

            if (mDataList.isEmpty()) {
                mDataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mDataList.addAll(list);
                // The start is the adapter count minus the batch size. For example, a count of 40
                // after appending 20 items inserts positions 20 to 39.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
            }

        });
    }


    /**
     * Called on each status change other than FIRST_LOADING, before a single state view is shown.
     */
    private void hideAllLoadStateView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * 获取要适配器
     *
     * @return 列表的BaseAdapter
     */
    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 加载第一页数据
     *
     * @return void
     */
    protected void loadFirstPageData() {
        // Resetting the page makes the arriving data replace the list. It passes false where the
        // refresh and retry paths pass true; the view model's loadData defines what that flag
        // means.
        mCurrentPage = 1;
        mRefreshListViewModel.loadData(mCurrentPage, false);
    }
}
