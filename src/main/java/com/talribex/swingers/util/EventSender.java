/*
 * Builds EventManager.EventData records and hands them to the EventManager singleton, each stamped
 * with the next value of the shared EventManager.sequence counter. Named events carry a name and
 * named = true, while tagged events carry a tag set and no name. Default and tagged sends use type
 * 3, and the named variants use type 2.
 */
package com.talribex.swingers.util;

import android.content.Context;

import java.util.Set;

public class EventSender {

    private static boolean isDebug;

    public static void sendDefault(Context context) {
        sendEvent(context, null, 3);
    }

    public static void sendWithTags(Context context, Set<String> tags) {
        sendTaggedEvent(context, tags, 3);
    }

    private static void sendEvent(Context context, String eventName, int type) {
        EventManager.EventData eventData = new EventManager.EventData();
        eventData.name = isDebug ? eventName+"dev" : eventName;
        eventData.type = type;
        eventData.named = true;
        // sequence is read and then incremented, so consecutive sends get consecutive numbers.
        EventManager.getInstance().send(context, EventManager.sequence++, eventData);
    }

    private static void sendTaggedEvent(Context context, Set<String> tags, int type) {
        EventManager.EventData eventData = new EventManager.EventData();
        eventData.name = null;
        eventData.type = type;
        eventData.named = false;
        eventData.tags = tags;
        EventManager.getInstance().send(context, EventManager.sequence++, eventData);
    }

    public static void sendNamed(Context context, String eventName) {
        sendEvent(context, eventName, 2);
    }

    public static void sendTaggedNamed(Context context, Set<String> tags) {
        sendTaggedEvent(context, tags, 2);
    }
}
