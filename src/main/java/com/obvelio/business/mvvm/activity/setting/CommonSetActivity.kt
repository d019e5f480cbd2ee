/*
 * Shows the total cache size on the common-settings screen. Tapping it clears all cache behind a
 * loading dialog and confirms with a toast. The companion start method opens the screen.
 */
package com.obvelio.business.mvvm.activity.setting

import android.content.Context
import android.content.Intent
import com.obvelio.business.R
import com.obvelio.business.util.CatchUtil
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.android.synthetic.main.activity_common_set.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommonSetActivity : BaseConfigActivity() {

    override fun initView() {
        setTitle(R.string.common_set)
    }

    override fun initData() {
        tvCacheSize.text = CatchUtil.getTotalCacheSize()
        // Clicking the cache size clears the cache and resets the displayed size
        tvCacheSize.setOnClickListener {
            // The main dispatcher keeps the dialog, toast and label updates on the UI thread.
            // Since the steps run in order, the dialog stays up until clearAllCache returns.
            GlobalScope.launch(Dispatchers.Main) {
                showLoadingDialog()
                CatchUtil.clearAllCache()
                hideLoadingDialog()
                ToastUtils.normal(R.string.clearSuccess)
                // Shows a formatted zero rather than re-reading the cache size.
                tvCacheSize.text = CatchUtil.byteConversionGBMBKB(0.0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_set
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CommonSetActivity::class.java)
            context.startActivity(intent)
        }
    }
}
