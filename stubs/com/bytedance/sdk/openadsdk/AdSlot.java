// Stand-in for the toutiao ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: not rebuilt.
// An ad request: the placement (code id) and the accepted image size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String mCodeId;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private String mCodeId;
        private boolean mSupportDeepLink;
        private int mImgAcceptedWidth;
        private int mImgAcceptedHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSupportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImgAcceptedWidth = width;
            mImgAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
