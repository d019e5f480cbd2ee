/*
 * Shows the balance passed in through start and the currently bound account, and opens the binding
 * or bill-details screens. Each onResume asks the view model to check the binding again. The
 * checkBindResult observer stores whether an account exists, so the bind button opens
 * BindZfbActivity in bind or change mode.
 */
package com.obvelio.business.mvvm.activity.wallet

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.domain.resp.CheckBindResp
import com.obvelio.business.mvvm.viewmodel.BindZfbViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity

/**
 * 我的钱包
 */
class WalletActivity : BaseMvvmActivity<BindZfbViewModel>() {

    /**是否已经绑定了*/
    private var isBind = false

    override fun getLayoutId(): Int {
        return R.layout.activity_wallte
    }

    override fun initData() {


    }

    override fun initObserver() {
        mViewModel.checkBindResult.observe(this, Observer<CheckBindResp> {
            // A null result means no account is bound, so the next tap opens BindZfbActivity in
            // plain binding mode.
            if (it != null) {
                isBind = true
                findViewById<TextView>(R.id.tvZfbAccount).text = it.accountnumber
            } else {
                isBind = false
            }
        })
    }

    override fun initView() {
        setTitle("我的钱包")
        findViewById<TextView>(R.id.tvBindZfb).setOnClickListener {
            BindZfbActivity.start(mContext, isBind)
        }

        findViewById<TextView>(R.id.tvBillDetail).setOnClickListener {
            WalletDetailsActivity.start(mContext)
        }
        // This is null if the activity was started without the money extra.
        findViewById<TextView>(R.id.tvMoney).text = intent.getStringExtra("money")
    }

    override fun onResume() {
        super.onResume()
        mViewModel.check()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, money: String) {
            var intent = Intent(context, WalletActivity::class.java).putExtra("money", money)
            context.startActivity(intent)
        }
    }
}
