/*
 * Lists the user's IM conversations and keeps them current. The list reloads on every resume, on
 * each CONVERSATION_LIST event, and whenever the IM login state turns to logged in. Each load
 * replaces the adapter's list, toggles the empty view, and tells MsgCenterActivity whether any
 * conversation has unread messages. A row click opens ChatActivity with the row's user id and
 * position.
 */
package com.obvelio.business.mvvm.activity.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.PrivateLetterRvAdapter
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.activity.msg.MsgCenterActivity
import com.obvelio.lib_core.base.fragment.BaseConfigFragment
import com.obvelio.lib_core.util.L
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 私信：the IM conversations of the logged-in user, newest first. A row opens the chat.
 */
class PrivateLetterListFragment : BaseConfigFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = PrivateLetterListFragment()
    }

    private val adapter by lazy { PrivateLetterRvAdapter(mutableListOf()) }

    override fun getLayoutRes(): Int = R.layout.fragment_private_letter_list

    /**
     * ChatActivity posts the position of a conversation it changed; the list is read again.
     */
    override fun registerEvent(): String = "CONVERSATION_LIST"

    override fun onReceiverEvent(event: Any?) {
        loadConversations()
    }

    override fun initView(view: View) {
        val rvConversation = view.findViewById<RecyclerView>(R.id.rvConversation)
        rvConversation.layoutManager = LinearLayoutManager(mContext)
        rvConversation.adapter = adapter
        // getItemOrNull skips clicks on positions that no longer hold an item.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItemOrNull(position)?.let {
                ChatActivity.start(mContext, it.userID, position, false, null)
            }
        }
        // The IM login that MsgCenterActivity starts may end after the first load.
        IMManager.loginStatusChange.observe(viewLifecycleOwner) { logined ->
            if (logined == true) loadConversations()
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        loadConversations()
    }

    private fun loadConversations() {
        // Offset 0 and count 100: only the first 100 conversations are read, and the rest are not
        // paged in.
        V2TIMManager.getConversationManager().getConversationList(0, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    // The callback can arrive after the fragment is detached, so it returns before
                    // touching views or the activity.
                    if (!isAdded) return
                    val list: List<V2TIMConversation> = result.conversationList
                    adapter.setList(list)
                    view?.findViewById<View>(R.id.tvEmpty)?.visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                    (activity as? MsgCenterActivity)?.showPoint(1, list.any { it.unreadCount > 0 })
                }

                // Failures are only logged, and the list keeps whatever it last showed.
                override fun onError(code: Int, desc: String?) {
                    L.i("会话列表获取失败 errorCode： $code   msg:  $desc")
                }
            })
    }
}
