/*
 * A dialog fragment base that places a subclass layout inside a SmartRefreshLayout and offers thin
 * wrappers over that layout's refresh and load-more controls. onCreateView takes the view built by
 * the parent class and finds refreshLayout in it. It sets up header and footer with load-more off
 * and pull-to-refresh on, routes refresh to the abstract refresh method, and adds the inflated
 * child layout. The public methods act on mRefreshLayout, which stays null until onCreateView has
 * run.
 */
package com.obvelio.lib_core.base.dialog.refresh;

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
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.base.dialog.BaseMvvmDialogFragment;
import com.obvelio.lib_core.util.StringUtil;

public abstract class RefreshMvvmDialogFragment<VM extends ViewModel> extends BaseMvvmDialogFragment<VM> {

    //下拉刷新控件
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * 获取子界面布局的id
     */
    protected abstract int getChildViewLayoutId();


    /**
     * 刷新触发回调
     */
    protected abstract void refresh(RefreshLayout refreshLayout);

    @Override
    protected int getLayoutId() {
        // This layout has to contain R.id.refreshLayout, because onCreateView looks it up in the
        // view built by the parent class.
        return R.layout.layout_refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //下拉刷新控件
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        //是否开启Footer
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter,
        // not just this dialog's. It is set before the footer below is constructed so that footer
        // can pick it up.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getNoMoreText();
        //配置footer
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(this::refresh);

        // Inflated without attaching, so it gets layout params from the refresh layout, then added
        // as the refresh layout's content.
        View viewChild = LayoutInflater.from(mContext).inflate(getChildViewLayoutId(), mRefreshLayout, false);
        //添加子布局
        mRefreshLayout.addView(viewChild);

        return view;
    }

    /**
     * 设置是否开启下拉刷新
     */
    public void setEnableRefresh(boolean enabled) {
        mRefreshLayout.setEnableRefresh(enabled);
    }

    /**
     * 设置是否开启上拉加载
     */
    public void setEnableLoadMore(boolean enabled) {
        mRefreshLayout.setEnableLoadMore(enabled);
    }

    /**
     * 完成刷新
     */
    public void finishRefresh() {
        // Without an argument the refresh is reported as successful.
        finishRefresh(true);
    }


    /**
     * @param success 指定刷新是否成功(内容是否更新)
     */
    public void finishRefresh(boolean success) {
        mRefreshLayout.finishRefresh(success);
    }


    /**
     * 完成加载更多,数据成功更新
     */
    public void finishLoadMore() {
        // Without an argument the load-more is reported as successful.
        finishLoadMore(true);
    }

    /**
     * @param success 指定加载是否成功(内容是否更新)
     */
    public void finishLoadMore(boolean success) {
        mRefreshLayout.finishLoadMore(success);
    }

    /**
     * 完成加载更并且没有更多的数据
     */
    public void finishLoadMoreWithNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 设置没有更多数据
     */
    public void setNoMoreData(boolean enabled) {
        mRefreshLayout.setNoMoreData(enabled);
    }

    /**
     * 完成刷新和加载更多
     */
    public void finishRefreshAndLoadMore() {
        // One call ends whichever of the header or footer is currently open.
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * 自动加载更多
     */
    public void autoLoadMore() {
        mRefreshLayout.autoLoadMore();
    }


    /**
     * 设置是否开启嵌套滚动
     */
    public void setEnableNestedScroll(boolean enabled) {
        mRefreshLayout.setEnableNestedScroll(enabled);
    }

    /**
     * 触发刷新所需拖拽的高度比例
     */
    public void setHeaderTriggerRate(float rate) {
        mRefreshLayout.setHeaderTriggerRate(rate);
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * 设置Header的起始偏移
     */
    public void setHeaderInsetStart(float rate) {
        mRefreshLayout.setHeaderInsetStart(rate);
    }

    /**
     * 设置Footer的起始偏移
     */
    public void setFooterInsetStart(float rate) {
        mRefreshLayout.setFooterInsetStart(rate);
    }

    /**
     * 设置加载更多的颜色
     */
    protected void setRefreshFooterColor(int colorId) {
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        // Only a footer that is a ViewGroup gets the background; colorId is a color resource id,
        // resolved through getResources().
        if (refreshFooter instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) refreshFooter;
            viewGroup.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    /**
     * 设置没有更多的文本
     */
    protected String getNoMoreText(){
        // Subclasses can override this to change the footer's no-more text before onCreateView
        // builds the footer.
        return StringUtil.getResourceStr(R.string.load_no_more);
    }
}
