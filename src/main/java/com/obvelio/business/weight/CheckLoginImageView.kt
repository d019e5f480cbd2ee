/*
 * Image view that sends every click through UserInfoUtils.checkLoginAndForward. The caller's
 * listener runs only from that call's OnLoginSuccessListener callback. setOnClickListener stores
 * the caller's listener in l and registers this view as the real click handler.
 */
package com.obvelio.business.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.obvelio.business.common.checklogin.OnLoginSuccessListener
import com.obvelio.business.util.UserInfoUtils

/**
 * 检查登录状态
 *
 */

class CheckLoginImageView:AppCompatImageView,View.OnClickListener{
    /**
     * Passing null still registers this view as the handler, so clicks reach the login check but
     * forward nothing.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.l = l
        super.setOnClickListener(this)
    }
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private var l: OnClickListener? = null

    override fun onClick(v: View?) {
        UserInfoUtils.checkLoginAndForward(object : OnLoginSuccessListener {

            override fun invoke() {
                l?.onClick(v)
            }

        })
    }

}
