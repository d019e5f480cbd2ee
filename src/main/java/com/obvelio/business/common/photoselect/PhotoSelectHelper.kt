/*
 * Builds image-selector configs for three cases: an album pick with crop, an album pick for chat
 * without crop, and a camera capture with optional crop. Because this is an object, its init block
 * registers an ImageManager-backed ImageLoader with ISNav on first access. The loader is therefore
 * in place whichever config method is called first. The album configs read colors from
 * LibCore.mContext resources, so that context must be set before they are built.
 */
package com.obvelio.business.common.photoselect

import android.content.Context
import android.widget.ImageView
import com.obvelio.business.R
import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.image.load.ImageManager
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.common.ImageLoader
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig

/**
 * 项目图片选择工具类
 */
object PhotoSelectHelper {

    /**
     * 选择单张图片
     * 使用统一样式
     */
    fun selectSingleFromAlbum(): ISListConfig {
        return ISListConfig.Builder().multiSelect(false)
            .rememberSelected(false)
            .statusBarColor(LibCore.mContext.resources.getColor(R.color.color_000000))
            .titleBgColor(LibCore.mContext.resources.getColor(R.color.color_000000))
            .cropSize(1, 1, 200, 200)
            .needCrop(true)
            .build()
    }

    /**
     * 聊天选择图片的配置
     */
    fun selectPhotoForChat(): ISListConfig {
        // Uses the same single-pick setup and black status and title bars as the album config, but
        // with no crop step.
        return ISListConfig.Builder().multiSelect(false)
            .rememberSelected(false)
            .statusBarColor(LibCore.mContext.resources.getColor(R.color.color_000000))
            .titleBgColor(LibCore.mContext.resources.getColor(R.color.color_000000))
            .build()
    }

    /**
     * 项目图片加载器
     */
    init {
        ISNav.getInstance().init(object : ImageLoader {
            override fun displayImage(context: Context?, path: String?, imageView: ImageView?) {
                ImageManager.getInstance().load(context, path, imageView)
            }
        })
    }

    /**
     * 拍照获取图片的配置
     */
    fun selectPhotoFromCamera(crop: Boolean): ISCameraConfig {
        // The crop size is applied even when crop is false, and it matches the album config's
        // cropSize arguments.
        return ISCameraConfig.Builder()
            .needCrop(crop)
            .cropSize(1, 1, 200, 200)
            .build()
    }

}
