/*
 * Fetches one stock-in record by the id passed in the intent. It writes the observed response's
 * toString() into a single TextView.
 */
package com.obvelio.business.mvvm.activity.inventory

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.obvelio.business.R
import com.obvelio.business.mvvm.viewmodel.InputDetailsViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity

class InputDetailsActivity : BaseMvvmActivity<InputDetailsViewModel>() {
    var id = 0
    override fun initView() {

        // A missing extra gives 0. initData sends this id to getinstockdetailed, so it has to be
        // set before that call.
        id = intent.getIntExtra("id", 0);

        title  = "入库详情"
    }

    override fun initObserver() {
        mViewModel.inputDetailsResp.observe(this, { it ->
            val tvResult = findViewById<TextView>(R.id.tvResult)

            // Each new response replaces the whole text rather than appending to it.
            tvResult.text = it.toString()

        })
    }

    override fun initData() {
        mViewModel.getinstockdetailed(id)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_text;
    }

    companion object {

        @JvmStatic
        fun start(context: Context,id:Int) {
            val intent = Intent(context, InputDetailsActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }
}
