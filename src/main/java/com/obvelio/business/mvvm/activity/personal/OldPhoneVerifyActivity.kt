/*
 * First step of changing the account's phone number. It shows the current mobile, sends an SMS
 * code to it, and checks the code the user types. The work is done by a VerifyCodeLoginViewModel
 * created in this class rather than by the base class's view model. Its sendCodeResult starts the
 * countdown, and its verifyOldPhoneResult, on success, opens BindNewPhoneActivity and closes this
 * screen.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.obvelio.business.R
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.ChangeMobileReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.SendVerifyCodeResult
import com.obvelio.business.mvvm.viewmodel.VerifyCodeLoginViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.countdown.VerificationCodeView
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.ToastUtils

class OldPhoneVerifyActivity: BaseMvvmActivity<ViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OldPhoneVerifyActivity::class.java))
        }
    }

    /**
     * Built directly with its constructor on first access; whichever of initObserver or initView
     * touches it first creates it, and both then share that instance.
     */
    val verifyCodeLoginViewModel by lazy { VerifyCodeLoginViewModel() }


    override fun getLayoutId(): Int {
        return R.layout.activity_change_old_phone
    }

    override fun initObserver() {
        // result!! throws if null is emitted; the countdown starts only from the success branch.
        verifyCodeLoginViewModel.sendCodeResult.observe(this, object : Observer<SendVerifyCodeResult> {
            override fun onChanged(result: SendVerifyCodeResult?) {
                if (result!!.success) {
                    ToastUtils.success("发送成功！")
                    findViewById<VerificationCodeView>(R.id.getVerifyCode).start()
                } else {
                    ToastUtils.error("发送失败！" + result.msg)
                }
            }
        })
        verifyCodeLoginViewModel.verifyOldPhoneResult.observe(this, object : Observer<OperatorResult> {
            override fun onChanged(result: OperatorResult) {
                // Finishing right after starting the next screen removes this step from the back
                // stack, so pressing back on the new-number screen skips it.
                if (result.success) {
                    //成功
                    BindNewPhoneActivity.start(mContext)
                    finish()
                } else {
                    ToastUtils.error("验证失败！" + result.msg)
                }
            }
        })
    }

    override fun initView() {
        setTitle("手机验证")
        // The shown number comes from the stored user, and both click handlers read it back from
        // this TextView rather than from the user object.
        findViewById<TextView>(R.id.tvPhone).text = UserInfoUtils.getUser().mobile

        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextAfter("获取验证码")
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextBefore("获取验证码")

        //获取验证码
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                val phone: String = findViewById<TextView>(R.id.tvPhone).text.toString().trim();
                verifyCodeLoginViewModel.sendcode(SendCodeReq("+86", phone))
            }
        })
        findViewById<TextView>(R.id.btnNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val code: String = findViewById<EditText>(R.id.editTextCode).text.toString()
                // Only the code is validated; the phone comes from the TextView, so it is never
                // typed on this screen.
                if(TextUtils.isEmpty(code)){
                    ToastUtils.error("请先输入验证码")
                    return
                }
                val mobile: String = findViewById<TextView>(R.id.tvPhone).text.toString().trim();
                // The last argument is 1 here, while the new-number screen sends 2 in the same
                // request type.
                val req: ChangeMobileReq = ChangeMobileReq("+86", code, mobile, 1)
                verifyCodeLoginViewModel.verifyOldPhone(req)
            }
        })
    }

    override fun initData() {
    }

}
