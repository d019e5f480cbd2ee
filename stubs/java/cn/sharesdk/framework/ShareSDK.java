// Stand-in for ShareSDK: hands out the platforms a share goes to.
package cn.sharesdk.framework;

public class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
