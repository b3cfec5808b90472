/*
 * Base class for plugins that NativeBridge loads by class name and runs through execute.
 */
package com.webank.avsdk.jsbridge.plugin;

import android.app.Activity;

public  abstract class  NativePlugin {

    public abstract String execute(Activity activity, String action, String args);

}
