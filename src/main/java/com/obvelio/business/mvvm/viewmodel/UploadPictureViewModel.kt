/*
 * Sends a picture upload request through the repository inside launchOnUI and hands the response's
 * data object to uploadResult for observers; the request is logged first.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.req.UploadPictureReq
import com.obvelio.business.domain.resp.UploadPictureResp
import com.obvelio.business.mvvm.repository.UploadPictureRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.L

class UploadPictureViewModel : BaseViewModel() {
    private val uploadPictureRepository: UploadPictureRepository by lazy { UploadPictureRepository() }

    val uploadResult = MutableLiveData<UploadPictureResp>()
    fun uploadpicture(req: UploadPictureReq) {
        L.d("uploadpicture..." + req)
        launchOnUI {
            // Unlike updateUserInfo in UserBasicInfoViewModel, no response code is checked before
            // the data is assigned.
            uploadResult.value = uploadPictureRepository.uploadpicture(req).data
        }
    }




}
