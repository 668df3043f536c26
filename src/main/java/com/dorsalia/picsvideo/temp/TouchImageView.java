package com.dorsalia.picsvideo.temp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with pinch zoom and pan. */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(float scale) {
    }
}
