package com.dorsalia.picsvideo;

import android.graphics.Bitmap;

public class ImageTransitionClassBitmap {

    public static Bitmap makeTransparent(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap ProcessingBitmapLR(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap ProcessingBitmapRL(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap ProcessingBitmapTB(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap ProcessingBitmapBT(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap left_Corner_transition(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap topRight_Corner_transition(Bitmap incoming, int step, int dimension) { return incoming; }

    public static Bitmap createImageInImageCircle(Bitmap incoming, int step, int dimension) { return incoming; }
}
