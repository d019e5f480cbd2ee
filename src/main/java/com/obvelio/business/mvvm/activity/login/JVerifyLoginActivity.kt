/*
 * Offers three ways to log in: a one-key login through the JVerification SDK, a hand-off to the
 * SMS code screen, and a WeChat login request. Each of these is allowed only while the agreement
 * checkbox is ticked. For one-key login, loginAuth hands back a token, which goes to
 * LoginViewModel.onekeylogin. The loginResult observer then hides the loading dialog and, on a
 * non-null result, ends the screen with RESULT_OK. The code screen is started for a result with
 * REQUEST_CODE, and its OK result ends this screen the same way.
 */
package com.obvelio.business.mvvm.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener
import com.obvelio.business.R
import com.obvelio.business.domain.req.OneKeyLoginReq
import com.obvelio.business.mvvm.activity.web.WebActivity
import com.obvelio.business.mvvm.viewmodel.LoginViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils

class JVerifyLoginActivity : BaseMvvmActivity<LoginViewModel>() {

    /**
     * Request code for the SMS code screen; onActivityResult treats a result as a login only when
     * it comes back with this value.
     */
    private val REQUEST_CODE = 99

    override fun getLayoutId(): Int = R.layout.activity_jverify_login

    override fun initData() {

    }

    override fun initView() {
        setTitle("登录")
        // Each login button reads the checkbox again on every click and stops with a toast when it
        // is unticked.
        findViewById<TextView>(R.id.btnOneKeyLogin).setOnClickListener {
            val checkbox = findViewById<CheckBox>(R.id.checkbox)
            if (!checkbox.isChecked) {
                ToastUtils.normal("请先勾选服务协议")
                return@setOnClickListener
            }
            oneKeyLogin()
        }

        findViewById<TextView>(R.id.btnOtherPhoneLogin).setOnClickListener {
            val checkbox = findViewById<CheckBox>(R.id.checkbox)
            if (!checkbox.isChecked) {
                ToastUtils.normal("请先勾选服务协议")
                return@setOnClickListener
            }
            VerifyCodeLoginActivity.start(mContext,REQUEST_CODE)
        }

        findViewById<ImageView>(R.id.imageViewWeChat).setOnClickListener {
            val checkbox = findViewById<CheckBox>(R.id.checkbox)
            if (!checkbox.isChecked) {
                ToastUtils.normal("请先勾选服务协议")
                return@setOnClickListener
            }
            // Bind type 1 is stored before the request goes out, and any exception from
            // sendLoginReq is caught and printed so the click does not crash.
            MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 1)
            try {
                WeChatLoginHelper().sendLoginReq(mContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val userUrl = MMKVUtils.getInstance().getString("agreement")
        val privacyUrl = MMKVUtils.getInstance().getString("privacy")
        findViewById<TextView>(R.id.textViewProtocol3).setOnClickListener {
            WebActivity.start(mContext, userUrl)
        }
        findViewById<TextView>(R.id.textViewProtocol4).setOnClickListener {
            WebActivity.start(mContext, privacyUrl)
        }
        setLeftImage(R.drawable.ic_login_close)
    }

    override fun initObserver() {
        // Both outcomes hide the loading dialog that oneKeyLogin showed; a null result counts as
        // failure and keeps the screen open.
        mViewModel.loginResult.observe(this, Observer {
            hideLoadingDialog()
            if (it != null) {
                ToastUtils.success("登录成功")
                loginSuccess()
            } else {
                ToastUtils.error("登录失败")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass. VerifyCodeLoginActivity returns RESULT_OK with an empty but
        // non-null Intent, which meets the data check.
        if(data!=null&&resultCode == Activity.RESULT_OK&&requestCode == REQUEST_CODE) {
            loginSuccess()
        }
    }

    private fun loginSuccess() {
        // An empty Intent is returned so that a caller who used start(fragment, requestCode) sees
        // the login as done; start(context) gets no result.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, JVerifyLoginActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(fragment: Fragment,requestCode:Int) {
            fragment.context?.let {
                val intent = Intent(it, JVerifyLoginActivity::class.java)
                fragment.startActivityForResult(intent,requestCode)
            }
        }
    }

    fun oneKeyLogin() {
        val loginSettings = LoginSettings()
        // The auth page closes on its own, and the timeout is 15 * 1000 = 15000.
        loginSettings.isAutoFinish = true
        loginSettings.timeout = 15 * 1000
        loginSettings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(p0: Int, p1: String?) {
                L.d("p0=${p0}, p1=$p1")
            }
        }
        JVerificationInterface.loginAuth(this, loginSettings, object : VerifyListener {
            override fun onResult(code: Int, msg: String?, operator: String?) {
                // on success msg carries the login token, which is not logged
                L.d("code=${code}, msg=${if (code == 6000) "" else msg}")
                // Code 6000 is the only success path: the dialog is shown, and the token in msg is
                // asserted non-null with !!, so a null msg throws. 6002 gives a cancel toast, and
                // any other code asks the user to check the SIM card and mobile data.
                if (code == 6000) {
                    showLoadingDialog()
                    val loginToken = msg
                    val req = OneKeyLoginReq(loginToken!!)
                    mViewModel.onekeylogin(req)
                } else if (code == 6002) {
                    ToastUtils.error("用户取消")
                } else {
                    ToastUtils.error("请检查sim卡并开启流量")
                }
            }
        })
    }


}
