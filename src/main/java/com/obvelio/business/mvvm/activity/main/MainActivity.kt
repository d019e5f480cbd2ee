/*
 * Hosts the four-tab main screen. initView creates one FragmentManagerHelper, and buildFragment
 * wires it to the four tab views. A "logout" string event runs buildFragment again on the same
 * helper, which removes the old fragments and shows tab 0. Each tab result sets the status bar
 * mode, and the back key needs two presses within two seconds to finish every activity.
 */
package com.obvelio.business.mvvm.activity.main

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView

import com.obvelio.business.R
import com.obvelio.business.common.MainThread
import com.obvelio.business.mvvm.activity.web.IntentParseHelper
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.util.ToastUtils

class MainActivity : BaseConfigActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
            )
        }
    }

    /**
     * Holds the time of the last back press that showed the exit toast; because it starts at 0,
     * the first press always shows the toast.
     */
    private var firstTime: Long = 0 //点击退出的时间毫秒数

    private lateinit var fragmentManagerHelper: FragmentManagerHelper

    override fun initView() {

        fragmentManagerHelper = FragmentManagerHelper()
        buildFragment()
    }

    /**
     * 消息传递回来的
     */
    override fun onReceiverEvent(any: Any?) {
        if (any is String && "logout" == any) {
            // 刷新当前的页面
            buildFragment()
        }
    }

    override fun registerEvent(): String = "MAIN_PAGE"

    override fun initData() {
    }

    private fun buildFragment() {
        val fragmentManger = supportFragmentManager

        val views = arrayOf<TextView>(
            findViewById(R.id.tvTab1),
            findViewById(R.id.tvTab2),
            findViewById(R.id.tvTab3),
            findViewById(R.id.tvTab4),
        )

        fragmentManagerHelper
            .handleFragment(fragmentManger, *views)
            .resultListener(object : TabSelectResultListener {
                override fun result(selectIndex: Int, isRepeatClick: Boolean) {
                    // Passes false only for tab 3 and true for the other tabs, on repeat taps too.
                    setStatusBarMode(selectIndex != 3)
                }
            })
            .build()
    }

    override fun onResume() {
        super.onResume()
        // Jump handling is posted through MainThread to run 300 ms after each resume.
        MainThread.postDelayed(
            {
                handlePageJump()
            },
            300
        )
    }

    private fun handlePageJump() {
        IntentParseHelper.jump()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun isShowTitleBar() = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exitApp() {
        // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500 gives
        // 1500 < 2000 and finishes all activities, while a press at 12500 gives 2500 and shows the
        // toast again.
        if (System.currentTimeMillis() - firstTime < 2000) {
            ActivityStackManager.getInstance().finishAllActivity()
        } else {
            firstTime = System.currentTimeMillis()
            ToastUtils.normal(R.string.clickAgainToOut)
        }
    }

    override fun isSetFitSystemWindow(): Boolean = false

}
