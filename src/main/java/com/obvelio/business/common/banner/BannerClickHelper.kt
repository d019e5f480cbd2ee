package com.obvelio.business.common.banner

import android.content.Context
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity

/**
 * Opens what a banner links to: type 1 an article (news), type 2 an exposure, by contentid.
 */
object BannerClickHelper {

    fun click(context: Context, resp: BannerResp) {
        when (resp.type) {
            1 -> NewsDetailActivity.start(context, resp.contentid)
            2 -> ExposureDetailActivity.start(context, resp.contentid)
        }
    }
}
