/*
 * Shows a paged list inside a pull-to-refresh layout and drives it from a RefreshListViewModel.
 * initView finds the state views, inflates an optional header and footer, wires the refresh
 * callbacks and installs the subclass adapter. initObserver then follows the view model's load
 * state and page data. The shared counter mCurrentPage ties these together. It goes back to 1 on
 * first visibility, pull-to-refresh, retry and error. It goes up on load-more and back down when
 * load-more fails. The data observer reads it to decide whether a page replaces the list or is
 * appended.
 */
package com.obvelio.lib_core.base.fragment.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.obvelio.lib_core.base.fragment.BaseMvvmFragment;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VM supplies loadData and the two LiveData streams; T is the row type held by both mDataList and
 * the adapter.
 */
public abstract class RefreshListMvvmFragment<VM extends RefreshListViewModel, T>
        extends BaseMvvmFragment<VM> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Page number passed to loadData. Page 1 means the next page of data replaces the list; any
     * higher page is appended to it.
     */
    private int mCurrentPage = 1;


    //空数据加载布局
    private View mEmptyView;
    private ImageView ivEmpty;
    private ConstraintLayout mContainerView;

    private View mErrorView;

    private View mLoadingView;

    private RefreshLayout mRefreshLayout;

    protected RecyclerView mRecyclerView;
    /**
     * Rows shown in the list. Page 1 data or an EMPTY state clears it; later pages are added to
     * the end.
     */
    protected List<T> mDataList = new ArrayList<>();

    protected BaseAdapter<T> mAdapter;

    /**
     * Same object as mViewModel, assigned in initView. The click, refresh and observer code all
     * read it, so they depend on initView having run first.
     */
    private RefreshListViewModel mRefreshListViewModel;

    /**
     * 返回布局id
     * @return 布局id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_refresh_list;
    }

    //<editor-fold desc="注册渲染item view的adapter">
    /**
     * 返回设置渲染的adapter
     * @return 渲染item view的adapter
     */
    protected abstract BaseAdapter<T> initRefreshAdapter();



    // 可选的header view
    protected int getHeaderLayoutId(){
        // Returning 0 leaves headViewContainer untouched; any positive layout id is inflated into
        // it by initView.
        return 0;
    }


    protected int getFooterLayoutId(){
        return 0;
    }


    //</editor-fold>

    @Override
    protected void initView(View rootView) {
        L.e("RefreshMvvmFragment的 initView方法被调用");
        mContainerView = rootView.findViewById(R.id.container);
        //空数据界面
        mEmptyView = rootView.findViewById(R.id.emptyLayout);
        //加载失败
        mErrorView = rootView.findViewById(R.id.errorLayout);
        //加载中
        mLoadingView = rootView.findViewById(R.id.loadingLayout);
        //列表控件
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        //下来刷新组件
        mRefreshLayout =  rootView.findViewById(R.id.refreshLayout);

        //空的图标
        ivEmpty = rootView.findViewById(R.id.ivEmpty);

        // 注册上下布局
        if (getHeaderLayoutId() > 0){
            L.d("add header view");
            FrameLayout headViewContainer = rootView.findViewById(R.id.headViewContainer);
            // Inflated with the container as parent so its layout params come from the
            // FrameLayout, but it is not attached yet because it is added below after clearing.
            View headView = LayoutInflater.from(mContext).inflate(getHeaderLayoutId(), headViewContainer, false);
            headViewContainer.setVisibility(View.VISIBLE);
            // The root view is reused when the view is recreated, so an earlier copy is removed.
            headViewContainer.removeAllViews();
            headViewContainer.addView(headView);
        }

        if (getFooterLayoutId()> 0){
            L.d("add footer view");
            FrameLayout footViewContainer = rootView.findViewById(R.id.footViewContainer);
            View footView = LayoutInflater.from(mContext).inflate(getFooterLayoutId(),footViewContainer,false);
            footViewContainer.setVisibility(View.VISIBLE);
            // Same steps as the header: clear first so a reused root view holds only one footer.
            footViewContainer.removeAllViews();
            footViewContainer.addView(footView);
        }



        //是否启用加载更多
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        //设置是否启用可以下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        //初始化下拉刷新组件
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //初始化加载更多组件
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //设置刷新回掉
        mRefreshLayout.setOnRefreshListener(this);
        //启用加载更多回掉
        mRefreshLayout.setOnLoadMoreListener(this);
        //设置布局样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
        //设置adpter渲染列表item view
        mAdapter = initRefreshAdapter();
        // initRefreshAdapter is called again on each initView, so a recreated view gets a new
        // adapter.
        mRecyclerView.setAdapter(mAdapter);
        //获取my viewModel
        mRefreshListViewModel = mViewModel;
        //注册重新加载事件
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries from page 1, which replaces any rows when data
                // arrives.
                mCurrentPage = 1;
                mRefreshListViewModel.loadData(mCurrentPage,false);
            }
        });

    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 将当前页数初始化为第一页
        mCurrentPage = 1;
        // Only pull-to-refresh passes true as the second argument; first load, retry and load-more
        // pass false.
        mRefreshListViewModel.loadData(1,true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request. If page 2 is shown, load-more asks for 3;
        // LOAD_MORE_ERROR then lowers it again.
        mCurrentPage ++;
        mRefreshListViewModel.loadData(mCurrentPage,false);
    }


    /**
     * 是否开启上拉加载
     * @return 子类也可以重写该方法调整参数
     */
    protected boolean enableLoadMore(){
        return true;
    }



    /**
     * 首次可见时加载当前页数据
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starts again from page 1, so a recreated view's reload replaces the list kept from
        // before instead of appending a page already shown.
        mCurrentPage = 1;
        mRefreshListViewModel.loadData(mCurrentPage,false);
    }

    /**
     * 加载数据
     */
    public void loadFirstPageData(){
        // Public way for callers to reload from the first page, with the same arguments as the
        // first-visible load.
        mCurrentPage = 1;
        mRefreshListViewModel.loadData(mCurrentPage, false);
    }

    /**
     * 刷新数据完成
     * @param loadState
     */
    protected void loadFinish(LoadState loadState){
        // 加载完成
    }


    /**
     * 初始化观察者
     */
    @Override
    protected void initObserver() {
        L.d(getClass().getSimpleName()+"的initObserver的方法被调用");
        //加载状态改变回掉函数
        mRefreshListViewModel.getLoadStatus().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                L.d("状态发生了改变 fragment："+loadState);
                //当状态为第一加载时显示加载控件
                if (loadState == LoadState.FIRST_LOADING){
                    // FIRST_LOADING shows only the loading view and returns, so the refresh
                    // indicators stay open and loadFinish is not called.
                    mErrorView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    return;
                }

                // 结束刷新与加载更多 (not while a refresh or load-more is still running)
                if (loadState != LoadState.REFRESHING && loadState != LoadState.LOADING_MORE) {
                    // Both indicators are closed here, whichever gesture started the load.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }


                // 隐藏控件
                hideAllLoadStateView();

                switch (loadState){
                    case SUCCESS:
                        // Turns load-more back on after an EMPTY, and clears no-more-data when the
                        // first page loads again.
                        mRefreshLayout.setEnableLoadMore(enableLoadMore());
                        if (mCurrentPage == 1) {
                            mRefreshLayout.setNoMoreData(false);
                        }
                    // SUCCESS has no break and runs on into this shared case, which only hides the
                    // state views.
                    case LOADING_MORE:
                    case REFRESHING:
                        //加载成功
                        hideAllLoadStateView();
                        break;
                    case EMPTY: //空数据
                        // An empty result drops every row on screen, including rows from earlier
                        // pages.
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        //数据为空时显示
                        mEmptyView.setVisibility(View.VISIBLE);
                        // Load-more stays off after an empty result until a later SUCCESS.
                        mRefreshLayout.setEnableLoadMore(false);
                        break;
                    case ERROR: //加载出错
                        // The full-screen error view appears only when the adapter has no rows;
                        // otherwise the existing list stays visible.
                        int currentListSize = mAdapter.getData().size();
                        if (currentListSize == 0){
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                        // After an error, the next load-more asks for page 2 again rather than the
                        // page after the failed one.
                        mCurrentPage = 1;
                        break;
                    case LOAD_NO_MORE:
                        //结束加载更多
                        mRefreshLayout.setNoMoreData(true);
                        break;
                    case LOAD_MORE_ERROR:
                        // This undoes the increment made in onLoadMore. For example, a failed
                        // request for page 3 sets the page back to 2, so the next load-more asks
                        // for 3 again. The check stops the page at 1.
                        mCurrentPage--;
                        if (mCurrentPage == 0){
                            mCurrentPage = 1;
                        }
                        ToastUtils.error("数据加载失败，请重新尝试");
                        break;
                    default:
                }
                if (loadState == LoadState.EMPTY || loadState == LoadState.LOAD_NO_MORE || loadState == LoadState.SUCCESS
                        || loadState == LoadState.ERROR || loadState == LoadState.LOAD_MORE_ERROR){
                    // The loadFinish hook runs only for these finished states, not for
                    // FIRST_LOADING, REFRESHING or LOADING_MORE.
                    loadFinish(loadState);
                }
            }
        });

        // 订阅列表数据
        mRefreshListViewModel.getDataList().observe(this, new Observer<List>() {
            @Override
            public void onChanged(List dataList) {
                L.d("数据加载完成更新数据："+dataList.size());
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                // mCurrentPage was set before the request, so page 1 data replaces the list here.
                if (mCurrentPage == 1){
                    //只有是第一页的时候才调用这个方法
                    mDataList.clear();
                }

                if (mDataList.isEmpty()){
                    mDataList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mDataList.addAll(dataList);
                    // An empty list gets a full rebind. Otherwise only the new range is announced,
                    // starting at the adapter count minus the new rows. For example, a count of 30
                    // after adding 10 gives positions 20 to 29.
                    mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-dataList.size(),dataList.size());
                }
            }
        });
    }

    /**
     * 设置数据为空时的默认图标
     * @param resID
     */
    public void setEmptyImage(int resID){
        // ivEmpty is found in initView, so this works only after the view has been created.
        ivEmpty.setImageResource(resID);
    }


    /**
     * 获取刷新组件
     * @return 刷新列表组件
     */
    public RefreshLayout getRefreshLayout(){
        return mRefreshLayout;
    }



    /**
     * 隐藏所有的加载状态
     */
    private void hideAllLoadStateView(){
        // 隐藏
        mLoadingView.setVisibility(View.GONE);
        // Used both before the switch and in the success cases, so no overlay is left over from an
        // earlier state.
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * 获取设置好的 Adapter
     */
    public BaseAdapter<T> getAdapter(){
        return mAdapter;
    }

}
