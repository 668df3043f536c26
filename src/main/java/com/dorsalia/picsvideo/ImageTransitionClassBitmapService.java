/*
 * Gives the video service the same eight transition frames as the preview by passing
 * VideoCreaterServiceTimeStamp.old as the outgoing photo to the shared fade, slide, corner and
 * circle helpers. That static field must hold the current outgoing photo before each call; when it
 * is null, the frame starts transparent under the incoming photo.
 */
package com.dorsalia.picsvideo;

import android.graphics.Bitmap;

/**
 * The video service's transition frames: those of ImageTransitionClassBitmap, with the outgoing
 * photo in VideoCreaterServiceTimeStamp.old.
 */
public class ImageTransitionClassBitmapService {

    public static Bitmap makeTransparent(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.fade(VideoCreaterServiceTimeStamp.old, incoming, step, dimension);
    }

    public static Bitmap ProcessingBitmapLR(Bitmap incoming, int step, int dimension) {
        // A negative dx places the incoming photo to the left: a step equal to its width puts it a
        // full frame off to the left, and step 0 lines it up with the frame.
        return ImageTransitionClassBitmap.slide(VideoCreaterServiceTimeStamp.old, incoming, -step, 0, dimension);
    }

    public static Bitmap ProcessingBitmapRL(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.slide(VideoCreaterServiceTimeStamp.old, incoming, step, 0, dimension);
    }

    public static Bitmap ProcessingBitmapTB(Bitmap incoming, int step, int dimension) {
        // The vertical pair mirrors this: -step slides the photo in from the top, and step slides
        // it in from the bottom.
        return ImageTransitionClassBitmap.slide(VideoCreaterServiceTimeStamp.old, incoming, 0, -step, dimension);
    }

    public static Bitmap ProcessingBitmapBT(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.slide(VideoCreaterServiceTimeStamp.old, incoming, 0, step, dimension);
    }

    public static Bitmap left_Corner_transition(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.corner(VideoCreaterServiceTimeStamp.old, incoming, step, false, dimension);
    }

    public static Bitmap topRight_Corner_transition(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.corner(VideoCreaterServiceTimeStamp.old, incoming, step, true, dimension);
    }

    public static Bitmap createImageInImageCircle(Bitmap incoming, int step, int dimension) {
        return ImageTransitionClassBitmap.circle(VideoCreaterServiceTimeStamp.old, incoming, step, dimension);
    }
}
