// Stand-in for TUIKit: a plain working one-to-one chat view (title, message list, input) over the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatLayout extends LinearLayout {
    /** While the view is attached, new messages are fetched this often. */
    private static final long POLL_MILLIS = 3000;

    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * New messages reach this view only through this poll while it is attached to a window. The
     * real TUIKit chat view has them pushed by the SDK's message listener instead.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadMessages();
            handler.postDelayed(this, POLL_MILLIS);
        }
    };
    private ChatInfo chatInfo;
    /** The newest message shown; the next load asks for those after it. */
    private long lastSeq;
    /** Bumped when the conversation changes, so answers for an earlier one are dropped. */
    private int generation;
    private boolean loading;
    private boolean loadAgain;
    private boolean usersLoaded;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Empties the view for a conversation to be set with setChatInfo. */
    public void initDefault() {
        reset();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Shows the conversation with chatInfo's user and loads its messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        reset();
        this.chatInfo = chatInfo;
        // The title is the peer's user id and never ChatInfo's chat name, which the real TUIKit
        // chat view shows as its title.
        titleBar.setText(chatInfo == null ? "" : chatInfo.getId());
        // Loaded once the caller's current work is done, so a login started right after this call counts.
        handler.post(this::loadMessages);
    }

    /** Fetches the messages newer than those shown (GET /im/messages), and the users' names and faces once. */
    public void loadMessages() {
        String peer = chatInfo == null ? null : chatInfo.getId();
        V2TIMManager manager = V2TIMManager.getInstance();
        if (peer == null || peer.isEmpty() || manager.getLoginUser() == null) return;
        if (loading) {
            loadAgain = true;
            return;
        }
        if (!usersLoaded) {
            usersLoaded = true;
            loadUsers(manager, peer);
        }
        loading = true;
        int current = generation;
        manager.getC2CMessagesAfter(peer, lastSeq, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                if (current != generation) return;
                loading = false;
                List<MessageInfo> infos = new ArrayList<>();
                for (V2TIMMessage message : list) {
                    infos.add(new MessageInfo(message));
                    lastSeq = Math.max(lastSeq, message.getSeq());
                }
                messageLayout.addMessages(infos);
                if (loadAgain) {
                    loadAgain = false;
                    loadMessages();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (current != generation) return;
                loading = false;
                loadAgain = false;
            }
        });
    }

    /** Leaves the conversation: nothing more is loaded into this view. */
    public void exitChat() {
        handler.removeCallbacks(poll);
        reset();
    }

    public TextView getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(poll);
        super.onDetachedFromWindow();
    }

    private void reset() {
        generation++;
        chatInfo = null;
        lastSeq = 0;
        loading = false;
        loadAgain = false;
        usersLoaded = false;
        messageLayout.clearMessages();
    }

    private void loadUsers(V2TIMManager manager, String peer) {
        int current = generation;
        manager.getUsersInfo(Arrays.asList(manager.getLoginUser(), peer), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (current == generation) messageLayout.setUsersInfo(infos);
            }

            @Override
            public void onError(int code, String desc) {
                if (current == generation) usersLoaded = false;
            }
        });
    }
}
