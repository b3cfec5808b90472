/*
 * Declares a BroadcastReceiver whose onReceive takes no action on any intent.
 */
package com.zensavan.superbossmb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReLoginBroadcast extends BroadcastReceiver {
	  @Override
	  public void onReceive(Context context, Intent intent) {
	     }
	 }
