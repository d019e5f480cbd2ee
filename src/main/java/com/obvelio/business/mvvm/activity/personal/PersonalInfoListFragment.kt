/*
 * Shows a refreshable list of one user's cargo entries and lets the user share them as posters or
 * open a chat with that user. onCreate reads uid, type, status and shelf from the bundle that
 * newInstance builds, and initView wires the click handlers and copies uid and type into the list
 * view model's request. When shelf is true, both the row contact icon and the bottom button send a
 * poster request through transGoodDetailsViewModel. The isShareSingle flag, set just before each
 * request, tells the one observer on the response whether to build a single-item dialog or a list
 * dialog. When shelf is false, the bottom button is hidden and the contact icon opens a chat with
 * uid.
 */
package com.obvelio.business.mvvm.activity.personal

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.adapter.PersonalCargoInfoListAdapter
import com.obvelio.business.common.popu.CommonPopupWindow
import com.obvelio.business.common.share.ShareAskGoodDialog
import com.obvelio.business.common.share.ShareProductListDialogWithImg
import com.obvelio.business.domain.req.SharePosterReq
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.viewmodel.CargoInfoListViewModel
import com.obvelio.business.mvvm.viewmodel.TransGoodDetailsViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.LoadState
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment
import com.obvelio.lib_core.util.ToastUtils

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class PersonalInfoListFragment : RefreshListMvvmFragment<CargoInfoListViewModel, CargoInfoResp>() {

    /**
     * Passed to the adapter, and chooses between poster sharing and chat when the row contact icon
     * is tapped.
     */
    private var shelf: Boolean = false
    private var mUnRegistrar: Unregistrar? = null
    private var deleteProductPopupWindow: CommonPopupWindow? = null
    /**
     * The user whose entries are listed; it goes into the list request as a string and is also the
     * chat target.
     */
    private var uid: Int = 0
    /**
     * Built on first use, so the click handlers and the observer in initObserver all share one
     * instance.
     */
    val transGoodDetailsViewModel: TransGoodDetailsViewModel by lazy {
        TransGoodDetailsViewModel()
    }
    /**
     * Picks the button label (1 or 2) and goes into every poster request; tapping a row's contact
     * icon while shelf is true overwrites it with that row's type.
     */
    private var type: Int = 1
    private var status: Int = 3

    override fun initRefreshAdapter() =
            PersonalCargoInfoListAdapter(mDataList, shelf)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the fragment has no arguments, so it must be created through
        // newInstance.
        uid = arguments?.getInt(KEY_UID)!!
        // The ?: fallback applies only when arguments is null; with a bundle that lacks the key,
        // getInt yields 0.
        type = arguments?.getInt(KEY_TYPE) ?: 1
        status = arguments?.getInt(KEY_STATUS) ?: 3
        shelf = arguments?.getBoolean(KEY_SHELF, false)!!
    }

    override fun initView(mRootView: View?) {
        super.initView(mRootView)
        initEvent()
        initData()
        // Any type other than 1 or 2 keeps the label from the layout.
        if (shelf.not()) view!!.findViewById<Button>(R.id.btnPost).visibility = View.GONE else {
            when (type) {
                1 -> view!!.findViewById<Button>(R.id.btnPost).text = "生成求货海报"
                2 -> view!!.findViewById<Button>(R.id.btnPost).text = "生成出货海报"
            }
        }
    }

    /**
     * Set to true by the row contact icon and to false by the bottom button, always before the
     * request is sent, so the observer can pick the matching dialog.
     */
    var isShareSingle = false

    private fun initEvent() {
        // This cast holds only while initRefreshAdapter returns a PersonalCargoInfoListAdapter.
        val cargoAdapter = adapter as PersonalCargoInfoListAdapter
        cargoAdapter.apply {
            addChildClickViewIds(R.id.ivCheck, R.id.ivConn)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ivConn -> {
                        val cargo = data[position]
                        if (cargo != null) {
                            // Listed goods share a single-item poster, otherwise open a chat with the user
                            if (shelf)
                            {
                                // Stored in fields because the observer builds the single-item
                                // dialog from them once the poster response arrives.
                                // Goods without a sku get no poster, as on the bottom button.
                                sku = cargo.sku ?: return@setOnItemChildClickListener
                                type = cargo.type
                                imageUrl = cargo.picurl.orEmpty()
                                proName = cargo.name.orEmpty()
                                // For example, sizes "S,M,L" become "S#M#L", and null sizes become
                                // "".
                                addSize = cargo.sizes?.replace(",", "#").orEmpty()
                                val skuList = mutableListOf<String>().apply {
                                    add(sku)
                                }
                                var req = SharePosterReq(skuList, type)
                                isShareSingle = true
                                transGoodDetailsViewModel.shareposter(req)
                            } else ChatActivity.start(mContext, uid.toString())
                        }
                    }
                }
            }
        }
        view!!.findViewById<Button>(R.id.btnPost).setOnClickListener {
            val selectList = mutableListOf<String>()
            // At most the first 20 loaded items are considered: with 35 loaded, 20 are taken; with
            // 5 loaded, all 5 are taken.
            val num = if (mDataList.size > 20) 20 else mDataList.size
            // Items without a sku are skipped, so fewer than 20 skus can be sent. The poster's
            // dialog lists exactly the items sent.
            posterList = arrayListOf()
            // return@forEach leaves the item before it reaches posterList, so posterList and
            // selectList stay in step.
            mDataList.subList(0, num).forEach { selectList.add(it.sku ?: return@forEach); posterList.add(it) }

            // This is reached when the list is empty or none of the first items has a sku.
            if (selectList.size == 0) {
                ToastUtils.normal("当前没有商品")
                return@setOnClickListener
            }
            isShareSingle = false
            val req = SharePosterReq(selectList, type)
            transGoodDetailsViewModel.shareposter(req)
        }
    }


    override fun initObserver() {
        super.initObserver()
        // Every emission of share shows one dialog, built from fields set by whichever click sent
        // the request.
        transGoodDetailsViewModel.share.observe(this, Observer { t ->
            barcodeurl = t.barcodeurl
            if (isShareSingle) {
                ShareAskGoodDialog.newInstance(sku,
                        type,
                        imageUrl,
                        addSize,
                        proName,
                        barcodeurl)?.show(mActivity.supportFragmentManager, "")
            } else {
                // The items whose skus the poster request sent.
                ShareProductListDialogWithImg.newInstance(posterList, type, barcodeurl)
                        ?.show(mActivity.supportFragmentManager, "")
            }
        })
    }

    var sku: String = ""
    var imageUrl: String = ""

    var proName: String = ""

    var barcodeurl: String = ""
    var addSize: String = ""
    /**
     * A new list is made on each bottom button press, so the dialog never shows items from an
     * earlier press.
     */
    private var posterList = arrayListOf<CargoInfoResp>()

    private fun initData() {
        // Scopes the list view model's request to this fragment's user and type.
        mViewModel.req.type = type
        mViewModel.req.uid = uid.toString()
    }

    /**
     * Only hides the loading dialog, whatever the load state.
     */
    override fun loadFinish(state: LoadState) {
        hideLoadingDialog()
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_personal_footer
    }

    override fun onDestroy() {
        // The safe call makes this a no-op when nothing was registered.
        mUnRegistrar?.unregister()
        super.onDestroy()
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_TYPE = "type"
        private const val KEY_STATUS = "status"
        private const val KEY_SHELF = "shelf"

        /**
         * The id parameter is stored under KEY_UID, which onCreate reads back into uid.
         */
        fun newInstance(type: Int, status: Int, shelf: Boolean, id: Int) = PersonalInfoListFragment()
                .apply {
                    arguments = bundleOf(KEY_TYPE to type, KEY_STATUS to status, KEY_UID to id, KEY_SHELF to shelf)
                }
    }
}
