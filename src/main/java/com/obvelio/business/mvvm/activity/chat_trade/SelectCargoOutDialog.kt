/*
 * Lists the current user's cargo items in a paged bottom sheet, filtered by a name keyword, and
 * opens the trade detail for a tapped item. initData fixes type and uid on the view model's
 * request; after that, each search only swaps the name and reloads from the first page. Searches
 * run on open, on the keyboard's search action, and when the keyboard closes with a changed
 * keyword. The keyboard listener is registered on the host activity in initAction and removed in
 * onDestroyView.
 */
package com.obvelio.business.mvvm.activity.chat_trade

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvelio.business.R
import com.obvelio.business.adapter.SelectCargoOutAdapter
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.mvvm.viewmodel.CargoInfoListViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.dialog.refresh.RefreshListMvvmBottomSheetDialog
import kotlinx.android.synthetic.main.dialog_select_cargo_out_header.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class SelectCargoOutDialog : RefreshListMvvmBottomSheetDialog<CargoInfoListViewModel, CargoInfoResp>() {

    private val buyerId by lazy { arguments?.getInt("buyerId") ?: 0 }

    private var mUnRegistrar: Unregistrar? = null

    companion object {
        @JvmStatic
        fun newInstance(buyerId: Int): SelectCargoOutDialog {
            val bundle = Bundle().apply {
                putInt("buyerId", buyerId)
            }
            return SelectCargoOutDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun initData() {
        // Set once, and search changes only name, so these values hold for every later page load.
        mViewModel.req.type = 2
        mViewModel.req.uid = UserInfoUtils.getUser().id.toString()
        search(false)
    }

    override fun initAction() {
        (mAdapter as SelectCargoOutAdapter).let {
            mAdapter.setOnItemClickListener { adapter, view, position ->
                it.getItemOrNull(position)?.let { item ->
                    if (!item.list.isNullOrEmpty()) {
                        // Using childFragmentManager makes this dialog the detail's
                        // parentFragment, which the detail dismisses after an order succeeds.
                        CargoTradeInfoDialog.newInstance(item, buyerId).show(childFragmentManager)
                    }
                }
            }
        }
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(true)
                    //隐藏键盘
                    hideKeyboard()
                }
                return false
            }
        })
        activity?.let {
            mUnRegistrar = KeyboardVisibilityEvent.registerEventListener(
                it,
                object : KeyboardVisibilityEventListener {
                    override fun onVisibilityChanged(isOpen: Boolean) {
                        //点击搜索后关闭键盘也会触发 所以需要和上一次搜索的关键字进行对比
                        if (!isOpen && etSearch != null) {
                            val oldKey = mViewModel.req.name
                            val newKey = etSearch?.text?.toString()?.trim()
                            // For example, a stored name of shoe and a field of shoes triggers a
                            // reload, while an unchanged shoe does not.
                            if (!TextUtils.equals(oldKey, newKey)) {
                                search(true)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Only user-triggered searches show the loading dialog; the first load on open does not.
     */
    private fun search(isAction: Boolean) {
        if (isAction) {
            showLoadingDialog()
        }
        mViewModel.req.apply {
           name = etSearch.text.toString().trim()
        }
        loadFirstPageData()
    }

    override fun initRefreshAdapter(): BaseAdapter<CargoInfoResp> {
        return SelectCargoOutAdapter(mDataList)
    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.dialog_select_cargo_out_header
    }

    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    override fun onDestroyView() {
        // Removed before super so the activity-level listener stops calling into this dialog once
        // its view is torn down.
        mUnRegistrar?.unregister()
        super.onDestroyView()
    }
}
