/*
 * Provides a screen with three buttons that each restart one CountDownTextView with a different
 * length in seconds; start launches it from any context.
 */
package com.obvelio.business.mvvm.activity.chat_trade

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.obvelio.business.R
import com.obvelio.business.weight.countdown.CountDownTextView
import com.obvelio.lib_core.base.activity.BaseConfigActivity

class TestActivity : BaseConfigActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView() {
        initCountDownButtons()
    }

    override fun initData() {

    }

    /**
     * Each click looks up the countdown view again and restarts it with 500, 7500 or 9 seconds
     * respectively.
     */
    private fun initCountDownButtons() {
        findViewById<Button>(R.id.add).setOnClickListener {
            findViewById<CountDownTextView>(R.id.tvCountDown).setTimeSecond(500L).start()
        }
        findViewById<Button>(R.id.add1).setOnClickListener {
            findViewById<CountDownTextView>(R.id.tvCountDown).setTimeSecond(7500L).start()
        }
        findViewById<Button>(R.id.add2).setOnClickListener {
            findViewById<CountDownTextView>(R.id.tvCountDown).setTimeSecond(9L).start()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

}
