/*
 * Shows the user's basic profile and lets each field be changed. Every change sends the whole
 * profile to the server in one request. The profile observer fills the views and copies every
 * field into updateUserInfoReq, which is the single editable snapshot. Text fields are edited
 * through BasicInfoEditActivity, and each request code routes the result into its field. Sex is
 * picked in a bottom dialog. The avatar goes through a permission request, then the album or
 * camera, then a Base64 upload, and the returned URL is placed in the snapshot. Every path ends in
 * updateInfo, which shows the loading dialog and submits the full snapshot.
 */
package com.obvelio.business.mvvm.activity.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.permissionx.guolindev.callback.RequestCallback
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonBottomListDialog
import com.obvelio.business.common.dialog.OnItemSelectListener
import com.obvelio.business.common.photoselect.PhotoSelectHelper
import com.obvelio.business.domain.req.UploadPictureReq
import com.obvelio.business.domain.resp.UpdateUserInfoReq
import com.obvelio.business.domain.resp.UploadPictureResp
import com.obvelio.business.domain.resp.UserBasicInfoResp
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.viewmodel.UploadPictureViewModel
import com.obvelio.business.mvvm.viewmodel.UserBasicInfoViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.permission.PermissionUtil
import com.obvelio.lib_core.util.EncryptUtils
import com.yuyh.library.imgsel.ISNav

/**
 * des:基本信息
 */
class BasicInformationActivity : BaseMvvmActivity<UserBasicInfoViewModel>(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BasicInformationActivity::class.java))
        }
    }

    /**
     * These request codes tell onActivityResult which child screen returned, so they must stay
     * distinct from each other.
     */
    private val REQUEST_WX = 91
    private val REQUEST_NICK_NAME = 92
    private val REQUEST_TAO_BAO = 93
    private val REQUEST_INTRODUCE = 94
    private val REQUEST_PHOTO_CODE = 95
    private val REQUEST_CAMERA_CODE = 96

    private val uploadPictureViewModel: UploadPictureViewModel by lazy { UploadPictureViewModel() }
    /**
     * This one shared request is sent whole on every update. Any field the user has not edited
     * carries the last loaded profile value.
     */
    private val updateUserInfoReq: UpdateUserInfoReq by lazy { UpdateUserInfoReq() }

    override fun initView() {
        setTitle(R.string.basic_information)
        setClickEvent()
    }

    private fun setClickEvent() {
        findViewById<TextView>(R.id.tvProfilePhotoText).setOnClickListener(this)
        findViewById<TextView>(R.id.tvWxNumText).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNickNameText).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSexText).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTaoBaoStoreNameText).setOnClickListener(this)
        findViewById<TextView>(R.id.tvIntroduceText).setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_basic_information

    override fun initData() {
        mViewModel.geBasicInfo()
    }

    override fun initObserver() {
        mViewModel.userBasicInfo.observe(this, userBasicInfoObserver())

        // Only the hide signal is handled here. The matching show happens in uploadImage.
        uploadPictureViewModel.loadingDialog.observe(this, Observer { if (it == BaseViewModel.LOADING_HIDE) hideLoadingDialog() })
        // A null upload result only hides the dialog and sends no update. A non-null result stores
        // the new picture URL and then submits the full profile.
        uploadPictureViewModel.uploadResult.observe(this, Observer<UploadPictureResp?> {
            hideLoadingDialog()
            updateUserInfoReq.headimgurl = (it ?: return@Observer).picurl

            updateInfo()
        })
    }


    /**
     * Each emission overwrites every field of the snapshot, replacing any local value that was not
     * yet confirmed by a load.
     */
    private fun userBasicInfoObserver() = Observer<UserBasicInfoResp> {
        hideLoadingDialog()
        ImageManager.getInstance().loadCircle(it.headimgurl, findViewById<ImageView>(R.id.ivProfilePhoto))

        findViewById<TextView>(R.id.tvWxNum).text = it.weixinname
        findViewById<TextView>(R.id.tvNickName).text = it.nickname
        findViewById<TextView>(R.id.tvSex).text = it.getSexStr()
        findViewById<TextView>(R.id.tvTaoBaoStoreName).text = it.taobaoshop
        findViewById<TextView>(R.id.tvIntroduce).text = it.introduce

        updateUserInfoReq.nickname = it.nickname
        updateUserInfoReq.weixinname = it.weixinname
        updateUserInfoReq.sex = it.sex
        updateUserInfoReq.taobaoshop = it.taobaoshop
        updateUserInfoReq.introduce = it.introduce
        updateUserInfoReq.headimgurl = it.headimgurl

        //更新本地用户信息、IM 用户信息
        UserInfoUtils.getUser()?.apply {
            // This runs only when a locally stored user exists, and only the avatar and nickname
            // are copied into it.
            headimgurl = it.headimgurl
            nickname = it.nickname
            UserInfoUtils.updateUser(this)
            IMManager.setUserProfile()
        }

    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // Each text row opens the editor with the snapshot's current value as its starting text.
        when (v.id) {
            R.id.tvProfilePhotoText -> requestPhotoPermission()
            R.id.tvWxNumText -> BasicInfoEditActivity.start(this, BasicInfoEditActivity.EDIT_WX_NUM, updateUserInfoReq.weixinname, REQUEST_WX)
            R.id.tvNickNameText -> BasicInfoEditActivity.start(this, BasicInfoEditActivity.EDIT_NICK_NAME, updateUserInfoReq.nickname, REQUEST_NICK_NAME)
            R.id.tvSexText -> updateSex()
            R.id.tvTaoBaoStoreNameText -> BasicInfoEditActivity.start(this, BasicInfoEditActivity.EDIT_TB_STORE_NAME, updateUserInfoReq.taobaoshop, REQUEST_TAO_BAO)
            R.id.tvIntroduceText -> {
                BasicInfoEditActivity.start(this, BasicInfoEditActivity.EDIT_INTRODUCE, updateUserInfoReq.introduce, REQUEST_INTRODUCE)
            }
        }
    }

    private fun requestPhotoPermission() {
        // The avatar choice is offered only when both permissions are granted. Otherwise nothing
        // happens.
        val requestCallback = RequestCallback { allGranted, _, _ ->
            if (allGranted) {
                updateHeadIcon()
            }
        }

        PermissionUtil.requestPermission(
            this, requestCallback, true,
            *arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    private fun updateHeadIcon() {
        //更新头像
        val items = arrayListOf(getString(R.string.select_photo_form_album), getString(R.string.take_photo))

        CommonBottomListDialog.newInstance(items)
            .setOnItemSelectListener(object : OnItemSelectListener {
                override fun onClick(text: String, position: Int) {
                    // The positions follow the item order: 0 is the album with a single selection
                    // and 1 is the camera. Each one returns through its own request code.
                    when (position) {
                        0 -> { // 相册
                            ISNav.getInstance().toListActivity(this@BasicInformationActivity, PhotoSelectHelper.selectSingleFromAlbum(), REQUEST_PHOTO_CODE)
                        }
                        1 -> { //相机
                            ISNav.getInstance().toCameraActivity(this@BasicInformationActivity, PhotoSelectHelper.selectPhotoFromCamera(true), REQUEST_CAMERA_CODE)
                        }
                    }
                }
            })
            .show(supportFragmentManager)
    }


    private fun updateSex() {
        val items = arrayListOf(getString(R.string.man), getString(R.string.woman))
        CommonBottomListDialog.newInstance(items)
            .setOnItemSelectListener(object : OnItemSelectListener {
                override fun onClick(text: String, position: Int) {
                    // Position 0 maps to sex 1 and position 1 maps to sex 2. Any other position
                    // leaves sex unchanged but still sends an update.
                    when (position) {
                        0 -> { //男
                            updateUserInfoReq.sex = 1
                        }
                        1 -> { //女
                            updateUserInfoReq.sex = 2
                        }
                    }

                    updateInfo()
                }
            })
            .show(supportFragmentManager)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled screen, or a result with no Intent, changes nothing.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        // The edited text is read for every request code but is used only by the four text
        // branches. If the extra is missing, null is stored in the field.
        val content = data.getStringExtra(BasicInfoEditActivity.EDIT_CONTENT)
        if (requestCode == REQUEST_WX) { //微信号编辑
            updateUserInfoReq.weixinname = content
            updateInfo()
        } else if (requestCode == REQUEST_NICK_NAME) { //昵称编辑
            updateUserInfoReq.nickname = content
            updateInfo()
        } else if (requestCode == REQUEST_TAO_BAO) { //淘宝铺名称
            updateUserInfoReq.taobaoshop = content
            updateInfo()
        } else if (requestCode == REQUEST_INTRODUCE) { //个人简介
            updateUserInfoReq.introduce = content
            updateInfo()
        } else if (requestCode == REQUEST_CAMERA_CODE) {  //拍照
            // The camera returns one path under "result". The album returns a list under the same
            // key, of which only the first entry is used. Only the album path previews the picture
            // before it is uploaded.
            val imagePath = data.getStringExtra("result")
            uploadImage(imagePath)
        } else if (requestCode == REQUEST_PHOTO_CODE) {  // 相册
            val results = data.getStringArrayListExtra("result")
            if (!results.isNullOrEmpty()) {
                ImageManager.getInstance().loadCircle(results[0], findViewById<ImageView>(R.id.ivProfilePhoto))
                uploadImage(results[0])
            }
        }
    }

    /**
     * A null path does nothing and shows no dialog. Otherwise the file is read into Base64 inside
     * this call before the upload request is sent.
     */
    private fun uploadImage(imagePath: String?) {
        imagePath?.let {
            showLoadingDialog()
            val imgBase64 = EncryptUtils.file2Base64(it)
            uploadPictureViewModel.uploadpicture(UploadPictureReq(imgBase64))
        }
    }

    /**
     * Every edit ends here, so the server always receives all snapshot fields together.
     */
    private fun updateInfo() {
        showLoadingDialog()
        mViewModel.updateUserInfo(updateUserInfoReq)
    }
}
