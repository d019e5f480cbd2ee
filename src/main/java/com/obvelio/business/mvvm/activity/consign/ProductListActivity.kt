/*
 * Lets the user search products by keyword and pick one, opening ConsignSelectProductDialog with a
 * CargoInfoResp built from the chosen Product. The search field's search action, the clear icon
 * and a tapped history tag all go through search. search stores the keyword in
 * ProductListViewModel, records it in the "SEARCH_HISTORY" string and loads the first page.
 * History is kept in MMKV as keywords joined by "##", newest first. handleHistory reads that
 * string back into the flow-layout tag list, which is visible while no search is active.
 */
package com.obvelio.business.mvvm.activity.consign

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.ProductListAdapter
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.domain.resp.Product
import com.obvelio.business.mvvm.viewmodel.ProductListViewModel
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.L

class ProductListActivity :
    RefreshListMvvmActivity<ProductListViewModel, Product>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, ProductListActivity::class.java)
            context.startActivity(starter)
        }
    }


    override fun initView() {
        setTitle("选择商品")
        // Registering addProduct as a child-click id is what lets the child click listener below
        // receive taps on that button.
        mAdapter.addChildClickViewIds(R.id.addProduct)
        // A row tap opens the same selection dialog, built from that row's sku, name and picurl,
        // and flags the plan list for reload as the add button does.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val cargoInfoResp = CargoInfoResp(
                1,
                "",
                "",
                mDataList[position].sku,
                mDataList[position].name,
                mDataList[position].picurl,
                1,
                "-1",
                0,
                "",
                null,
                0,
                false
            )
            MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", true)
            val consignSelectProductDialog =
                ConsignSelectProductDialog.newInstance(cargoInfoResp)
            consignSelectProductDialog.show(supportFragmentManager)


        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.addProduct -> {
                    val cargoInfoResp = CargoInfoResp(
                        1,
                        "",
                        "",
                        mDataList[position].sku,
                        mDataList[position].name,
                        mDataList[position].picurl,
                        1,
                        "-1",
                        0,
                        "",
                        null,
                        0,
                        false
                    )
                    // The change flag is set before opening the dialog, as on a row tap.
                    MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", true)

                    val consignSelectProductDialog =
                        ConsignSelectProductDialog.newInstance(cargoInfoResp)
                    consignSelectProductDialog.show(supportFragmentManager)
                }
            }
        }


        findViewById<EditText>(R.id.mSearchView).addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the field
                // is empty.
                findViewById<ImageView>(R.id.icClose).visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
            }
        })

        findViewById<ImageView>(R.id.icClose).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.mSearchView).setText("")
                // Passing an empty key makes search show the history panel again and empty the
                // result list instead of querying.
                search("")
            }
        })

        findViewById<EditText>(R.id.mSearchView).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search, and both branches return false. The
                // trim drops every char up to and including a space, so " tea " searches for
                // "tea".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var key = findViewById<EditText>(R.id.mSearchView).text.toString().trim { it <= ' ' }
                    search(key)

                    return false
                }
                return false
            }

        })


        //历史搜索
        handleHistory()
        findViewById<ImageView>(R.id.ivDeleteHistory).setOnClickListener {
            // handleHistory rereads the key right away, so the history panel hides if nothing is
            // left under it.
            MMKVUtils.getInstance().clear("SEARCH_HISTORY")
            handleHistory()
        }
        findViewById<FlowLayout>(R.id.flSizeContainer).setOnTagClickListener(object :
            FlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // position indexes historyData, the same capped list the adapter was given, so it
                // matches the tapped tag.
                var text = historyData?.get(position)
                findViewById<EditText>(R.id.mSearchView).setText(text)

                if (text != null) {
                    search(text)
                }
                return true
            }

        })


    }

    /**
     * Null until handleHistory first finds stored history; afterwards it holds at most ten
     * entries.
     */
    var historyData : List<String>? = null
    private fun handleHistory() {
        var history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")

        L.d("history:" + history)
        if (TextUtils.isEmpty(history)) {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.VISIBLE

            // A stored "b##a" splits to ["b", "a"]. Because search prepends new keywords, keeping
            // the first ten keeps the newest ten.
            var list = history?.split("##")
            if (list!!.size > 10) {
                historyData = list.subList(0, 10)
            }else{
                historyData = list
            }

            val flSizeContainer =findViewById<FlowLayout>(R.id.flSizeContainer)
            // The adapter is created only on the first call with history; later calls just push
            // the new list into the existing one.
            var adapter = flSizeContainer.adapter as? FlowBaseAdapter<String>
            if (adapter != null) {
                adapter.setData(historyData)
            }else{
                adapter = object : FlowBaseAdapter<String>(R.layout.item_search_history){
                    override fun bindView(rootView: View, position: Int, bean: String?) {
                        // Text is set only when the root of item_search_history is itself a
                        // TextView.
                        if (rootView is TextView) {
                            rootView.text = bean
                        }
                    }

                }
                flSizeContainer.adapter = adapter
                adapter.setData(historyData)
            }




        }
    }

    private fun search(key:String){
        // An empty key sends no request; it only restores history and clears the shown results.
        if (TextUtils.isEmpty(key)) {
            handleHistory()
            mDataList.clear()
            mAdapter.notifyDataSetChanged()

        }else{
            findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
            mViewModel.keyword = key

            var history = MMKVUtils.getInstance().getString("SEARCH_HISTORY")
            if (TextUtils.isEmpty(history)) {
                MMKVUtils.getInstance().putString("SEARCH_HISTORY",key)
            }else{
                // Duplicates are found by exact match against the split entries, and a repeated
                // keyword is not moved to the front.
                if (history.split("##").contains(key)) {
                    //什么都不做

                }else{
                    // With stored "a" and key "b" this writes "b##a", so the newest keyword comes
                    // first.
                    MMKVUtils.getInstance().putString("SEARCH_HISTORY",key +"##" + history)
                }
            }
            // Load-more starts disabled through enableLoadMore, so paging becomes possible only
            // after a keyword has been searched.
            mRefreshLayout.setEnableLoadMore(true)


            // mViewModel.keyword is assigned above before this call.
            loadFirstPageData()

        }

        // The keyboard is hidden on both the empty and the keyword branch.
        hideKeyboard()
    }

    override fun initRefreshAdapter(): BaseAdapter<Product> {
        return ProductListAdapter(mDataList)
    }

    /**
     * Returns false so load-more starts off; search turns it on.
     */
    override fun enableLoadMore(): Boolean {
        return false
    }

    /**
     * Returns false, and no call in this class turns it back on, so pull-to-refresh stays
     * disabled.
     */
    override fun enableRefresh(): Boolean {
        return false
    }

    /**
     * Nothing is loaded at startup; the list stays empty until a search runs.
     */
    override fun initData() {
    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.activity_input_header2
    }


}
