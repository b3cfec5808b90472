// Stand-in for GrowingIO's VdsAgent (closed analytics SDK): the static hooks that its bytecode
// rewriting left in the app. The tracking hooks do nothing. The show and load hooks replaced the
// original calls, so they do what the original call did (show the toast or dialog, set the
// chrome client, load the URL).
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.lang.reflect.Method;

public final class VdsAgent {

    private VdsAgent() {
    }

    // Tracking hooks: the first argument is the listener, fragment or activity that was called.

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    // Hooks that stand where the original call was: they must act.

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showAlertDialogBuilder(AlertDialog.Builder builder) {
        builder.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** Loads the URL into a WebView, or into any other web view that has a loadUrl(String). */
    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
            return;
        }
        try {
            Method load = view.getClass().getMethod("loadUrl", String.class);
            load.invoke(view, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a web view: " + view, e);
        }
    }
}
