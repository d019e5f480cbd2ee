/*
 * Shows an account and security screen with the user's mobile number and the bind state of two
 * third-party account types, and offers phone change, WeChat unbind and WeChat bind actions. Each
 * onResume reloads the mobile number and asks the view model for the bind list. The listResult
 * observer then rewrites the WeChat and Apple labels. The WeChat click handler branches on that
 * label's text, so the label doubles as bind state. A successful operatorResult triggers another
 * list fetch.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.req.UnBindThirdReq
import com.obvelio.business.domain.resp.BindListResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.activity.login.WeChatLoginHelper
import com.obvelio.business.mvvm.viewmodel.AccountSecurityViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils

class AccountSecurityActivity : BaseMvvmActivity<AccountSecurityViewModel>() {


    /**
     * Holds the latest bind list, cleared and refilled on every emission so it never mixes entries
     * from two fetches.
     */
    var bindList: ArrayList<BindListResp> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }

    override fun initData() {

    }

    override fun initObserver() {
        mViewModel.listResult.observe(this, object : Observer<List<BindListResp>> {
            override fun onChanged(t: List<BindListResp>) {
                bindList.clear()
                bindList.addAll(t)
                // Type 2 maps to the WeChat label and type 3 to the Apple label. Other types, or
                // statuses other than 1 and 2, change nothing. A type missing from the list keeps
                // whatever text its label had before.
                for (data in t) {
                    //status
                    //1 已绑定
                    //2 未绑定
                    if (data.status == 1) {
                        if (data.type == 2) {
                            val tvChangeWeChat = findViewById<TextView>(R.id.tvChangeWeChat)
                            tvChangeWeChat.text = "解绑"
                        } else if (data.type == 3) {
                            val tvChangeApple = findViewById<TextView>(R.id.tvChangeApple)
                            tvChangeApple.text = "解绑"

                        }
                    } else if (data.status == 2) {
                        if (data.type == 2) {
                            val tvChangeWeChat = findViewById<TextView>(R.id.tvChangeWeChat)
                            tvChangeWeChat.text = "未绑定"
                        } else if (data.type == 3) {
                            val tvChangeApple = findViewById<TextView>(R.id.tvChangeApple)
                            tvChangeApple.text = "去绑定"

                        }
                    }
                }

            }
        })

        mViewModel.operatorResult.observe(this, object : Observer<OperatorResult> {
            override fun onChanged(t: OperatorResult) {
                if (t.success) {
                    ToastUtils.success(t.msg)
                    // Refetching after success makes the observer above rewrite the labels, so the
                    // WeChat button's next tap takes the matching branch.
                    mViewModel.getbindthirdlist()

                } else {
                    ToastUtils.error(t.msg)
                }
            }
        })

    }

    override fun initView() {
        setTitle("账户与安全")
        val tvChangePhone = findViewById<TextView>(R.id.tvChangePhone)
        tvChangePhone.setOnClickListener {
            OldPhoneVerifyActivity.start(mContext)
        }

        val tvUnBindWechat = findViewById<TextView>(R.id.tvUnBindWechat)
        tvUnBindWechat.setOnClickListener {
            val tvChangeWeChat = findViewById<TextView>(R.id.tvChangeWeChat)
            // Only the exact unbind text written by the observer leads to the confirm dialog. Any
            // other text, including the layout's initial text before the list arrives, starts the
            // WeChat request instead.
            if (tvChangeWeChat.text.toString().equals("解绑")) {
                CommonConfirmDialog.newInstance(
                    "温馨提示",
                    "解绑后，将不再用微信登录，要继续解除吗？",
                    "取消",
                    "确认"
                ).setOnRightClickListener {
                    // The unbind request sends the openid read from MMKV storage under the key
                    // "openid".
                    var openid = MMKVUtils.getInstance().getString("openid")
                    var unReq = UnBindThirdReq(1, openid, 2)
                    mViewModel.changeopenthirdaccount(unReq)
                }
                    .show(supportFragmentManager, "")
            } else {
                // This value is stored before the WeChat request is sent. If sendLoginReq throws,
                // the exception is only logged and the stored value stays.
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 2)
                try {
                    WeChatLoginHelper().sendLoginReq(mContext)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val tvUnBindApple = findViewById<TextView>(R.id.tvUnBindApple)
        tvUnBindApple.setOnClickListener {
            ToastUtils.normal("暂不支持安卓手机解绑或绑定操作")
        }

    }

    override fun onResume() {
        super.onResume()
        val tvMobile = findViewById<TextView>(R.id.tvMobile)
        tvMobile.text = UserInfoUtils.getUser().mobile
        // Fetching here rather than in initData refreshes both the mobile number and the labels
        // each time the screen returns to the foreground.
        mViewModel.getbindthirdlist()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(starter)
        }

    }
}
