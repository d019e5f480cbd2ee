package com.obvelio.business.common.checklogin

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.util.UserInfoUtils

/**
 * Headless fragment of the login gate: opens the login screen for a result and calls the listener
 * when the login screen comes back with the user logged in (a WeChat login closes it without RESULT_OK).
 */
class ForwardLoginAndHandleResultFragment : Fragment() {

    private var listener: OnLoginSuccessListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            JVerifyLoginActivity.start(this, REQUEST_CODE)
        }
    }

    fun forwardLogin(listener: OnLoginSuccessListener?) {
        this.listener = listener
        JVerifyLoginActivity.start(this, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && UserInfoUtils.checkLogin()) {
            listener?.invoke()
        }
    }

    companion object {
        private const val REQUEST_CODE = 1001

        @JvmStatic
        fun newInstance(listener: OnLoginSuccessListener?): ForwardLoginAndHandleResultFragment {
            val fragment = ForwardLoginAndHandleResultFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
