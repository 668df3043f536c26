/*
 * Drives the image through one Matrix that every gesture edits and setImageMatrix pushes to the
 * view. onMeasure rebuilds that matrix from scratch (fit scale times saveScale, then a
 * translation). It does so only when the drawable or the measured size has changed, or on every
 * measure while the crop editor's firstTime is 0. Touches post translations and scales onto the
 * same matrix, each followed by keepInView. saveScale is the state shared by setZoom, the layout
 * pass and the pinch listener.
 */
package com.dorsalia.picsvideo.temp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.dorsalia.picsvideo.previous.EditBitmapNew;

/**
 * An ImageView with pinch zoom and pan. At layout the image is fitted whole in the view and then
 * zoomed by the zoom of setZoom (1 = fitted). While EditBitmapNew.firstTime is 0 the crop editor
 * places it at EditBitmapNew.m2, m5 (its x and y translation); otherwise it is centred once and
 * later layouts keep where the user moved it.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private boolean dragging;
    /**
     * saveScale is the zoom over the fitted size, and pinches keep it between minScale and
     * maxScale.
     */
    private float saveScale = 1f, minScale = 1f, maxScale = 3f;
    /**
     * The drawable and view sizes used at the last rebuild. Comparing against them lets a later
     * measure keep the user's pan and zoom instead of resetting them.
     */
    private int fittedWidth, fittedHeight, viewWidth, viewHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** The zoom over the fitted image, applied at the next layout. */
    public void setZoom(float scale) {
        saveScale = scale;
        // Raises the pinch limit so that a zoom set from code above 3 isn't snapped back down by
        // the first pinch.
        maxScale = Math.max(maxScale, scale);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, which report -1, can't be fitted, so the matrix is
        // left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        if (EditBitmapNew.firstTime == 0 || width != fittedWidth || height != fittedHeight
                || viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight()) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            fittedWidth = width;
            fittedHeight = height;
            // For example, a 1000x500 image in a 500x500 view with saveScale 2 gets min(0.5, 1) *
            // 2 = 1. It is drawn at 1000x500, and centring places it at ((500 - 1000) / 2, 0) =
            // (-250, 0).
            float scale = Math.min((float) viewWidth / width, (float) viewHeight / height) * saveScale;
            matrix.setScale(scale, scale);
            if (EditBitmapNew.firstTime == 0) {
                // In the crop editor the stored translation replaces the centring, so the image
                // returns to where the editor left it.
                matrix.postTranslate(EditBitmapNew.m2, EditBitmapNew.m5);
            } else {
                matrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
            }
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can follow a pinch; the switch itself
        // handles only one-finger drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            last.set(event.getX(), event.getY());
            dragging = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // No pan while a pinch is in progress, so a drag doesn't fight the scaling about the
            // focus point.
            if (dragging && !scaleDetector.isInProgress()) {
                matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                keepInView();
                last.set(event.getX(), event.getY());
            }
            break;
        // A second finger ends the drag, and dragging isn't resumed when that finger lifts,
        // because only ACTION_DOWN sets it again. Otherwise the stale last point would make the
        // image jump.
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            dragging = false;
            break;
        }
        setImageMatrix(matrix);
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Moves the image back so that it covers the view where it is larger, and stays inside it where smaller. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float[] values = new float[9];
        // Only scales and translations are ever applied, so MSCALE_X and MSCALE_Y are the current
        // zoom and MTRANS holds the image's top-left corner.
        matrix.getValues(values);
        matrix.postTranslate(
                correction(values[Matrix.MTRANS_X], viewWidth, drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]),
                correction(values[Matrix.MTRANS_Y], viewHeight, drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]));
    }

    private static float correction(float trans, float viewSize, float contentSize) {
        // The allowed translation lies between 0 and viewSize - contentSize. Content 1000 wide in
        // a 500 view may sit in [-500, 0], so no edge shows. Content 300 wide may sit in [0, 200],
        // so it stays inside. A translation of 50 with the 1000-wide content returns -50, which
        // moves the left edge back to 0.
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        return trans < min ? min - trans : trans > max ? max - trans : 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the new total zoom, then posts only its ratio to the previous zoom about the
            // pinch focus. For example, saveScale 2.8 with a factor of 1.2 clamps to 3 and posts 3
            // / 2.8, about 1.07.
            float scale = Math.max(minScale, Math.min(maxScale, saveScale * detector.getScaleFactor()));
            float factor = scale / saveScale;
            saveScale = scale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInView();
            return true;
        }
    }
}
