/*
 * One-to-one chat screen built on the Tencent IM ChatLayout. The start helpers check the target
 * id, wait for login, and pack the partner's IM id, list position, pin state and an optional
 * match-trade bean into the Intent, which getDataFormIntent reads back in initView and
 * onNewIntent. initData logs in to IM, observes the partner's nickname for the title, wires the
 * three buttons and sends the bean as a custom C2C message. Trade beans from chat messages or from
 * sending reach matchTrade, which shows only the newest by timestamp in a trade bar, while
 * willTradeAction decides what that bar's button does. The create-trade button first asks the view
 * model for an account check, and picked photos return through onActivityResult.
 */
package com.obvelio.business.mvvm.activity.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.R
import com.obvelio.business.common.checklogin.OnLoginSuccessListener
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.mvvm.activity.chat.im.ChatLayoutHelper
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.activity.chat_trade.SelectCargoOutDialog
import com.obvelio.business.mvvm.activity.chat_trade.TradeNumAndMoneyDialog
import com.obvelio.business.mvvm.activity.wallet.BindZfbActivity
import com.obvelio.business.mvvm.viewmodel.ChatViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import java.io.Serializable

import com.obvelio.business.util.dp

/**
 * 单聊界面
 */
class ChatActivity : BaseMvvmActivity<ChatViewModel>(), View.OnClickListener {
    /**
     * Picked photos come back through onActivityResult under this code, so it only needs to differ
     * from other request codes this activity handles.
     */
    private val REQUEST_PHOTO_CODE = 0x00005F //相册选择

    /*跳转参数-----》*/
    private var isTop: Boolean = false
    /**
     * Used as the ChatInfo id and also parsed with toInt in createTrade, so a non-numeric id opens
     * no cargo dialog.
     */
    private var userId: String? = null //当前聊天用户id
    /**
     * Posted on the CONVERSATION_LIST bus whenever the pin button is toggled.
     */
    private var position = 0 //会话在列表中的位置
    /**
     * Set only from the launch Intent; when non-null, initData sends it as a custom message and
     * shows it in the trade bar.
     */
    private var bean: MatchCreateOrderBean? = null //需求数据
    /*<-----*/

    /*跳转到聊天界面-----》*/
    companion object {
        /**
         * @param userId  会话id：用户IM账号
         */
        @JvmStatic
        fun start(context: Context, userId: String?) {
            // Opens a plain chat: position 0, not pinned, no trade bean.
            start(context, userId, 0, false, null)
        }

        /**
         * @param userId  会话id：用户IM账号
         * @param position  会话位置
         * @param isTop  是否置顶
         * @param bean  商品数据
         */
        @JvmStatic
        fun start(
            context: Context,
            userId: String?,
            position: Int,
            isTop: Boolean,
            bean: MatchCreateOrderBean?
        ) {
            // A null or empty id opens nothing.
            if (userId == null || userId.isEmpty()) return
            // Compares the logged-in user's id as a string, so id 42 against userId "42" shows the
            // toast and stops.
            if (UserInfoUtils.getUser().id.toString() == userId) {
                ToastUtils.normal(R.string.youCannotConnectionYourself)
                return
            }
            // The Intent is built and started only from the login-success callback.
            UserInfoUtils.checkLoginAndForward(object : OnLoginSuccessListener {
                override fun invoke() {
                    val intent = Intent(context, ChatActivity::class.java)
                        .putExtra("userId", userId)
                        .putExtra("position", position)
                        .putExtra("isTop", isTop)
                        .putExtra("bean", bean as Serializable?)
                    // NEW_TASK lets callers pass a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            })
        }

        @JvmStatic
        fun start(context: Context, userId: Int?) {
            // A null Int becomes a null string, which the main start rejects.
            start(context, userId?.toString())
        }

        //发送需求调转
        @JvmStatic
        fun start(context: Context, userId: Int?, bean: MatchCreateOrderBean) {
            // Carries a demand into the chat; initData sends it once the screen is set up.
            start(context, userId?.toString(), 0, false, bean)
        }
    }
    /*<-----*/

    internal var currentMatchOrderBean: MatchCreateOrderBean? = null  //当前MatchTrade数据
    /**
     * Reads currentMatchOrderBean when invoked, not when assigned, so it opens the quantity/amount
     * dialog for whatever trade is shown then; with no trade it does nothing.
     */
    private val createMatchOrderAction: () -> Unit by lazy {  //确认MatchTrade-----》
        {
            //创建订单
            currentMatchOrderBean?.apply {
                val dialog = TradeNumAndMoneyDialog.newInstance(this)
                dialog.show(supportFragmentManager)
            }
        }
    } //<-----

    /**
     * Installed as the button action after a failed send; it reruns sendMatchTrade, which
     * redisplays and resends the same bean.
     */
    internal val sendAgainAction: () -> Unit by lazy {
        {
            sendMatchTrade()
        }
    }

    //点击“确认”的响应事件
    internal var willTradeAction: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        // Extras must be read first because userId feeds the ChatInfo below.
        getDataFormIntent(intent)
        showTitleBarLine() //显示标题下面的横线
        // Title is vertically centered and shifted 40dp from the start edge.
        getTvTitleText()?.apply {
            gravity = Gravity.CENTER_VERTICAL //垂直居中显示
            (layoutParams as ViewGroup.MarginLayoutParams).marginStart = 40.dp
        }

        findViewById<ChatLayout>(R.id.chatLayout).apply {
            initDefault()
            //默认聊天界面会话配置并开始加载聊天消息
            chatInfo = ChatInfo().apply {
                id = userId //设置当前聊天的单聊会话 ID：用户IM账号
            }
        }

        //自定义聊天布局，收到匹配交易消息时展示交易信息
        ChatLayoutHelper.customizeChatLayout(findViewById(R.id.chatLayout)) {
            // Every trade bean the helper finds in chat messages goes through matchTrade.
            matchTrade(it)
        }

        //更多按钮改为直接选择图片发送
        findViewById<ChatLayout>(R.id.chatLayout).inputLayout.replaceMoreInput {
            // The more button opens the photo picker instead; the result is handled in
            // onActivityResult with REQUEST_PHOTO_CODE.
            findViewById<ChatLayout>(R.id.chatLayout).inputLayout.startSendPhoto(
                this@ChatActivity,
                REQUEST_PHOTO_CODE
            )
        }

        setTopStatus(isTop)
    }

    //交易信息-----》
    private fun matchTrade(order: MatchCreateOrderBean) {
        // A missing current trade counts as timestamp 0. With current 1000, an incoming 900 or
        // 1000 is ignored and 1001 is shown, so repeated beans do not redraw.
        if ((currentMatchOrderBean?.timestamp ?: 0L) < order.timestamp) {//只展示比当前更新的交易信息
            // The timestamp check runs now, but currentMatchOrderBean changes only when this block
            // runs 150 ms later.
            findViewById<View>(R.id.matchTradeLayout).postDelayed({
                currentMatchOrderBean = order
                findViewById<View>(R.id.matchTradeLayout).visibility = View.VISIBLE
                ImageManager.getInstance().loadImageByRoundBorder(
                    this@ChatActivity,
                    order.picurl,
                    findViewById(R.id.ivImage),
                    1f,
                    R.color.color_efefef,
                    6f
                )

                findViewById<TextView>(R.id.tvName).text = order.name
                findViewById<TextView>(R.id.tvSkuNum).text = order.sku
                findViewById<TextView>(R.id.tvSize).text = order.size
                findViewById<TextView>(R.id.tvIWillTrade).text = getString(R.string.iWillTrade)
                // Only the seller of the trade sees the confirm button.
                findViewById<TextView>(R.id.tvIWillTrade).visibility =
                    if (order.sellerid != UserInfoUtils.getUser().id) View.GONE else View.VISIBLE  //非卖家隐藏交易按钮
                // Resets the button to open the order dialog, replacing any pending resend action.
                willTradeAction = createMatchOrderAction  //按钮做交易响应
            }, 150)

        }
    }

    //读取跳转参数
    private fun getDataFormIntent(intent: Intent) {
        isTop = intent.getBooleanExtra("isTop", false)
        userId = intent.getStringExtra("userId")
        position = intent.getIntExtra("position", 0)
        // as? gives null when the extra is missing or of another type.
        bean = intent.getSerializableExtra("bean") as? MatchCreateOrderBean
    }

    override fun onNewIntent(intent: Intent?) { //重新接受数据
        super.onNewIntent(intent)
        if (intent == null) return
        // This local id is compared with the field before getDataFormIntent overwrites the field.
        val userId = intent.getStringExtra("userId")

        // Reload only when no user is set yet or the intent targets a different user. The same
        // user keeps the current chat and its trade state; another user gets their own pin label
        // and no trade from the last chat.
        if (this.userId.isNullOrEmpty() || !TextUtils.equals(userId, this.userId)) {
            getDataFormIntent(intent)
            setTopStatus(isTop)
            // Clearing the current trade lets the new chat's first bean pass the timestamp check
            // in matchTrade.
            currentMatchOrderBean = null
            findViewById<View>(R.id.matchTradeLayout).visibility = View.GONE
            // Reruns IM login, user-info lookup, button wiring and the send of the new Intent's
            // bean.
            initData()
            // The title stays blank until the new partner's nickname arrives.
            setTitle("")

            findViewById<ChatLayout>(R.id.chatLayout).apply {
                initDefault()
                chatInfo = ChatInfo().apply {
                    id = userId
                }
            }
        }
    }

    private fun setTopStatus(isTop: Boolean) {
        // The selected state is the pin flag; the label is then picked from it.
        findViewById<TextView>(R.id.tvSetTop).isSelected = isTop
        findViewById<TextView>(R.id.tvSetTop).setText(if (findViewById<TextView>(R.id.tvSetTop).isSelected) R.string.has_bean_top else R.string.set_top)
    }

    override fun initData() {
        // Login comes before the user-info request; the title updates whenever the userInfo
        // LiveData emits.
        IMManager.login()
        IMManager.getUserInfo(userId)
        IMManager.userInfo.observe(this, Observer {
            setTitle(it.nickName)
        })

        findViewById<TextView>(R.id.tvSetTop).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCreateNewTrade).setOnClickListener(this)
        findViewById<TextView>(R.id.tvIWillTrade).setOnClickListener(this)

        //发送信息
        sendMatchTrade()
    }

    //发送匹配交易
    internal fun sendMatchTrade() {
        // Without a bean from the Intent nothing is shown or sent.
        bean?.apply {
            // The trade bar is shown locally before the send result is known.
            matchTrade(this)
            IMManager.sendC2CCustomMessage(this, this@ChatActivity.userId, object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage?) {
                    findViewById<TextView>(R.id.tvIWillTrade).apply {
                        // On success the button shows the confirm text again, visible to the
                        // seller only; its action stays as set by matchTrade.
                        visibility = if (sellerid == UserInfoUtils.getUser().id) View.VISIBLE else View.GONE
                        text = getString(R.string.iWillTrade)//确认交易
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    // On failure the button becomes a resend for both sides, since visibility is
                    // forced on.
                    willTradeAction = sendAgainAction
                    findViewById<TextView>(R.id.tvIWillTrade).apply {
                        text = getString(R.string.sendAgain)//重新发送
                        visibility = View.VISIBLE
                    }

                    ToastUtils.error("创建交易失败 ErrorCode：$code，请重新发送")
                }
            })
        }
    }

    //<-----

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSetTop -> {  //是否置顶
                findViewById<TextView>(R.id.tvSetTop).apply {
                    // Toggles the current selected state and posts the conversation position to
                    // the list bus.
                    setTopStatus(!isSelected)
                    LiveEventBus.get<Any>("CONVERSATION_LIST").post(position)
                }
            }
            R.id.tvIWillTrade -> {  //交易确认
                L.i("交易----》-----》")
                // With no trade shown yet the action is null and the tap does nothing.
                willTradeAction?.invoke()
            }
            R.id.tvCreateNewTrade -> {//创建匹配交易
                checkAccount()
            }
        }
    }

    //对方需求交易按钮
    private fun checkAccount() {
        // The loading dialog is hidden when the result reaches handleCheckAccountResult.
        showLoadingDialog()
        mViewModel.checkAccount()
    }

    override fun initObserver() {
        // Each check result emitted by the view model is handled here.
        mViewModel.checkAccount.observe(this, Observer { result ->
            handleCheckAccountResult(result)
        })
    }

    private fun handleCheckAccountResult(hasAccount: Boolean) {
        hideLoadingDialog()
        if (hasAccount) {
            createTrade()
        } else {
            // When the check fails, a confirm dialog is shown whose right button opens
            // BindZfbActivity.
            CommonConfirmDialog.newInstance(
                getString(R.string.unbindAliPayAccount),
                getString(R.string.pleaseBindAliPayAccountForTrade),
                getString(R.string.cancel),
                getString(R.string.goBind)
            ).apply {
                setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                    override fun onClick(view: View?) {
                        BindZfbActivity.start(this@ChatActivity, false)
                    }
                })
                show(supportFragmentManager)
            }
        }
    }

    private fun createTrade() {
        // A null userId returns early, and a NumberFormatException from toInt is caught and
        // ignored, so neither case shows the dialog.
        try {
            SelectCargoOutDialog.newInstance(
                userId?.toInt() ?: return
            ).show(supportFragmentManager)
        } catch (e: Exception) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no data and is ignored.
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_CODE) {
                setPhoto(data)
            }
        }
    }

    private fun setPhoto(intent: Intent) {
        // The picked image's URI is handed straight to the input layout to send.
        val uri = intent.getData()
        val chatLayout = findViewById<ChatLayout>(R.id.chatLayout)
        chatLayout.inputLayout.sendPhoto(uri)
    }


    override fun onDestroy() {
        super.onDestroy()

        // Leaves the IM chat after the base class cleanup.
        findViewById<ChatLayout>(R.id.chatLayout).exitChat()
    }
}
