package com.talribex.swingers.ui.activity.chat.database;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds a message from a stored msgbody, the JSON that MessageConverter writes: "from", "to",
 * a one-element "bodies" array of a "txt" (msg) or "img" (url, localPath) body, and an "ext"
 * array of objects whose keys become the message's attributes.
 */
final class MessageBodyFiller {

    private MessageBodyFiller() {
    }

    /**
     * The status as stored: the message table keeps the ordinal of EMMessage.Status.
     */
    static EMMessage.Status convertStatus(EMMessage.Status status) {
        // A null status is read as CREATE; any other status passes through unchanged.
        return status == null ? EMMessage.Status.CREATE : status;
    }

    static void fillMessageBody(EMAMessage message, String msgbody) throws JSONException {
        fillBody(message, msgbody);
    }

    /**
     * A body of another type adds no body, so the message reads as a command.
     */
    static void fillBody(EMAMessage message, String msgbody) throws JSONException {
        // Text that is not a JSON object throws here, before anything is set on the message.
        JSONObject json = new JSONObject(msgbody);
        message.setFrom(json.optString("from"));
        message.setTo(json.optString("to"));

        JSONArray bodies = json.optJSONArray("bodies");
        // Only the first body is read. A missing or empty "bodies" leaves the message without a
        // body.
        if (bodies != null && bodies.length() > 0) {
            JSONObject body = bodies.getJSONObject(0);
            String type = body.optString("type");
            if ("txt".equals(type)) {
                message.addBody(new EMTextMessageBody(body.optString("msg")));
            } else if ("img".equals(type)) {
                EMImageMessageBody imageBody = new EMImageMessageBody(toUri(body.optString("localPath")));
                String url = body.optString("url");
                // optString gives "" for a missing "url", so an image without one gets a null
                // remote url rather than an empty one.
                imageBody.setRemoteUrl(TextUtils.isEmpty(url) ? null : url);
                message.addBody(imageBody);
            }
        }

        // "ext" may be an array of objects or a single object. Any other value, and any array
        // entry that is not an object, is skipped.
        Object ext = json.opt("ext");
        if (ext instanceof JSONArray) {
            JSONArray array = (JSONArray) ext;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    fillAttributes(message, item);
                }
            }
        } else if (ext instanceof JSONObject) {
            fillAttributes(message, (JSONObject) ext);
        }
    }

    /**
     * Whole numbers are kept as numbers, everything else as text.
     */
    private static void fillAttributes(EMAMessage message, JSONObject ext) {
        Iterator<String> keys = ext.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = ext.opt(key);
            // Parsed whole numbers arrive as Integer or Long, and both are stored as long. A value
            // such as 1.5 or true is stored as the text "1.5" or "true".
            if (value instanceof Integer || value instanceof Long) {
                message.setAttribute(key, ((Number) value).longValue());
            } else if (value != null && value != JSONObject.NULL) {
                message.setAttribute(key, value.toString());
            }
        }
    }

    /**
     * localPath holds a file path, or the text of a content Uri.
     */
    private static Uri toUri(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        return localPath.contains("://") ? Uri.parse(localPath) : Uri.fromFile(new File(localPath));
    }
}
