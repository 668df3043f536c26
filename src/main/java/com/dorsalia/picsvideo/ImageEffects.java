package com.dorsalia.picsvideo;

import android.graphics.Bitmap;

/** Photo filters: each returns a new bitmap of the same size and leaves its input alone. */
public class ImageEffects {

    public static Bitmap tintImage(Bitmap src, int degree) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap doGamma(Bitmap src, double red, double green, double blue) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap createContrast(Bitmap src, double value) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap emboss(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap applyFleaEffect(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap applySaturationFilter(Bitmap src, int level) { return src.copy(Bitmap.Config.ARGB_8888, true); }

    public static Bitmap applyHueFilter(Bitmap src, int level) { return src.copy(Bitmap.Config.ARGB_8888, true); }
}
