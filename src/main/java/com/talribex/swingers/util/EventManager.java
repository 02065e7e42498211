package com.talribex.swingers.util;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Carries out the push registration changes EventSender asks for: a named event sets or deletes
 * the alias, a tagged one sets or deletes the tags. The push SDK answers each with its sequence
 * number.
 */
public class EventManager {

    /**
     * Sets the alias or the tags.
     */
    public static final int TYPE_SET = 2;
    /**
     * Deletes the alias or the given tags.
     */
    public static final int TYPE_DELETE = 3;

    public static int sequence = 1;

    private static final EventManager instance = new EventManager();

    private EventManager() {
    }

    public static EventManager getInstance() {
        return instance;
    }

    /**
     * Any type other than TYPE_SET deletes, so an unknown type removes the alias or the tags.
     */
    public void send(Context context, int sequence, EventData data) {
        if (data.named) {
            if (data.type == TYPE_SET) {
                JPushInterface.setAlias(context, sequence, data.name);
            } else {
                // Deleting the alias does not use data.name.
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (data.type == TYPE_SET) {
                JPushInterface.setTags(context, sequence, data.tags);
            } else {
                JPushInterface.deleteTags(context, sequence, data.tags);
            }
        }
    }

    /**
     * named chooses alias or tags. name is used only when setting the alias; tags only for tag
     * events.
     */
    public static class EventData {
        public String name;
        public int type;
        public boolean named;
        public Set<String> tags;
    }
}
