// Stand-in for the Tencent IM SDK: one one-to-one message as the backend replacement stores it.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    private String msgID;
    private long seq;
    private String sender;
    private String userID;
    private boolean self;
    private int elemType = V2TIM_ELEM_TYPE_NONE;
    private V2TIMTextElem textElem;
    private V2TIMImageElem imageElem;
    private V2TIMCustomElem customElem;
    private long timestamp;

    V2TIMMessage() {
    }

    /** A stored message of /im/send or /im/messages, seen by the logged-in user loginUser. */
    static V2TIMMessage fromJson(JsonObject json, String loginUser) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = string(json, "msgId");
        message.seq = json.has("seq") ? json.get("seq").getAsLong() : 0;
        message.sender = string(json, "from");
        message.self = message.sender != null && message.sender.equals(loginUser);
        message.userID = message.self ? string(json, "to") : message.sender;
        message.timestamp = json.has("timestamp") ? json.get("timestamp").getAsLong() : 0;
        message.setElem(string(json, "elemType"), string(json, "text"), string(json, "imageUrl"), string(json, "data"));
        return message;
    }

    /**
     * Only "text", "image" and "custom" are mapped. Any other type string, or null, leaves
     * elemType NONE and every elem null. The real SDK also has sound, video, file, location, face
     * and other element types.
     */
    void setElem(String type, String text, String imageUrl, String data) {
        if ("text".equals(type)) {
            elemType = V2TIM_ELEM_TYPE_TEXT;
            textElem = new V2TIMTextElem(text);
        } else if ("image".equals(type)) {
            elemType = V2TIM_ELEM_TYPE_IMAGE;
            imageElem = new V2TIMImageElem(imageUrl);
        } else if ("custom".equals(type)) {
            elemType = V2TIM_ELEM_TYPE_CUSTOM;
            customElem = new V2TIMCustomElem(data == null ? null : data.getBytes(StandardCharsets.UTF_8));
        }
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getMsgID() {
        return msgID;
    }

    /** The server-wide order of the message. */
    public long getSeq() {
        return seq;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of the conversation. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** Epoch seconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
