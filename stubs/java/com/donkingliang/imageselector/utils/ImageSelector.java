// Stand-in for ImageSelector (donkingliang): starts Android's own picker (optionally offering the camera) and returns the paths under "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;

import com.yuyh.library.imgsel.ui.PickActivity;

public class ImageSelector {
    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera = true;
        private boolean single;
        private int maxSelectCount = Integer.MAX_VALUE;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Picks beyond this count are dropped. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /** Accepted; Android's picker offers its own preview. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(PickActivity.intent(activity, useCamera, true, !single,
                    single ? 1 : maxSelectCount, null, "select_result", true), requestCode);
        }
    }
}
