// Stand-in for ImageSelector (yuyh): starts Android's own album picker or camera and returns the picked file paths under "result".
package com.yuyh.library.imgsel;

import android.app.Activity;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.PickActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** Accepted; Android's picker shows the images itself. */
    public void init(ImageLoader imageLoader) {
    }

    /** Returns an ArrayList<String> of paths under "result". The callers start it from an Activity. */
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        Activity activity = (Activity) source;
        activity.startActivityForResult(PickActivity.intent(activity, false, true, config.multiSelect, Integer.MAX_VALUE,
                config.needCrop ? new int[]{config.aspectX, config.aspectY, config.outputX, config.outputY} : null,
                "result", true), requestCode);
    }

    /** Returns one path String under "result". The callers start it from an Activity. */
    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        Activity activity = (Activity) source;
        activity.startActivityForResult(PickActivity.intent(activity, true, false, false, 1,
                config.needCrop ? new int[]{config.aspectX, config.aspectY, config.outputX, config.outputY} : null,
                "result", false), requestCode);
    }
}
