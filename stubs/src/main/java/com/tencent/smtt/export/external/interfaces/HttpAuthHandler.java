// Stand-in for Tencent X5's HTTP auth handler interface (closed web-view SDK).
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {

    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
