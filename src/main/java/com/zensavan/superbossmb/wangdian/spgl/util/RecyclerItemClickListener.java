/*
 * Turns taps on RecyclerView rows into onItemClick callbacks without taking over scrolling. A
 * GestureDetector watches every event the RecyclerView offers for interception; only when it
 * recognizes a single tap over a child view is the child and its adapter position passed to the
 * listener. The listener never intercepts, so the RecyclerView and its children still get every
 * event.
 */
package com.zensavan.superbossmb.wangdian.spgl.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的点击监听：轻点一行时回调 onItemClick(被点的行, 它在 adapter 中的位置)。
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes mGestureDetector.onTouchEvent report true for the up
                // event that ends a tap, which is the signal onInterceptTouchEvent waits for;
                // downs, moves and flings return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The child is looked up under each event's coordinates; if the finger lifts outside any
        // row, childView is null and no click fires even for a tap.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // A row being removed or not yet laid out has NO_POSITION, and such taps are dropped
            // instead of reporting -1.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
            }
        }
        // Always false, so the gesture is never stolen from the RecyclerView; for the same reason
        // onTouchEvent is never called and can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
