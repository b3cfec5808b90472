/*
 * Routes JavaScript prompt calls from a WebView to native plugin classes. promptOnJsPrompt accepts
 * a call only from a file URI under /android_asset/ or an https URI whose host is in
 * whiteListHost. It then decodes the message JSON into a JsCallNativeMessage and joins its module
 * and service into a class name. That class is loaded by reflection, must extend NativePlugin, is
 * built with the stored Activity, and its execute result is returned. Every other path returns an
 * empty string.
 */
package com.webank.avsdk.jsbridge;

import android.app.Activity;

import com.google.gson.Gson;
import com.webank.avsdk.jsbridge.plugin.NativePlugin;
import com.webank.mbank.common.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class NativeBridge {
    /**
     * Hosts are matched with List.contains, so a match needs exact string equality; a different
     * case or an extra subdomain is rejected. URI.getHost leaves out the port.
     */
    public List<String> whiteListHost = new ArrayList<>();
    private final Activity activity;
    public NativeBridge (Activity activity){
        this.activity = activity;
        whiteListHost.add("personal.bank.example");
        whiteListHost.add("uat-personal.bank.example");
        whiteListHost.add("sit-personal.bank.example");
    }
    public String promptOnJsPrompt(String origin, String message,
                                           String defaultValue) {

        Logger.d("promptOnJsPrompt origin: " + origin);
        Logger.d("promptOnJsPrompt message: " + message);
        Logger.d("promptOnJsPrompt params: " + defaultValue);
        // URI.create throws IllegalArgumentException on a malformed origin, and nothing here
        // catches it.
        URI uri = URI.create(origin);
        uri.getHost();
        Logger.d(uri.getScheme());

        Logger.d(uri.getHost());
        if(("file".equalsIgnoreCase(uri.getScheme())&&uri.getPath()!=null&&uri.getPath().startsWith("/android_asset/"))
                ||("https".equalsIgnoreCase(uri.getScheme())&&whiteListHost.contains(uri.getHost()))){

            JsCallNativeMessage call = new Gson().fromJson(message,JsCallNativeMessage.class);
            // Module "a.b" and service "C" give "a.b.C", so the two fields together must form a
            // fully qualified class name.
            String pluginId = call.getModule()+"."+call.getService();
            try {
                // Passing false for initialize delays static initializers until the constructor is
                // called.
                Class clazz = Class.forName(pluginId, false, NativePlugin.class.getClassLoader());
                if(NativePlugin.class.isAssignableFrom(clazz)){
                    // The plugin needs a public constructor taking an Activity. A new instance is
                    // made per call, so no plugin state carries over between calls.
                    Object plugin = clazz.getConstructor(Activity.class).newInstance(activity);

                    String result = ((NativePlugin )plugin).execute(activity,call.getAction(),defaultValue);

                    return result;
                }else{
                    Logger.w(pluginId+" is not a IPlugin");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else{
            Logger.w("host "+ origin+ " not in white list");


        }
        // Reached for a rejected origin, a class that is not a NativePlugin, or any reflection
        // failure; the page cannot tell these cases apart.
        return "";



    }
}
