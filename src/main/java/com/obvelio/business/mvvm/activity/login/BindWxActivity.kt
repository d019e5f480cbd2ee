/*
 * Binds a phone number to a WeChat openid held in MMKV. The area code comes back from
 * AreaCodeListActivity through onActivityResult. The countdown button asks the view model to send
 * a verification code, and the login button submits openid, area code, code and phone. Two
 * LiveData observers respond. sendCodeResult starts the countdown only when the send succeeded.
 * loginResult saves the token and user, closes JVerifyLoginActivity, and returns RESULT_OK to the
 * caller of start.
 */
package com.obvelio.business.mvvm.activity.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.domain.BindWxLoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.resp.SendVerifyCodeResult
import com.obvelio.business.mvvm.viewmodel.VerifyCodeLoginViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.countdown.VerificationCodeView
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.network.TokenUtils
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils

/**
 * 绑定微信手机号
 */
class BindWxActivity : BaseMvvmActivity<VerifyCodeLoginViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_wx_login;
    }

    override fun initData() {

    }

    override fun initView() {
        setTitle("绑定手机号");
        // Both texts are set to the same label, so the button reads the same before and after a
        // countdown.
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextAfter("获取验证码")
        findViewById<VerificationCodeView>(R.id.getVerifyCode).setTextBefore("获取验证码")
        findViewById<VerificationCodeView>(R.id.getVerifyCode)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val areaCode = findViewById<TextView>(R.id.areaCode).text.toString().trim()
                    val phone = findViewById<EditText>(R.id.editTextPhone).text.toString().trim()
                    // The countdown is not started here; it starts only when sendCodeResult
                    // reports success.
                    mViewModel.sendcode(SendCodeReq(areaCode, phone));
                }

            })

        findViewById<TextView>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val areaCode = findViewById<TextView>(R.id.areaCode).text.toString().trim()
                val phone = findViewById<EditText>(R.id.editTextPhone).text.toString().trim()
                val code = findViewById<EditText>(R.id.editTextCode).text.toString().trim()
                // The phone is checked before the code, so with both empty only the phone message
                // shows. The area code is not checked.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.error("请先输入手机号")
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.error("请先输入验证码")
                    return;
                }
                // The openid is read from MMKV under the key "openid", and the constant 2 is sent
                // with it unchanged.
                val openId = MMKVUtils.getInstance().getString("openid");
                mViewModel.wxBindPhone(BindWxLoginReq(openId, 2, areaCode, code, phone))
            }

        });

        findViewById<TextView>(R.id.areaCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // onActivityResult does not compare request codes, so this 1 is not checked when
                // the result comes back.
                AreaCodeListActivity.start(this@BindWxActivity, 1);
            }

        });
    }

    override fun initObserver() {

        mViewModel.sendCodeResult.observe(this, object : Observer<SendVerifyCodeResult> {
            override fun onChanged(result: SendVerifyCodeResult) {
                if (result.success) {
                    ToastUtils.success("发送成功！")
                    findViewById<VerificationCodeView>(R.id.getVerifyCode).start();
                } else {
                    // result.msg is appended so the user sees why sending failed.
                    ToastUtils.error("发送失败！${result.msg}")
                }
            }
        });

        mViewModel.loginResult.observe(this, object : Observer<LoginResp> {
            override fun onChanged(resp: LoginResp) {
                ToastUtils.success("登录成功！")
                // The token is saved even when userinfo is null; the user record is updated only
                // when one came back.
                UserInfoUtils.updateToken(resp.token);
                if (resp.userinfo != null) {
                    UserInfoUtils.updateUser(resp.userinfo.copy());
                }
                // Closing JVerifyLoginActivity from the stack here removes it along with this
                // screen, so the user does not land back on it.
                ActivityStackManager.getInstance().finishActivity(JVerifyLoginActivity::class.java);
                // The Intent carries no extras; the caller learns only that binding succeeded.
                setResult(Activity.RESULT_OK, Intent());
                finish();
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker or returning without data leaves the current area code text
        // unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val areaCode = data.getStringExtra(AreaCodeListActivity.AREA_CODE);
            findViewById<TextView>(R.id.areaCode).text = areaCode;
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, BindWxActivity::class.java),
                requestCode
            )
        }

    }
}
