/*
 * Collects an account and a payee name, checks that both are non-empty, and sends them to the view
 * model. Whether that is a new binding or a change of an existing one depends on the isBind extra
 * passed to start. The view model's operetorResult then decides the outcome: on success a toast is
 * shown and the screen closes; on failure the returned message is shown and the form stays open
 * for another try.
 */
package com.obvelio.business.mvvm.activity.wallet

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.domain.req.BindZfbReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.viewmodel.BindZfbViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.ToastUtils

class BindZfbActivity : BaseMvvmActivity<BindZfbViewModel>() {

    // 绑定还是改绑
    private var isBind = false

    companion object {
        @JvmStatic
        //进入绑定或者更换绑定页面
        fun start(context: Context, bind: Boolean) {
            val intent = Intent(context, BindZfbActivity::class.java)
            intent.putExtra("isBind", bind)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_zfb
    }

    override fun initData() {

    }

    override fun initObserver() {
        // Finishing on success returns to WalletActivity, whose onResume checks the binding again
        // and refreshes the shown account.
        mViewModel.operetorResult.observe(this, Observer<OperatorResult> {
            if (it.success) {
                ToastUtils.success("绑定成功")
                finish()
            } else {
                ToastUtils.error("绑定失败：${it.msg}")
            }
        })
    }

    override fun initView() {
        isBind = intent.getBooleanExtra("isBind", false)
        if (isBind) {
            findViewById<TextView>(R.id.btnBind).text = "修改账户"
            setTitle("支付宝换绑")
        } else {
            findViewById<TextView>(R.id.btnBind).text = "绑定账户"
            setTitle("支付宝绑定")
        }
        findViewById<TextView>(R.id.btnBind).setOnClickListener {
            // 绑定支付宝
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val username = findViewById<EditText>(R.id.etUsername).text.toString()

            // The input is not trimmed, so a value made only of spaces passes this check.
            if (TextUtils.isEmpty(account)) {
                ToastUtils.error("请输入支付宝账号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(username)) {
                ToastUtils.error("请输入收款人姓名")
                return@setOnClickListener
            }

            val req = BindZfbReq(
                username,
                account,
                ""
            )

            if (isBind) {
                mViewModel.updateaccountnumber(req)
            } else {
                mViewModel.bindaccount(req)
            }



        }

    }


}
