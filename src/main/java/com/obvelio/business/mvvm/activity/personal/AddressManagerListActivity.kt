/*
 * Lists the user's addresses through the refresh-list base class with load-more turned off. The
 * list reloads on open and on every "REFRESH_ADDRESS_LIST_ACTIVITY" event, which
 * AddOrModifyAddressActivity posts after a successful create, update or delete. Tapping an item
 * either returns it to the caller, in the select mode set by startForResult, or opens it for
 * editing, and the add button opens an empty form.
 */
package com.obvelio.business.mvvm.activity.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obvelio.business.R
import com.obvelio.business.adapter.AddressListAdapter
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.mvvm.viewmodel.AddressListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class AddressManagerListActivity : RefreshListMvvmActivity<AddressListViewModel, AddressListResp>() {

    companion object {

        /**
         * The caller reads the chosen address under this key in its result for the requestCode it
         * passed to startForResult.
         */
        const val SELECT_RESULT = "select_result"

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, AddressManagerListActivity::class.java)
            context.startActivity(starter)
        }

        @JvmStatic
        fun startForResult(context: FragmentActivity, requestCode: Int) {
            val starter = Intent(context, AddressManagerListActivity::class.java)
            starter.putExtra("isSelectMode", true)
            // Only this entry sets the flag, so start() always opens the list in edit mode.
            context.startActivityForResult(starter, requestCode)
        }
    }

    // In select mode a tapped address is returned to the caller instead of opened for editing
    private val isSelectMode: Boolean by lazy {
        // The same flag is passed to the adapter in initRefreshAdapter, so the list's look and the
        // tap behaviour follow one value.
        intent.getBooleanExtra("isSelectMode", false)
    }

    override fun initView() {
        setTitle("地址管理")
        // This is the same call onReceiverEvent makes, so opening the screen and refreshing it
        // load the list the same way.
        mViewModel.loadData(1, true)
        findViewById<Button>(R.id.btnAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An id of 0 puts AddOrModifyAddressActivity in create mode.
                AddOrModifyAddressActivity.start(this@AddressManagerListActivity, 0)
            }
        })

        // This cast relies on mAdapter being the AddressListAdapter built in initRefreshAdapter.
        val addressAdapter = (mAdapter as AddressListAdapter)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                quickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val address = addressAdapter.getItem(position)
                if (isSelectMode) {
                    // AddressListResp is Serializable, so it goes into the intent as one.
                    setResult(Activity.RESULT_OK, Intent().putExtra(SELECT_RESULT, address))
                    finish()
                } else {
                    // The address id selects edit mode, where the screen fetches the address's
                    // details.
                    AddOrModifyAddressActivity.start(mContext, address.id)
                }
            }
        })
    }

    override fun initData() {
    }

    /**
     * The payload is ignored, so any post to the registered key triggers a full reload.
     */
    override fun onReceiverEvent(obj: Any?) {
        mViewModel.loadData(1, true)
    }

    /**
     * With load-more off, the reload in initView and onReceiverEvent fills the whole list.
     */
    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.footer_view_refresh_list
    }

    override fun registerEvent(): String {
        return "REFRESH_ADDRESS_LIST_ACTIVITY"
    }

    override fun initRefreshAdapter(): BaseAdapter<AddressListResp> {
        return AddressListAdapter(mDataList, isSelectMode)
    }
}
