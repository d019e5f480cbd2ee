/*
 * Keeps the Application in a static context, initialises the core library and third-party SDKs,
 * then gives WebView a separate data directory in every process except the main one.
 */
package com.obvelio.business.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.obvelio.business.util.AppUtil;
import com.obvelio.lib_core.LibCore;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        LibCore.init(this);

        ThirdSDKUtil.initThirdSDK();

        setCompatibleWebView();
    }

    /**
     * 解决部分 webview 兼容性问题
     */
    private void setCompatibleWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtil.INSTANCE.getCurProcessName();
            // From Android 9, processes cannot share one WebView data directory, so each non-main
            // process gets a suffix taken from its process name.
            if (!AppUtil.INSTANCE.isOnMainProcess()) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
