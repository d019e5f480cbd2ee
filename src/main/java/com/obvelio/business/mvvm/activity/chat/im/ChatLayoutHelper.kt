/*
 * Adjusts a Tencent IM ChatLayout for this app: it hides the title bar, styles the message list,
 * draws custom messages and turns off several input actions. customizeChatLayout is the only
 * public entry. It runs three private setup steps in order, and each one configures a different
 * part of the same ChatLayout. Custom messages carry a JSON payload. When "customtype" equals
 * CustomIMMsgType.MATCH, the payload goes to the caller's callback and the message gets a 1x1
 * placeholder. Any other payload is drawn as a tappable order card.
 */
package com.obvelio.business.mvvm.activity.chat.im

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvelio.business.R
import com.obvelio.business.domain.other.ChatOrderCardInfoBean
import com.obvelio.business.domain.other.CustomIMMsgType
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.other.OrderStatus
import com.obvelio.business.mvvm.activity.order.OrderDetailActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.util.JsonUtils
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ColorUtils
import com.obvelio.lib_core.util.L
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import org.json.JSONObject

/**
 * @Description 消息列表等UI设置辅助类
 */
class ChatLayoutHelper {
    companion object {

        @JvmStatic
        fun customizeChatLayout(chatLayout: ChatLayout, callBack: Function1<MatchCreateOrderBean, Unit>?) {
            // The ChatLayout's own context is captured here and later used by the click handlers
            // and by views the draw listener creates, so those handlers stay tied to this layout's
            // context.
            val context = chatLayout.context
            val titleBar = chatLayout.titleBar
            titleBar.visibility = View.GONE

            setupMessageLayout(chatLayout, context)
            setupCustomMessageLayout(chatLayout, context, callBack)
            setupInputLayout(chatLayout)
        }

        private fun setupMessageLayout(chatLayout: ChatLayout, context: Context) {
            val messageLayout = chatLayout.messageLayout
            messageLayout.leftNameVisibility = View.GONE
            messageLayout.rightNameVisibility = View.GONE
            messageLayout.avatarRadius = 50
            messageLayout.setAvatarSize(intArrayOf(40, 40))
            messageLayout.setChatContextFontSize(15)
            messageLayout.setRightChatContentFontColor(ContextCompat.getColor(context, R.color.color_000000))
            messageLayout.setLeftChatContentFontColor(ContextCompat.getColor(context, R.color.color_000000))
            messageLayout.setChatTimeBubble(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
            messageLayout.setChatTimeFontSize(11)
            messageLayout.setChatTimeFontColor(ContextCompat.getColor(context, R.color.color_969696))
            // Replaces the message list's item click listener with one that handles long presses
            // and avatar taps.
            messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
                override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                    // The popup menu is opened for position - 1, not for the position the callback
                    // receives.
                    messageLayout.showItemPopMenu(position - 1, messageInfo, view)
                }

                // messageInfo can be null here, and then the tap does nothing. Otherwise the
                // sender's home page opens for the message's fromUser.
                override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo?) {
                    messageInfo?.let {
                        PersonalHomePageActivity.start(context, it.fromUser)
                    }
                }
            })
            messageLayout.background = ColorDrawable(ContextCompat.getColor(context, R.color.color_f5f5f5))
        }

        private fun setupCustomMessageLayout(
            chatLayout: ChatLayout,
            context: Context,
            callBack: Function1<MatchCreateOrderBean, Unit>?
        ) {
            val messageLayout = chatLayout.messageLayout
            // The typeface is loaded once per setup call and shared by the price view of every
            // card the listener draws, so it is not reloaded for each message.
            val typeface = TextUtil.getOswaldBoldTypeface(context)
            messageLayout.setOnCustomMessageDrawListener(object : IOnCustomMessageDrawListener {
                override fun onDraw(group: ICustomMessageViewGroup, info: MessageInfo) {
                    // Logs the raw payload. When the message has no custom data, a one-byte array
                    // is logged in its place, and the next line then returns without drawing
                    // anything.
                    L.i("info.timMessage?.customElem?.data: " + String(info.timMessage?.customElem?.data ?: ByteArray(1)))
                    val json = String(info.timMessage?.customElem?.data ?: return)
                    // A payload that is not valid JSON returns here too. optInt gives 0 when
                    // "customtype" is missing or not a number, so such payloads take the
                    // order-card branch.
                    if ((runCatching { JSONObject(json) }.getOrNull() ?: return).optInt("customtype") == CustomIMMsgType.MATCH) {
                        // Type 1 messages are not drawn as cards. Their payload is passed to
                        // callBack, which may be null, once the parser reads it.
                        JsonUtils.toObject(json, MatchCreateOrderBean::class.java)?.let { callBack?.invoke(it) }
                        // Placeholder item so the message still occupies a row
                        val view = View(context)
                        // A 1x1 size keeps the placeholder almost invisible while still giving the
                        // message a child view.
                        view.layoutParams = ViewGroup.LayoutParams(1, 1)
                        group.addMessageItemView(view)
                    } else {
                        // If the payload can't be parsed into a ChatOrderCardInfoBean, onDraw
                        // returns and no view is added for this message.
                        val orderCardInfo = JsonUtils.toObject(json, ChatOrderCardInfoBean::class.java) ?: return
                        // Passing messageLayout as the parent with attachToRoot false gives the
                        // inflated root layout params from that parent without attaching it. It is
                        // attached later through group.addMessageItemView.
                        val root = LayoutInflater.from(context).inflate(R.layout.item_chat_order_card, messageLayout, false)
                        val tvText = root.findViewById<TextView>(R.id.tvText)
                        tvText.text = orderCardInfo.statustext
                        // The status label color depends on status. For example, CANCEL uses
                        // color_ec0000, while WAIT_SEND and BEEN_SEND share color_5bbe65. WAIT_PAY
                        // and any status not listed fall back to color_e8b751.
                        tvText.setTextColor(ColorUtils.getColor(when (orderCardInfo.status) {
                            OrderStatus.WAIT_PAY -> R.color.color_e8b751
                            OrderStatus.WAIT_SEND, OrderStatus.BEEN_SEND -> R.color.color_5bbe65
                            OrderStatus.CANCEL -> R.color.color_ec0000
                            else -> R.color.color_e8b751
                        }))
                        root.findViewById<TextView>(R.id.tvProductName).text = orderCardInfo.productname
                        root.findViewById<TextView>(R.id.tvSku).text = orderCardInfo.articalno
                        root.findViewById<TextView>(R.id.tvSize).text = orderCardInfo.size
                        root.findViewById<TextView>(R.id.tvPrice).apply {
                            // The formatted price goes through TextUtil.changeTextSize, and the
                            // view then gets the shared typeface loaded above.
                            text = TextUtil.changeTextSize(PriceUtil.getSimplePriceNoSpace(orderCardInfo.price), 12, 0, 1)
                            this.typeface = typeface
                        }
                        ImageManager.getInstance().loadImageByRoundBorder(context, orderCardInfo.productimg, root.findViewById<ImageView>(R.id.ivProductImage), 1f, R.color.color_f5f5f5, 6f)
                        // Tapping the card opens the order detail screen with the orderid taken
                        // from the same payload.
                        root.setOnClickListener {
                            OrderDetailActivity.start(context, orderCardInfo.orderid)
                        }
                        group.addMessageItemView(root)
                    }
                }
            })
        }

        /**
         * Turns off the audio, emoji, send-file and video-record actions on the input bar, so only
         * the remaining input options stay available.
         */
        private fun setupInputLayout(chatLayout: ChatLayout) {
            val inputLayout = chatLayout.inputLayout
            inputLayout.disableAudioInput(true)
            inputLayout.disableEmojiInput(true)
            inputLayout.disableSendFileAction(true)
            inputLayout.disableVideoRecordAction(true)
        }
    }
}
