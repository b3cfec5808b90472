/*
 * Keeps a static, process-wide list of activities so a whole flow can be closed at once.
 * Activities register themselves with addActivity, may leave with removeActivity, and finishAll
 * finishes every one still running and empties the list.
 */
package com.zensavan.superbossmb.wangdian.spgl.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品流程中打开过的页面：流程结束时 finishAll 把它们一起关掉，返回时不会再回到填过的表单。
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Walking backwards lets remove(i) drop entries without shifting indices that the loop has
        // yet to visit, so stale activities that are already finishing are pruned before each add.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        // Null is ignored and an activity already present is not added twice, so finishAll calls
        // finish at most once per instance.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Activities already finishing are skipped; clearing afterwards leaves the list empty,
        // ready for the next flow.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
