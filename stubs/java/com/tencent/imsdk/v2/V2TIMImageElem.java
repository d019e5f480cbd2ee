// Stand-in for the Tencent IM SDK: the picture of a picture message, as the URL the server serves it at.
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    private final String url;

    V2TIMImageElem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
