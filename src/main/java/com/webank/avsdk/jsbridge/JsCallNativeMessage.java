/*
 * With no setters or constructor, the fields hold only what a JSON parser fills in by name, and a
 * key the page leaves out reads back as null.
 */
package com.webank.avsdk.jsbridge;

/**
 * A call from the page to the app, as the JSON the page prompts with: the plugin class is
 * module + "." + service, and action is what it is asked to do.
 */
public class JsCallNativeMessage {
    private String module;
    private String service;
    private String action;

    public String getModule() {
        return module;
    }

    public String getService() {
        return service;
    }

    public String getAction() {
        return action;
    }
}
