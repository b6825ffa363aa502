/*
 * Stand-in for the Xiaomi MiPush SDK (a push service, not served by any registry): a pushed message.
 * The push channel delivers it to the app's receiver as the extra "message" of its broadcast.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String content;
    private final String topic;
    private final String alias;
    private final boolean notified;

    /** notified: shown in the notification bar (false for a pass-through message). */
    public MiPushMessage(String content, String topic, String alias, boolean notified) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + ", notified=" + notified + "}";
    }
}
