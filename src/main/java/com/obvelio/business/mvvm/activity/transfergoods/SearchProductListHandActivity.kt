/*
 * Lets the user search goods by name and pick one, which opens SelectGoodSizeActivity with the
 * item's sku and the launch type. The clear icon, the keyboard search action and the history chips
 * all lead to search(). For an empty query, search() clears the results and shows the history
 * again. For any other query, it saves the text to MMKV, sets the view model's name and loads the
 * first page through the refresh base class. handleHistory() splits the saved "SEARCH_HISTORY"
 * string into historyData and draws it as chips, and a chip click indexes back into historyData,
 * so the list and the chips must stay in step.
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
import com.obvelio.business.mvvm.viewmodel.SearchProductListHandViewModel
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.storage.MMKVUtils

class SearchProductListHandActivity: RefreshListMvvmActivity<SearchProductListHandViewModel, AskGood>() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, SearchProductListHandActivity::class.java)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily from the launch intent, and -1 when the activity was started without the extra;
     * both the view model and the adapter receive this value.
     */
    private val type: Int by lazy { intent.getIntExtra("type", -1) }

    override fun initData() {
    }

    override fun initView() {
        setTitle("选择商品")
        // Set before any search runs, so every request the view model makes carries the type.
        mViewModel.type = type
        mAdapter.addChildClickViewIds(R.id.addProduct)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mDataList[position].let {
                SelectGoodSizeActivity.start(mContext, it.sku, type)
            }
        }

        findViewById<EditText>(R.id.mSearchView).addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.icClose).visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
            }
        })

        findViewById<ImageView>(R.id.icClose).setOnClickListener {
            findViewById<EditText>(R.id.mSearchView).setText("")
            search("")
        }
        findViewById<EditText>(R.id.mSearchView).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trim predicate strips every character up to and including a space, so
                // leading or trailing control characters go as well.
                val query = findViewById<EditText>(R.id.mSearchView).text.toString().trim { it <= ' ' }
                search(query)
                // Returning false lets the editor go on with its default handling of the action.
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener false
        }

        handleHistory()
        findViewById<ImageView>(R.id.ivDeleteHistory).setOnClickListener {
            MMKVUtils.getInstance().clear("SEARCH_HISTORY")
            handleHistory()
        }
        findViewById<FlowLayout>(R.id.flSizeContainer).setOnTagClickListener(object : FlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The position indexes the list that handleHistory last drew, and query is null if
                // history has never been shown.
                val query = historyData?.get(position)
                findViewById<EditText>(R.id.mSearchView).setText(query)
                query?. run {
                    search(query)
                }
                return true
            }
        })
    }

    /**
     * Assigned only in handleHistory and read by the chip click listener.
     */
    var historyData: List<String>? = null

    // History is stored as one "##"-separated string; at most 10 entries are shown.
    private fun handleHistory() {
        val history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")
        if (TextUtils.isEmpty(history)) {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.VISIBLE
            historyData = history?.split("##")
            // For example, 12 stored entries keep the first 10, which are the newest because
            // search() adds new queries at the front.
            if (historyData!!.size > 10) {
                historyData = historyData!!.subList(0, 10)
            }
            // An adapter already on the flow layout gets the new data, so repeated calls don't
            // build a new adapter.
            val flAdapter = (findViewById<FlowLayout>(R.id.flSizeContainer).adapter as? FlowBaseAdapter<String>)
            if (flAdapter != null) {
                flAdapter.setData(historyData)
            } else {
                val adapter = object : FlowBaseAdapter<String>(R.layout.item_search_history) {
                    override fun bindView(rootView: View, position: Int, bean: String?) {
                        if (rootView is TextView) {
                            rootView.text = bean
                        }
                    }
                }
                findViewById<FlowLayout>(R.id.flSizeContainer).adapter = adapter
                adapter.setData(historyData)
            }
        }

    }

    private fun search(query: String) {
        if (TextUtils.isEmpty(query)) {
            handleHistory()
            // An empty query turns off load-more and empties the shared list, so no old results
            // stay below the history.
            mRefreshLayout.setEnableLoadMore(false)
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
            mViewModel.name = query
            val history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")
            if (TextUtils.isEmpty(history)) {
                MMKVUtils.getInstance().putString("SEARCH_HISTORY", query)
            } else {
                // The check looks for the query anywhere in the joined string, so once "shirt" is
                // saved a later search for "shi" is not added.
                if (!history.contains(query)) {
                    // New queries go at the front, so a saved "a##b" followed by a search for "c"
                    // becomes "c##a##b".
                    MMKVUtils.getInstance().putString("SEARCH_HISTORY", "$query##$history")
                }
            }
            // Load-more is turned on only while a non-empty query is active.
            mRefreshLayout.setEnableLoadMore(true)
            loadFirstPageData()
        }
        hideKeyboard()
    }

    /**
     * Load-more starts off here, and search() switches it on or off while the screen runs.
     */
    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun enableRefresh(): Boolean {
        return false
    }

    override fun initRefreshAdapter(): BaseAdapter<AskGood> {
        // The adapter shares mDataList with the base class, so clearing that list in search() also
        // empties what the adapter shows.
        val searchAdapter = SearchProductListAdapter(mDataList)
        searchAdapter.type = type
        return searchAdapter
    }

    override fun getHeaderLayoutId(): Int = R.layout.activity_input_header
}
