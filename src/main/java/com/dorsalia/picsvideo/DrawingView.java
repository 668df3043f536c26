package com.dorsalia.picsvideo;

import android.content.Context;
import android.view.View;

/** Freehand strokes drawn by touch. */
public class DrawingView extends View {

    public DrawingView(Context context) {
        super(context);
    }

    public void setPaintSize(int size) {
    }

    public void setPaintColor(int color) {
    }
}
