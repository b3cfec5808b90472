// Stand-in for Xiaomi push's message (closed push SDK): the fields the receiver reads. It is
// Serializable so that it can travel in the broadcast that PushMessageReceiver decodes.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * No setter exists for topic, alias or user account here, so they stay null.
     */
    private String topic;
    private String alias;
    private String userAccount;
    private String title;
    private String description;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
