/*
 * Each create call makes a new RestAdapter from the current ServerConfig. The adapter gets a
 * client that applies one connect and read timeout, a cookie interceptor and a log sink. create
 * then returns Retrofit's proxy for the service interface.
 */
package com.webank.mbank.common.api.base;

import android.text.TextUtils;

import com.webank.mbank.common.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Builds the Retrofit services of the bank's API on the endpoint in ServerConfig, sending the
 * stored cookies with each request and replies parsed by Gson.
 */
public class WbRestAdapterBuilder {
    /**
     * 15000 ms, used for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    public static <R> R create(Class<R> service) {
        return create(service, DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout connect and read timeout in milliseconds
     */
    public static <R> R create(Class<R> service, int timeout) {
        // The endpoint is read once per built service and captured by the interceptor, so a later
        // endpoint change does not move an existing service.
        final String endpoint = ServerConfig.gDefault.get().getEndpoint();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new TimeoutClient(timeout))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Cookies are read on every request rather than at build time, so cookies
                        // stored after the service was built are still sent. When none are stored,
                        // no Cookie header is added.
                        String cookies = CookieHelper.readCookies(endpoint);
                        if (!TextUtils.isEmpty(cookies)) {
                            request.addHeader("Cookie", cookies);
                        }
                    }
                })
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Logger.d("WbRestAdapter", message);
                    }
                })
                .setLogLevel(ServerConfig.isOpenHttpLog() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(service);
    }

    private static class TimeoutClient extends UrlConnectionClient {
        private final int timeout;

        TimeoutClient(int timeout) {
            this.timeout = timeout;
        }

        @Override
        protected HttpURLConnection openConnection(Request request) throws IOException {
            HttpURLConnection connection = super.openConnection(request);
            // The read timeout bounds each wait for data, not the whole exchange. For example,
            // with 15000 a slow reply may take longer in total as long as no single gap exceeds 15
            // s.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            return connection;
        }
    }
}
