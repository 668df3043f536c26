/*
 * Decodes an image from a content Uri in two passes. The first reads only its bounds to pick a
 * power-of-two sample size; the second decodes the reduced pixels and rotates them if asked. It
 * also scales an existing bitmap by drawing one source rectangle into one destination rectangle.
 * The ScalingLogic value decides which side the sample size follows and which of the two
 * rectangles absorbs the aspect difference, so callers pass the same logic to decode and to scale.
 */
package com.dorsalia.picsvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Decodes and scales photos to the sizes the screens and the video need. */
public class ScalingUtilities {

    /** CROP fills the destination and cuts off the rest; FIT keeps the whole photo inside it. */
    public enum ScalingLogic {
        CROP, FIT
    }

    /** Decodes uri sampled down towards dstWidth x dstHeight, then rotates it; null when it can't be read. */
    public Bitmap decodeResourceFromURI(int dstWidth, int dstHeight, ScalingLogic scalingLogic, Context context,
                                        Uri uri, int rotationDegrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the bounds-only pass no pixels are allocated and only outWidth and outHeight are
        // filled in. When the Uri can't be read they stay at zero or below, which the check below
        // turns into null.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The flag must be cleared again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null || rotationDegrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // createBitmap may return the same instance when the matrix changes nothing. The source is
        // therefore recycled only when a new bitmap was actually made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** A new bitmap: CROP gives exactly dstWidth x dstHeight of src's centre, FIT the largest aspect-kept size inside. */
    public Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        // The output is exactly the size of the destination rectangle. With FIT it can therefore
        // be smaller than dstWidth x dstHeight on one side.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // The ratio follows the side that limits the result: for FIT, the side on which the source
        // is relatively larger; for CROP, the other side. For example, a 4000x3000 photo going to
        // 1000x1000 is wider (1.33 > 1). FIT then takes 4000 / 1000 = 4, while CROP takes 3000 /
        // 1000 = 3.
        boolean wider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
        int ratio = (wider == (scalingLogic == ScalingLogic.FIT)) ? srcWidth / dstWidth : srcHeight / dstHeight;
        int sampleSize = 1;
        // The loop finds the largest power of two not above the ratio, so the decoded image stays
        // at least the target size on the chosen side. A ratio of 4 gives 4, a ratio of 3 gives 2
        // (a 2000x1500 decode), and a source smaller than the target gives 1.
        while (sampleSize * 2 <= ratio) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            float srcAspect = (float) srcWidth / srcHeight;
            float dstAspect = (float) dstWidth / dstHeight;
            // A source wider than the target loses equal strips on its left and right. For
            // 4000x3000 to a square, width = 3000 and left = 500, giving a rectangle from 500 to
            // 3500. A taller source loses strips at its top and bottom instead.
            if (srcAspect > dstAspect) {
                int width = (int) (srcHeight * dstAspect);
                int left = (srcWidth - width) / 2;
                return new Rect(left, 0, left + width, srcHeight);
            }
            int height = (int) (srcWidth / dstAspect);
            int top = (srcHeight - height) / 2;
            return new Rect(0, top, srcWidth, top + height);
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            float srcAspect = (float) srcWidth / srcHeight;
            // FIT keeps the whole source and shrinks the destination instead. For 4000x3000 into
            // 1000x1000 this gives 1000x750. Math.max keeps each side at least 1 pixel, because
            // createBitmap rejects a zero size.
            if (srcAspect > (float) dstWidth / dstHeight) {
                return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
            }
            return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
