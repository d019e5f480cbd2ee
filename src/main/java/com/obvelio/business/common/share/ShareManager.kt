package com.obvelio.business.common.share

import androidx.fragment.app.FragmentManager
import com.obvelio.business.domain.resp.ShareInfoBean

object ShareManager {

    /**
     * Shows the WeChat / Moments share sheet for a link; without share info it only toasts.
     */
    fun shareCommonDialog(fm: FragmentManager, info: ShareInfoBean?) {
        CommonShareDialog.newInstance(info)?.show(fm)
    }
}
