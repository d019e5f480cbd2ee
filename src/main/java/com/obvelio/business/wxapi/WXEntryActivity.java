/*
 * Handles WeChat authorization responses for two flows, chosen by the WX_BIND_TYPE integer in
 * MMKV: 1 for login and 2 for unbinding a WeChat account. After a successful response, the auth
 * code is exchanged over HTTP for an openid. The openid is then passed to WxLoginViewModel or
 * AccountSecurityViewModel, and the observers set up in initObserver show a toast and close the
 * screen. The flag is shared state that is read again at each step. Every end path here (denial,
 * cancel, other errors, request failure, view model result) resets it to 0 before finishing.
 */
package com.obvelio.business.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvelio.business.domain.LoginResp;
import com.obvelio.business.domain.req.UnBindThirdReq;
import com.obvelio.business.domain.req.WxLoginReq;
import com.obvelio.business.domain.resp.OperatorResult;
import com.obvelio.business.domain.resp.WXLoginResp;
import com.obvelio.business.mvvm.activity.login.BindWxActivity;
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity;
import com.obvelio.business.mvvm.viewmodel.AccountSecurityViewModel;
import com.obvelio.business.mvvm.viewmodel.WxLoginViewModel;
import com.obvelio.business.util.UserInfoUtils;
import com.obvelio.lib_core.base.activity.ActivityStackManager;
import com.obvelio.lib_core.network.CallBack;
import com.obvelio.lib_core.network.OkHttpManager;
import com.obvelio.lib_core.storage.MMKVUtils;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Each activity instance creates its own view models directly; their LiveData results are
     * acted on only through the observers registered in initObserver.
     */
    private WxLoginViewModel wxLoginViewModel=new WxLoginViewModel();
    private AccountSecurityViewModel accountSecurityViewModel = new AccountSecurityViewModel();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "YOUR_WX_APP_ID";
        api = WXAPIFactory.createWXAPI(this, appId, false);

        // handleIntent dispatches the incoming WeChat intent to this handler's onReq or onResp.
        api.handleIntent(getIntent(), this);
        initObserver();
        // 1: WeChat login, 2: WeChat unbind; anything else has nothing to do here
        int wx_bindtype = MMKVUtils.getInstance().getInt("WX_BIND_TYPE");
        // With any other flag value, including the 0 left by a finished flow, the activity closes
        // at once; for 1 or 2 it stays open to wait for the result.
        if (wx_bindtype ==1||wx_bindtype ==2){

        }else {
            this.finish();
        }
    }

    private void initObserver() {
        // On a successful login the flag is cleared first. An empty token then sends the user to
        // BindWxActivity with request code 99. A non-empty token saves the user info, sets
        // RESULT_OK and closes JVerifyLoginActivity on the activity stack. On failure the error
        // message is shown and the flag is cleared.
        wxLoginViewModel.getLoginResult().observe(this, new Observer<LoginResp>() {//微信登录
            @Override
            public void onChanged(LoginResp loginResp) {
                if (loginResp.getSuccess()) {
                    MMKVUtils.getInstance().putInt("WX_BIND_TYPE",0);
                    if (TextUtils.isEmpty(loginResp.getToken())) {
                        BindWxActivity.start(WXEntryActivity.this, REQUEST_CODE);
                        WXEntryActivity.this.finish();
                    } else {
                        ToastUtils.success("登录成功！");
                        UserInfoUtils.updateUser(loginResp.getUserinfo());
                        setResult(Activity.RESULT_OK, new Intent());
                        ActivityStackManager.getInstance().finishActivity(JVerifyLoginActivity.class);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    ToastUtils.normal(loginResp.getErrormsg());
                    MMKVUtils.getInstance().putInt("WX_BIND_TYPE",0);
                    WXEntryActivity.this.finish();
                }
            }
        });
        // For the unbind result, the flag is cleared whatever the outcome, the server message is
        // shown as a success or error toast, and the activity finishes.
        accountSecurityViewModel.getOperatorResult().observe(this, new Observer<OperatorResult>() {//微信解绑
            @Override
            public void onChanged(OperatorResult operatorResult) {
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 0);
                if(operatorResult.getSuccess()){
                    ToastUtils.success(operatorResult.getMsg());
                }else {
                    ToastUtils.error(operatorResult.getMsg());
                }
                WXEntryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        // As in onCreate: a pending login or unbind finishes once its result is handled.
        int wx_bindtype = MMKVUtils.getInstance().getInt("WX_BIND_TYPE");
        if (wx_bindtype != 1 && wx_bindtype != 2) {
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denial, cancel and any unlisted error code clear the flag and finish; only ERR_OK
        // continues.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 0);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 0);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The response is cast to SendAuth.Resp only when a login or unbind is pending; an
                // ERR_OK with flag 0 just closes the activity.
                int wx_bind = MMKVUtils.getInstance().getInt("WX_BIND_TYPE");
                if (wx_bind== 1||wx_bind== 2){
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The code is saved under "PrefParams.CODE" and an "authlogin" broadcast is
                    // sent before the code is exchanged.
                    MMKVUtils.getInstance().putString("PrefParams.CODE", code);
                    L.d("wxlogincode received");
                    Intent intent = new Intent();
                    intent.setAction("authlogin");
                    sendBroadcast(intent);
                    getAccessToken(code);
                }else {
                    WXEntryActivity.this.finish();
                }
                break;
            default:
                Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 0);
                finish();
                break;
        }
    }
    private int REQUEST_CODE = 99;
    /**
     * Builds the OAuth access_token URL with the given code and parses the reply as WXLoginResp.
     * The openid is saved in MMKV and the flag is read again. A value of 1 sends
     * WxLoginReq(openid, 2) to login, and 2 sends UnBindThirdReq(2, openid, 2) to unbind.
     */
    public void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        OkHttpManager.getInstance().getEnqueue(url, new CallBack() {
            @Override
            public void success(Object result) {
                L.d("success");
                if (result instanceof WXLoginResp){
                    WXLoginResp wxLoginResp = (WXLoginResp) result;
                    String openid = wxLoginResp.getOpenid();
                    MMKVUtils.getInstance().putString("openid",openid);
                    int wx_Bind_type = MMKVUtils.getInstance().getInt("WX_BIND_TYPE");
                    if (wx_Bind_type== 1){
                        WxLoginReq wxLoginReq = new WxLoginReq(openid,2);
                        wxLoginViewModel.openlogin(wxLoginReq);
                    }else if (wx_Bind_type== 2){
                        UnBindThirdReq unBindThirdReq = new UnBindThirdReq(2,openid,2);
                        accountSecurityViewModel.changeopenthirdaccount(unBindThirdReq);
                    }
                }
            }

            @Override
            public void failed(Exception e) {
                L.e("failed:"+e.getMessage());
                ToastUtils.error("授权失败："+e.getMessage());
                MMKVUtils.getInstance().putInt("WX_BIND_TYPE", 0);
                WXEntryActivity.this.finish();
            }
        }, WXLoginResp.class);
    }

}
