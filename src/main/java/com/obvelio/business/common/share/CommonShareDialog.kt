/*
 * Bottom-sheet dialog with two options that share the ShareInfoBean passed to newInstance, to
 * WeChat chat or to Moments, through AppShareUtil. The bean is stored in the arguments as a
 * Serializable and read back lazily on the first click.
 */
package com.obvelio.business.common.share

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvelio.business.R
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.lib_core.base.dialog.BaseBottomSheetConfigDialog
import com.obvelio.lib_core.util.ToastUtils

/**
 * 微信分享dialog
 */
class CommonShareDialog: BaseBottomSheetConfigDialog(), View.OnClickListener {

    companion object {
        /**
         * A null bean shows a toast and returns null, so callers must check the result before
         * calling show.
         */
        fun newInstance(bean: ShareInfoBean?): CommonShareDialog? {
            bean ?: ToastUtils.normal(R.string.notGettingSharedInformation)
            if (bean != null) {
                val bundle = Bundle()
                bundle.putSerializable("shareInfo", bean)
                val dialog = CommonShareDialog()
                dialog.arguments = bundle
                return dialog
            }
            return null
        }
    }

    /**
     * The safe cast yields null if the argument is missing or has another type, and AppShareUtil
     * then skips the share.
     */
    private val shareInfo: ShareInfoBean? by lazy {
        arguments?.getSerializable("shareInfo") as? ShareInfoBean
    }
    override fun initView(view: View) {

    }

    override fun initData() {

    }

    override fun initAction() {
        // requireView throws unless the view exists, so this relies on initAction being called
        // after the layout is inflated.
        requireView().findViewById<TextView>(R.id.tvWx).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvWxMoment).setOnClickListener(this)
    }

    fun show(manager: FragmentManager) {
        super.show(manager, this.javaClass.simpleName)
    }

    override fun onClick(v: View?) {
        // Dismisses before sharing, so any tap, even on an id not listed below, closes the sheet.
        dismissAllowingStateLoss()
        when (v?.id) {
            R.id.tvWx -> AppShareUtil.shareWX(shareInfo)
            R.id.tvWxMoment -> AppShareUtil.shareWXMoment(shareInfo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_comment_share
    }
}
