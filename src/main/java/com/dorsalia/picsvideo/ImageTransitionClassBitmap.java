package com.dorsalia.picsvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * The preview's transition frames. Each returns a new dimension x dimension frame between the
 * outgoing photo (VideoPreviewNew2_transitions.old) and the incoming one; step is as the preview's
 * loops count it, so the first step shows the outgoing photo and the last the incoming one.
 */
public class ImageTransitionClassBitmap {

    /** Fade: step is the incoming photo's opacity in percent. */
    public static Bitmap makeTransparent(Bitmap incoming, int step, int dimension) {
        return fade(VideoPreviewNew2_transitions.old, incoming, step, dimension);
    }

    /** The incoming photo slides in from the left; step runs from its width down to 0. */
    public static Bitmap ProcessingBitmapLR(Bitmap incoming, int step, int dimension) {
        return slide(VideoPreviewNew2_transitions.old, incoming, -step, 0, dimension);
    }

    public static Bitmap ProcessingBitmapRL(Bitmap incoming, int step, int dimension) {
        return slide(VideoPreviewNew2_transitions.old, incoming, step, 0, dimension);
    }

    public static Bitmap ProcessingBitmapTB(Bitmap incoming, int step, int dimension) {
        return slide(VideoPreviewNew2_transitions.old, incoming, 0, -step, dimension);
    }

    public static Bitmap ProcessingBitmapBT(Bitmap incoming, int step, int dimension) {
        return slide(VideoPreviewNew2_transitions.old, incoming, 0, step, dimension);
    }

    /** The incoming photo grows from the top left corner; step runs from minus its width up to its width. */
    public static Bitmap left_Corner_transition(Bitmap incoming, int step, int dimension) {
        return corner(VideoPreviewNew2_transitions.old, incoming, step, false, dimension);
    }

    public static Bitmap topRight_Corner_transition(Bitmap incoming, int step, int dimension) {
        return corner(VideoPreviewNew2_transitions.old, incoming, step, true, dimension);
    }

    /** The incoming photo grows in a circle from the centre; step runs from a third of its width down to 0. */
    public static Bitmap createImageInImageCircle(Bitmap incoming, int step, int dimension) {
        return circle(VideoPreviewNew2_transitions.old, incoming, step, dimension);
    }

    static Bitmap fade(Bitmap outgoing, Bitmap incoming, int step, int dimension) {
        Bitmap frame = frame(outgoing, dimension);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(step * 255 / 100);
        new Canvas(frame).drawBitmap(incoming, null, new Rect(0, 0, dimension, dimension), paint);
        return frame;
    }

    static Bitmap slide(Bitmap outgoing, Bitmap incoming, int dx, int dy, int dimension) {
        Bitmap frame = frame(outgoing, dimension);
        float scale = (float) dimension / incoming.getWidth();
        int left = Math.round(dx * scale);
        int top = Math.round(dy * scale);
        new Canvas(frame).drawBitmap(incoming, null, new Rect(left, top, left + dimension, top + dimension),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return frame;
    }

    static Bitmap corner(Bitmap outgoing, Bitmap incoming, int step, boolean fromRight, int dimension) {
        float reach = (step + incoming.getWidth()) * (float) dimension / incoming.getWidth();
        float cornerX = fromRight ? dimension : 0;
        Path path = new Path();
        path.moveTo(cornerX, 0);
        path.lineTo(fromRight ? dimension - reach : reach, 0);
        path.lineTo(cornerX, reach);
        path.close();
        return reveal(outgoing, incoming, path, dimension);
    }

    static Bitmap circle(Bitmap outgoing, Bitmap incoming, int step, int dimension) {
        float third = incoming.getWidth() / 3f;
        // At step 0 the radius reaches the frame's corners.
        float radius = (third - step) / third * dimension * 0.71f;
        Path path = new Path();
        path.addCircle(dimension / 2f, dimension / 2f, radius, Path.Direction.CW);
        return reveal(outgoing, incoming, path, dimension);
    }

    private static Bitmap reveal(Bitmap outgoing, Bitmap incoming, Path path, int dimension) {
        Bitmap frame = frame(outgoing, dimension);
        Canvas canvas = new Canvas(frame);
        canvas.clipPath(path);
        canvas.drawBitmap(incoming, null, new Rect(0, 0, dimension, dimension), new Paint(Paint.FILTER_BITMAP_FLAG));
        return frame;
    }

    private static Bitmap frame(Bitmap outgoing, int dimension) {
        Bitmap frame = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        if (outgoing != null) {
            new Canvas(frame).drawBitmap(outgoing, null, new Rect(0, 0, dimension, dimension),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return frame;
    }
}
