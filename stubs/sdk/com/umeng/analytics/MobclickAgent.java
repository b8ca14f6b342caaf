// Stand-in for the Umeng (友盟) analytics SDK (not served by any registry): page collection mode. Nothing is collected or sent; the
// mode is kept.
package com.umeng.analytics;

public class MobclickAgent {

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        LEGACY_AUTO
    }
}
