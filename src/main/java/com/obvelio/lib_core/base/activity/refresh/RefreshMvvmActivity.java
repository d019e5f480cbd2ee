/*
 * Base activity that wraps a subclass's own layout inside a SmartRefreshLayout, with optional
 * header and footer layouts above and below it. afterAddView builds everything: it fills the
 * optional containers, configures refresh, load-more and the classic header and footer, then
 * inflates getChildViewLayoutId into the refresh layout. Unlike the list base, it loads nothing
 * itself, because onRefresh and onLoadMore are empty. Subclasses end the indicators through the
 * public wrappers, which all act on mRefreshLayout and so must not be called before afterAddView
 * has run.
 */
package com.obvelio.lib_core.base.activity.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.base.activity.BaseMvvmActivity;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.StringUtil;

/**
 * VM may be any ViewModel, since no load state is observed here.
 */
public abstract class RefreshMvvmActivity<VM extends ViewModel> extends BaseMvvmActivity<VM> implements OnRefreshListener, OnLoadMoreListener {
    /** 刷新列表  */
    protected SmartRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh;
    }

    @Override
    protected void afterAddView() {
        // A header id of 0 skips the container; a positive id is inflated against it for layout
        // params, then added.
        if(getHeaderLayoutId() > 0){
            L.d("add header view");
            FrameLayout headLayout = findViewById(R.id.headViewContainer);
            View view = LayoutInflater.from(this).inflate(getHeaderLayoutId(),headLayout,false);
            headLayout.setVisibility(View.VISIBLE);
            headLayout.addView(view);
        }

        // The footer container follows the same rule as the header.
        if(getFooterLayoutId() > 0){
            L.d("add footer view");
            FrameLayout footLayout = findViewById(R.id.footViewContainer);
            View view = LayoutInflater.from(this).inflate(getFooterLayoutId(),footLayout,false);
            footLayout.setVisibility(View.VISIBLE);
            footLayout.addView(view);
        }
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more defaults to off here, unlike the list base. Refresh is always enabled at setup
        // and can be switched later with setEnableRefresh.
        mRefreshLayout.setEnableLoadMore(enableLoadMore());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter, so this text applies to the
        // whole class, not just this activity. It is assigned before the footer on the next line
        // is created.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getNoMoreText();
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // 将自己布局添加入刷新布局
        View view = LayoutInflater.from(this).inflate(getChildViewLayoutId(),mRefreshLayout,false);
        mRefreshLayout.addView(view);
    }

    /**
     * 是否启用刷新
     * @param isEnable 启用刷新
     */
    public void setEnableRefresh(boolean isEnable){
        mRefreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * 是否启用加载更多
     * @param isEnable 是否启用加载更多
     */
    public void setEnableLoadMore(boolean isEnable){
        mRefreshLayout.setEnableLoadMore(isEnable);
    }

    /**
     * 刷新加载完成，默认刷新成功
     */
    public void finishRefresh(){
        // This overload reports the refresh as successful.
        finishRefresh(true);
    }

    /**
     * 刷新加载完成
     * @param isSuccess 是否刷新是否成功
     */
    public void finishRefresh(boolean isSuccess){
        mRefreshLayout.finishRefresh(isSuccess);
    }

    /**
     * 刷新加载完成，默认加载成功
     */
    public void finishLoadMore(){
        // This overload reports the load-more as successful.
        finishLoadMore(true);
    }

    /**
     * 加载更多加载完成
     * @param isSuccess 加载是否成功
     */
    public void finishLoadMore(boolean isSuccess){
        mRefreshLayout.finishLoadMore(isSuccess);
    }

    /**
     * 加载更多完成并标记为没有更多数据
     */
    public void finishLoadMoreWithNoMoreData(){
        // Stops the footer and marks no more data in one call.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 设置没有更多数据，没有更多之后将不会再触发加载更多
     * @param isNoMoreData
     */
    public void setNoMoreData(boolean isNoMoreData){
        // Pass false after a fresh first page to allow load-more again.
        mRefreshLayout.setNoMoreData(isNoMoreData);
    }

    /**
     * 收起头部和底部
     */
    public void finishRefreshAndLoadMore(){
        // Closes whichever of header or footer is open, without a success flag.
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * 设置自动刷新
     */
    public void autoRefresh(){
        mRefreshLayout.autoRefresh();
    }

    /**
     * 设置自动加载更多
     */
    public void autoLoadMore(){
        mRefreshLayout.autoLoadMore();
    }

    /**
     * 设置是否启用嵌套滚动
     * @param isEnableNestedScroll
     */
    public void setEnableNestedScroll(boolean isEnableNestedScroll){
        mRefreshLayout.setEnableNestedScroll(isEnableNestedScroll);
    }

    /**
     * 设置头部触发刷新的比率
     * @param rate
     */
    public void setHeaderTriggerRate(float rate){
        mRefreshLayout.setHeaderTriggerRate(rate);
    }

    /**
     * 获取刷新组建
     * @return
     */
    public SmartRefreshLayout getSmartRefreshLayout(){
        // Exposes the layout for settings not wrapped here; it is null before afterAddView.
        return mRefreshLayout;
    }

    /**
     * 设置 Header 起始偏移量
     * @param insetStart
     */
    public void setHeaderInsetStart(float insetStart){
        mRefreshLayout.setHeaderInsetStart(insetStart);
    }


    /**
     * 设置 Footer 起始偏移量
     * @param insetStart
     */
    public void setFooterInsetStart(float insetStart){
        mRefreshLayout.setFooterInsetStart(insetStart);
    }

    /**
     * 设置刷新Footer顔色
     *
     */
    protected void setRefreshFooterColor(int color){
        // Only a footer that is a ViewGroup gets a background. color is a color resource id passed
        // to getColor, not an ARGB value.
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        if(refreshFooter instanceof  ViewGroup){
            ((ViewGroup)refreshFooter).setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * Empty by default, so a subclass that overrides it must end the header animation itself with
     * finishRefresh or finishRefreshAndLoadMore.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * Empty by default; an override should end the footer with finishLoadMore or
     * finishLoadMoreWithNoMoreData.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * @return 获取没有更多的提示语
     */
    protected String getNoMoreText(){
        // The default text comes from the load_no_more string resource and is read once during
        // afterAddView.
        return StringUtil.getResourceStr(R.string.load_no_more);
    }

    /**
     * @return 是否启用加载更多
     */
    protected boolean enableLoadMore(){
        return false;
    }

    /**
     * 获取自己布局ID
     * @return 自己布局的id
     */
    protected abstract int getChildViewLayoutId();

    /**
     * 获取头布局
     * @return 获取头布局ID，没有头布局，直接不要重写即可
     */
    protected int getHeaderLayoutId(){
        // 0 means no header; override it with a positive layout id to add one.
        return 0;
    }

    /**
     * 获取底部布局
     * @return 获取尾布局ID，没有尾布局，直接不要重写即可
     */
    protected int getFooterLayoutId(){
        // 0 means no footer; override it with a positive layout id to add one.
        return 0;
    }
}
