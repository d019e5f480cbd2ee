// Stand-in for the Tencent IM SDK: the logged-in user's own profile (POST /im/profile).
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

public class TIMFriendshipManager {
    /** Profile key of the nickname. */
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    /** Profile key of the face (avatar) URL. */
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Sets the nickname and face given in profile; other keys are not kept. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            ImServer.onMain(() -> callBack.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("user", self);
        Object nick = profile.get(TIM_PROFILE_TYPE_KEY_NICK);
        if (nick != null) body.addProperty("nick", nick.toString());
        Object face = profile.get(TIM_PROFILE_TYPE_KEY_FACEURL);
        if (face != null) body.addProperty("faceUrl", face.toString());
        ImServer.post("im/profile", body, new ImServer.Answer() {
            @Override
            public void onData(JsonElement data) {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        });
    }
}
