/*
 * Shows the outcome of an output application for one record as plain text. initView stores the
 * "id" extra that start puts into the Intent. initData builds an ApplyOutputReq around that id and
 * passes it to getstockdetailslist on the view model. The observer on applyOutputResp writes each
 * response's toString into tvResult, so the request depends on initView having stored id before
 * initData runs.
 */
package com.obvelio.business.mvvm.activity.inventory.output

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.domain.req.ApplyOutputReq
import com.obvelio.business.domain.resp.ApplyOutputResp
import com.obvelio.business.mvvm.viewmodel.OutputDetailsViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity

class ApplyOutputActivity : BaseMvvmActivity<OutputDetailsViewModel>() {

    var id: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_text
    }

    override fun initView() {
        // A missing extra falls back to 0, and that 0 is then sent in the request.
        id = intent.getIntExtra("id", 0)
        setTitle("申请出库")
    }

    override fun initObserver() {
        mViewModel.applyOutputResp.observe(this, object : Observer<ApplyOutputResp> {
            override fun onChanged(resp: ApplyOutputResp) {
                findViewById<TextView>(R.id.tvResult).setText(resp.toString());
            }
        })
    }

    override fun initData() {
        val req = ApplyOutputReq("", id,1,20)
        mViewModel.getstockdetailslist(req)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ApplyOutputActivity.start without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context, id: Int) {
            val intent = Intent(context, ApplyOutputActivity::class.java);
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
