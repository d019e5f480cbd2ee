// Stand-in for the Tencent IM SDK: the logged-in user's conversations (GET /im/conversations, names and faces from /im/users).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /** Pages of count conversations, newest first; start with nextSeq 0, then the result's getNextSeq(). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            ImServer.onMain(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ImServer.get("im/conversations?user=" + ImServer.encode(self), new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement element : V2TIMManager.array(data)) all.add(element.getAsJsonObject());
                // nextSeq is used here as a plain index into the whole list, and that list is
                // fetched anew from the server for each page. The real SDK treats nextSeq as an
                // opaque cursor. For example, with 25 conversations, nextSeq 20 and count 10, this
                // gives items 20 to 24, nextSeq 25 and finished true.
                int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
                int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
                List<JsonObject> page = all.subList(from, to);
                List<String> peers = new ArrayList<>();
                for (JsonObject item : page) peers.add(V2TIMMessage.string(item, "peer"));
                if (peers.isEmpty()) {
                    callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(), to, true));
                    return;
                }
                V2TIMManager.getInstance().getUsersInfo(peers, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> infos) {
                        Map<String, V2TIMUserFullInfo> byId = new HashMap<>();
                        for (V2TIMUserFullInfo info : infos) byId.put(info.getUserID(), info);
                        List<V2TIMConversation> result = new ArrayList<>();
                        for (JsonObject item : page) result.add(conversation(item, byId));
                        callback.onSuccess(new V2TIMConversationResult(result, to, to >= all.size()));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    private static V2TIMConversation conversation(JsonObject item, Map<String, V2TIMUserFullInfo> users) {
        String peer = V2TIMMessage.string(item, "peer");
        V2TIMUserFullInfo info = users.get(peer);
        String nick = info == null ? null : info.getNickName();
        V2TIMMessage last = new V2TIMMessage();
        String type = V2TIMMessage.string(item, "lastElemType");
        String lastText = V2TIMMessage.string(item, "lastText");
        last.setElem(type, lastText, null, null);
        last.setTimestamp(item.has("timestamp") ? item.get("timestamp").getAsLong() : 0);
        int unread = item.has("unread") ? item.get("unread").getAsInt() : 0;
        return new V2TIMConversation(peer, nick == null || nick.isEmpty() ? peer : nick,
                info == null ? null : info.getFaceUrl(), unread, last);
    }
}
