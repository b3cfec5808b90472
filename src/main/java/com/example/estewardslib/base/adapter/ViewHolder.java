/*
 * Finds a child view by id, cast to whatever View type the assignment expects.
 */
package com.example.estewardslib.base.adapter;

import android.view.View;

public class ViewHolder {

	/**
	 * The child of view with this id, typed as the caller needs it.
	 */
	@SuppressWarnings("unchecked")
	public static <R extends View> R get(View view, int id) {
		return (R) view.findViewById(id);
	}
}
