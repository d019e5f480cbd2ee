/*
 * Runs the cashier screen for one order. It loads the amount and a countdown, lets the user pick
 * Alipay or WeChat, and asks the view model for prepay parameters. It hands those parameters to
 * the matching payment helper and then waits for local broadcasts that report the outcome. The
 * choice made in changePayWay is stored in mViewModel.paymentReq, and that stored payid later
 * decides which helper the prepay observer calls. Only a success broadcast ends the screen; it
 * returns a PaymentResult with RESULT_OK to the activity or fragment that launched it.
 */
package com.obvelio.business.mvvm.activity.order.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvelio.business.R
import com.obvelio.business.common.MainThread
import com.obvelio.business.domain.resp.PrepayEntity
import com.obvelio.business.mvvm.viewmodel.PaymentViewModel
import com.obvelio.business.util.JsonUtils
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.business.weight.countdown.TimerListener
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : BaseMvvmActivity<PaymentViewModel>(), View.OnClickListener {

    // Read lazily from the launch intent; the start helpers only launch with a non-empty value,
    // but any other launch path could leave it null.
    private val orderNo by lazy { intent.getStringExtra("orderNo") }
    // Assigned and registered in initData; onDestroy unregisters it, so it relies on initData
    // having run first.
    private lateinit var receiver: MyReceiver

    companion object {

        /**
         * 支付方式
         */
        const val PAY_TYPE = "pay_type"

        /**
         * 原始的支付结果 0 成功
         */
        const val PAY_RESULT = "pay_result"

        /**
         * 启动支付页面
         *
         * @param activity    上下文
         * @param requestCode 请求码
         * @param orderNo     订单编号
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, orderNo: String?) {
            // A null or empty order number launches nothing, so the caller never receives a result
            // for this request code.
            if (orderNo.isNullOrEmpty()) return
            activity.startActivityForResult(
                Intent(activity, PaymentActivity::class.java)
                    .putExtra("orderNo", orderNo),
                requestCode
            )
        }

        /**
         * 启动支付页面
         *
         * @param fragment    Fragment
         * @param requestCode 请求码
         * @param orderNo     订单编号
         */
        @JvmStatic
        fun start(fragment: Fragment, requestCode: Int, orderNo: String?) {
            // Also skipped while the fragment is detached; the result is delivered to the
            // fragment's onActivityResult rather than to its activity.
            if (orderNo.isNullOrEmpty() || fragment.context == null) return
            fragment.startActivityForResult(
                Intent(fragment.context, PaymentActivity::class.java)
                    .putExtra("orderNo", orderNo),
                requestCode
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_payment

    override fun initView() {
        setTitle(R.string.cashier_desk)
        tvRealPaymentAmount.typeface = TextUtil.getOswaldBoldTypeface(this)
        tvAliPay.setOnClickListener(this)
        tvWxPay.setOnClickListener(this)
        tvConfirmPay.setOnClickListener(this)
    }

    override fun initData() {

        // Starts the request with the lazily read order number; the response arrives later through
        // paymentInfoResp in initObserver.
        getPaymentInfo()
        // 订单号
        mViewModel.paymentReq.orderno = orderNo

        // 注册广播
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        receiver = MyReceiver()
        val intentFilter = IntentFilter()
        // These three actions are the only ones MyReceiver tells apart, mapping to results 0
        // (success), 2 (cancel) and 1 (failure).
        intentFilter.addAction("action_pay_success")
        intentFilter.addAction("action_pay_cancel")
        intentFilter.addAction("action_pay_failed")
        localBroadcastManager.registerReceiver(
            receiver,
            intentFilter
        )

        // Preselects WeChat, so the selection check in pay() normally passes without the user
        // tapping a method first.
        changePayWay(2)
    }

    /**
     * 获取支付信息
     */
    private fun getPaymentInfo() {
        mViewModel.getPaymentInfo(orderNo)
    }

    override fun initObserver() {

        mViewModel.paymentInfoResp.observe(this, Observer{
            // Each new payment info resets the amount and restarts the countdown from endtime.
            tvRealPaymentAmount.text = PriceUtil.getSimplePriceNoSpace(it.amount)
            payRemainTime.setTimeSecond(it.endtime)
                .setLeftText(R.string.payRemainTime)
                .setFinishListener(object : TimerListener {
                    // When the countdown ends, the info is fetched again, and the new response
                    // restarts the timer through this same observer.
                    override fun timerFinish() {
                        getPaymentInfo()
                    }
                })
                .start()
        })

        // A null result is ignored; payid 1 goes to Alipay, 2 to WeChat, and any other value
        // triggers no payment.
        mViewModel.prePayResult.observe(this, Observer { payParams ->
            // 支付预处理
            payParams?.let {
                if (mViewModel.paymentReq.payid == 1) { // 支付宝
                    callAliPay(it)
                } else if (mViewModel.paymentReq.payid == 2) { // 微信
                    callWeChat(it)
                }
            }
        })
    }

    /**
     * 调用支付宝支付
     *
     * @param payParams 支付参数
     */
    private fun callAliPay(payParams: String) {
        AliPayHelper().goToPay(this@PaymentActivity, payParams)
    }

    /**
     * 微信
     *
     * @param payParams 支付参数
     */
    private fun callWeChat(payParams: String) {
        try {
            // Any exception from parsing the JSON or from sending the request is only printed, so
            // no result broadcast follows and the screen stays open.
            val preWeChatPayEntity = JsonUtils.toObject(payParams, PrepayEntity::class.java)
            WeChatPayHelper().sendPayReq(preWeChatPayEntity, this@PaymentActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.tvWxPay -> {
                    changePayWay(2)
                }
                R.id.tvAliPay -> {
                    changePayWay(1)
                }
                R.id.tvConfirmPay -> {
                    pay()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 支付
     */
    private fun pay() {

        // Shows the toast only when neither method is selected; otherwise the view model sends the
        // prepay request using paymentReq as set by changePayWay.
        if (tvAliPay.isSelected || tvWxPay.isSelected) {
            mViewModel.prePayment()
        } else {
            ToastUtils.normal(R.string.pleaseSelectPayWay)
        }

    }

    /**
     * 更换支付方式
     *
     * @param payType 支付方式
     */
    private fun changePayWay(payType: Int) {

        // Codes other than 1 or 2 change neither the selection nor paymentReq.
        when (payType) {
            1 -> { // 支付宝
                tvAliPay.isSelected = true
                tvWxPay.isSelected = false
                mViewModel.paymentReq.setAliPay()
            }
            2 -> { // 微信
                tvAliPay.isSelected = false
                tvWxPay.isSelected = true
                mViewModel.paymentReq.setWxPay()
            }
        }
    }

    /**
     * 根据支付结果返回给支付Activity
     *
     * @param result 0 代表成功  1 代表失败  2 代表取消
     */
    private fun handlerPayResult(result: Int, payType: Int) {
        // The result is handled 500 ms after the broadcast, which leaves time for the toast
        // already shown by MyReceiver.
        MainThread.postDelayed({ dealPayResult(result, payType) }, 500)
    }

    private fun dealPayResult(result: Int, payType: Int) {
        // Only success (0) sets a result and finishes; failure (1) and cancel (2) keep the cashier
        // open so the user can try again.
        if (result == 0) {
            val resultData = Intent()
            val paymentResult = PaymentResult()
            paymentResult.payResult = result
            paymentResult.payType = payType
            paymentResult.orderNo = orderNo
            resultData.putExtra(PAY_RESULT, paymentResult)
            setResult(Activity.RESULT_OK, resultData)
            finish()
        }
    }

    /**
     * 支付用的广播接收器
     *
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to 2, the same code changePayWay uses for WeChat, when the sender omits
            // the pay type.
            val payType = intent.getIntExtra(PAY_TYPE, 2)
            // The loading dialog is hidden for every outcome before the action is checked.
            hideLoadingDialog()
            if ("action_pay_success" == intent.action) { // 支付成功
                ToastUtils.normal(R.string.pay_success)
                handlerPayResult(0, payType)
            } else if ("action_pay_cancel" == intent.action) { //支付取消
                ToastUtils.normal(R.string.pay_cancel)
                handlerPayResult(2, payType)
            } else if ("action_pay_failed" == intent.action) { // 支付失败
                ToastUtils.normal(R.string.pay_failed)
                handlerPayResult(1, payType)
            } else {
                ToastUtils.normal(R.string.pay_failed)
                handlerPayResult(1, payType)
            }

        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in initData before the base class tears down, so no
        // broadcast reaches a destroyed activity.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(
            receiver
        )
        super.onDestroy()
    }

}
