/*
 * Paints its bitmap through a shader inside the largest circle that fits, centred on the bitmap.
 * Position and size come from the bitmap alone, not from the drawable's bounds, and the intrinsic
 * size is the bitmap's, so views lay it out at that size.
 */
package com.telnedex.makemysms;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to a circle, for the contact pictures.
 */
public class RoundImage extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint;

    public RoundImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // For a 20 by 30 bitmap the radius is 10 and the centre (10, 15), so the full width is
        // kept and 5 pixels are cut at the top and at the bottom.
        float radius = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 2f;
        canvas.drawCircle(mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }
}
