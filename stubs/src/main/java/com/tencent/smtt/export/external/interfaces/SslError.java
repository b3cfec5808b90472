// Stand-in for Tencent X5's SSL error interface (closed web-view SDK).
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public interface SslError {

    SslCertificate getCertificate();

    boolean addError(int error);

    boolean hasError(int error);

    int getPrimaryError();

    String getUrl();
}
