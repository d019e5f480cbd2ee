/*
 * Shares to WeChat chat or Moments through ShareSDK, either as a webpage card built from a
 * ShareInfoBean or as a bare bitmap. Each public entry picks a platform name and hands it to
 * shareNormal or shareBitmap. Those fill a Platform.ShareParams, attach the single shared logging
 * listener and start the share. Null input ends the call quietly, with no share and no callback.
 */
package com.obvelio.business.common.share

import android.graphics.Bitmap
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.lib_core.util.L

/**
 * 封装好的分享类
 */
class AppShareUtil {

    companion object {
        /**
         * 分享结果的回调，仅打印日志
         */
        private val actionListener: PlatformActionListener by lazy {
            return@lazy object : PlatformActionListener {
                override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
                    L.i("ShareLogin onComplete  " + platform + "---->  分享成功")
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    L.i("ShareLogin onCancel " + platform + "---->  分享取消")
                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                    L.i("ShareLogin onError " + platform + "---->  失败" + throwable?.stackTrace)
                    L.i("ShareLogin onError " + platform + "---->  失败" + throwable?.message)
                }

            }
        }

        /**
         * Wechat.NAME targets a chat; the Moments variant below passes the same bean with
         * WechatMoments.NAME.
         */
        @JvmStatic
        fun shareWX(shareInfoBean: ShareInfoBean?) {
            shareNormal(shareInfoBean, Wechat.NAME)
        }

        @JvmStatic
        fun shareWXMoment(shareInfoBean: ShareInfoBean?) {
            shareNormal(shareInfoBean, WechatMoments.NAME)
        }



        @JvmStatic
        fun shareNormal(shareInfoBean: ShareInfoBean?, platformName: String) {
            // A null bean returns before any platform is looked up.
            shareInfoBean ?: return
            val platform = ShareSDK.getPlatform(platformName)
            val sp = Platform.ShareParams()
            sp.text = shareInfoBean.sharecomment
            sp.title = shareInfoBean.sharetitle
            sp.imageUrl = shareInfoBean.sharecoverurl
            sp.url = shareInfoBean.sharelink
            sp.shareType = Platform.SHARE_WEBPAGE
            //操作结果的回调
            platform.platformActionListener = actionListener
            //客户端分享操作
            platform.share(sp)
        }

        /**
         * 分享bitmap
         */
        @JvmStatic
        fun shareBitmapToWX(bitmap: Bitmap?) {
            shareBitmap(bitmap, Wechat.NAME)
        }

        @JvmStatic
        fun shareBitmapToWXMoment(bitmap: Bitmap?) {
            shareBitmap(bitmap, WechatMoments.NAME)
        }

        /**
         * Sends the bitmap itself as imageData with the SHARE_IMAGE type, so no title, text or
         * link is set.
         */
        fun shareBitmap(bitmap: Bitmap?, platformName: String) {
            bitmap ?: return
            val share = ShareSDK.getPlatform(platformName)
            val params = Platform.ShareParams()
            params.imageData = bitmap
            params.shareType = Platform.SHARE_IMAGE
            //操作结果的回调
            share.platformActionListener = actionListener
            //客户端分享操作
            share.share(params)
        }

    }

}
