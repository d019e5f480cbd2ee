/*
 * Shows the news list in a refreshable list fragment whose paging comes from the base class, and
 * opens NewsDetailActivity for a tapped item using that item's id.
 */
package com.obvelio.business.mvvm.activity.news

import android.view.View
import com.obvelio.business.adapter.NewsListAdapter
import com.obvelio.business.domain.resp.NewsListResp
import com.obvelio.business.mvvm.viewmodel.NewsListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class NewsListFragment : RefreshListMvvmFragment<NewsListViewModel, NewsListResp>() {

    companion object{
        @JvmStatic
        fun newInstance(): NewsListFragment = NewsListFragment()
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        // The listener is set after super.initView, and a tap on any item that is not a
        // NewsListResp is ignored.
        getAdapter().setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as? NewsListResp)?.let{
                NewsDetailActivity.start(mContext, it.id)
            }
        }
    }

    override fun initRefreshAdapter(): BaseAdapter<NewsListResp> {
        return  NewsListAdapter(mDataList)
    }
}
