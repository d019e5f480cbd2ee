/*
 * Receives WeChat callbacks and turns pay responses into local broadcasts. Responses of type 5 map
 * ERR_OK to "action_pay_success", ERR_USER_CANCEL to "action_pay_cancel" and every other code to
 * "action_pay_failed", each carrying pay_type 2. The activity finishes after any response.
 */
package com.obvelio.business.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvelio.lib_core.util.L;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// IWXAPI 是第三方app和微信通信的openApi接口
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public static String appid;
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // An exception while handling the launch intent is printed and not rethrown.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Later callbacks delivered to the running activity are handled the same way as the launch
        // intent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {//微信手机 app 向第三方应用发起请求
        L.i("WXPayEntryActivity---onReq---" + req.getType());
    }
    @Override
    public void onResp(BaseResp resp) {
        L.i("WXPayEntryActivity---onResp---" + resp.getType());
        // 5: pay response
        if (resp.getType() == 5) {
            Intent intent = new Intent();
            intent.putExtra("pay_type", 2);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://成功
                    intent.setAction("action_pay_success");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消支付
                    intent.setAction("action_pay_cancel");
                    break;
                default://支付失败
                    intent.setAction("action_pay_failed");
                    break;
            }
            // Sent through LocalBroadcastManager, so only receivers registered with it in this
            // process get the result.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Finish runs for every response, including non-pay types that send no broadcast.
        finish();
    }

}
