/*
 * Bottom-sheet dialog that lets the user pick an express carrier from a three-column grid and type
 * a tracking number, then sends both with the order id to the view model. The carrier list is
 * requested in initData and reaches the adapter through the expressResult observer. A
 * commonActionResult emission closes the dialog and then runs setExpressNoCallBack. Build it with
 * newInstance so orderId is present in its arguments.
 */
package com.obvelio.business.mvvm.activity.order

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.obvelio.business.R
import com.obvelio.business.adapter.SelectExpressRvAdapter
import com.obvelio.business.mvvm.viewmodel.SelectExpressViewModel
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.util.ToastUtils
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.zyyoona7.itemdecoration.provider.GridItemDecoration
import kotlinx.android.synthetic.main.dialog_select_express.*
import com.obvelio.business.util.dp

class SelectExpressDialog : BaseMvvmBottomSheetDialog<SelectExpressViewModel>() {
    /**
     * Read once, on first access, from the arguments that newInstance sets; it falls back to 0
     * when the dialog has no arguments.
     */
    private val orderId: Int by lazy {
        arguments?.getInt("orderId") ?: 0
    }

    /**
     * Invoked after a successful submit, only once the dialog has already been dismissed.
     */
    var setExpressNoCallBack:(()->Unit)?=null
    private lateinit var selectExpressRvAdapter: SelectExpressRvAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_express
    }

    override fun initView(view: View) {
        rvList.layoutManager = GridLayoutManager(mContext, 3)
        // Starts empty; the carriers arrive later through the expressResult observer.
        selectExpressRvAdapter = SelectExpressRvAdapter(null)
        val decoration: GridItemDecoration = RecyclerViewDivider.grid()
            .dividerSize(10.dp)
            .build()
        decoration.addTo(rvList)
        rvList.adapter = selectExpressRvAdapter
    }

    override fun initData() {
        mViewModel.getExpressList()
    }

    override fun initAction() {
        etInputExpressNo.addTextChangedListener(object  : OnTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Confirm is enabled only when the trimmed input is non-empty, so typing only
                // spaces keeps it disabled.
                tvConfirm.isEnabled = !s?.toString()?.trim().isNullOrEmpty()
            }
        })
        selectExpressRvAdapter.setOnItemClickListener { _, _, position ->
            selectExpressRvAdapter.select(position)
        }
        tvConfirm.setOnClickListener {
            // A null selection index means no carrier has been tapped yet, so a toast is shown and
            // nothing is submitted.
            selectExpressRvAdapter.currentSelectIndex?.let {
                val expressNo = etInputExpressNo.text.toString().trim()
                val expressType = selectExpressRvAdapter.getItem(it)
                mViewModel.addExpressNo(orderId,expressNo,expressType)
            }?:apply {
                ToastUtils.normal(R.string.pleaseExpress)
            }
        }
    }

    override fun initObserver() {
        mViewModel.expressResult.observe(this,{
            selectExpressRvAdapter.setList(it)
        })

        mViewModel.commonActionResult.observe(this,{
            // Dismissing with state loss allowed avoids an exception if the host state is already
            // saved; the callback runs after the dismiss.
            dismissAllowingStateLoss()
            setExpressNoCallBack?.invoke()
        })
    }

    fun show(manager: FragmentManager){
        // Uses the class's simple name as the fragment tag.
        super.show(manager, javaClass.simpleName)
    }

    companion object{
        fun newInstance(orderId: Int):SelectExpressDialog{
            val bundle = Bundle()
            bundle.putInt("orderId",orderId)
            return SelectExpressDialog().apply {
                arguments = bundle
            }
        }
    }
}
