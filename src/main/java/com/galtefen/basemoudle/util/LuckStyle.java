/*
 * Supplies the picture selector's style: a new default PictureSelectorStyle on every call.
 */
package com.galtefen.basemoudle.util;

import com.luck.picture.lib.style.PictureSelectorStyle;

public class LuckStyle {

    /**
     * 相册选择器的样式, 用 PictureSelector 自带的默认样式
     */
    public static PictureSelectorStyle getWechatStyle() {
        return new PictureSelectorStyle();
    }
}
