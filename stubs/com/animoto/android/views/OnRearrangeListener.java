/* Replacement for the outside DraggableGridView library's listener (no registry serves it), written from its callers. */
package com.animoto.android.views;

public interface OnRearrangeListener {

    void onRearrange(int oldIndex, int newIndex);
}
