/*
 * Feeds pages to the zhpan banner view. Each page inflates item_banner, and onBind hands the work
 * to the inner holder. The holder loads the response's cover URL into banner_image through
 * ImageManager.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.ImageView
import com.obvelio.business.R
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.lib_core.image.load.ImageManager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter : BaseBannerAdapter<BannerResp, BannerAdapter.BannerViewHolder>() {
    override fun createViewHolder(itemView: View, viewType: Int): BannerViewHolder {
        return BannerViewHolder(itemView)
    }

    override fun onBind(holderBanner: BannerViewHolder, data: BannerResp?, position: Int, pageSize: Int) {
        holderBanner.bindData(data, position, pageSize)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }

    /**
     * The holder keeps no fields and looks the image view up again on every bind. It passes
     * coverurl through even when the data is null.
     */
    inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerResp>(itemView) {
        override fun bindData(data: BannerResp?, position: Int, pageSize: Int) {
            val imageView: ImageView = findView(R.id.banner_image)
            ImageManager.getInstance().load(data?.coverurl, imageView)
        }
    }
}
