/*
 * Collects an exposure submission: a summary, a contact, an article link and a set of pictures. It
 * uploads each picture and sends the submission only after every upload has answered. Picked or
 * photographed images live in mImagesDataSource, which keeps a type-3 add tile as its last item;
 * onActivityResult inserts new images before that tile. submit checks the fields, stores them and
 * starts one upload per real image through uploadPictureViewModel. initObserver counts the
 * results, joins the returned URLs with "|" and then calls mViewModel.exposure, whose result
 * either finishes the screen through a dialog or shows an error toast.
 */
package com.obvelio.business.mvvm.activity.news

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.imageselector.utils.ImageSelector
import com.permissionx.guolindev.callback.RequestCallback
import com.obvelio.business.R
import com.obvelio.business.adapter.UploadPicsAdapter
import com.obvelio.business.common.dialog.CommonBottomListDialog
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.common.dialog.OnItemSelectListener
import com.obvelio.business.common.photoselect.PhotoSelectHelper
import com.obvelio.business.domain.ExposureReq
import com.obvelio.business.domain.bean.ImageBean
import com.obvelio.business.domain.req.UploadPictureReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.UploadPictureResp
import com.obvelio.business.imageview.PhotoViewActivity
import com.obvelio.business.mvvm.viewmodel.ExposureViewModel
import com.obvelio.business.mvvm.viewmodel.UploadPictureViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.permission.PermissionUtil
import com.obvelio.lib_core.util.DipUtil
import com.obvelio.lib_core.util.EncryptUtils
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.yuyh.library.imgsel.ISNav

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LinkExposureActivity : BaseMvvmActivity<ExposureViewModel>() {
    /**
     * The exposure request is sent only from the upload observer below, so a submission reaches
     * mViewModel only through these observers.
     */
    override fun initObserver() {
        mViewModel.operatorResult.observe(this, object : Observer<OperatorResult> {
            override fun onChanged(t: OperatorResult) {
                hideLoadingDialog()
                // On success the confirm dialog's right button finishes the activity; on failure
                // the screen stays open with its inputs, so the user can submit again.
                if (t.success) {
                    CommonConfirmDialog.newInstance("投稿成功", "我们会在3～5个工作日内联系您，请留意您的联系方式！", null, "好的")
                        .setCancelableDialog(false)
                        .setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                            override fun onClick(view: View?) {
                                finish()
                            }
                        }).show(mContext.supportFragmentManager)
                } else {
                    ToastUtils.error(t.msg)
                }
            }
        })

        // A failed upload closes the loading dialog, so the user can submit again.
        uploadPictureViewModel.loadingDialog.observe(this, Observer { if (it == BaseViewModel.LOADING_HIDE) hideLoadingDialog() })
        uploadPictureViewModel.uploadResult.observe(this, object : Observer<UploadPictureResp?> {
            override fun onChanged(t: UploadPictureResp?) {
                // A null result closes the loading dialog and leaves the success counter short, so
                // the exposure call never fires for this attempt.
                if (t == null) return hideLoadingDialog()
                L.d("上传成功：${t.picurl}")
                // URLs are appended in the order the results arrive, each followed by "|".
                mPicUrls.append(t.picurl).append("|")
                imgUploadSuccessCount++
                if (imgNeedUploadCount == imgUploadSuccessCount) {
                    // Runs once, when the last expected result arrives; submit resets the buffer
                    // and counter, so a retry starts from zero.
                    L.d("调用mViewModel.exposure接口 $mPicUrls")
                    // Drops the trailing separator: after three uploads the buffer holds "a|b|c|"
                    // and imgs becomes "a|b|c".
                    val imgs = mPicUrls.substring(0, mPicUrls.length - 1)
                    mViewModel.exposure(ExposureReq(link, mobile, content, imgs))
                }
            }
        })
    }

    /**
     * submit fills these while it checks the inputs, and the upload observer reads them when it
     * builds ExposureReq.
     */
    var mobile: String = ""
    var content: String = ""
    var link: String = ""

    override fun initData() {
        pool = Executors.newCachedThreadPool()
    }

    override fun initView() {
        setTitle("曝光投稿")
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })

        // The type-3 bean with an empty url is the add tile; it is kept last, so size - 1 is the
        // number of real images.
        mImagesDataSource.add(ImageBean(3, ""))
        mImagesAdapter = UploadPicsAdapter(mImagesDataSource, mContext)
        // Thumbnails scroll horizontally, with a 6 dp spacing decoration between them.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DefaultItemDecoration(
                0,
                DipUtil.getIntDip(6f),
                -1
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mImagesAdapter
        mImagesAdapter!!.addChildClickViewIds(R.id.iv_delete, R.id.iv_pic)
        mImagesAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // iv_delete removes the tapped entry and redraws the whole list; iv_pic either
                // opens the picker or previews the images.
                when (view.id) {
                    R.id.iv_delete -> {
                        mImagesDataSource.removeAt(position)
                        mImagesAdapter!!.notifyDataSetChanged()
                    }
                    R.id.iv_pic -> {
                        val bean = mImagesDataSource[position]
                        // Only the add tile has type 3, so tapping it starts the permission
                        // request and then the source choice.
                        if (bean.type == 3) {
                            requestPhotoPermission()
                        } else {
                            val list = ArrayList<String>()
                            // Types 1 and 2 both count as images for preview, the add tile is left
                            // out, and the viewer gets the whole list without the tapped position.
                            mImagesDataSource.forEach { imageBean ->
                                if (imageBean.type == 2) {
                                    list.add(imageBean.url)
                                } else if (imageBean.type == 1) {
                                    list.add(imageBean.url)
                                }
                            }
                            PhotoViewActivity.start(mContext, list)
                        }
                    }
                }

            }
        })
    }

    /**
     * Checks stop at the first failure in this order: summary, images, contact, link. Each text
     * check also copies the field value into content, mobile or link through apply.
     */
    private fun submit() {
        // These are reset before the checks, so a resubmit after a failed upload carries no URLs
        // or counts from the earlier attempt.
        mPicUrls = StringBuffer()
        imgUploadSuccessCount = 0

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.editTextIntro).text.toString().apply {
                this@LinkExposureActivity.content = this
            })) {
            ToastUtils.error("简要不能为空")
            return
        }

        // A size of 1 means only the add tile is left.
        if (mImagesDataSource.size == 1) {
            ToastUtils.error("图片不能为空")
            return
        }

        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.editTextContact).text.toString().apply {
                    this@LinkExposureActivity.mobile = this
                })
        ) {
            ToastUtils.error("联系方式不能为空")
            return
        }

        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.editTextLink).text.toString().apply {
                    this@LinkExposureActivity.link = this
                })
        ) {
            ToastUtils.error("文章链接不能为空")
            return
        }
        //图文全齐
        showLoadingDialog()

        // The add tile is last, so indices 0 to size-2 are the real images; for example, four
        // entries give three uploads, of indices 0, 1 and 2.
        imgNeedUploadCount = mImagesDataSource.size - 1
        repeat(imgNeedUploadCount) {
            // Each file is read and Base64-encoded here, on the thread that runs submit, before
            // its upload request is made.
            val base64 = EncryptUtils.file2Base64(mImagesDataSource[it].url)
            uploadPictureViewModel.uploadpicture(
                UploadPictureReq(base64)
            )
        }
    }

    /**
     * Asks for camera and storage access; the album-or-camera choice appears only when all of them
     * are granted, and otherwise nothing happens.
     */
    private fun requestPhotoPermission() {
        val callback = object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted) {
                    CommonBottomListDialog.newInstance(
                        arrayListOf(getString(R.string.select_photo_form_album),
                            getString(R.string.take_photo))
                    ).setOnItemSelectListener(object : OnItemSelectListener {
                            override fun onClick(content: String, position: Int) {
                                when (position) {
                                    0 -> {
                                        // Room left is nine minus the real images, and the real
                                        // images number size - 1; with two real images, size is 3
                                        // and the cap is 7.
                                        pickPhoto(9-mImagesDataSource.size + 1)
                                    }
                                    1 -> {
                                        takePhoto()
                                    }
                                }
                            }
                        }).show(supportFragmentManager)

                }
            }
        }
        PermissionUtil.requestPermission(
            mContext,
            callback,
            true,
            *arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )

    }



    /**
     * Built directly on first use rather than through a provider, so this activity holds it as a
     * plain object.
     */
    val uploadPictureViewModel: UploadPictureViewModel by lazy {
        UploadPictureViewModel()
    }

    /**
     * submit sets imgNeedUploadCount; each non-null upload result raises imgUploadSuccessCount,
     * and the exposure call fires when the two are equal.
     */
    var imgNeedUploadCount = 0
    var imgUploadSuccessCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_exposure
    }

    /**
     * Request codes that onActivityResult uses to tell album results from camera results.
     */
    private val PICK_PHOTO_CODE = 4097
    private val CAMERA_PHOTO_CODE = 4098


    var mImagesDataSource: ArrayList<ImageBean> = ArrayList()
    private var mImagesAdapter: UploadPicsAdapter? = null
    private var mPicUrls = StringBuffer()
    var pool: ExecutorService? = null


    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LinkExposureActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The captured path comes back to onActivityResult under CAMERA_PHOTO_CODE in the "result"
     * extra.
     */
    fun takePhoto() {
        ISNav.getInstance().toCameraActivity(
            mContext,
            PhotoSelectHelper.selectPhotoFromCamera(false),
            CAMERA_PHOTO_CODE
        )
    }

    /**
     * max caps how many files one pick can add; the selection comes back under PICK_PHOTO_CODE as
     * the "select_result" list.
     */
    private fun pickPhoto(max: Int) {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照
            .setSingle(false) //设置是否单选
            .setMaxSelectCount(max) // 图片的最大选择数量
            .canPreview(true) //是否可以预览图片
            .start(mContext, PICK_PHOTO_CODE)
    }

    /**
     * Each branch acts whenever data is present. It removes the add tile, appends the new paths as
     * type-1 beans, then adds the tile back so it stays last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_PHOTO_CODE) {
            if (data != null) {
                val pathList =
                    data.getStringArrayListExtra("select_result")
                mImagesDataSource.removeAt(mImagesDataSource.size - 1)
                pathList!!.forEach {
                    L.d("pick image path :$it")
                    mImagesDataSource.add(ImageBean(1, it))
                }
                mImagesDataSource.add(ImageBean(3, ""))
                mImagesAdapter?.notifyDataSetChanged()
            }

        } else if (requestCode == CAMERA_PHOTO_CODE) {
            data?.let {
                val path = it.getStringExtra("result")
                L.d("camera image path :$path")
                mImagesDataSource.removeAt(mImagesDataSource.size - 1)
                mImagesDataSource.add(ImageBean(1, path))
                mImagesDataSource.add(ImageBean(3, ""))
                mImagesAdapter?.notifyDataSetChanged()
            }
        }
    }
}
