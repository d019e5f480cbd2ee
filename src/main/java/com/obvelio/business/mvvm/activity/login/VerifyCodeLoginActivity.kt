/*
 * Logs in with a phone number and an SMS code, then returns RESULT_OK to the screen that started
 * it. Tapping the countdown view asks the view model to send a code, and the countdown starts only
 * after sendCodeResult reports success. The login button validates input before it calls
 * mobilelogin. The loginResult observer stores the token and the user, then finishes the screen.
 * The area code comes back from AreaCodeListActivity through onActivityResult.
 */
package com.obvelio.business.mvvm.activity.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.mvvm.activity.web.WebActivity
import com.obvelio.business.mvvm.viewmodel.VerifyCodeLoginViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.countdown.VerificationCodeView
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.network.TokenUtils
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils

class VerifyCodeLoginActivity : BaseMvvmActivity<VerifyCodeLoginViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_verifycode_login

    override fun initData() {

    }

    override fun initObserver() {
        mViewModel.sendCodeResult.observe(this, Observer {
            // A failed send does not start the countdown, and its toast appends the returned msg.
            if(it.success) {
                ToastUtils.success("发送成功！")
                findViewById<VerificationCodeView>(R.id.getVerifyCode).start()
            }else {
                ToastUtils.error("发送失败！${it.msg}")
            }

        })

        // Every emitted value is handled as a success. The token is saved first, and the user is
        // saved as a copy only when userinfo is non-null. The empty non-null Intent passes the
        // data check in JVerifyLoginActivity.
        mViewModel.loginResult.observe(this, Observer {
            ToastUtils.success("登录成功！")
            UserInfoUtils.updateToken(it.token)
            //用户信息
            val userinfo = it.userinfo
            if (userinfo != null) {
                UserInfoUtils.updateUser(userinfo.copy())
            }
            setResult(Activity.RESULT_OK, Intent())
            finish()
        })
    }

    override fun initView() {
        setTitle("登录")

        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextAfter("获取验证码")
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextBefore("获取验证码")

        findViewById<VerificationCodeView>(R.id.getVerifyCode).setOnClickListener {
            val areaCode = findViewById<TextView>(R.id.areaCode).text.toString().trim()
            val phone = findViewById<EditText>(R.id.editTextPhone).text.toString().trim()
            mViewModel.sendcode(SendCodeReq(areaCode,phone))
        }

        findViewById<TextView>(R.id.btnLogin).setOnClickListener {
            val checkbox = findViewById<CheckBox>(R.id.checkbox)
            // Checks run in order (agreement, then phone, then code), and each one stops with its
            // own toast; the area code is not checked.
            if (!checkbox.isChecked) {
                ToastUtils.normal("请先勾选服务协议")
                return@setOnClickListener
            }
            val areaCode = findViewById<TextView>(R.id.areaCode).text.toString().trim()
            val phone = findViewById<EditText>(R.id.editTextPhone).text.toString().trim()
            val verifyCode = findViewById<EditText>(R.id.editTextCode).text.toString().trim()

            if (TextUtils.isEmpty(phone)) {
                ToastUtils.error("请先输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.error("请先输入验证码")
                return@setOnClickListener
            }
            // LoginReq takes the area code, then the verification code, then the phone, which is
            // not the order the fields are read above.
            mViewModel.mobilelogin(LoginReq(areaCode,verifyCode, phone))
        }

        findViewById<TextView>(R.id.areaCode).setOnClickListener {
            // Request code 1 is used for the area list, and its pick comes back in
            // onActivityResult.
            AreaCodeListActivity.start(this,1)
        }

        findViewById<ImageView>(R.id.imageViewWeChat).setOnClickListener {
            ToastUtils.test()
        }

        // The URLs are read once here, so later changes to the stored values do not reach these
        // listeners.
        val userUrl = MMKVUtils.getInstance().getString("agreement")
        val privacyUrl = MMKVUtils.getInstance().getString("privacy")

        findViewById<TextView>(R.id.textViewProtocol1).setOnClickListener {
            WebActivity.start(mContext,userUrl)
        }
        findViewById<TextView>(R.id.textViewProtocol2).setOnClickListener {
            WebActivity.start(mContext,privacyUrl)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every OK result with data is taken as an area-code pick, because the area list is the
        // only screen this activity starts for a result.
        if(resultCode == Activity.RESULT_OK&&data!=null) {
            var areaCode = data.getStringExtra(AreaCodeListActivity.AREA_CODE)
            findViewById<TextView>(R.id.areaCode).text = areaCode
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity,requestCode:Int){
            var intent = Intent(activity,VerifyCodeLoginActivity::class.java)
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
