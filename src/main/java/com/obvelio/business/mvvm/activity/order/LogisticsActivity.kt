/*
 * Shows the shipment tracking entries of one order. start packs the entries, carrier name,
 * tracking number and a completion flag into an Intent. initData reads them back by the same keys,
 * fills the header label and hands the entries and flag to LogisticsRvAdapter. The keys "list",
 * "expressName", "expressNo" and "isCompleteOrder" must stay identical in both places.
 */
package com.obvelio.business.mvvm.activity.order

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvelio.business.R
import com.obvelio.business.adapter.LogisticsRvAdapter
import com.obvelio.business.domain.resp.LogisticsResp
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import kotlinx.android.synthetic.main.activity_logistics.*

class LogisticsActivity : BaseConfigActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, list: ArrayList<LogisticsResp>?, expressName: String?, expressNo: String?, isCompleteOrder: Boolean) {
            // A null or empty list launches nothing, so the caller gets neither a screen nor a
            // message when there are no entries.
            if (list.isNullOrEmpty()) {
                return;
            }
            context.startActivity(Intent(context, LogisticsActivity::class.java)
                .putParcelableArrayListExtra("list", list)
                .putExtra("expressName", expressName)
                .putExtra("expressNo", expressNo)
                .putExtra("isCompleteOrder", isCompleteOrder))
        }
    }

    private var list: ArrayList<LogisticsResp>? = null
    private var expressName: String? = null
    private var expressNo: String? = null
    private var isCompleteOrder: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics
    }

    override fun initView() {
        setTitle(R.string.lookLogistics)
    }

    override fun initData() {
        list = intent.getParcelableArrayListExtra("list")
        expressName = intent.getStringExtra("expressName")
        expressNo = intent.getStringExtra("expressNo")
        isCompleteOrder = intent.getBooleanExtra("isCompleteOrder", false)

        // A missing carrier name or number shows as empty; the label always holds the separator.
        tvExpressNo.text = "${expressName.orEmpty()}：${expressNo.orEmpty()}";
        // Copy shows only when there is a number to copy.
        tvCopy.visibility = if (!expressNo.isNullOrBlank()) View.VISIBLE else View.GONE

        rvList.layoutManager = LinearLayoutManager(this)
        // The adapter gets the list exactly as read; start only launches this screen when that
        // list is non-empty.
        rvList.adapter = LogisticsRvAdapter(list, isCompleteOrder)

        // Copies the number read above; the button is hidden when that number is blank, so a tap
        // only comes with a number present.
        tvCopy.setOnClickListener {
            TextUtil.copyToClipboard(this, expressNo)
        }
    }
}
