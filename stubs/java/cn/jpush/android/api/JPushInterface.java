/*
 * Stand-in for the JPush SDK class of this name: the push SDK's entry point. No push server is
 * rebuilt, so no push ever arrives. What the app sets is kept in this process, and each alias or
 * tag operation is answered at once, as a successful result broadcast to the app's
 * JPushMessageReceiver (action RECEIVE_MESSAGE), carrying the operation's sequence number.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAGS = "tags";

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static int latestNotificationNumber;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    /**
     * Nothing here stops push, so it never is.
     */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
        log("resumePush");
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        log("notification opened: " + msgId);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        sendResult(context, OPERATION_ALIAS, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        sendResult(context, OPERATION_ALIAS, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        sendResult(context, OPERATION_TAGS, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
        sendResult(context, OPERATION_TAGS, sequence);
    }

    /**
     * Sends the result, with the alias or tags now held, to the app's own receivers.
     */
    private static void sendResult(Context context, String operation, int sequence) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        if (OPERATION_ALIAS.equals(operation)) {
            intent.putExtra(EXTRA_ALIAS, alias);
        } else {
            intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        }
        log(operation + " operation " + sequence + " done");
        context.sendBroadcast(intent);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
