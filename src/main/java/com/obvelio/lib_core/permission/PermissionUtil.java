/*
 * Wraps PermissionX so that a fragment or an activity can request runtime permissions in one call,
 * optionally showing a dialog that sends the user to settings for denied permissions. The public
 * overloads only fill in defaults and pass either the fragment or the activity, with the other set
 * to null, to a private method that builds and launches the request. Results arrive through the
 * supplied RequestCallback.
 */
package com.obvelio.lib_core.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.obvelio.lib_core.LibCore;
import com.obvelio.lib_core.R;

import java.util.List;

public class PermissionUtil {


    public static void requestPermission(FragmentActivity fragmentActivity, RequestCallback callback, String... permissions) {
        requestPermission(fragmentActivity, callback, false, permissions);
    }

    public static void requestPermission(FragmentActivity fragmentActivity, RequestCallback callback, boolean isShowTips, String... permissions) {
        requestPermission(null, fragmentActivity, callback, isShowTips, permissions);
    }


    public static void requestPermission(Fragment fragment, RequestCallback callback, String... permissions) {
        requestPermission(fragment, callback, false, permissions);
    }

    public static void requestPermission(Fragment fragment, RequestCallback callback, boolean isShowTips, String... permissions) {
        requestPermission(fragment, null, callback, isShowTips, permissions);
    }


    /**
     * If both hosts were non-null the activity would win, since it is checked second; the public
     * overloads never pass both.
     */
    private static void requestPermission(Fragment fragment, FragmentActivity fragmentActivity, RequestCallback callback, boolean isShowTips, String... permissions) {
        PermissionMediator permissionMediator = null;
        if (fragment != null) {
            permissionMediator = PermissionX.init(fragment);
        }
        if (fragmentActivity != null) {
            permissionMediator = PermissionX.init(fragmentActivity);
        }
        // A null host makes the call return silently, so the callback is never invoked.
        if (permissionMediator == null) {
            return;
        }
        PermissionBuilder permissionBuilder = permissionMediator.permissions(permissions);
        if (isShowTips) {
            // Receives the denied permissions from PermissionX. The list's toString, for example
            // [android.permission.CAMERA], is formatted into the message, and the dialog uses this
            // library's confirm and cancel strings.
            permissionBuilder.onForwardToSettings(new ForwardToSettingsCallback() {
                @Override
                public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                    String message = String.format(LibCore.mContext.getResources().getString(R.string.youNeedToSetPageToOpenPermissions), deniedList.toString());
                    scope.showForwardToSettingsDialog(deniedList, message, LibCore.mContext.getResources().getString(R.string.confirm), LibCore.mContext.getResources().getString(R.string.cancel));
                }
            });
        }
        permissionBuilder.request(callback);
    }


}
