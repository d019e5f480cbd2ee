/*
 * Shows the details of one output record as raw text. initView stores the "id" extra set by start.
 * initData asks the view model for that record's details, and the outputDetailsResp observer
 * writes each response's toString into tvResult.
 */
package com.obvelio.business.mvvm.activity.inventory.output

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.domain.resp.OutputDetailsResp
import com.obvelio.business.mvvm.viewmodel.OutputDetailsViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity

class OutputDetailsActivity : BaseMvvmActivity<OutputDetailsViewModel>() {
    var id = 0;
    override fun getLayoutId(): Int {
        return R.layout.activity_text
    }

    override fun initView() {
        // Without the extra, id is 0 and details are requested for 0.
        id = intent.getIntExtra("id", 0)
        setTitle("出库详情")
    }

    override fun initObserver() {
        mViewModel.outputDetailsResp.observe(this, object : Observer<OutputDetailsResp> {
            override fun onChanged(resp: OutputDetailsResp) {
                findViewById<TextView>(R.id.tvResult).setText(resp.toString());
            }
        })
    }

    override fun initData() {
        // The result comes back through the outputDetailsResp observer, not as a return value.
        mViewModel.outstockdetails(id)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: Int) {
            val intent = Intent(context, OutputDetailsActivity::class.java);
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
