/* Replacement for the outside DraggableGridView library (no registry serves it), written from its callers. */
package com.animoto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class DraggableGridView extends FrameLayout {

    protected OnRearrangeListener onRearrangeListener;
    protected AdapterView.OnItemClickListener onItemClickListener;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRearrangeListener(OnRearrangeListener l) {
        onRearrangeListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }
}
