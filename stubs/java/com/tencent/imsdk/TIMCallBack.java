// Stand-in for the Tencent IM SDK: the answer of a call of the older API that returns no value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
