/*
 * Text view that gates clicks behind UserInfoUtils.checkLoginAndForward: the listener given to
 * setOnClickListener is kept in l, this view becomes the registered handler, and l runs only from
 * the success callback. LikeTextView extends it, so its clicks pass the same check.
 */
package com.obvelio.business.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvelio.business.common.checklogin.OnLoginSuccessListener
import com.obvelio.business.util.UserInfoUtils

/**
 * 检查登录状态
 */

open class CheckLoginTextView : AppCompatTextView, View.OnClickListener {

    private var l: OnClickListener? = null

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(this)
        this.l = l
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}


    override fun onClick(v: View?) {
        UserInfoUtils.checkLoginAndForward(object : OnLoginSuccessListener {
            // The original clicked view v is forwarded, so the caller's listener gets the same
            // argument as with a plain click.
            override fun invoke() {
                l?.onClick(v)
            }

        })
    }
}
