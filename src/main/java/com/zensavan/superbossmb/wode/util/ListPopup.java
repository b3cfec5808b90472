/*
 * Builds a bottom-sheet style popup whose rows are plain TextViews created in code. Builder
 * gathers id/text pairs in order, build passes them to the private constructor, which adds one
 * clickable row per pair, with dividers between rows, into mListView. getPopupView supplies the
 * view tree: a full-size root that dismisses on touch, with a scrollable white panel at the
 * bottom; the panel is both what is animated and what absorbs clicks. A row click reports only its
 * id, to whatever listener is set when the tap happens.
 */
package com.zensavan.superbossmb.wode.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensavan.superbossmb.util.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that slides up from the bottom of the screen; clicking a choice reports the
 * id it was added with, touching outside the list closes it. Built with {@link Builder}.
 */
public class ListPopup extends BasePopupWindow {
    private LinearLayout mListView;
    /**
     * Read at click time, not when rows are built, so it may be set or replaced after build; while
     * it is null, row clicks do nothing.
     */
    private OnListPopupItemClickListener mOnListPopupItemClickListener;

    public interface OnListPopupItemClickListener {
        void onItemClick(int id);
    }

    /**
     * Collects the choices (an id and a text each) in the order they are shown.
     */
    public static class Builder {
        private final Activity mActivity;
        /**
         * mIds and mTexts grow together in addItem, so index i of one always pairs with index i of
         * the other.
         */
        private final List<Integer> mIds = new ArrayList<Integer>();
        private final List<String> mTexts = new ArrayList<String>();

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Duplicate ids are not checked; two rows with the same id report the same value.
         */
        public void addItem(int id, String text) {
            mIds.add(id);
            mTexts.add(text);
        }

        public ListPopup build() {
            return new ListPopup(mActivity, mIds, mTexts);
        }
    }

    private ListPopup(Activity context, List<Integer> ids, List<String> texts) {
        super(context);
        // 14 dp of padding is turned into pixels with the screen density, so rows keep the same
        // physical size; at density 3 this is 42 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);
        for (int i = 0; i < ids.size(); i++) {
            // A one-pixel divider goes before every row but the first, so n items get n-1 dividers
            // and none at the top or bottom.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                mListView.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The id is copied into a final local so each row's listener reports its own id and
            // not the last value of the loop.
            final int id = ids.get(i);
            TextView item = new TextView(context);
            item.setText(texts.get(i));
            item.setTextSize(16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnListPopupItemClickListener != null) {
                        mOnListPopupItemClickListener.onItemClick(id);
                    }
                }
            });
            mListView.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public View getPopupView() {
        // The root fills the popup and is also the dismiss target; the panel sits at its bottom
        // and wraps its content.
        FrameLayout root = new FrameLayout(mContext);
        ScrollView panel = new ScrollView(mContext);
        panel.setBackgroundColor(Color.WHITE);
        // 点击列表本身不关闭弹窗
        panel.setClickable(true);
        mListView = new LinearLayout(mContext);
        mListView.setOrientation(LinearLayout.VERTICAL);
        panel.addView(mListView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // A 120 dp top margin means a long list stops short of the top of the screen and scrolls
        // inside the panel instead.
        params.topMargin = (int) (120 * mContext.getResources().getDisplayMetrics().density);
        root.addView(panel, params);
        return root;
    }

    @Override
    public View getAnimaView() {
        // Relies on the layout from getPopupView: child 0 of the root is the panel, so only the
        // panel slides while the root stays put.
        return ((ViewGroup) mPopupView).getChildAt(0);
    }

    @Override
    protected View getClickToDismissView() {
        // The whole root is the dismiss target; the panel is clickable and absorbs its own taps,
        // so only touches outside the panel close the popup.
        return mPopupView;
    }

    @Override
    protected Animation getShowAnimation() {
        // Starts one panel height below its place, Y offset 1 relative to itself, and slides up to
        // 0, so the list rises from the bottom edge over 250 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        return animation;
    }

    public OnListPopupItemClickListener getOnListPopupItemClickListener() {
        return mOnListPopupItemClickListener;
    }

    public void setOnListPopupItemClickListener(OnListPopupItemClickListener listener) {
        mOnListPopupItemClickListener = listener;
    }
}
