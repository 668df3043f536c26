/*
 * Records each touch stroke as a Path paired with the Paint in use when it began, and redraws
 * every stored pair in order on each invalidate. Size and colour changes replace the current Paint
 * with a copy instead of changing it, so earlier strokes keep their own look: a stroke drawn at 6,
 * followed by setPaintSize(12), leaves that stroke at 6 and makes the next one 12.
 */
package com.dorsalia.picsvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Freehand strokes drawn by touch on a transparent view. The brush starts with the freehand size
 * and colour of DrawingSettings; a new size or colour applies to the strokes drawn after it.
 */
public class DrawingView extends View {

    private Paint paint;
    /**
     * paths and paints are parallel lists: index i of each describes one stroke, and both grow
     * only on ACTION_DOWN.
     */
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>();
    private Path path;

    public DrawingView(Context context) {
        super(context);
        DrawingSettings settings = DrawingSettings.getDrawingSettings(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(settings.getFreeHandsize());
        paint.setColor(settings.getFreeHandColor());
    }

    public void setPaintSize(int size) {
        paint = new Paint(paint);
        paint.setStrokeWidth(size);
    }

    public void setPaintColor(int color) {
        paint = new Paint(paint);
        paint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path = new Path();
            path.moveTo(x, y);
            paths.add(path);
            paints.add(paint);
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            break;
        default:
            // Other actions, such as a cancel or extra pointers, are reported as not consumed and
            // draw nothing.
            return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
