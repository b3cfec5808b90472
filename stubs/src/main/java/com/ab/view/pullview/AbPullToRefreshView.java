// Stand-in for andbase's AbPullToRefreshView (old andbase jar, not served): a vertical
// LinearLayout around one scrolling child (list, grid or scroll view). Pulling down while the
// child is at its top, past PULL_DISTANCE_DP, shows a header and calls onHeaderRefresh; pulling
// up while the child is at its bottom shows a footer and calls onFooterLoad. The finish calls
// hide them again.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_DISTANCE_DP = 48;
    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float pullDistance;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull = NONE;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        header = bar(context);
        footer = bar(context);
        addView(header, 0);
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, pad, 0, pad);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footer.setVisibility(GONE);
    }

    /** The wrapped child: the first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int direction(float dy) {
        if (refreshing || loading) {
            return NONE;
        }
        View content = content();
        if (dy > touchSlop && headerListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            return DOWN;
        }
        if (dy < -touchSlop && footerListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                pull = direction(ev.getY() - downY);
                return pull != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    pull = direction(dy);
                }
                if (pull == DOWN) {
                    header.setText(dy >= pullDistance ? "松开刷新" : "下拉刷新");
                    // Only the header's text and visibility change here; andbase instead moves the
                    // header down with the finger by changing its top margin.
                    header.setVisibility(VISIBLE);
                } else if (pull == UP) {
                    footer.setText(-dy >= pullDistance ? "松开加载" : "上拉加载更多");
                    footer.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pull == DOWN) {
                    if (far && dy >= pullDistance) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        header.setVisibility(VISIBLE);
                        headerListener.onHeaderRefresh(this);
                    } else {
                        header.setVisibility(GONE);
                    }
                } else if (pull == UP) {
                    if (far && -dy >= pullDistance) {
                        loading = true;
                        footer.setText("正在加载...");
                        footer.setVisibility(VISIBLE);
                        footerListener.onFooterLoad(this);
                    } else {
                        footer.setVisibility(GONE);
                    }
                }
                pull = NONE;
                return true;
            default:
                return true;
        }
    }
}
