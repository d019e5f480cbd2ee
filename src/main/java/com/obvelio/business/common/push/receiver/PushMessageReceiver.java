/*
 * Receives push-service callbacks and acts only when the user opens a notification, forwarding
 * that notification's extras to GoToPageHelper to open the matching page. Every other callback
 * either logs its argument or does nothing.
 */
package com.obvelio.business.common.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.obvelio.business.mvvm.activity.web.GoToPageHelper;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    public static final String MESSAGE_TYPE_KEY = "pagetype";
    /**
     * Alias, mobile-number and tag operation results arrive here and in the next three overrides,
     * and none of them is acted on.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * Custom messages are only logged; no page is opened for them.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // Opening is the one event that triggers navigation; arrival and dismissal below are
        // logged without it.
        processCustomMessage(notificationMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.d(TAG, "[onMultiActionClicked] ");
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.d(TAG, "[onNotifyMessageDismiss] registrationId: " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.d(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.d(TAG, "[onCommandResult] " + cmdMessage);
    }



    private void processCustomMessage(NotificationMessage notificationMessage){
        // The extras string goes to goTo unchanged, the same helper PushReceiver calls with its
        // opened-notification extra; parsing and page choice happen there.
        GoToPageHelper.INSTANCE.goTo(notificationMessage.notificationExtras);
    }

}
