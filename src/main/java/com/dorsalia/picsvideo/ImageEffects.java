package com.dorsalia.picsvideo;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/** Photo filters: each returns a new bitmap of the same size and leaves its input alone. */
public class ImageEffects {

    /** Turns every colour by degree around the grey axis (a rotation of the YIQ chroma plane). */
    public static Bitmap tintImage(Bitmap src, int degree) {
        int[] pixels = pixels(src);
        double cos = Math.cos(Math.toRadians(degree));
        double sin = Math.sin(Math.toRadians(degree));
        for (int n = 0; n < pixels.length; n++) {
            int p = pixels[n];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            double y = 0.299 * r + 0.587 * g + 0.114 * b;
            double i = 0.596 * r - 0.274 * g - 0.322 * b;
            double q = 0.211 * r - 0.523 * g + 0.312 * b;
            double i2 = i * cos - q * sin;
            double q2 = i * sin + q * cos;
            pixels[n] = argb(p, y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2,
                    y - 1.106 * i2 + 1.703 * q2);
        }
        return bitmap(src, pixels);
    }

    /** Gamma correction of each channel: out = 255 * (in / 255) ^ (1 / gamma). */
    public static Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        return lookup(src, gammaTable(red), gammaTable(green), gammaTable(blue));
    }

    /** Each channel rounded to the nearest multiple of bitOffset (fewer colour levels). */
    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        int[] pixels = pixels(src);
        for (int n = 0; n < pixels.length; n++) {
            int p = pixels[n];
            pixels[n] = argb(p, level(Color.red(p), bitOffset), level(Color.green(p), bitOffset),
                    level(Color.blue(p), bitOffset));
        }
        return bitmap(src, pixels);
    }

    /** Spreads each channel away from mid grey; value -100..100, 0 leaves the photo as it is. */
    public static Bitmap createContrast(Bitmap src, double value) {
        double contrast = Math.pow((100 + value) / 100, 2);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(((i / 255.0 - 0.5) * contrast + 0.5) * 255);
        }
        return lookup(src, table, table, table);
    }

    /** Relief: the 3x3 emboss kernel on each channel around mid grey, so flat areas turn grey. */
    public static Bitmap emboss(Bitmap src) {
        int[][] kernel = {{-1, -1, 0}, {-1, 0, 1}, {0, 1, 1}};
        int width = src.getWidth(), height = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 128, g = 128, b = 128;
                for (int ky = 0; ky < 3; ky++) {
                    for (int kx = 0; kx < 3; kx++) {
                        int k = kernel[ky][kx];
                        if (k == 0) {
                            continue;
                        }
                        int sx = Math.min(width - 1, Math.max(0, x + kx - 1));
                        int sy = Math.min(height - 1, Math.max(0, y + ky - 1));
                        int p = in[sy * width + sx];
                        r += k * Color.red(p);
                        g += k * Color.green(p);
                        b += k * Color.blue(p);
                    }
                }
                out[y * width + x] = argb(in[y * width + x], r, g, b);
            }
        }
        return bitmap(src, out);
    }

    /** Random noise: each pixel made lighter or darker by a random grey amount. */
    public static Bitmap applyFleaEffect(Bitmap src) {
        Random random = new Random();
        int[] pixels = pixels(src);
        for (int n = 0; n < pixels.length; n++) {
            int p = pixels[n];
            int noise = random.nextInt(129) - 64;
            pixels[n] = argb(p, Color.red(p) + noise, Color.green(p) + noise, Color.blue(p) + noise);
        }
        return bitmap(src, pixels);
    }

    /** Stronger colours: the HSV saturation is multiplied by level + 1 (at most full saturation). */
    public static Bitmap applySaturationFilter(Bitmap src, int level) {
        return hsv(src, 0, level + 1);
    }

    /** Shifts the HSV hue of every pixel by level * 10 degrees. */
    public static Bitmap applyHueFilter(Bitmap src, int level) {
        return hsv(src, level * 10, 1);
    }

    private static Bitmap hsv(Bitmap src, float hueShift, float saturationFactor) {
        int[] pixels = pixels(src);
        float[] hsv = new float[3];
        for (int n = 0; n < pixels.length; n++) {
            Color.colorToHSV(pixels[n], hsv);
            hsv[0] = (hsv[0] + hueShift) % 360;
            hsv[1] = Math.min(1f, hsv[1] * saturationFactor);
            pixels[n] = Color.HSVToColor(Color.alpha(pixels[n]), hsv);
        }
        return bitmap(src, pixels);
    }

    /** Each channel of each pixel replaced by its entry in that channel's table. */
    private static Bitmap lookup(Bitmap src, int[] r, int[] g, int[] b) {
        int[] pixels = pixels(src);
        for (int n = 0; n < pixels.length; n++) {
            int p = pixels[n];
            pixels[n] = Color.argb(Color.alpha(p), r[Color.red(p)], g[Color.green(p)], b[Color.blue(p)]);
        }
        return bitmap(src, pixels);
    }

    private static int[] gammaTable(double gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return table;
    }

    private static int level(int value, int step) {
        return clamp((value + step / 2) / step * step);
    }

    private static int[] pixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmap(Bitmap src, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }

    private static int argb(int alphaOf, double r, double g, double b) {
        return Color.argb(Color.alpha(alphaOf), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
