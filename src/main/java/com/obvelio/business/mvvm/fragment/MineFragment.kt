/*
 * The "mine" profile screen shows the user's like, fan and following counts, wallet balance,
 * pending-order badges and message dot, and sends each tap to the matching screen or dialog.
 * initView runs first: it pads the layout, sets fonts and registers this fragment as the click
 * listener. Each resume, and each pull-to-refresh, calls requestData, which asks the view model
 * for two results. The observers in initObserver fill the views from those results and store money
 * and calculatorUrl. onClick reads those two fields later, so they stay empty or null until the
 * first mineInfo result arrives.
 */
package com.obvelio.business.mvvm.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.mvvm.activity.consign.ConsignListActivity
import com.obvelio.business.mvvm.activity.mine_trade.ProductTradeMenuBottomDialog
import com.obvelio.business.mvvm.activity.msg.MsgCenterActivity
import com.obvelio.business.mvvm.activity.order.OrderListActivity
import com.obvelio.business.mvvm.activity.personal.BusinessVerifyActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.activity.personal.UserListActivity
import com.obvelio.business.mvvm.activity.setting.SettingActivity
import com.obvelio.business.mvvm.activity.wallet.WalletActivity
import com.obvelio.business.mvvm.activity.web.WebActivity
import com.obvelio.business.mvvm.viewmodel.MineViewModel
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.fragment.refresh.RefreshMvvmFragment
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.DipUtil

/**
 * One onClick handles every registered view, because each listener setup passes this fragment.
 */
class MineFragment : RefreshMvvmFragment<MineViewModel>(), View.OnClickListener {

    /**
     * Holds the formatted wallet balance from PriceUtil.getValue2(resp.inventory) and is handed to
     * WalletActivity. It stays an empty string until mineInfo has been observed once.
     */
    var money: String = ""
    /**
     * Set only from resp.counterurl. A calculator tap before the first mineInfo result passes null
     * to WebActivity.
     */
    private var calculatorUrl: String? = null

    override fun initView(view: View) {
        // Pads the content container at the top by DipUtil.getStatusHeight(); toInt drops any
        // fraction.
        requireView().findViewById<ConstraintLayout>(R.id.clContent).setPadding(0,DipUtil.getStatusHeight().toInt(),0,0)
        setTypeface()
        setClickEvent()
    }

    private fun setTypeface(){
        // One typeface object is shared by the four numeric fields, which the observers later
        // fill.
        val typeface = TextUtil.getOswaldBoldTypeface(mContext)
        requireView().findViewById<TextView>(R.id.tvLikeCount).typeface = typeface
        requireView().findViewById<TextView>(R.id.tvFansCount).typeface = typeface
        requireView().findViewById<TextView>(R.id.tvFollowingCount).typeface = typeface
        requireView().findViewById<TextView>(R.id.tvWalletBalance).typeface = typeface
    }

    /**
     * Each order entry registers both its icon and its label, so a tap on either one reaches the
     * same branch in onClick.
     */
    private fun setClickEvent() {
        requireView().findViewById<ImageView>(R.id.ivSetting).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivMessage).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvWithdraw).setOnClickListener(this)

        requireView().findViewById<View>(R.id.ivPayment).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvPayment).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ivWaitReceiving).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvWaitReceiving).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ivComplete).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvComplete).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ivWaitSend).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvWaitSend).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ivAllOrder).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvAllOrder).setOnClickListener(this)

        requireView().findViewById<View>(R.id.vConsignBg).setOnClickListener(this)
        requireView().findViewById<View>(R.id.vTradeBg).setOnClickListener(this)
        requireView().findViewById<View>(R.id.vInventoryBg).setOnClickListener(this)
        requireView().findViewById<View>(R.id.vCalculatorBg).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvLikeCount).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvGetLikeText).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvFansCount).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvFansText).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvFollowingCount).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvFollowingText).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ivHeadIcon).setOnClickListener(this)
    }

    /**
     * Dispatches on the view id. A null view gives a null id, so no branch runs, and ids without a
     * branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivSetting -> {
                SettingActivity.start(mContext)
            }
            R.id.ivMessage -> {
                MsgCenterActivity.start(mContext)
            }
            //钱包
            R.id.tvWithdraw -> {
                // Passes money as it was at the last mineInfo update, not a fresh value.
                WalletActivity.start(mContext, money)
            }
            R.id.ivPayment, R.id.tvPayment -> {
                // Order entries pass fixed indexes: all orders 0, payment 1, wait-send 2,
                // wait-receiving 3, complete 4. OrderListActivity decides what each index means.
                OrderListActivity.start(mContext, 1)
            }
            R.id.ivWaitReceiving, R.id.tvWaitReceiving -> {
                OrderListActivity.start(mContext, 3)
            }
            R.id.ivComplete, R.id.tvComplete -> {
                OrderListActivity.start(mContext, 4)
            }
            R.id.ivWaitSend, R.id.tvWaitSend -> {
                OrderListActivity.start(mContext, 2)
            }
            R.id.ivAllOrder, R.id.tvAllOrder -> {
                OrderListActivity.start(mContext, 0)
            }
            R.id.vTradeBg -> {
                val dialog = ProductTradeMenuBottomDialog.newInstance()
                dialog.show(childFragmentManager)
            }
            R.id.vConsignBg -> {
                // Consignment opens only when the stored user's supplyuserid is above 0. A null, 0
                // or negative value shows a confirm dialog instead, and its right button opens
                // BusinessVerifyActivity.
                val supplyuserId = UserInfoUtils.getUser().supplyuserid
                if (supplyuserId != null && supplyuserId > 0) {
                    ConsignListActivity.start(mContext)
                } else {
                    CommonConfirmDialog.newInstance(
                        "您还不是认证商家", "",
                        "取消", "申请认证"
                    ).setOnRightClickListener(
                        object : CommonConfirmDialog.OnRightClickListener {
                            override fun onClick(view: View?) {
                                BusinessVerifyActivity.start(mContext)
                            }
                        }
                    ).show(childFragmentManager, "")
                }
            }
            R.id.vInventoryBg -> {
                // The inventory tile shows a single-button notice. Its right-click listener has an
                // empty body, so the tap adds no action of its own.
                val dialog = CommonConfirmDialog.newInstance(
                    "此功能暂未开放，敬请期待！",
                    "", "", "确认"
                ).setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                    override fun onClick(view: View?) {
                    }
                })
                dialog.show(mActivity.supportFragmentManager, "")
            }
            //计算器
            R.id.vCalculatorBg -> {
                WebActivity.start(mContext, calculatorUrl)
            }
            // Fans pass 1 and following passes 2 to UserListActivity.
            R.id.tvFansCount, R.id.tvFansText -> {
                UserListActivity.start(mContext, 1)
            }
            R.id.tvFollowingCount, R.id.tvFollowingText -> {
                UserListActivity.start(mContext, 2)
            }
            R.id.ivHeadIcon -> {
                // Opens the home page for the stored user's own id.
                PersonalHomePageActivity.start(
                    mContext,
                    UserInfoUtils.getUser().id
                )
            }
        }
    }

    /**
     * Both observers are bound to this fragment's lifecycle. Each LiveData update re-renders from
     * the whole response, not from changed fields only.
     */
    override fun initObserver() {
        mViewModel.mineInfo.observe(this, Observer { resp ->
            finishRefresh()
            // Uses the same formatting as the balance text below, so the value passed to
            // WalletActivity matches what is shown.
            money = PriceUtil.getValue2(resp.inventory)
            requireView().findViewById<TextView>(R.id.tvLikeCount).text = "${resp.digcount}"
            requireView().findViewById<TextView>(R.id.tvFansCount).text = "${resp.fanscount}"
            requireView().findViewById<TextView>(R.id.tvFollowingCount).text = "${resp.focusecount}"
            requireView().findViewById<TextView>(R.id.tvWalletBalance).text =
                PriceUtil.getValue2(resp.inventory)
            // The same supplyuserid > 0 rule as the consignment tile decides whether the label
            // icon loads or the view is removed with GONE.
            if ((UserInfoUtils.getUser().supplyuserid ?: 0) > 0) {
                requireView().findViewById<ImageView>(R.id.ivLabelIcon).visibility = View.VISIBLE
                ImageManager.getInstance().load(resp.labelicon, requireView().findViewById<ImageView>(R.id.ivLabelIcon))
            } else {
                requireView().findViewById<ImageView>(R.id.ivLabelIcon).visibility = View.GONE
            }
            // The counts are written even when zero. The visibility lines below then hide any zero
            // badge: for example, waitpaycount 3 shows "3", and 0 hides the badge.
            requireView().findViewById<TextView>(R.id.tvPaymentNum).text = "${resp.waitpaycount}"
            requireView().findViewById<TextView>(R.id.tvWaitSendNum).text = "${resp.waitdelivercount}"
            requireView().findViewById<TextView>(R.id.tvWaitReceivingNum).text = "${resp.waitsigncount}"

            requireView().findViewById<TextView>(R.id.tvPaymentNum).visibility =
                if (resp.waitpaycount == 0) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWaitSendNum).visibility =
                if (resp.waitdelivercount == 0) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWaitReceivingNum).visibility =
                if (resp.waitsigncount == 0) View.GONE else View.VISIBLE

            // Stored for the calculator tap. It is replaced on every update, including by null if
            // the response holds null.
            calculatorUrl = resp.counterurl
            // Only msgflag == 1 shows the new-message dot; any other value hides it.
            requireView().findViewById<ImageView>(R.id.ivNewMsgPoint).visibility =
                if (resp.msgflag == 1) View.VISIBLE else View.GONE
        })

        // Loads the avatar as a circle and sets the nickname.
        mViewModel.userBasicInfo.observe(this, Observer { resp ->
            ImageManager.getInstance().loadCircle(resp.headimgurl, requireView().findViewById<ImageView>(R.id.ivHeadIcon))
            requireView().findViewById<TextView>(R.id.tvUserName).text = resp.nickname
            // Edits a copy of the stored user and saves it with updateUser, so the cached user
            // takes the latest mobile number.
            val user = UserInfoUtils.getUser().copy()
            user.mobile = resp.mobile
            UserInfoUtils.updateUser(user)
        })
    }

    /**
     * Data reloads on every resume, so counts refresh after returning from the screens opened in
     * onClick.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        requestData()
    }

    /**
     * Two separate requests whose responses may arrive in either order. Each observer touches only
     * its own views, so the order does not matter.
     */
    private fun requestData() {
        mViewModel.getMineInfo()
        mViewModel.geBasicInfo()
    }

    /**
     * Pull-to-refresh repeats the resume load. The spinner stops in the mineInfo observer, not
     * here.
     */
    override fun refresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    /**
     * Supplies the layout that holds every id looked up above.
     */
    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_mine
    }

    companion object {
        /**
         * Exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = MineFragment()
    }
}
