/*
 * One static list, guarded by the class lock, holds the registered activities until exit.
 */
package com.google.zxing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own activity stack (not ZXing's): the loan flow registers its screens with
 * addActivity, and exit() finishes all of them at once.
 */
public class Urls {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		// Walks backward so removing a finishing activity does not skip the next entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		// Null and already registered activities are ignored.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied after finishing, so a later flow starts with nothing registered.
		activities.clear();
	}
}
