/*
 * Hosts a subclass layout inside a SmartRefreshLayout taken from layout_refresh, with
 * pull-to-refresh on and load-more off by default. onCreateView sets up the header, footer and
 * refresh callback, then adds the child layout. Pull-to-refresh goes to the subclass's refresh
 * method. If the view model is a BaseViewModel, its refresh status closes the header or footer.
 * The public methods are thin wrappers that let subclasses and callers control the same layout.
 */
package com.obvelio.lib_core.base.fragment.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.base.fragment.BaseMvvmFragment;
import com.obvelio.lib_core.base.mvvm.BaseViewModel;
import com.obvelio.lib_core.util.StringUtil;

public abstract class RefreshMvvmFragment<VM extends ViewModel> extends BaseMvvmFragment<VM> {

    protected SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutRes, which is layout_refresh here, so the refreshLayout
        // id must exist in that root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // 获取 RefreshLayout
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // 设置不可上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        // 启用下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        // 刷新头
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));



        // A static field, so the text applies to every ClassicsFooter built after this point, in
        // any screen. It is set before the footer below is created.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getNoMoreText();
        // 刷新尾
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull-to-refresh goes straight to the subclass. The subclass or its view
                // model must end the refresh, for example through REFRESH_FINISH.
                refresh(refreshLayout);
            }
        });
        // 添加孩子视图
        View childView = LayoutInflater.from(mContext).inflate(getChildViewLayoutId(), mRefreshLayout, false);
        // Inflated with the refresh layout as parent for its layout params, then added explicitly.
        mRefreshLayout.addView(childView);

        return rootView;
    }

    /**
     * 注册额外的监听刷新的回调
     * @param viewModel
     */
    @Override
    public void initBaseViewModel(ViewModel viewModel) {
        super.initBaseViewModel(viewModel);

        // 订阅刷新
        if (viewModel instanceof BaseViewModel){
            ((BaseViewModel) viewModel).getRefreshStatus().observe(this,status->{
                // Only REFRESH_FINISH closes the header or footer. Other values are ignored.
                if (status == BaseViewModel.REFRESH_FINISH){
                    finishRefreshAndLoadMore();
                }
            });
        }


    }

    /**
     * 绑定可刷新的布局
     * @return
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.layout_refresh;
    }


    public void setEnableRefresh(boolean enable){
        mRefreshLayout.setEnableRefresh(enable);
    }


    public void setEnableLoadMore(boolean enable){
        mRefreshLayout.setEnableLoadMore(enable);
    }

    public void finishRefresh(){
        finishRefresh(true);
    }
    public void finishRefresh(boolean success){
        mRefreshLayout.finishRefresh(success);
    }


    public void finishLoadMore(){
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success){
        mRefreshLayout.finishLoadMore(success);
    }

    public void finishLoadMoreWithNoMoreData(){
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 设置当前刷新是否没有更多的数据
     * @param noMoreData 是否没有跟多的数据
     */
    public void setNoMoreData(boolean noMoreData){
        mRefreshLayout.setNoMoreData(noMoreData);
    }


    public void finishRefreshAndLoadMore(){
        // Closes whichever of the header or footer is open.
        mRefreshLayout.closeHeaderOrFooter();
    }

    public void autoRefresh(){
        mRefreshLayout.autoRefresh();
    }


    public void autoLoadMore(){
        mRefreshLayout.autoLoadMore();
    }



    public void setEnableNestedScroll(boolean enabled){
        mRefreshLayout.setEnableNestedScroll(enabled);
    }



    public void setHeaderTriggerRate(float rate) {
        mRefreshLayout.setHeaderTriggerRate(rate);
    }


    public SmartRefreshLayout getSmartRefreshLayout(){
        return mRefreshLayout;
    }
    /**
     * 设置头部显示初始的偏移量
     * @param headerInsetStart
     */
    public void setHeaderInsetStart(float headerInsetStart){
        mRefreshLayout.setHeaderInsetStart(headerInsetStart);
    }

    /**
     * 设置脚布局显示初始的偏移量
     * @param footerInsetStart
     */
    public void setFooterInsetStart(float footerInsetStart){
        mRefreshLayout.setFooterInsetStart(footerInsetStart);
    }


    protected void setRefreshFooterColor(int color){
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        // color is a resource id, not a color value. The background is set only when the footer is
        // a ViewGroup, as ClassicsFooter is.
        if (refreshFooter instanceof ViewGroup){
            ((ViewGroup) refreshFooter).setBackgroundColor(getResources().getColor(color));
        }
    }
    /**
     * 刷新回调
     * @param refreshLayout
     */
    protected abstract void refresh(RefreshLayout refreshLayout);

    /**
     * The layout inflated into the refresh layout as its scrolling content.
     */
    protected abstract int getChildViewLayoutId();

    protected String getNoMoreText(){
        // Default text for the footer's no-more-data state. Subclasses can override it before
        // onCreateView reads it.
        return StringUtil.getResourceStr(R.string.load_no_more);
    }

}
