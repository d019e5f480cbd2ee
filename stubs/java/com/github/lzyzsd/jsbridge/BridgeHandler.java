// Stand-in for JsBridge (lzyzsd): a Java handler that page JavaScript calls by name with a data string.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
