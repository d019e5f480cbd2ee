/*
 * Shows four notice entries, each tied to the category number that is sent when it is marked read.
 * Every resume asks the view model for the newest notice per category. The observer then fills
 * each row and adds up the unread counts to switch the dot at position 0 of the hosting
 * MsgCenterActivity. Taps and data updates both find rows by the same entry ids, so the layout
 * must hold all four.
 */
package com.obvelio.business.mvvm.activity.msg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obvelio.business.R
import com.obvelio.business.mvvm.viewmodel.NotificationViewModel
import com.obvelio.lib_core.base.fragment.BaseMvvmFragment
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 通知：one entry per category (follows, likes, comments, system) with its newest notice and unread
 * count. An entry marks its category read and opens its list.
 */
class NotificationFragment : BaseMvvmFragment<NotificationViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = NotificationFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_notification

    override fun initView(view: View) {
        // The type numbers 4 follows, 3 likes, 2 comments and 1 system must match the numbering
        // that updateMsgLog sends to the server.
        initEntry(view, R.id.entryFans, R.string.follow_to_you, 4) { FollowToYouActivity.start(mContext) }
        initEntry(view, R.id.entryLike, R.string.like_for_you, 3) { LikeForYouActivity.start(mContext) }
        initEntry(view, R.id.entryComment, R.string.comment_to_you, 2) { CommentToYouActivity.start(mContext) }
        initEntry(view, R.id.entrySystem, R.string.msg_notification, 1) { MsgNotificationActivity.start(mContext) }
    }

    private fun initEntry(root: View, entryId: Int, title: Int, type: Int, open: () -> Unit) {
        val entry = root.findViewById<View>(entryId)
        entry.findViewById<TextView>(R.id.tvEntryTitle).setText(title)
        entry.setOnClickListener {
            // The category is marked read on the tap itself, and the counts shown here change only
            // on the next getNotification, which runs when the fragment resumes.
            mViewModel.updateMsgLog(type)
            open()
        }
    }

    /**
     * Reloading on every resume means that counts cleared while a list screen was open are fetched
     * again on return.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        mViewModel.getNotification()
    }

    override fun initObserver() {
        mViewModel.notification.observe(viewLifecycleOwner) { resp ->
            val fan = resp?.fan
            val like = resp?.like
            val comment = resp?.comment
            val system = resp?.systemnews
            // A null response or a missing category gives empty texts and a count of 0, and a
            // count of 0 hides the badge.
            showEntry(R.id.entryFans, fan?.headimgurl, fan?.memo, fan?.timedesc, fan?.tipcount ?: 0)
            showEntry(R.id.entryLike, like?.headimgurl, like?.memo, like?.timedesc, like?.tipcount ?: 0)
            showEntry(R.id.entryComment, comment?.headimgurl, comment?.memo, comment?.timedesc, comment?.tipcount ?: 0)
            showEntry(R.id.entrySystem, system?.headimgurl, system?.memo, system?.timedesc, system?.tipcount ?: 0)
            // For example 2 + 0 + 5 + 0 = 7, so the dot is shown; an all-zero or null response
            // hides it. When the host is not a MsgCenterActivity, the dot step is skipped.
            val unread = (fan?.tipcount ?: 0) + (like?.tipcount ?: 0) + (comment?.tipcount ?: 0) + (system?.tipcount ?: 0)
            (activity as? MsgCenterActivity)?.showPoint(0, unread > 0)
        }
    }

    private fun showEntry(entryId: Int, icon: String?, memo: String?, time: String?, tipCount: Int) {
        // When the fragment has no view, there are no rows to fill, so nothing is drawn.
        val entry = view?.findViewById<View>(entryId) ?: return
        ImageManager.getInstance().loadCircle(icon, entry.findViewById<ImageView>(R.id.ivIcon))
        entry.findViewById<TextView>(R.id.tvMemo).text = memo
        entry.findViewById<TextView>(R.id.tvTime).text = time
        entry.findViewById<TextView>(R.id.tvTipCount).apply {
            text = tipCount.toString()
            visibility = if (tipCount > 0) View.VISIBLE else View.GONE
        }
    }
}
