/*
 * A screen lets the user submit an email address. On the button press it checks the input, shows a
 * loading dialog and calls emailpost. It then waits on operatorResult to either close the screen
 * or show the error. The loading dialog shown before the request is hidden in both result
 * branches.
 */
package com.obvelio.business.mvvm.activity.news

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.viewmodel.EmailPostViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.RegUtils
import com.obvelio.lib_core.util.ToastUtils

/**
 * 邮箱投稿
 */
class EmailExposureActivity : BaseMvvmActivity<EmailPostViewModel>() {


    companion object {

        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context, EmailExposureActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initObserver() {
        mViewModel.operatorResult.observe(this, Observer<OperatorResult> {
            // Only the success branch shows the toast and closes the screen; a failure hides the
            // loading dialog too, so the user can send again.
            if (it.success){
                hideLoadingDialog()
                ToastUtils.success("邮件发送成功")
                finish()
            }else{
                hideLoadingDialog()
                ToastUtils.error(it.msg)
            }
        })
    }

    override fun initView() {
        setTitle("邮箱投稿")

        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            // Checks run in order: a trimmed empty input first, then RegUtils.isEmail. Only input
            // that passes both shows the loading dialog and reaches the view model.
            val input = findViewById<EditText>(R.id.editTextMail).text.toString().trim()
            if (TextUtils.isEmpty(input)){
                ToastUtils.error("邮箱不能为空")
            }else if (!RegUtils.isEmail(input)){
                ToastUtils.error("邮箱地址不合法")
            }else{
                showLoadingDialog()
                mViewModel.emailpost(input)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_email_post
    }

    override fun initData() {

    }
}
