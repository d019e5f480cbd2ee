/*
 * Base activity for paged lists that wires a SmartRefreshLayout and a RecyclerView from a fixed
 * layout, then drives them from two LiveData streams on a RefreshListViewModel. Pull-to-refresh,
 * the error view's click and loadFirstPageData ask the view model for page 1, load-more asks for
 * the next page, and the activity keeps the page counter itself. The load-state observer toggles
 * the loading, empty and error views and stops the refresh indicators, while the data observer
 * replaces or appends rows in mDataList. afterAddView must set up the views before registering the
 * observers, since setup assigns the view model reference that the observers use.
 */
package com.obvelio.lib_core.base.activity.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.adapter.BaseAdapter;
import com.obvelio.lib_core.base.activity.BaseMvvmActivity;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     刷新列表基类
 *     可选配置
 * </p>
 */
public abstract class RefreshListMvvmActivity<VM extends RefreshListViewModel, T> extends BaseMvvmActivity<VM> implements OnRefreshListener, OnLoadMoreListener {
    /** 刷新列表  */
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * The same view model as mViewModel, typed as the base list view model. It is assigned in
     * initRefreshListView and stays null until then.
     */
    private RefreshListViewModel mRefreshListViewModel;
    /** 加载列表容器 */
    private ConstraintLayout mContainerView;
    /** 空白视图 */
    private View mEmptyView;
    /** 错误视图 */
    private View mErrorView;
    /** 加载中视图 */
    private View mLoadingView;
    /** 列表RecyclerView */
    protected RecyclerView mRecyclerView;
    /** 列表数据 */
    public List<T> mDataList = new ArrayList<>();
    /** 适配器 */
    protected BaseAdapter<T> mAdapter;
    /** 当前的页码 */
    private int mCurrentPage = 1;

    /**
     * Order matters here: initRefreshListView assigns mRefreshListViewModel and the state views,
     * and the observers registered next dereference both.
     */
    @Override
    protected void afterAddView() {
        initRefreshListView();
        initRefreshListViewObserver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    /**
     * 初始化列表View组件
     */
    private void initRefreshListView(){
        // All these ids come from activity_refresh_list, so a subclass that overrides getLayoutId
        // must keep them, or findViewById returns null and the calls below fail.
        mContainerView = findViewById(R.id.container);
        mEmptyView = findViewById(R.id.emptyLayout);
        mErrorView = findViewById(R.id.errorLayout);
        mLoadingView = findViewById(R.id.loadingLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        // The header is optional and the default id of 0 leaves its container hidden. A positive
        // id is inflated with attachToRoot false, so it picks up the container's layout params,
        // and is then added once by addView.
        if(getHeaderLayoutId() > 0){
            L.d("add header view");
            FrameLayout headLayout = findViewById(R.id.headViewContainer);
            View view = LayoutInflater.from(this).inflate(getHeaderLayoutId(),headLayout,false);
            headLayout.setVisibility(View.VISIBLE);
            headLayout.addView(view);
        }

        if(getFooterLayoutId() > 0){
            L.d("add footer view");
            FrameLayout footLayout = findViewById(R.id.footViewContainer);
            View view = LayoutInflater.from(this).inflate(getFooterLayoutId(),footLayout,false);
            footLayout.setVisibility(View.VISIBLE);
            footLayout.addView(view);
        }

        // Both switches come from overridable hooks, and the EMPTY and SUCCESS states below toggle
        // load-more again at runtime.
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        mRefreshLayout.setEnableRefresh(enableRefresh());
        //设置头视图和尾视图
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mAdapter = initRefreshAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Every load call and both observers go through this reference, so it has to be set before
        // initRefreshListViewObserver runs.
        mRefreshListViewModel = mViewModel;

        // Retrying from the error view restarts at page 1 and passes false, which is the same call
        // loadFirstPageData makes.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentPage = 1;
                mRefreshListViewModel.loadData(mCurrentPage,false);
            }
        });
    }

    /**
     * 下拉刷新事件监听回调
     * @param refreshLayout
     */
    @Override
    public  void onRefresh(RefreshLayout refreshLayout){
        // Refresh restarts at page 1 and, unlike the first load and the error retry, passes true.
        // Page 1 also makes the data observer clear the old rows before adding.
        mCurrentPage = 1;
        mRefreshListViewModel.loadData(mCurrentPage,true);
    }

    /**
     * 上拉加载更多事件监听回调
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is pre-incremented so it already names the requested page. For example, 1
        // becomes 2 and page 2 is requested, and LOAD_MORE_ERROR steps it back if that page fails.
        mRefreshListViewModel.loadData(++mCurrentPage,false);
    }

    /**
     * 加载第一次数据
     */
    protected void loadFirstPageData(){
        // Subclasses call this to start loading; no other method here requests data without a
        // refresh, load-more or error-view tap.
        mCurrentPage = 1;
        mRefreshListViewModel.loadData(mCurrentPage,false);
    }

    protected void initRefreshListViewObserver(){
        // 监听加载状态变化
        mRefreshListViewModel.getLoadStatus().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                L.d("状态发生了改变 activity：" + loadState);
                // onLoadStateChange runs before the built-in handling, so an override sees each
                // state before any view changes.
                onLoadStateChange(loadState);
                // FIRST_LOADING only swaps the overlays to the loading view and leaves the refresh
                // indicators and the list untouched.
                if(loadState == LoadState.FIRST_LOADING){
                    mErrorView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    // 显示加载中视图
                    mLoadingView.setVisibility(View.VISIBLE);
                }else{
                    // Both indicators are stopped, except while a refresh or load-more is still
                    // running, and all state views hidden, so each case only needs to show its own view.
                    if (loadState != LoadState.REFRESHING && loadState != LoadState.LOADING_MORE) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                    hideAllLoadStateView();
                    switch (loadState){
                        // EMPTY drops rows kept from earlier pages so no stale list sits under the
                        // empty view.
                        case EMPTY:
                            // 清空列表数据
                            mDataList.clear();
                            mAdapter.notifyDataSetChanged();
                            // 判断是否需要显示空白视图
                            if(isShowEmptyLayout()){
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                            // 禁用加载更多
                            mRefreshLayout.setEnableLoadMore(false);
                            break;
                        // ERROR resets the counter to 1 whatever page failed.
                        case ERROR:
                            // 判断是否需要显示失败视图
                            if(isShowErrorLayout()){
                                // The error view appears only while the adapter holds no rows; if
                                // rows are already shown, the list stays visible instead.
                                if (mAdapter.getData().size() == 0) {
                                    mErrorView.setVisibility(View.VISIBLE);
                                }
                            }
                            // 还原页码
                            mCurrentPage = 1;
                            break;
                        case LOAD_MORE_ERROR:
                            // 还原页码
                            mCurrentPage--;
                            // This undoes the pre-increment from onLoadMore. For example, a failed
                            // page 3 leaves the counter at 2, so the next load-more asks for 3
                            // again, and the clamp keeps the counter at least 1.
                            if(mCurrentPage == 0){
                                mCurrentPage = 1;
                            }
                            ToastUtils.error("数据加载失败，请重新尝试");
                            break;
                        case LOAD_NO_MORE:
                            // A first page that loads again with data resets this flag.
                            mRefreshLayout.setNoMoreData(true);
                            break;
                        case SUCCESS:
                            // Turns load-more back on after an EMPTY, and clears no-more-data when
                            // the first page loads again.
                            mRefreshLayout.setEnableLoadMore(enableLoadMore());
                            if (mCurrentPage == 1) {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        // SUCCESS has no break and falls through to this branch, which only hides
                        // the state views again.
                        case LOADING_MORE:
                        case REFRESHING:
                            hideAllLoadStateView();
                            break;
                        default:
                            break;
                    }
                    // Every state except REFRESHING ends the header animation, so LOADING_MORE
                    // stops the header here but leaves the footer running.
                    if (loadState != LoadState.REFRESHING) {
                        mRefreshLayout.finishRefresh();
                    }
                }
            }
        });

        // 监听加载的数据是否发生了改变
        mRefreshListViewModel.getDataList().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List dataList) {
                L.d("数据加载完成更新数据：" + dataList.size());
                // Data arriving counts as the end of whichever indicator is running.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // mCurrentPage is the page most recently requested, so page 1 replaces the list
                // and later pages append to it.
                if(mCurrentPage == 1){
                    mDataList.clear();
                }
                // When the list is empty, a full notifyDataSetChanged is sent; otherwise only the
                // appended range is announced. For example, with 20 rows shown and 10 added, and
                // the adapter now counting 30, 10 items are inserted at position 20.
                if(mDataList.isEmpty()){
                 mDataList.addAll(dataList);
                 mAdapter.notifyDataSetChanged();
                }else{
                    mDataList.addAll(dataList);
                    mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - dataList.size(),dataList.size());
                }
            }
        });
    }

    /**
     * Hides the loading, error and empty overlays; the RecyclerView itself is left visible.
     */
    private void hideAllLoadStateView(){
        // 隐藏加载视图
        mLoadingView.setVisibility(View.GONE);
        // 隐藏失败视图
        mErrorView.setVisibility(View.GONE);
        // 隐藏空视图
        mEmptyView.setVisibility(View.GONE);
    }

    /** -------------- 可选择项 --------------- */

    /** 是否启用加载更多操作 */
    protected boolean enableLoadMore(){
        // Returning false keeps load-more off, both at setup and each time SUCCESS re-applies this
        // value.
        return true;
    }

    /**
     * 获取头布局
     * @return
     */
    protected int getHeaderLayoutId(){
        // 0 means no header; any positive layout id is inflated into headViewContainer.
        return 0;
    }

    /**
     * 获取底部布局
     * @return
     */
    protected int getFooterLayoutId(){
        // 0 means no footer; any positive layout id is inflated into footViewContainer.
        return 0;
    }

    /**
     * 是否启用刷新操作
     * @return
     */
    protected boolean enableRefresh(){
        // Read once at setup; nothing else in this class changes the refresh switch.
        return true;
    }

    /**
     * Left empty because this class registers its list observers from afterAddView instead.
     */
    @Override
    protected void initObserver() {
    }

    /** -------------- 可选择重写项 --------------- */
    /**
     * 是否显示失败布局，默认显示，如果监听状态后自行处理
     * @return
     */
    protected boolean isShowErrorLayout(){
        // Returning false suppresses the built-in error view; the state still reaches
        // onLoadStateChange.
        return true;
    }

    /**
     * 是否显示空布局，默认显示，如果监听状态后自行处理
     * @return
     */
    protected boolean isShowEmptyLayout(){
        // Returning false suppresses the built-in empty view, but EMPTY still clears the list and
        // disables load-more.
        return true;
    }

    /**
     * 监听加载状态变化，如果监听到状态发生变化则重写该函数监听具体状态即可
     * @param loadState
     */
    protected void onLoadStateChange(LoadState loadState){

    }

    /** -------------- 必须实现的项 --------------- */
    /**
     *
     * @return 列表适配器
     */
    protected abstract BaseAdapter<T> initRefreshAdapter();
}
