/*
 * Shows the shared address layout under a fixed title, with no ViewModel data or observers. The
 * save button is the only view given a listener, and it calls ToastUtils.test().
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModel

import com.obvelio.business.R
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.ToastUtils

class AddressDetailsActivity : BaseMvvmActivity<ViewModel>() {

    override fun initView() {
        setTitle("地址详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun initData() {
        // The listener is set in initData, not initView. Every other view in the shared layout
        // stays inert here.
        findViewById<TextView>(R.id.btnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ToastUtils.test()
            }
        })
    }

    override fun initObserver() {
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, AddressDetailsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
