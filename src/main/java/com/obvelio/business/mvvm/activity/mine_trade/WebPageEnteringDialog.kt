/*
 * Bottom sheet that asks its view model for a URL, shows it in tvWebsiteUrl and lets the user copy
 * it. initData starts the request, and initObserver writes every value of the url LiveData into
 * the text view. The copy button reads back that text view rather than the view model, so it
 * copies whatever is on screen at the time.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.mvvm.viewmodel.WebPageEnteringViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog

import kotlin.jvm.JvmStatic

import com.obvelio.business.util.dp

class WebPageEnteringDialog: BaseMvvmBottomSheetDialog<WebPageEnteringViewModel>() {

    companion object{
        @JvmStatic
        fun newInstance():WebPageEnteringDialog{
            return WebPageEnteringDialog()
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_web_page_entering
    }

    override fun initView(view: View) {
    }

    /**
     * Fixed sheet height of 230dp, overriding the base dialog's height.
     */
    override fun getHeight():Int = 230.dp


    override fun initData() {
        mViewModel.getUrl()
    }

    override fun initAction() {
        requireView().findViewById<TextView>(R.id.tvCopy)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Before the first URL value arrives, this copies the text the layout starts
                    // with.
                    TextUtil.copyToClipboard(mContext,requireView().findViewById<TextView>(R.id.tvWebsiteUrl).text.toString())
                }
            })
    }

    override fun initObserver() {
        // The dialog itself is the lifecycle owner, so updates only reach the text view while it
        // is active and stop once it is destroyed.
        mViewModel.url.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tvWebsiteUrl)
                .text = it
        })
    }

    /**
     * 展示dialog
     */
     fun show(manager: FragmentManager) {
        // Uses the class's simple name as the fragment tag.
        super.show(manager, javaClass.simpleName)
    }
}
