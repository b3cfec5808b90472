/*
 * The single instance comes from gDefault through its create override, since the constructor is
 * private. WbRestAdapterBuilder reads the endpoint and the static log flag when it builds a
 * service, so both must be set first. Later changes reach only services built afterwards.
 */
package com.webank.mbank.common.api.base;

import com.webank.mbank.common.base.Singleton;

/**
 * Process-wide settings of the bank's HTTP services: the endpoint that every service built by
 * WbRestAdapterBuilder is called on, and whether requests and replies are logged.
 */
public class ServerConfig {
    public static final Singleton<ServerConfig> gDefault = new Singleton<ServerConfig>() {
        @Override
        protected ServerConfig create() {
            return new ServerConfig();
        }
    };

    private static boolean openHttpLog;

    private String endpoint;

    private ServerConfig() {
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public static boolean isOpenHttpLog() {
        return openHttpLog;
    }

    public static void setIsOpenHttpLog(boolean isOpen) {
        openHttpLog = isOpen;
    }
}
