/*
 * Glide transformation that center-crops a bitmap to the requested size and then rounds its
 * corners, with the radius given in dp and turned into pixels once in the constructor. Glide
 * compares transformations with equals and hashCode and keys its disk cache with
 * updateDiskCacheKey, so all three depend on the radius alone.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角: 先 centerCrop 到目标大小, 再把四个角切成 dp 给定的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.galtefen.basemoudle.util.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp to pixels rounded to nearest: 4dp at density 3 gives 12.
        radius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: two instances with the same radius give the same hash.
        return ID.hashCode() * 31 + radius;
    }

    /**
     * The key holds the radius, so different radii are cached apart.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID bytes as four big-endian bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
