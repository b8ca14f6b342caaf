// Stand-in for the Pangle (穿山甲) ad SDK (not served by any registry): an ad request: the code id and the sizes asked for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    int imageWidth;
    int imageHeight;
    float expressViewWidth;
    float expressViewHeight;

    public static class Builder {

        private AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Image size in px.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        /**
         * Express (template) view size in dp; a height of 0 lets the view size itself.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
