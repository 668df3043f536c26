package com.dorsalia.picsvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view of a web search result. */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
