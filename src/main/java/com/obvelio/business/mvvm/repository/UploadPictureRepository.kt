/*
 * Uploads a picture described by UploadPictureReq through NetService.apiService.uploadpicture and
 * returns the server's UploadPictureResp wrapped in BaseResp.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.UploadPictureReq
import com.obvelio.business.domain.resp.UploadPictureResp
import com.obvelio.business.network.NetService

class UploadPictureRepository {
    // 上传图片
    suspend fun uploadpicture(req: UploadPictureReq): BaseResp<UploadPictureResp> =
        NetService.apiService.uploadpicture(req)
}
