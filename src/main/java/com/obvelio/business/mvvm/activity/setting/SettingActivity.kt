/*
 * Settings hub screen: initView sets the title and routes taps on seven rows to one onClick, which
 * either opens the matching screen or asks SettingModel to log out. Logout does not navigate
 * directly. Its outcome comes back through logoutResult, which initObserver watches to dismiss the
 * loading dialog and send the user to log in again.
 */
package com.obvelio.business.mvvm.activity.setting

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.common.checklogin.LoginManager
import com.obvelio.business.mvvm.activity.personal.AccountSecurityActivity
import com.obvelio.business.mvvm.activity.personal.AddressManagerListActivity
import com.obvelio.business.mvvm.activity.personal.BusinessVerifyActivity
import com.obvelio.business.mvvm.activity.personal.UserListActivity
import com.obvelio.business.mvvm.viewmodel.SettingModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
class SettingActivity : BaseMvvmActivity<SettingModel>(), View.OnClickListener {


    override fun initView() {
        setTitle(R.string.setting)
        setClickEvent()
    }

    // Registers this activity as the shared listener; a row missing from this list gets no click
    // handling even if onClick has a branch for it.
    private fun setClickEvent() {
        tvBasicInformation.setOnClickListener(this)
        tvAddressManage.setOnClickListener(this)
        tvAccountSafety.setOnClickListener(this)
        tvMerchantAuthenticationManage.setOnClickListener(this)
        tvBlacklist.setOnClickListener(this)
        tvCommonSet.setOnClickListener(this)
        tvLogout.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun initObserver() {
        // Bound to this activity's lifecycle, so it fires only while the screen is started; the
        // emitted value is ignored, so any result triggers re-login.
        mViewModel.logoutResult.observe(this, Observer<Any?> {
            hideLoadingDialog()
            LoginManager.reLogin()
        })
    }

    override fun onClick(v: View?) {
        // A null view is skipped; inside run, this is the clicked view, so the activity is reached
        // through this@SettingActivity or mContext.
        v?.run {
            when (this.id) {
                R.id.tvBasicInformation -> {
                    BasicInformationActivity.start(this@SettingActivity)
                }
                R.id.tvAddressManage -> {
                    AddressManagerListActivity.start(mContext)
                }
                R.id.tvAccountSafety -> {
                    AccountSecurityActivity.start(mContext)
                }
                R.id.tvMerchantAuthenticationManage -> {
                    BusinessVerifyActivity.start(mContext)
                }
                R.id.tvBlacklist -> {
                    // 3 selects the blacklist
                    UserListActivity.start(mContext, 3)
                }
                R.id.tvCommonSet -> {
                    CommonSetActivity.start(this@SettingActivity)
                }
                R.id.tvLogout -> {
                    // Navigation waits for logoutResult in initObserver.
                    mViewModel.logout()
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }


}
