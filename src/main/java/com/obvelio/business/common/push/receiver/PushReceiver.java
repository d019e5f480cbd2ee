/*
 * Handles push broadcasts by their action: it logs the full extras, then logs registration,
 * message, rich-push and connection events, opens a page through GoToPageHelper when a
 * notification is opened, and hands received messages and notifications to per-type handlers.
 * printBundle turns the extras into readable log text, expanding the JSON extra field key by key.
 */
package com.obvelio.business.common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.obvelio.business.mvvm.activity.web.GoToPageHelper;
import com.obvelio.lib_core.util.L;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String MESSAGE_TYPE_KEY = "pagetype";

    public static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts with no extras are dropped before any logging, since every branch below reads
        // from the bundle.
        if (null == bundle) {
            return;
        }
        // The log text is built by printBundle before L.d is called, so the bundle is walked on
        // every broadcast that reaches this line.
        L.d(TAG + "[PushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.intent.REGISTRATION");
            L.d(TAG + "[PushReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            L.d(TAG + "[PushReceiver] 接收到推送下来的自定义消息:  " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            L.d(TAG + "[PushReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            //接收到社区消息做处理
            processCommunityMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            L.d(TAG + "[PushReceiver] 用户点击打开了通知");
            //打开自定义的页面
            try {
                // The opened-notification extra string is passed as is to the same helper
                // PushMessageReceiver uses; any exception is caught and printed so a bad payload
                // does not end onReceive with an error.
                String result = bundle.getString("cn.jpush.android.EXTRA");
                L.d(TAG + "[PushReceiver] 用户点击打开了通知-返回数据：" + result);

                GoToPageHelper.INSTANCE.goTo(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            L.d(TAG + "[PushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing connection flag reads as false, meaning disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            L.d(TAG + "[PushReceiver]" + intent.getAction() + " connected state change to " + connected);
        }

    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Known keys are read with their real type, an int id and a boolean connection flag,
            // so the log shows the value itself; every other key falls through to bundle.get.
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data");
                        // This break leaves the switch, not the loop, so an empty extra adds no
                        // line but later keys still print.
                        break;
                    }

                    try {
                        String data = bundle.getString("cn.jpush.android.EXTRA");
                        if (data != null) {
                            JSONObject json = new JSONObject(data);
                            Iterator<String> it = json.keys();

                            while (it.hasNext()) {
                                String myKey = it.next();
                                // Each JSON entry becomes one line under the outer bundle key; for
                                // example an extra of {"a":"1","b":2} adds
                                // "key:cn.jpush.android.EXTRA, value: [a - 1]" and "... [b - 2]",
                                // in the order json.keys() gives.
                                sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                            }
                        }

                    } catch (JSONException e) {
                        // Malformed JSON only logs an error and contributes no lines, since the
                        // parse fails before any are appended.
                        Logger.e(TAG, "Get message extra JSON error!");
                    }

                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
                    break;
            }
        }
        return sb.toString();
    }

    private void processCommunityMessage(Context context, Bundle bundle) {

    }

    private void handleMessage(JSONObject jsonObject) {

    }

}
