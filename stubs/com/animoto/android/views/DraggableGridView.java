/* Replacement for the outside DraggableGridView library (no registry serves it), written from its callers:
 * a grid of square cells (about 100dp each, the column count from its width) that scrolls up and down; a tap on
 * a child reports it to the item click listener; a long press then drag moves the child to the cell under the
 * finger and reports the move to the rearrange listener. */
package com.animoto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class DraggableGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    protected OnRearrangeListener onRearrangeListener;
    protected AdapterView.OnItemClickListener onItemClickListener;
    private final int touchSlop;
    private int columns = 1, cellSize, dragged = -1;
    private float lastX, lastY, downY;
    private boolean scrolling;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnClickListener(this);
        setOnLongClickListener(this);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnRearrangeListener(OnRearrangeListener l) {
        onRearrangeListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        columns = Math.max(1, (int) (width / getResources().getDisplayMetrics().density / 100));
        cellSize = width / columns;
        int cell = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(width, resolveSize(contentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollToY(getScrollY());
        for (int i = 0; i < getChildCount(); i++) {
            place(i);
        }
    }

    /** Puts child i in its cell, or under the finger while it is dragged. */
    private void place(int i) {
        int left = i % columns * cellSize, top = i / columns * cellSize;
        if (i == dragged) {
            left = (int) lastX - cellSize / 2;
            top = (int) lastY + getScrollY() - cellSize / 2;
        }
        getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
    }

    private int contentHeight() {
        return (getChildCount() + columns - 1) / columns * cellSize;
    }

    private void scrollToY(int y) {
        scrollTo(0, Math.max(0, Math.min(y, contentHeight() - getHeight())));
    }

    /** The index of the cell at a point of this view (may be past the last child). */
    private int indexAt(float x, float y) {
        int row = (int) Math.floor((y + getScrollY()) / cellSize);
        return row * columns + Math.min((int) x / cellSize, columns - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            scrolling = false;
        } else if (action == MotionEvent.ACTION_MOVE && dragged == -1) {
            if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                scrolling = true;
                cancelLongPress();
                setPressed(false);
            }
            if (scrolling) {
                scrollToY(getScrollY() + (int) (lastY - event.getY()));
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        if (dragged != -1) {
            if (action == MotionEvent.ACTION_MOVE) {
                place(dragged);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int from = dragged;
                int to = action == MotionEvent.ACTION_UP
                        ? Math.max(0, Math.min(indexAt(lastX, lastY), getChildCount() - 1)) : from;
                dragged = -1;
                if (to != from) {
                    View child = getChildAt(from);
                    removeViewAt(from);
                    addView(child, to);
                    if (onRearrangeListener != null) {
                        onRearrangeListener.onRearrange(from, to);
                    }
                } else {
                    requestLayout();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        int index = indexAt(lastX, lastY);
        if (index < 0 || index >= getChildCount()) {
            return false;
        }
        dragged = index;
        place(index);
        invalidate();
        return true;
    }

    @Override
    public void onClick(View v) {
        int index = indexAt(lastX, lastY);
        if (index >= 0 && index < getChildCount() && onItemClickListener != null) {
            onItemClickListener.onItemClick(null, getChildAt(index), index, index);
        }
    }

    /** The dragged child is drawn last, over the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragged == -1 || dragged >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return dragged;
        }
        return i < dragged ? i : i + 1;
    }
}
