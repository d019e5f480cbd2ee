// Stand-in for JsBridge (lzyzsd): a WebView whose page calls registered Java handlers through an addJavascriptInterface bridge.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Page JavaScript calls {@code WebViewJavascriptBridge.callHandler(name, data)} (data a string, e.g.
 * JSON). The handler runs on the main thread; an answer it gives through its CallBackFunction
 * reaches the page as {@code WebViewJavascriptBridge_onResponse(name, data)} if the page defines it.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(this), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    private void dispatch(final String handlerName, String data) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, response -> evaluateJavascript("window.WebViewJavascriptBridge_onResponse&&"
                    + "WebViewJavascriptBridge_onResponse(" + JSONObject.quote(handlerName) + ","
                    + JSONObject.quote(response) + ")", null));
        }
    }

    /** The object the page sees; its calls arrive on a background thread. */
    public static class JsBridge {
        private final BridgeWebView webView;

        JsBridge(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            webView.mainThread.post(() -> webView.dispatch(handlerName, data));
        }
    }
}
