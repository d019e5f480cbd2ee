package com.obvelio.lib_core.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

import com.obvelio.lib_core.R
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.common.dialog.LoadingDialog

/**
 * desc : 带 config 配置的 BottomSheetDialogFragment Fragment 基类
 */

abstract class BaseBottomSheetConfigDialog : BaseBottomSheetDialogFragment() {

    //region ##属性
    lateinit var mContext: Context
    /**
     * activity is null while this initializer runs, so the real value is assigned in onCreateView.
     */
    protected var mActivity: FragmentActivity? = activity
    var contentView: View? = null

    //获取中间内容容器
    val mLlParentContent: LinearLayout
        get() = llRoot

    private lateinit var llRoot: LinearLayout
    //endregion

    /**
     * 布局 ID。
     * BaseBottomSheetConfigDialog 会自动将此布局 Inflate 到 `ll_root` 容器中（为 0 时不加载）。
     */
    abstract fun getLayoutId(): Int

    /**
     * 根布局。
     * 始终指向我们预定义的包含 `ll_root` 的布局。
     */
    @LayoutRes
    protected fun getRootLayout(): Int = R.layout.dialog_base_bottom_sheet_config

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must be set here because initLayout inflates with mContext during onCreateView,
        // which runs after onAttach.
        mContext = context // 这时 Context 是有效的
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //根布局
        val inflate = inflater.inflate(getRootLayout(), container, false)

        // 初始化内容布局
        initLayout(inflate)

        mActivity = activity

        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subclass hooks run only once the view exists, in the order view, data, action.
        initView(view)
        initData()
        initAction()
        handleEvent()
    }

    //初始化内容布局
    private fun initLayout(inflate: View) {

        //加载布局
        llRoot = inflate.findViewById<LinearLayout>(R.id.ll_root)

        //内容层
        val layoutId = getLayoutId()
        // A layoutId of 0 means no content: contentView stays null and ll_root is left empty.
        if (layoutId != 0) {
            val from = LayoutInflater.from(mContext)
            // Passing llRoot as parent attaches the content, so inflate returns llRoot itself, not
            // the content's own root view.
            contentView = from.inflate(layoutId, llRoot)
        }

    }


    //隐藏软键盘（宿主为 BaseConfigActivity 时）
    open fun hideKeyboard() {
        val activity = this@BaseBottomSheetConfigDialog.activity
        // Does nothing when the host is another activity type, or when the fragment is detached
        // and activity is null.
        if (activity is BaseConfigActivity) {
            activity.hideKeyboard()
        }
    }

    private var loadingDialog: LoadingDialog? = null
    open fun showLoadingDialog() {
        this.showLoadingDialog(true)
    }

    open fun showLoadingDialog(cancelable: Boolean) {
        //先释放
        if (loadingDialog != null) {
            // An existing one is dismissed first and replaced by a fresh instance, since the
            // dismissal is applied later and the old one still counts as added.
            loadingDialog!!.dismissAllowingStateLoss()
            loadingDialog = LoadingDialog()
        } else
            loadingDialog = LoadingDialog()

        loadingDialog?.let {
            it.isCancelable = cancelable
            // The isAdded check keeps the same fragment from being added twice to
            // childFragmentManager.
            if (!it.isAdded)
                it.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * The instance is kept after dismissal so the next showLoadingDialog reuses it.
     */
    open fun hideLoadingDialog() {

        loadingDialog?.dismissAllowingStateLoss()

    }

    // region ##抽象公开方法
    /**
     * 初始化控件
     */
    abstract fun initView(rootView: View)


    /**
     * 初始化参数
     */
    abstract fun initData()


    /**
     * 初始化事件
     */
    abstract fun initAction()


    //处理事件
    private fun handleEvent() {

    }
    //endregion

}
