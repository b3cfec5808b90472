/*
 * Splits a call into a background fetch that returns raw text and a UI callback that takes the
 * parsed bean.
 */
package com.example.estewardslib.util;

/**
 * One server call for OptData: callData() runs on a worker thread and returns the reply JSON text
 * (from HttpNetRequest), showData(T) runs on the thread that built the OptData with the bean parsed
 * from it, or null when the reply was missing or not a T.
 */
public interface QueryData<T> {

	String callData();

	void showData(T t);
}
