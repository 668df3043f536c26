/*
 * Checks each ImageTransitionClassBitmap transition at both ends of its step range: the outgoing
 * photo goes into the static VideoPreviewNew2_transitions.old, the incoming one is passed in, and
 * every frame must be DIMENSION pixels square, wholly the outgoing colour at the first step and
 * wholly the incoming colour at the last.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    /**
     * One shared signature, so method references with different names fit in one table.
     */
    interface Transition {
        Bitmap frame(Bitmap incoming, int step, int dimension);
    }

    /**
     * The photos are larger than the frame, so the size check shows that frames follow the
     * dimension argument and not the photo size.
     */
    private static final int WIDTH = 90;
    private static final int DIMENSION = 60;

    @Test
    public void firstStepShowsTheOutgoingPhotoAndLastStepTheIncoming() {
        // The transitions read the outgoing photo from this static field.
        VideoPreviewNew2_transitions.old = photo(Color.RED);
        Bitmap incoming = photo(Color.GREEN);
        // Each transition with its first and last step, as the preview's loops count them.
        Object[][] table = {
                {"fade", (Transition) ImageTransitionClassBitmap::makeTransparent, 0, 100},
                {"left-right", (Transition) ImageTransitionClassBitmap::ProcessingBitmapLR, WIDTH, 0},
                {"right-left", (Transition) ImageTransitionClassBitmap::ProcessingBitmapRL, WIDTH, 0},
                {"top-down", (Transition) ImageTransitionClassBitmap::ProcessingBitmapTB, WIDTH, 0},
                {"bottom-up", (Transition) ImageTransitionClassBitmap::ProcessingBitmapBT, WIDTH, 0},
                {"left corner", (Transition) ImageTransitionClassBitmap::left_Corner_transition, -WIDTH, WIDTH},
                {"top right corner", (Transition) ImageTransitionClassBitmap::topRight_Corner_transition, -WIDTH, WIDTH},
                {"circle", (Transition) ImageTransitionClassBitmap::createImageInImageCircle, WIDTH / 3, 0},
        };
        // Each row holds a name, a function, its first step and its last step; for the circle that
        // is WIDTH / 3 = 30 down to 0.
        for (Object[] row : table) {
            Transition transition = (Transition) row[1];
            assertShows(row[0] + " first", Color.RED, transition.frame(incoming, (Integer) row[2], DIMENSION));
            assertShows(row[0] + " last", Color.GREEN, transition.frame(incoming, (Integer) row[3], DIMENSION));
        }
    }

    private static void assertShows(String what, int color, Bitmap frame) {
        assertEquals(what, DIMENSION, frame.getWidth());
        assertEquals(what, DIMENSION, frame.getHeight());
        // Samples a 3 by 3 set of points, one pixel in from each edge and at the centre (1, 30 and
        // 58), so a partly drawn frame is caught.
        for (int x : new int[]{1, DIMENSION / 2, DIMENSION - 2}) {
            for (int y : new int[]{1, DIMENSION / 2, DIMENSION - 2}) {
                // Hex strings make a failing ARGB value readable in the message.
                assertEquals(what + " at " + x + "," + y, Integer.toHexString(color),
                        Integer.toHexString(frame.getPixel(x, y)));
            }
        }
    }

    private static Bitmap photo(int color) {
        Bitmap photo = Bitmap.createBitmap(WIDTH, WIDTH, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }
}
