// Stand-in for the Tencent IM SDK: one one-to-one conversation as /im/conversations and /im/users give it.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String userID, String showName, String faceUrl, int unreadCount, V2TIMMessage lastMessage) {
        this.userID = userID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    /** The other user. */
    public String getUserID() {
        return userID;
    }

    /** The other user's nickname, or the user id when there is none. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Messages of the other user not yet read by the logged-in user. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** The newest message: its type, text (for a text message) and timestamp. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
