/*
 * Binds order rows and decides, for each row, the status text, the main button, whether cancel
 * shows, and an optional countdown. convert stores the chosen action on the item as btnAction,
 * taken from OrderCommonAction, so a click handler can read it from the item later. startCountDown
 * runs the row's CountDownTextView and passes its finish on to timeFinishListener. The countdown
 * and the button state are reset at the start of each bind, before the status is read.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.other.OrderStatus
import com.obvelio.business.domain.resp.OrderListResp
import com.obvelio.business.mvvm.activity.order.OrderCommonAction
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.weight.countdown.CountDownTextView
import com.obvelio.business.weight.countdown.TimerListener
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

/**
 * Order rows. Status, buttons and countdown follow the detail screen: ordertype 1 is the buyer's
 * view, any other the seller's.
 */
class OrderListAdapter(data: MutableList<OrderListResp>, private val action: OrderCommonAction) :
    BaseAdapter<OrderListResp>(R.layout.item_order_list, data) {

    /** Called when a row's payment or shipping countdown runs out. */
    var timeFinishListener: TimerListener? = null

    override fun convert(holder: BaseViewHolder, item: OrderListResp) {
        holder.setText(R.id.tvOrderNo, item.orderno)
            .setText(R.id.tvName, item.name)
            .setText(R.id.tvSku, item.sku)
            .setText(R.id.tvSize, item.sizes)
            .setText(R.id.tvCount, "x${item.count}")
            .setText(R.id.tvTotalMoney, PriceUtil.getSimplePriceNoSpace(item.amount))
        ImageManager.getInstance().loadImageByRoundBorder(
            context, item.picurl, holder.getView<ImageView>(R.id.ivImage), 1f, R.color.color_efefef, 6f
        )

        val isBuyer = item.ordertype == 1
        val countDown = holder.getView<CountDownTextView>(R.id.tvCountDown)
        // A recycled row may still be running another order's countdown, so it is stopped, cleared
        // and hidden before any status branch can start it again.
        countDown.stopAndClearText()
        countDown.visibility = View.GONE
        // Defaults for every status: no cancel button, and an "order detail" button that opens the
        // detail screen. The branches below override these.
        var cancelable = false
        var actionText = StringUtil.getResourceStr(R.string.order_detail)
        item.btnAction = action.goOrderDetail(item.id)
        // The branch returns the status string resource and sets the button. For example, a
        // buyer's WAIT_PAY order gets the payment countdown, cancel and goPay, while a seller's
        // WAIT_PAY order keeps only the status and the detail button.
        val statusText = when (item.status) {
            OrderStatus.WAIT_PAY -> {
                if (isBuyer) {
                    startCountDown(countDown, R.string.payRemainTime, item.payendtime)
                    cancelable = true
                    actionText = StringUtil.getResourceStr(R.string.goPay)
                    // Payment needs a delivery address, which is chosen on the detail screen.
                    if (!item.buyername.isNullOrEmpty()) {
                        // When a buyer name is present, the pay button uses checkSellerIdentify
                        // with the order number ("" if null) and the seller id instead of the
                        // detail screen.
                        item.btnAction = action.checkSellerIdentify(item.orderno ?: "", item.sellerid)
                    }
                }
                R.string.for_the_payment
            }
            OrderStatus.WAIT_SEND -> {
                // Both buyer and seller may cancel an order that is waiting to be shipped.
                cancelable = true
                if (isBuyer) {
                    // The empty text hides tvAction below, and btnAction is cleared so no action
                    // remains on the item.
                    actionText = ""
                    item.btnAction = null
                    R.string.waitSellerSendGoods
                } else {
                    // Only the seller gets the delivery countdown and the send-goods action.
                    startCountDown(countDown, R.string.remainTime, item.deliverendtime)
                    actionText = StringUtil.getResourceStr(R.string.b2_go_send)
                    item.btnAction = action.sendGoods(item.id)
                    R.string.wait_the_send
                }
            }
            OrderStatus.BEEN_SEND -> {
                if (isBuyer) {
                    actionText = StringUtil.getResourceStr(R.string.confirm_receive)
                    item.btnAction = action.confirmReceive(item.id)
                    R.string.wait_the_receiving
                } else {
                    R.string.already_send
                }
            }
            // COMPLETE and every other status, which shows as cancelled, keep the detail button
            // and no cancel button.
            OrderStatus.COMPLETE -> R.string.already_complete
            else -> R.string.b2_order_cancelled
        }
        holder.setText(R.id.tvOrderStatus, StringUtil.getResourceStr(statusText))
            .setText(R.id.tvAction, actionText)
            .setGone(R.id.tvAction, actionText.isEmpty())
            .setGone(R.id.tvCancelOrder, !cancelable)
    }

    /**
     * Makes the countdown visible and runs it for seconds with leftText as its label.
     * timeFinishListener is read when the timer ends, not when it starts, so a listener set later
     * is still called.
     */
    private fun startCountDown(countDown: CountDownTextView, leftText: Int, seconds: Long) {
        countDown.visibility = View.VISIBLE
        countDown.setLeftText(leftText).setTimeSecond(seconds).setFinishListener(object : TimerListener {
            override fun timerFinish() {
                timeFinishListener?.timerFinish()
            }
        }).start()
    }
}
