/*
 * Checks ScalingUtilities on in-memory bitmaps and on a JPEG written to the cache directory: CROP
 * fills the target with the source's centre, FIT keeps the whole source inside the target box, and
 * decoding from a file URI turns the picture by the given EXIF angle and returns null for a file
 * that is not an image.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScalingUtilitiesTest {

    private final ScalingUtilities scaling = new ScalingUtilities();

    /** A w x h bitmap in equal vertical stripes of the given colours, left to right. */
    private static Bitmap stripes(int w, int h, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Stripe i spans w*i/n to w*(i+1)/n; for w 300 and three colours that is 0-100,
            // 100-200 and 200-300.
            canvas.drawRect(w * i / colors.length, 0, w * (i + 1) / colors.length, h, paint);
        }
        return bitmap;
    }

    @Test
    public void cropFillsTheTargetWithTheCentreAndFitKeepsTheWholePhotoInside() {
        Bitmap wide = stripes(300, 100, Color.RED, Color.GREEN, Color.BLUE);

        // Only the centre of the wide source should remain, and its green middle third fills all
        // 50 columns, so pixels beside both edges are green.
        Bitmap crop = scaling.createScaledBitmap(wide, 50, 50, ScalingUtilities.ScalingLogic.CROP);
        assertEquals(50, crop.getWidth());
        assertEquals(50, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(1, 25));
        assertEquals(Color.GREEN, crop.getPixel(48, 25));

        // FIT scales by 60/300 = 0.2, giving 60x20 with the red and blue stripes still at the
        // ends.
        Bitmap fit = scaling.createScaledBitmap(wide, 60, 60, ScalingUtilities.ScalingLogic.FIT);
        assertEquals(60, fit.getWidth());
        assertEquals(20, fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(1, 10));
        assertEquals(Color.BLUE, fit.getPixel(58, 10));

        // The same rule for a 100x300 source gives 20x60.
        Bitmap tall = scaling.createScaledBitmap(stripes(100, 300, Color.RED), 60, 60,
                ScalingUtilities.ScalingLogic.FIT);
        assertEquals(20, tall.getWidth());
        assertEquals(60, tall.getHeight());

        // At the source's own size a new bitmap is still expected, and the source must not be
        // recycled.
        Bitmap same = scaling.createScaledBitmap(wide, 300, 100, ScalingUtilities.ScalingLogic.FIT);
        assertNotSame(wide, same);
        assertFalse(wide.isRecycled());
    }

    @Test
    public void decodingSamplesDownAndTurnsThePhotoByItsExifOrientation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(file);
        stripes(400, 200, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        int degrees = DisplayThumbnails.getExifOrientation(file.getPath());
        assertEquals(90, degrees);

        // Turned by 90 degrees the 400x200 picture is 200x400; scaled to width 100 it becomes
        // 100x200, so here CROP does not cut it to a square.
        Bitmap crop = scaling.decodeResourceFromURI(100, 100, ScalingUtilities.ScalingLogic.CROP, context,
                Uri.fromFile(file), degrees);
        assertEquals(100, crop.getWidth());
        assertEquals(200, crop.getHeight());
        // Turned a quarter clockwise: the photo's left (red) half is now on top.
        assertNear(Color.RED, crop.getPixel(50, 20));
        assertNear(Color.BLUE, crop.getPixel(50, 180));

        // Without turning, FIT keeps the 2:1 shape, giving 100x50.
        Bitmap fit = scaling.decodeResourceFromURI(100, 100, ScalingUtilities.ScalingLogic.FIT, context,
                Uri.fromFile(file), 0);
        assertEquals(100, fit.getWidth());
        assertEquals(50, fit.getHeight());

        File notAPhoto = new File(context.getCacheDir(), "note.jpg");
        // An empty file cannot be decoded, so null is expected.
        new FileOutputStream(notAPhoto).close();
        assertNull(scaling.decodeResourceFromURI(100, 100, ScalingUtilities.ScalingLogic.CROP, context,
                Uri.fromFile(notAPhoto), 0));
    }

    /**
     * Only red and blue are compared, within 40 to absorb JPEG loss; these are the channels in
     * which the two stripes differ.
     */
    private static void assertNear(int expected, int pixel) {
        assertTrue(Integer.toHexString(pixel),
                Math.abs(Color.red(expected) - Color.red(pixel)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40);
    }
}
