/*
 * Startup screen that restores a saved login, fetches app config, then walks the user through an
 * update prompt and a privacy-consent prompt before opening MainActivity. initData triggers the
 * requests, and the configResp observer drives everything after that. A flagged new version shows
 * either an optional or a forced update dialog. Otherwise, or when the optional update is
 * declined, toShowPrivate either goes straight to MainActivity or asks for consent first. Consent
 * is remembered in MMKV under "AGGRE".
 */
package com.obvelio.business.mvvm.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.app.ThirdSDKUtil
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.common.dialog.PersonalInfoConfirmDialog
import com.obvelio.business.domain.resp.AppConfigResp
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.viewmodel.AutoLoginViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils

/**
 * title:加载页
 */
class SplashActivity : BaseMvvmActivity<AutoLoginViewModel>(){

    override fun isShowTitleBar()= false

    override fun getLayoutId()= R.layout.activity_splash

    override fun initView() {

    }

    override fun initObserver() {
        mViewModel.configResp.observe(this,object :Observer<AppConfigResp>{
            override fun onChanged(t: AppConfigResp) {
                // These values are cached in MMKV under these keys, and each new config emission
                // overwrites the previous ones.
                MMKVUtils.getInstance().putString("agreement", t.agreement)
                MMKVUtils.getInstance().putString("privacy", t.privacy)
                MMKVUtils.getInstance().putString("kefu_mobile", t.mobile)

                val forceupdate=t.android.forceupdate
                val hasnewer=t.android.hasnewer
                val loadurl=t.android.loadurl
                val updatelog=t.android.updatelog
                // An update prompt appears only when hasnewer is exactly 1. forceupdate 0 gives an
                // optional dialog with a cancel button, and any other value gives the forced
                // variant.
                if(hasnewer==1){
                    if(forceupdate==0){
                        CommonConfirmDialog.newInstance("发现新版本",updatelog,"取消","更新")
                            .setIsDismiss(false)
                            .setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                                override fun onClick(v: View) {
                                    // If loadurl is null or empty, tapping update only shows a
                                    // toast; nothing else happens.
                                    if(loadurl.isNullOrEmpty()){
                                        ToastUtils.normal("更新地址出错，稍后再试")
                                    }else{
                                        val uri: Uri = Uri.parse(loadurl)
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        // Opens loadurl with ACTION_VIEW in whatever app handles
                                        // it, and the splash screen stays where it is.
                                        startActivity(intent)
                                    }
                                }
                            })
                            .setOnLeftClickListener(object : CommonConfirmDialog.OnLeftClickListener{
                                override fun onClick(v: View) {
                                    // Declining the optional update carries on with the normal
                                    // startup flow.
                                    toShowPrivate()
                                }
                            })
                            .setCancelableDialog(false)
                            .show(supportFragmentManager)
                    }else{
                        // The forced variant has empty left text and no left listener, so nothing
                        // in this dialog ever calls toShowPrivate. The user can only follow the
                        // update link.
                        CommonConfirmDialog.newInstance("发现新版本",updatelog,"","更新")
                            .setIsDismiss(false)
                            .setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                                override fun onClick(v: View) {
                                    if(loadurl.isNullOrEmpty()){
                                        ToastUtils.normal("更新地址出错，稍后再试")
                                    }else{
                                        val uri: Uri = Uri.parse(loadurl)
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        startActivity(intent)
                                    }

                                }
                            })

                            .setCancelableDialog(false)
                            .show(supportFragmentManager)
                    }

                }else{
                    toShowPrivate()
                }
            }
        })
    }

    override fun initData() {
        // Auto-login runs only when a non-empty token was saved earlier.
        val token = MMKVUtils.getInstance().getString("LOGIN_TOKEN")
        if (!token.isNullOrEmpty()) {
            UserInfoUtils.updateToken(token)
            mViewModel.autoLogin()
        }

        // Config is fetched whether or not a token exists, and its result feeds the observer
        // above.
        mViewModel.getAppConfig()
    }

    fun toShowPrivate(){
        // Defaults to false, so the consent dialog shows on first launch. Only the agree button
        // below sets the flag to true.
        if (MMKVUtils.getInstance().getBoolean("AGGRE", false)) {
            toMainActivity()
        } else {
            PersonalInfoConfirmDialog.newInstance(
                "个人信息保护指引",
                "1.在注册示例平台时，我们会收集您的手机号，为了满足国家法律法规中的网络实名制要求；\n2.在使用示例的产品和服务时，我们会验收集设备型号、设备名称等设备信息和日志信息，用于提供更好的信息展示和信息发布服务；\n3.相册、摄像头、麦克风、通讯录、定位权限均不会默认开启，只有经过明示授权才会在为实现功能或服务时使用。",
                "不同意", "同意"
            ).setCancelableDialog(false)
                .setOnLeftClickListener(object : PersonalInfoConfirmDialog.OnLeftClickListener {
                    override fun onClick(v: View?) {
                        // Refusing closes the screen without storing consent, so the dialog
                        // appears again on the next launch.
                        finish()
                    }
                })
                .setOnRightClickListener(object : PersonalInfoConfirmDialog.OnRightClickListener {
                    override fun onClick(v: View?) {
                        // Consent is stored before the third-party SDKs start. The already-agreed
                        // branch above skips initThirdSDK.
                        MMKVUtils.getInstance().putBoolean("AGGRE", true)
                        ThirdSDKUtil.initThirdSDK()
                        toMainActivity()

                    }
                })
                .show(supportFragmentManager)
        }
    }

    private fun toMainActivity(){
        // Navigation runs 200 ms later on the main thread. Calling finish() after starting
        // MainActivity keeps Back from returning to the splash screen.
        window.decorView.postDelayed({
            MainActivity.start(this)
            finish()
        },200)
    }



}
