/*
 * Loads images into ImageViews through Glide with a placeholder and an error drawable. Variants
 * load as a circle, with a GlideRoundTransform, or without disk caching. Every load path casts its
 * Context to an Activity and returns without loading when that Activity is null, finishing or
 * destroyed, so callers must pass an Activity.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galtefen.basemoudle.R;

public class GlideUtils {

    /**
     * Built on the first no-cache load and reused by every later one. It skips the disk cache, so
     * a URL is fetched again unless Glide still holds the image in memory.
     */
    private static RequestOptions noCacheOptions;

    public static void loadImageViewNoCache(Context context, String url, ImageView imageView) {
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        if (isDestroy((Activity) context)) {
            return;
        }
        if (null == noCacheOptions) {
            noCacheOptions = new RequestOptions()
                    .placeholder(R.drawable.shap_error_img)
                    .error(R.drawable.shap_error_img).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context)
                .load(url)
                .apply(noCacheOptions)
                .into(imageView);
    }

    public static void loadImageView(Context context, Object imgpath, ImageView imageView) {
        if (isDestroy((Activity) context)) {
            return;
        }
        // Delegates with the shared error drawable as both placeholder and error image; the
        // Activity check runs again there.
        loadImageView(context, imgpath, R.drawable.shap_error_img, imageView);
    }

    public static void loadImageView(Context context, Object imgpath, int loadingId, ImageView imageView) {
        if (isDestroy((Activity) context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(loadingId)
                .error(loadingId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imgpath)
                .apply(options)
                .into(imageView);
    }

    public static void loadRadioImageView(Context context,String imgpath,ImageView imageView){
        // Uses a default radio of 10, which is passed unchanged to GlideRoundTransform.
        loadRadioImageView(context,imgpath,imageView, R.drawable.shap_error_img,10);
    }
    public static void loadRadioImageView(Context context,String imgpath,ImageView imageView,int radio){
        loadRadioImageView(context,imgpath,imageView, R.drawable.shap_error_img,radio);
    }

    public static void loadRadioImageView(Context context, String imgpath,ImageView imageView,int loadingId,int radio){
        if (isDestroy((Activity) context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(loadingId).error(loadingId)
                .transform(new GlideRoundTransform(context,radio))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imgpath)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleImageView(Context context, String imgpath, ImageView imageView) {
        // Falls back to the icon_head drawable as placeholder and error image.
        loadCircleImageView(context, imgpath, imageView, R.drawable.icon_head);
    }



    public static void loadCircleImageView(Context context, String imgpath, ImageView imageView, int loadingId) {
        if (isDestroy((Activity) context)) {
            return;
        }
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(loadingId).error(loadingId);
        Glide.with(context)
                .load(imgpath)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleImageViewNoPlaceholder(Context context, String imgpath, ImageView imageView) {
        if (isDestroy((Activity) context)) {
            return;
        }
        // No placeholder or error drawable is set, unlike loadCircleImageView.
        RequestOptions options = new RequestOptions().circleCrop();
        Glide.with(context)
                .load(imgpath)
                .apply(options)
                .into(imageView);
    }

    //判断activity是否销毁
    public static boolean isDestroy(Activity activity) {
        // Glide rejects a load for a destroyed Activity, so the load methods call this before each
        // Glide.with call.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

}
