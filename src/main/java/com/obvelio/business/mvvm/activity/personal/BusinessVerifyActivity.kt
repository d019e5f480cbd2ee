/*
 * Lets the user link a merchant account by entering an account name and password, and offers a
 * dialer shortcut to a support number. Clicks are wired in initData. The verify button sends a
 * BusinessVerifyReq through BusinessVerifyViewModel, whose operatorResult LiveData drives either a
 * success dialog or an error toast. A separate updateToken LiveData refreshes the stored token and
 * user. The contact link reads the support number from MMKV storage each time it is tapped.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonBottomListDialog
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.common.dialog.OnItemSelectListener
import com.obvelio.business.domain.req.BusinessVerifyReq
import com.obvelio.business.domain.resp.BusinessVerifyResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.viewmodel.BusinessVerifyViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.EncryptUtils
import com.obvelio.lib_core.util.ToastUtils

class BusinessVerifyActivity : BaseMvvmActivity<BusinessVerifyViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessVerifyActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_business_verify;
    }

    override fun initView() {
        setTitle("商家认证管理")
        // The string is 17 characters long, so the range 10 to 17 covers its tail starting right
        // after the question mark, the part whose click handler is set in initData.
        val conn:SpannableString = TextUtil.setTextColor("您还未成为示例商家？请联系我们 >" , resources.getColor(R.color.color_232323), 10, 17)
        (findViewById<TextView>(R.id.textViewConn)).text = conn

    }

    override fun initData() {
        findViewById<TextView>(R.id.btnVerify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val username: String = findViewById<EditText>(R.id.editTextUsername).text.toString()
                val pwd: String = findViewById<EditText>(R.id.editTextPwd).text.toString()
                // The username is checked before the password; if either is empty, the request
                // stops with that field's own toast.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.error("请先输入账户名")
                    return
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.error("请先输入密码")
                    return
                }
                //进行验证
                mViewModel!!.businessverify(BusinessVerifyReq(username, EncryptUtils.md5(pwd)))
            }
        })

        //联系客服
        findViewById<TextView>(R.id.textViewConn).setOnClickListener {
            //拨打客服电话
            val tel: String = MMKVUtils.getInstance().getString("kefu_mobile")
            // The list holds only this one number, and the selection handler ignores both the text
            // and the position it receives.
            val dialog = CommonBottomListDialog.newInstance(arrayListOf<String>(tel))
                .setOnItemSelectListener(object : OnItemSelectListener {
                override fun onClick(text: String, position: Int) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL)
                    intent.setData(Uri.parse("tel:" + tel))
                    startActivity(intent)
                }
            })
            dialog.show(supportFragmentManager)
        }
    }

    override fun initObserver() {
        mViewModel!!.operatorResult.observe(this, object : Observer<OperatorResult?> {
            override fun onChanged(result: OperatorResult?) {
                // result!! throws on a null emission; the failure toast shows only the server
                // message.
                if (result!!.success) {
                    //验证成功
                    val dialog = CommonConfirmDialog.newInstance("提示", "商家认证成功！", "", "确认")
                        .setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                            override fun onClick(view: View?) {
                                finish()
                            }
                        })
                    // Only the right-hand confirm button gets a listener, and it closes this
                    // screen after a successful verification.
                    dialog.show(mContext.supportFragmentManager, "")
                } else {
                    ToastUtils.error(result.msg)
                }
            }
        })
        mViewModel!!.updateToken.observe(this, object : Observer<BusinessVerifyResp> {
            override fun onChanged(resp: BusinessVerifyResp) {
                // Runs independently of operatorResult and stores the token before the user
                // object.
                UserInfoUtils.updateToken(resp.token)
                UserInfoUtils.updateUser(resp.userinfo)
            }
        })
    }
}
