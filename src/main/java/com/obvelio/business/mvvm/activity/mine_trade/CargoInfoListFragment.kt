/*
 * Shows a refreshable list of cargo items for the type and status passed through newInstance,
 * where each row can be checked and the checked ids drive shelving, delete and price actions.
 * initView sets the action label, then initEvent wires the row, check-all, search and popup
 * listeners, then initData fills the view model's request with the type, the status filter and the
 * user id. Shelving and delete calls go to the view model, and any commonResult it posts reloads
 * the first page. getSelectProducts builds the id string that each bulk action sends, and it also
 * refreshes selectCount, which the delete confirmation text reads.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import com.obvelio.business.R
import com.obvelio.business.adapter.CargoInfoListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.common.popu.CommonPopupWindow
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.mvvm.viewmodel.CargoInfoListViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.ClearEditText
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.LoadState
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.util.ToastUtils
import com.obvelio.business.util.dp

class CargoInfoListFragment : RefreshListMvvmFragment<CargoInfoListViewModel, CargoInfoResp>(),
    View.OnClickListener {
    companion object {
        /**
         * Type and status travel in the arguments bundle so that onCreate can read them back after
         * the fragment is recreated.
         */
        fun newInstance(type: Int, status: Int): CargoInfoListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("status", status)
            val fragment = CargoInfoListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Status 3 stands for items on the shelf, so the button pulls them off; any other status puts
     * the checked items on the shelf instead.
     */
    private var type: Int = 1
    private var status: Int = 3
    private var deleteProductPopupWindow: CommonPopupWindow? = null
    /**
     * Only valid right after getSelectProducts runs, which resets it and counts the checked items.
     */
    private var selectCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the fallback value is used only when
        // arguments itself is null.
        type = arguments?.getInt("type") ?: 1
        status = arguments?.getInt("status") ?: 3
    }

    override fun initRefreshAdapter(): BaseAdapter<CargoInfoResp> {
        // The adapter shares mDataList with the refresh base and also receives type and status.
        return CargoInfoListAdapter(mDataList, type, status)
    }

    override fun initView(mRootView: View?) {
        super.initView(mRootView)
        requireView().findViewById<TextView>(R.id.tvControlCargo).text =
            getString(if (status == 3) R.string.pull_off_shelves else R.string.put_on_shelves)
        initEvent()
        initData()
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.tvControlCargo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener(this)
        // This cast holds because initRefreshAdapter always creates a CargoInfoListAdapter.
        val cargoAdapter = adapter as CargoInfoListAdapter
        // Check-all copies the box's new state onto every loaded item, then rebinds all rows with
        // the CHECK_REFRESH payload.
        requireView().findViewById<CheckBox>(R.id.cbCheckAll).setOnClickListener {
            for (dataBean in cargoAdapter.data) {
                dataBean.isCheck = requireView().findViewById<CheckBox>(R.id.cbCheckAll).isChecked
            }
            cargoAdapter.notifyItemRangeChanged(
                0, cargoAdapter.itemCount,
                cargoAdapter.CHECK_REFRESH
            )
        }
        cargoAdapter.addChildClickViewIds(R.id.ivCheck, R.id.ivBid)
        cargoAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivBid -> {
                    // Opens the price dialog for this row, passing its id, picture url, name and
                    // sku.
                    cargoAdapter.data[position]?.run {
                        CargoOutDetailAdjustPriceDialog.newInstance(
                            id,
                            picurl,
                            name,
                            sku
                        ).show(childFragmentManager)
                    }
                }
                R.id.ivCheck -> {
                    cargoAdapter.data[position].let {
                        it.isCheck = !it.isCheck
                        // Unchecking one row clears check-all, but checking every row by hand does
                        // not set it again.
                        if (!it.isCheck) {
                            requireView().findViewById<CheckBox>(R.id.cbCheckAll).isChecked = false
                        }
                        cargoAdapter.notifyItemChanged(
                            position,
                            cargoAdapter.CHECK_REFRESH
                        )
                    }
                }
            }
        }
        requireView().findViewById<ClearEditText>(R.id.etSearch).addTextChangedListener(object : OnTextWatcher() {

            // Clearing the field runs search with an empty name, which reloads the unfiltered
            // list.
            override fun afterTextChanged(s: Editable?) {
                // Reload the full list once the search text is cleared
                if (s.isNullOrEmpty()) {
                    search()
                }
            }
        })
        requireView().findViewById<ClearEditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                hideKeyboard()
            }
            // Returning false leaves the editor action unconsumed.
            return@setOnEditorActionListener false
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each result posted after a delete or a shelving call reloads page one, so removed or
        // moved items leave the list.
        mViewModel.commonResult.observe(this) {
            loadFirstPageData()
        }
    }

    private fun initData() {
        mViewModel.req.type = type
        // Only status 4 switches the request to the off-shelf listing; every status sets the type
        // and the uid.
        if (status == 4) {
            mViewModel.req.setOutShelves()
        }
        mViewModel.req.uid = UserInfoUtils.getUser().id.toString()
    }

    private fun search() {
        // The loading dialog shown here is hidden in loadFinish, whatever the load state turns out
        // to be.
        showLoadingDialog()
        mViewModel.req.name = requireView().findViewById<ClearEditText>(R.id.etSearch).text.toString().trim()
        loadFirstPageData()
    }

    override fun loadFinish(state: LoadState?) {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // tvDeleteProduct lives inside the popup, and its listener is attached in
            // showPopupWindow.
            R.id.tvDeleteProduct -> {
                deleteProduct()
                dismissPopupWindow()
            }
            R.id.tvControlCargo -> {
                controlCargo()
            }
            R.id.tvMore -> {
                showPopupWindow()
            }
        }
    }

    override fun getHeaderLayoutId(): Int = R.layout.fragment_ask_for_goods_header

    override fun getFooterLayoutId(): Int = R.layout.fragment_ask_for_goods_footer

    private fun deleteProduct() {
        val selectProducts = getSelectProducts()
        // An empty string means nothing is checked, and getSelectProducts has already shown the
        // toast.
        if (selectProducts.isEmpty()) return
        CommonConfirmDialog.newInstance(
            String.format(getString(R.string.delete_product_confirm_title), selectCount),
            null,
            getString(R.string.delete), getString(R.string.cancel)
        ).setOnLeftClickListener {
            // The left button carries the delete label, so the delete call is sent only on that
            // click.
            mViewModel.cargoDelete(selectProducts)
        }.show(childFragmentManager)
    }

    private fun controlCargo() {
        val selectProducts = getSelectProducts()
        if (selectProducts.isEmpty()) return
        if (status == 3) {
            mViewModel.putDownCargo(selectProducts)
        } else {
            mViewModel.putUpCargo(selectProducts)
        }
    }

    // Comma-separated ids of the checked items; also counts them into selectCount
    private fun getSelectProducts(): String {
        // For example, checked items with ids 5 and 9 give "5,9" and set selectCount to 2.
        val sb = StringBuilder()
        selectCount = 0
        for (respProduct in adapter.data) {
            if (respProduct.isCheck) {
                selectCount++
                if (sb.toString().isEmpty()) {
                    sb.append(respProduct.id)
                } else {
                    sb.append(",").append(respProduct.id)
                }
            }
        }
        if (sb.toString().isEmpty()) {
            ToastUtils.normal(getString(R.string.please_select_product))
        }
        return sb.toString()
    }

    private fun showPopupWindow() {
        // showPopup returns null only while the window has not been built yet, so the first click
        // builds it, shows it and wires its delete button, and later clicks only show it again.
        if (showPopup() == null) {
            deleteProductPopupWindow = CommonPopupWindow.Builder(mContext)
                .setView(R.layout.popup_delete_product)
                .setWidthAndHeight(80.dp, 50.dp)
                .setBackGroundDrawable(ColorDrawable(Color.TRANSPARENT))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
            // Turning clipping off lets the popup reach past the screen edges.
            deleteProductPopupWindow?.isClippingEnabled = false
            showPopup()
            deleteProductPopupWindow?.contentView?.findViewById<TextView>(R.id.tvDeleteProduct)
                ?.setOnClickListener(this)
        }
    }

    /**
     * The popup is anchored under tvMore with fixed pixel offsets of -30 and 70.
     */
    private fun showPopup() = deleteProductPopupWindow?.showAsDropDown(
        requireView().findViewById<TextView>(R.id.tvMore), -30, 70
    )

    private fun dismissPopupWindow() = deleteProductPopupWindow?.dismiss()

}
