/*
 * Second step of changing the account's phone number. The user types a new mobile, requests an SMS
 * code for it, and submits that code. Button clicks call VerifyCodeLoginViewModel. The screen
 * reacts only through two LiveData observers: one starts the countdown when a code is sent, and
 * the other stores the returned user and token and then closes the screen.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.ChangeMobileReq
import com.obvelio.business.domain.resp.ChangeMobileResp
import com.obvelio.business.domain.resp.SendVerifyCodeResult
import com.obvelio.business.mvvm.viewmodel.VerifyCodeLoginViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.countdown.VerificationCodeView
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.ToastUtils

class BindNewPhoneActivity: BaseMvvmActivity<VerifyCodeLoginViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BindNewPhoneActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_new_phone
    }

    override fun initObserver() {
        mViewModel!!.sendCodeResult.observe(this, object : Observer<SendVerifyCodeResult> {
            override fun onChanged(result: SendVerifyCodeResult?) {
                // result!! throws if null is emitted; on failure the toast appends the server
                // message to the failure text.
                if (result!!.success) {
                    ToastUtils.success("发送成功！")
                    // The countdown is started only from this success branch, not from the click
                    // that requested the code.
                    findViewById<VerificationCodeView>(R.id.getVerifyCode).start()
                } else {
                    ToastUtils.error("发送失败！" + result.msg)
                }
            }
        })
        mViewModel!!.verifyNewPhoneResult.observe(this, object : Observer<ChangeMobileResp> {
            // No success flag is checked, so any value emitted here counts as a completed rebind:
            // the user and then the token are stored, and the screen finishes.
            override fun onChanged(resp: ChangeMobileResp) {
                //请求成功
                ToastUtils.success("换绑成功")
                UserInfoUtils.updateUser(resp.userinfo)
                UserInfoUtils.updateToken(resp.token)
                finish()
            }
        })
    }

    override fun initView() {
        setTitle("新手机号绑定")
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextAfter("获取验证码")
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextBefore("获取验证码")

        //获取验证码
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // The phone is trimmed before sending, and the country code is fixed to +86 in
                // both requests on this screen.
                val phone: String = findViewById<EditText>(R.id.editTextPhone).text.toString().trim();
                mViewModel!!.sendcode(SendCodeReq("+86", phone))
            }
        })

        findViewById<TextView>(R.id.btnBind).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val code:String = findViewById<EditText>(R.id.editTextCode).text.toString()
                val mobile:String = findViewById<EditText>(R.id.editTextPhone).text.toString()
                // The code is checked before the phone, so with both fields empty only the code
                // message appears.
                if(TextUtils.isEmpty(code)){
                    ToastUtils.error("请先输入验证码")
                    return
                }
                if(TextUtils.isEmpty(mobile)){
                    ToastUtils.error("请先输入手机号")
                    return
                }
                // Built from +86, the code, the mobile and 2; OldPhoneVerifyActivity passes 1 in
                // that last position.
                val req:ChangeMobileReq = ChangeMobileReq("+86", code, mobile, 2)
                mViewModel!!.bindNewPhone(req)
            }
        })

    }

    override fun initData() {
    }
}
