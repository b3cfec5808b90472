/*
 * Declares a one-method, no-argument callback whose implementers run code when invoked.
 */
package com.webank.avsdk.ui;

public interface DialogCallback {
    void onAction();
}
