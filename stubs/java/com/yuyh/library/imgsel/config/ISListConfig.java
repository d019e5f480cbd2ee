// Stand-in for ImageSelector (yuyh): options of an album pick (single or multiple, optional centre crop).
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public final boolean multiSelect;
    public final boolean needCrop;
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    private ISListConfig(Builder b) {
        multiSelect = b.multiSelect;
        needCrop = b.needCrop;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private boolean needCrop;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /** Accepted; Android's picker keeps no selection between openings. */
        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        /** Accepted; Android's picker has its own look. */
        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        /** Accepted; Android's picker has its own look. */
        public Builder titleBgColor(int titleBgColor) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
