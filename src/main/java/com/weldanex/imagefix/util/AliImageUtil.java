/*
 * Maps a screen-level effect code onto the numeric type that DealImageUtil expects. It then runs
 * that helper with a fresh loading dialog and folds its success and error callbacks into one
 * string callback. Nothing is kept between calls, so each call stands alone.
 */
package com.weldanex.imagefix.util;

import androidx.fragment.app.FragmentActivity;

import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * 阿里云图片处理。压缩、上传和解析都由 DealImageUtil 完成(其 aliyun 类型 7、11、8、13)，
 * 这里只把 type 换成对应的类型，再把结果交给 OnDataBackListener。
 */
public class AliImageUtil {

    /**
     * type：0 分割抠图(segmentCommonImage)，1 智能美颜(faceBeauty)，
     * 3 人像动漫化(generateHumanAnimeStyle)，4 人像素描(generateHumanSketchStyle)。
     * 回调在主线程，成功时为结果图片地址，失败时为 ""。
     * objectKey 是结果的对象名，后台接口直接收图片文件，不用它。
     */
    public static void dealImage(FragmentActivity activity, String objectKey, String path, int type, final OnDataBackListener listener) {
        int imageFixType;
        // Only the anime case sets an algorithm name; every other type passes an empty one
        // through.
        String algoType = "";
        switch (type) {
            case 0:
                imageFixType = 7;
                break;
            case 1:
                imageFixType = 11;
                break;
            case 3:
                imageFixType = 8;
                algoType = "anime";
                break;
            case 4:
                imageFixType = 13;
                break;
            // Type 2 and any unmapped value end here: the listener is answered at once, no dialog
            // is created and no processing starts.
            default:
                listener.onDataBack("");
                return;
        }
        DealImageUtil.dealImage(activity, imageFixType, path, algoType, "", new LoadingDialog(activity), new DealImageUtil.DealImageListener() {
            @Override
            public void onOk(String imagePath) {
                listener.onDataBack(imagePath);
            }

            @Override
            public void onError() {
                listener.onDataBack("");
            }
        });
    }

    public interface OnDataBackListener {
        void onDataBack(String imagePath);
    }
}
