// Stand-in for TUIKit: a chat's input row (text, send, and a "more" button the app gives its action) that sends through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final Button moreButton;
    private final Button sendButton;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setMaxLines(4);
        input.setHint("说点什么…");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setVisibility(GONE);
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> sendText());
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    // This input has no voice, emoji, file or video actions, so there is nothing for these to turn off.
    public void disableAudioInput(boolean disable) {
    }

    public void disableEmojiInput(boolean disable) {
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }

    /** Gives the "more" button its action (and shows it). */
    public void replaceMoreInput(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
        moreButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** Opens the picture picker; the activity hands the picked Uri to sendPhoto from its onActivityResult. */
    public void startSendPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** Uploads the picture and sends it to the conversation's user. */
    public void sendPhoto(Uri uri) {
        String peer = peer();
        if (uri == null || peer == null) return;
        V2TIMManager.getInstance().sendC2CImageMessage(getContext().getContentResolver(), uri, peer, sent(null));
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        String peer = peer();
        if (text.isEmpty() || peer == null) return;
        sendButton.setEnabled(false);
        V2TIMManager.getInstance().sendC2CTextMessage(text, peer, sent(text));
    }

    private V2TIMValueCallback<V2TIMMessage> sent(String text) {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (text != null) {
                    sendButton.setEnabled(true);
                    input.setText("");
                }
                ChatLayout chat = chatLayout();
                if (chat != null) chat.loadMessages();
            }

            @Override
            public void onError(int code, String desc) {
                if (text != null) sendButton.setEnabled(true);
                Toast.makeText(getContext(), "发送失败 " + code + " " + desc, Toast.LENGTH_SHORT).show();
            }
        };
    }

    private ChatLayout chatLayout() {
        ViewParent parent = getParent();
        return parent instanceof ChatLayout ? (ChatLayout) parent : null;
    }

    private String peer() {
        ChatLayout chat = chatLayout();
        String id = chat == null || chat.getChatInfo() == null ? null : chat.getChatInfo().getId();
        return id == null || id.isEmpty() ? null : id;
    }
}
