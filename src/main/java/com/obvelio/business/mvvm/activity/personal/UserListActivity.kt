/*
 * Lists users for one of three relations, chosen by the "type" extra, and lets the user change a
 * relation with the listed user. start puts the type into the intent. initData reads the type,
 * sets the title, passes the type to the view model, wires the row clicks and loads the first
 * page. Tapping a row's operator control builds a change request from the list type and the row's
 * relationtype, and sends it only after the user confirms. initObserver reloads page 1 when the
 * change succeeds, or shows the returned message when it fails.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Observer

import com.obvelio.business.R
import com.obvelio.business.adapter.UserListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.resp.User
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.viewmodel.UserListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils

class UserListActivity : RefreshListMvvmActivity<UserListViewModel, User>() {

    /**
     * Mirrors the "type" extra, defaulting to 1; showConfirmDialog branches on it.
     */
    var type = 0
    /**
     * Position of the last row whose child view was tapped.
     */
    var currPos = 0

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, UserListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun initView() {

    }

    override fun initRefreshAdapter(): BaseAdapter<User> {
        return UserListAdapter(mDataList)
    }

    override fun initData() {
        L.d("intent type " + intent.getIntExtra("type", 1));
        type = intent.getIntExtra("type", 1)
        // A type outside 1 to 3 leaves the title unchanged.
        when (type) {
            1 -> {
                setTitle("粉丝列表")
            }
            2 -> {
                setTitle("关注列表")
            }
            3 -> {
                setTitle("黑名单列表")
            }
        }
        // Reads the same extra again, so the view model and this activity agree on the type.
        mViewModel.type = intent.getIntExtra("type", 1)
        mAdapter.apply {
            addChildClickViewIds(R.id.ivPost, R.id.avatar, R.id.operator)
            setOnItemChildClickListener { adapter, view, position ->
                currPos = position;
                when (view.id) {
                    R.id.ivPost -> {
                        PersonalHomePageActivity.start(mContext, mDataList[position].userid);
                    }
                    R.id.avatar -> {
                        PersonalHomePageActivity.start(mContext, mDataList[position].userid);
                    }
                    R.id.operator -> {
                        // Passes the row's own userid and relationtype, so the request matches the
                        // tapped user.
                        showConfirmDialog(mDataList[position].userid, mDataList[position].relationtype)
                    }
                }
            }
        }
        loadFirstPageData()

    }

    /**
     * For example, on list type 1 a row with relationtype 1 gets type 1 with actiontype 2, and
     * relationtype 3 gets type 1 with actiontype 1. Any other relationtype leaves actiontype unset
     * here.
     */
    private fun showConfirmDialog(userid: Int, relationtype: Int) {
        val req = UserChangeReq()
        req.userid = userid
        // List type 2 keeps this default message.
        var showMsg: String = "确定不再关注"
        when (type) {
            1 -> {
                req.type = 1
                if (relationtype == 1) {
                    req.actiontype = 2  //取关
                } else if (relationtype == 3) {
                    req.actiontype = 1  //加关注
                    showMsg = "加关注"
                } else {
                    showMsg = "温馨提示"
                }
            }
            2 -> {
                req.type = 1
                req.actiontype = 2 //取关
            }
            3 -> {
                req.type = 2
                req.actiontype = 2
                showMsg = "移出黑名单"
            }
            else -> {
                showMsg = "温馨提示"
            }
        }

        // The request is sent only from the right button, using the req captured above.
        CommonConfirmDialog.newInstance(showMsg, "", "取消", "确认").apply {
            setOnRightClickListener {
                mViewModel.changeOperator(req);
            }
        }.show(supportFragmentManager, "")
    }

    override fun initObserver() {
        mViewModel.changeStatus.observe(this, Observer {

            if (it.success) {
                // Reloads from page 1 instead of updating the row at currPos.
                mViewModel.loadData(1, true);
                ToastUtils.success(getString(R.string.operator_success));

            } else {
                ToastUtils.error(it.msg);
            }
        })

    }

}
