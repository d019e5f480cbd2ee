/*
 * Lets the user search goods by name and pick one, which opens its detail page with the same type
 * this screen was started with. Refresh and load-more are off when the screen opens, so the list
 * stays empty until search turns load-more on and loads the first page. Each new search term is
 * stored in MMKV under "SEARCH_HISTORY", and handleHistory turns that stored string into tags in a
 * FlowLayout. Tapping a tag puts its text in the search box and searches it. Clearing the box
 * resets the list and shows the history again.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.SearchProductListAdapter
import com.obvelio.business.domain.resp.AskGood
import com.obvelio.business.mvvm.viewmodel.SearchProductListViewModel
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.L

class SearchProductListActivity : RefreshListMvvmActivity<SearchProductListViewModel, AskGood>() {

    /**
     * This is the list of tags currently shown, so a tag's position maps straight to its text.
     */
    var historyData:List<String>? = null

    /**
     * If the extra is missing, the value is -1, which is handled the same as any value other than
     * 1.
     */
    private val type by lazy { intent.getIntExtra("type",-1) }

    override fun initData() {

    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.activity_input_header
    }

    override fun initRefreshAdapter(): BaseAdapter<AskGood> {
        return SearchProductListAdapter(mDataList).apply {
            // The incoming type is flipped for the adapter: start(ctx, 1) gives the adapter type
            // 2, while 0 or -1 gives type 1. The view model gets the same mapping in initView.
            if (this@SearchProductListActivity.type == 1) {
                type = 2
            } else {
                type = 1
            }
        }
    }

    override fun enableRefresh(): Boolean {
        return false
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun initView() {
        setTitle("选择商品")
        if (type == 1) {
            mViewModel.type = 2
        } else {
            mViewModel.type = 1
        }
        mAdapter.addChildClickViewIds(R.id.addProduct)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val sku = mDataList[position].sku
            // The detail page gets the untranslated incoming type, not the flipped one.
            TransGoodDetailsActivity.start(mContext, sku,type)
        }

        findViewById<EditText>(R.id.mSearchView).addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE keeps the icon's space, so the input does not shift as text appears or
                // disappears.
                findViewById<ImageView>(R.id.icClose).visibility =
                    if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE

            }
        })
        findViewById<ImageView>(R.id.icClose).setOnClickListener {
            findViewById<EditText>(R.id.mSearchView).setText("")
            search("")
        }

        findViewById<EditText>(R.id.mSearchView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trim drops spaces and control characters at both ends. Returning false
                // leaves the action unconsumed.
                search(findViewById<EditText>(R.id.mSearchView).text.toString().trim { it <= ' ' })
            }
            false
        }

        handleHistory()
        findViewById<ImageView>(R.id.ivDeleteHistory).setOnClickListener {
            // Once the key is removed, handleHistory finds it empty and hides the history section.
            MMKVUtils.getInstance().clear("SEARCH_HISTORY")
            handleHistory()
        }

        findViewById<FlowLayout>(R.id.flSizeContainer).setOnTagClickListener { view, position, parent ->
            val str = historyData?.get(position)
            findViewById<EditText>(R.id.mSearchView).setText(str)
            str?.let { search(it) }

            true
        }

    }

    // History entries are stored newest first, joined by "##"; only the first ten are shown.
    private fun handleHistory() {
        val history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")
        L.d("history:${history}")
        if (TextUtils.isEmpty(history)) {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE

        } else {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.VISIBLE

            val split = history?.split("##")
            // For example, with 12 stored entries only the first 10 become tags.
            if (split!!.size>10){
                historyData = split.subList(0,10)
            }else{
                historyData = split

            }
            val adapter = findViewById<FlowLayout>(R.id.flSizeContainer).adapter
            // The FlowLayout's adapter is created on the first call only, and later calls just
            // give it new data.
            if (adapter is FlowBaseAdapter<*>) {
                (adapter as FlowBaseAdapter<String>)?.setData(historyData)
            } else {
                val flowAdapter =
                    object : FlowBaseAdapter<String>(R.layout.item_search_history) {
                        override fun bindView(rootView: View, position: Int, bean: String?) {
                            if (rootView is TextView) {
                                rootView.text = bean
                            }
                        }
                    }
                findViewById<FlowLayout>(R.id.flSizeContainer).adapter = flowAdapter
                flowAdapter.setData(historyData)
            }
        }
    }

    private fun search(content: String) {
        if (TextUtils.isEmpty(content)) {
            handleHistory()

            mDataList.clear()
            mAdapter.notifyDataSetChanged()
            // Closed again until the next search, so the cleared list gets no page of the old one.
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
            // The query is set on the view model before loadFirstPageData is called.
            mViewModel.name = content

            val history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")
            if (TextUtils.isEmpty(history)) {
                MMKVUtils.getInstance().putString("SEARCH_HISTORY", content)
            } else {
                // This is a substring check on the whole joined string, so a term that is already
                // stored keeps its old place instead of moving to the front.
                if (!history.contains(content)) {
                    // The new term is prepended, which keeps the newest term first.
                    MMKVUtils.getInstance().putString("SEARCH_HISTORY", "$content##$history")
                }

            }

            mRefreshLayout.setEnableLoadMore(true)
            loadFirstPageData()
        }
        // The keyboard is hidden for both empty and non-empty searches.
        hideKeyboard()
    }
    companion object {
        @JvmStatic
        fun start(context: Context,type:Int) {
            context.startActivity(Intent(context, SearchProductListActivity::class.java).putExtra("type",type))
        }
    }
}
