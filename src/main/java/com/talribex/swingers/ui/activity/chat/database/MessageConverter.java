/*
 * Converts chat messages between the chat SDK's EMMessage/EMAMessage types and the app's SwMessage
 * record, whose msgbody holds the message as a JSON string. toSwMessage copies the header fields
 * and serialises text and image bodies into that JSON, adding any command attributes from
 * buildCmdExtJson as an "ext" array. toEaseMessage goes the other way: it hands msgbody to
 * MessageBodyFiller and derives direction and conversation from the signed-in user's uid. Both
 * methods are static and keep no state.
 */
package com.talribex.swingers.ui.activity.chat.database;

import com.talribex.swingers.model.entity.SwMessage;
import com.talribex.swingers.util.UserManager;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConverter {

    /**
     * Returns null when there is no "cmd" attribute, or when "ori_text" is present but
     * "ori_timestamp" is missing or 0; without "ori_text" the result holds cmd alone. Example: cmd
     * "x", ori_text "hi", ori_timestamp 1000 gives
     * {"cmd":"x","ori_text":"hi","ori_timestamp":1000}, while the same message with timestamp 0
     * gives null.
     */
    public static JSONObject buildCmdExtJson(EMMessage message) throws JSONException {
        String cmd = message.getStringAttribute("cmd", null);
        if (cmd != null) {
            String oriText = message.getStringAttribute("ori_text", null);
            if (oriText != null) {
                long oriTimestamp = message.getLongAttribute("ori_timestamp", 0);
                if (oriTimestamp != 0) {
                    JSONObject result = new JSONObject();
                    result.put("cmd", cmd);
                    result.put("ori_text", oriText);
                    result.put("ori_timestamp", oriTimestamp);
                    return result;
                }
            } else {
                JSONObject result = new JSONObject();
                result.put("cmd", cmd);
                return result;
            }
        }
        return null;
    }

    /**
     * The message is created as a received one with blank sender and receiver, then every header
     * field is overwritten from swMessage, so the create call only supplies an empty shell.
     */
    public static EMAMessage toEaseMessage(SwMessage swMessage) throws JSONException {
        String uid = UserManager.getInstance().getCurrentUser().uid;
        // Example: signed-in uid "A", from_uid "B", to_uid "A" gives incoming true, conversation
        // "B" and direction 1; from_uid "A" makes the conversation to_uid and direction 0. A null
        // from_uid throws here.
        boolean incoming = !swMessage.from_uid.equals(uid);
        EMAMessage message = EMAMessage.createReceiveMessage("", "", null,
                EMMessage.ChatType.Chat.ordinal());
        MessageBodyFiller.fillBody(message, swMessage.msgbody);

        message.setConversationId(incoming ? swMessage.from_uid : swMessage.to_uid);

        message.setMsgId(swMessage.msgid);
        message.setTimeStamp(swMessage.timestamp);
        message.setLocalTime(swMessage.timestamp);
        message.setDirection(incoming ? 1 : 0);
        message.setTo(swMessage.to_uid);
        message.setFrom(swMessage.from_uid);
        message.setChatType(EMAMessage.EMAChatType.SINGLE);
        message.setIsRead(!swMessage.isUnread);
        message.setIsAcked(swMessage.isAcked);
        // Delivery ack is set whatever was stored, and group ack is off because the chat type is
        // always single.
        message.setIsDeliverAcked(true);
        message.setListened(swMessage.isListened);
        message.setStatus(2);
        message.setIsNeedGroupAck(false);
        return message;
    }

    /**
     * Only text and image bodies produce msgbody; any other body type leaves it at SwMessage's
     * default.
     */
    public static SwMessage toSwMessage(EMMessage emMessage) throws JSONException {
        SwMessage swMessage = new SwMessage();
        swMessage.msgid = emMessage.getMsgId();
        swMessage.to_uid = emMessage.getTo();
        swMessage.from_uid = emMessage.getFrom();
        swMessage.isUnread = emMessage.isUnread();
        swMessage.isAcked = emMessage.isAcked();
        swMessage.isListened = emMessage.isListened();
        swMessage.timestamp = emMessage.getMsgTime();
        if (emMessage.getBody() instanceof EMTextMessageBody) {
            EMTextMessageBody textBody = (EMTextMessageBody) emMessage.getBody();
            JSONObject msg = new JSONObject();
            msg.put("from", emMessage.getFrom());
            msg.put("to", emMessage.getTo());
            JSONArray bodies = new JSONArray();
            JSONObject textNode = new JSONObject();
            textNode.put("type", "txt");
            // putOpt skips a null value, so a null text yields a body node with no "msg" key.
            textNode.putOpt("msg", textBody.getMessage());
            bodies.put(0, textNode);
            msg.put("bodies", bodies);
            // add cmd extension
            JSONObject cmdExtNode = buildCmdExtJson(emMessage);
            if (cmdExtNode != null) {
                JSONArray extNode = new JSONArray();
                extNode.put(0, cmdExtNode);
                msg.put("ext", extNode);
            }
            swMessage.msgbody = msg.toString();
        } else if (emMessage.getBody() instanceof EMImageMessageBody) {
            EMFileMessageBody imageMessageBody = (EMImageMessageBody) emMessage.getBody();
            JSONObject msg = new JSONObject();
            msg.put("from", emMessage.getFrom());
            msg.put("to", emMessage.getTo());
            JSONArray bodies = new JSONArray();
            JSONObject imageNode = new JSONObject();
            imageNode.put("type", "img");
            // Both paths use putOpt, so a missing remote or local path just omits "url" or
            // "localPath".
            imageNode.putOpt("url", imageMessageBody.getRemoteUrl());
            imageNode.putOpt("localPath", imageMessageBody.getLocalUrl());
            bodies.put(0, imageNode);
            msg.put("bodies", bodies);
            // add cmd extension
            JSONObject cmdExtNode = buildCmdExtJson(emMessage);
            if (cmdExtNode != null) {
                JSONArray extNode = new JSONArray();
                extNode.put(0, cmdExtNode);
                msg.put("ext", extNode);
            }
            swMessage.msgbody = msg.toString();
        }
        return swMessage;
    }
}
