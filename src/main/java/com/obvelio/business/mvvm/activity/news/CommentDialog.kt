/*
 * A bottom-anchored dialog takes one comment or reply, stores the text in the CommentReq from its
 * arguments, and sends that request through the view model's comment call. newInstance saves the
 * request under "req", and initView reads it back. The send button validates the text and submits
 * it. initObserver then waits for commentResult, copies the returned id into the same request
 * object, passes it to the registered callback and closes the dialog. The companion's obtain
 * functions turn that finished request into list items built from the current user, so a caller
 * can show the new entry without reloading. The callback must be registered before the result
 * arrives, or it is skipped.
 */
package com.obvelio.business.mvvm.activity.news

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.common.dialog.InputMethodDialog
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReplyListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.CommonResult
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.util.DateUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.dialog.BaseMvvmDialogFragment
import com.obvelio.lib_core.util.StringUtil
import com.obvelio.lib_core.util.ToastUtils

/**
 * 评论
 */
class CommentDialog : BaseMvvmDialogFragment<CommonInteractViewModel>() {

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_comment_input_layout
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, after the dialog exists; the safe calls make this a no-op when there
        // is no dialog or window.
        dialog?.window?.attributes?.windowAnimations = R.style.animBottom
    }

    /**
     * One request object is edited in place: comment is set before sending and resultId after the
     * reply arrives. That same object is what the callback receives.
     */
    private var req:CommentReq?=null

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        req = arguments?.getParcelable<CommentReq> ("req")
        // Only reply requests get the hint. For example, a userName of "Li" shows "@Li" in the
        // empty input.
        if (req?.isReply() == true){
            requireView().findViewById<EditText>(R.id.etCommentInput).hint = "@"+req?.userName
        }
        TextUtil.showSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etCommentInput))
    }

    override fun initAction() {
        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
            comment()
        }
    }

    /**
     * Stays null unless commentSuccessCallBack is called. A success then only stores the id and
     * closes the dialog.
     */
    private var resultFunction: Function1<CommentReq, Unit>?=null

    /**
     * Returns this so the registration can chain straight into show(), as
     * CommentListBottomSheetDialog does.
     */
    fun commentSuccessCallBack(function:(req:CommentReq) -> Unit):CommentDialog{
        this.resultFunction = function
        return this
    }

    private fun comment(){
        val comment = requireView().findViewById<EditText>(R.id.etCommentInput).text.toString().trim()
        // The text is trimmed first, so input of only spaces becomes "" and is rejected here
        // without a request.
        if (comment.isEmpty()){
            ToastUtils.normal(R.string.pleaseInputYourComment)
            return
        }
        TextUtil.hideKeyboard(requireView().findViewById<EditText>(R.id.etCommentInput))
        // If the arguments had no "req", req is null: the text is dropped and comment receives
        // null.
        req?.comment = comment
        mViewModel.comment(req)
    }


    override fun initObserver() {
         // Each emission of commentResult runs this block. When req is null nothing happens and
         // the dialog stays open.
         mViewModel.commentResult.observe(this, Observer<CommonResult> { result ->
             req?.let {
                 it.resultId = result.id

                 resultFunction?.invoke(it)
                 // The allowing-state-loss variant avoids an exception if the host has already
                 // saved its state.
                 dismissAllowingStateLoss()
             }
         })
    }

    fun show(manager: FragmentManager) {
        // The tag is always "CommentDialog".
        super.show(manager,javaClass.simpleName)
    }

    //使用InputMethodDialog，键盘收起时隐藏输入法
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the base dialog is used and the keyboard-hide listener is not
        // attached.
        return context?.let {
            InputMethodDialog(it, theme).apply {
                setOnKeyBoardHideListener{ requireView().findViewById<EditText>(R.id.etCommentInput)?.let { editText ->
                    TextUtil.hideKeyboard(editText)
                } }
            }
        }?: super.onCreateDialog(savedInstanceState)
    }

    companion object{

        @JvmStatic
        fun newInstance(req:CommentReq):CommentDialog{
            val bundle = Bundle()
            // This key must match the one initView reads.
            bundle.putParcelable("req",req)
            val commentInputDialog = CommentDialog()
            commentInputDialog.arguments = bundle
            return commentInputDialog
        }

        @JvmStatic
        fun obtainCommentResp(req: CommentReq):CommentListResp{
            val resp = CommentListResp()
            resp.createtime = StringUtil.getResourceStr(R.string.justNow)
            resp.favcount = 0
            resp.nickname = UserInfoUtils.getUser().nickname
            resp.comment = req.comment
            resp.userid = UserInfoUtils.getUser().id
            resp.headimgurl = UserInfoUtils.getUser().headimgurl
            resp.id = req.resultId
            return resp
        }

        @JvmStatic
        fun obtainReplyResp(req: CommentReq):CommentReplyListResp{
            val resp = CommentReplyListResp()
            // Unlike a top-level comment, a reply gets a formatted current time rather than the
            // "just now" text.
            resp.createtime = DateUtil.getCurrentTime_y1M1d1h1m1s1()
            resp.nickname = UserInfoUtils.getUser().nickname
            resp.comment = req.comment
            resp.userid = UserInfoUtils.getUser().id
            resp.headimgurl = UserInfoUtils.getUser().headimgurl
            resp.id = req.resultId
            return resp
        }
    }

}
