/*
 * Glide bitmap transformation that first center-crops the input to the requested size and then
 * draws it through a bitmap shader inside a rounded rectangle, so the corners come out
 * transparent. equals, hashCode and updateDiskCacheKey are all built from the class ID plus the
 * radius in px. As a result, Glide keeps memory and disk cache entries apart for transforms with
 * different radii.
 */
package com.dranero.newegou.customview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先居中裁剪到目标尺寸，再把四个角裁成圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dranero.newegou.customview.GlideRoundTransform";
    /**
     * CHARSET is inherited from Glide's Key interface; these bytes open every disk cache key
     * written by updateDiskCacheKey.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Corner radius in px.
     */
    private final float radius;

    /**
     * The radius is given in dp and converted with the screen density.
     */
    public GlideRoundTransform(int radius) {
        // The system display density converts dp to px, e.g. 4 dp on a density-3 screen gives a 12
        // px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output is drawn in ARGB_8888 and marked as having alpha, so pixels outside the
        // rounded rectangle stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Detaches the canvas from the result bitmap before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when their px radii match, so the same dp value on the same
        // density compares equal.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Folds the radius bits into the ID hash, so transforms with different radii usually land
        // in different buckets.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as its 4 raw float bytes after the ID, so a different radius yields a
        // different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
