// Stand-in for the Tencent IM SDK: login state, profiles and one-to-one messages, kept by the backend replacement (/im/*).
package com.tencent.imsdk.v2;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Answered to calls that need a logged-in user while none is. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Answered to a login without a user id. */
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    static final Gson GSON = new Gson();

    private volatile String loginUser;
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Messages are kept by user id on the backend replacement, so logging in only sets the user (the sig is not checked). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            ImServer.onMain(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID is empty"));
            return;
        }
        loginUser = userID;
        // The status goes straight from LOGOUT to LOGINED, so V2TIM_STATUS_LOGINING is never
        // reported here. The real SDK reports LOGINING while its login call to the server is still
        // running.
        loginStatus = V2TIM_STATUS_LOGINED;
        ImServer.onMain(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        ImServer.onMain(callback::onSuccess);
    }

    /** GET /im/users: one entry for each id. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        ImServer.get("im/users?ids=" + ImServer.encode(String.join(",", userIDList)), new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                List<V2TIMUserFullInfo> list = GSON.fromJson(data, new TypeToken<List<V2TIMUserFullInfo>>() {
                }.getType());
                callback.onSuccess(list == null ? new ArrayList<>() : list);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("elemType", "text");
        body.addProperty("text", text);
        send(body, userID, callback);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("elemType", "custom");
        // The custom bytes travel as a UTF-8 string, so data that isn't valid UTF-8 comes back
        // with replacement characters. The real SDK carries the raw bytes unchanged.
        body.addProperty("data", new String(customData, StandardCharsets.UTF_8));
        send(body, userID, callback);
    }

    /** Used by the TUIKit stand-in: uploads the picture at uri (POST /im/upload), then sends its URL. */
    public void sendC2CImageMessage(ContentResolver resolver, Uri uri, String userID,
                                    V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            ImServer.onMain(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ImServer.upload(resolver, uri, new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                JsonObject body = new JsonObject();
                body.addProperty("elemType", "image");
                body.addProperty("imageUrl", V2TIMMessage.string(data.getAsJsonObject(), "url"));
                send(body, userID, callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** Used by the TUIKit stand-in: the conversation with userID after seq afterSeq (GET /im/messages), oldest first. */
    public void getC2CMessagesAfter(String userID, long afterSeq, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = loginUser;
        if (self == null) {
            ImServer.onMain(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ImServer.get("im/messages?user=" + ImServer.encode(self) + "&peer=" + ImServer.encode(userID)
                + "&after=" + afterSeq, new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                List<V2TIMMessage> list = new ArrayList<>();
                if (data != null && data.isJsonArray()) {
                    for (JsonElement element : data.getAsJsonArray()) {
                        list.add(V2TIMMessage.fromJson(element.getAsJsonObject(), self));
                    }
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** POST /im/send from the logged-in user. */
    private void send(JsonObject body, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = loginUser;
        if (self == null) {
            ImServer.onMain(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        body.addProperty("from", self);
        body.addProperty("to", userID);
        ImServer.post("im/send", body, new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                callback.onSuccess(V2TIMMessage.fromJson(data.getAsJsonObject(), self));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    static JsonArray array(JsonElement data) {
        return data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
    }
}
