/*
 * Holds one config string in a lazily created shared instance reached through the Singleton field;
 * setConfig replaces it.
 */
package com.webank.mbank.common.base;

public class ConfigStore {
    public static final Singleton<ConfigStore> instance = new Singleton<ConfigStore>() {
        @Override
        protected ConfigStore create() {
            return new ConfigStore();
        }
    };

    private ConfigStore() {
    }

    private String config;

    public void setConfig(String str) {
        this.config = str;
    }

}
