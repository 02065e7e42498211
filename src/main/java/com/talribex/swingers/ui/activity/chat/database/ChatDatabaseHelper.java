package com.talribex.swingers.ui.activity.chat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talribex.swingers.model.entity.SwMessage;
import com.talribex.swingers.util.LogUtils;
import com.talribex.swingers.util.UserManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.adapter.message.EMAMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private final String username;
    private final Context context;

    public ChatDatabaseHelper(Context context, String username) {
        super(context, buildDatabasePath(context, username), null, 6);  // use version 6
        this.context = context;
        this.username = username;
    }

    // Build DB File Path
    private static String buildDatabasePath(Context context, String username) {
        File dir = new File(context.getFilesDir(), "easemobDB");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, username + ".db").getAbsolutePath();
    }

    // Create Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Conversation table
        String conversationTable = "CREATE TABLE conversation (" +
                "id TEXT NOT NULL UNIQUE," +
                "type INTEGER," +
                "ext TEXT," +
                "unreadcount INTEGER)";
        db.execSQL(conversationTable);

        // Message table
        String messageTable = "CREATE TABLE message (" +
                "msgid TEXT NOT NULL UNIQUE," +
                "msgtime INTEGER," +
                "msgdirection INTEGER," +
                "conversation TEXT NOT NULL," +
                "isread INTEGER," +
                "isacked INTEGER," +
                "isdelivered INTEGER," +
                "islistened INTEGER," +
                "status INTEGER," +
                "msgbody TEXT NOT NULL," +
                "msgtype INTEGER," +
                "bodytype INTEGER," +
                "servertime INTEGER," +
                "isneedgroupack INTEGER)";
        db.execSQL(messageTable);

        String indexSql = "CREATE INDEX message_index ON message (conversation, servertime, msgtime)";
        db.execSQL(indexSql);
    }

    // No schema migration is performed
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Get conversation
    // (The calls are synchronized: each closes the shared database when done, so two threads'
    // calls must not overlap, or one fails on a closed database and its result is lost.)
    public synchronized Conversation getOrCreateConversation(String conversationId, Conversation.ConversationType type, boolean createIfMissing) {
        try (SQLiteDatabase db = getWritableDatabase();
             Cursor cursor = db.rawQuery("SELECT type, ext, unreadcount FROM conversation WHERE id = ?", new String[]{conversationId})) {

            if (cursor.moveToFirst()) {
                return new Conversation(context, this, conversationId);
            } else if (createIfMissing) {
                db.execSQL("INSERT INTO conversation (id, type, ext, unreadcount) VALUES (?, ?, ?, ?)",
                        new Object[]{conversationId, type.ordinal(), "", 0});
                return new Conversation(context, this, conversationId);
            }
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error getting or creating conversation for username: " + conversationId + " " + e);
        }
        return null;
    }

    // Total Number of Messages
    public synchronized int getMessageCount(String conversationId){
        String query = "SELECT COUNT(*) FROM message WHERE conversation = ?";
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery(query, new String[]{conversationId})) {

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error getting message count: " + e);
        }
        return 0;

    }

    // Get all Conversation
    public List<Conversation> getConversations() {
        return loadConversations();
    }

    // Load a page of messages before or after the given message
    public synchronized List<EMAMessage> loadMessages(String conversationId, String lastMessageId, int pageSize, Conversation.LoadDirection direction) {
        List<EMAMessage> messageList = new ArrayList<>();
        String query;

        try (SQLiteDatabase db = this.getReadableDatabase()) {
            if (lastMessageId != null && !lastMessageId.isEmpty()) {
                query = direction == Conversation.LoadDirection.UP
                        ? "SELECT * FROM message WHERE conversation = ? AND msgtime < (SELECT msgtime FROM message WHERE msgid = ?) ORDER BY msgtime DESC LIMIT ?"
                        : "SELECT * FROM message WHERE conversation = ? AND msgtime > (SELECT msgtime FROM message WHERE msgid = ?) ORDER BY msgtime ASC LIMIT ?";
                String[] args = new String[] { conversationId, lastMessageId, String.valueOf(pageSize) };
                try (Cursor cursor = db.rawQuery(query, args)) {
                    while (cursor.moveToNext()) {
                        EMAMessage message = parseMessage(cursor);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }
                }
            } else {
                query = direction == Conversation.LoadDirection.UP
                        ? "SELECT * FROM message WHERE conversation = ? ORDER BY msgtime DESC LIMIT ?"
                        : "SELECT * FROM message WHERE conversation = ? ORDER BY msgtime ASC LIMIT ?";
                String[] args = new String[] { conversationId, String.valueOf(pageSize) };

                try (Cursor cursor = db.rawQuery(query, args)) {
                    while (cursor.moveToNext()) {
                        EMAMessage message = parseMessage(cursor);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error loading more messages: " + e);
        }
        return messageList;
    }

    // Load most recent message
    public synchronized EMAMessage getLastMessage(String conversationId){
        String query = "SELECT * FROM message WHERE conversation = ? ORDER BY msgtime DESC LIMIT 1";
        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.rawQuery(query, new String[]{conversationId})) {

            if (cursor.moveToFirst()) {
                return parseMessage(cursor);
            }
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error getting last message: " + e);
        }
        return null;
    }

    // Update Messages is Read or not
    public synchronized void markAllAsRead(String conversationId, boolean isRead) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            String sql = "UPDATE message SET isread = ? WHERE conversation = ?";
            db.execSQL(sql, new Object[]{isRead ? 1 : 0, conversationId});
            db.execSQL("UPDATE conversation SET unreadcount = 0 WHERE id = ?", new Object[]{conversationId});
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error marking all messages as read: " + e);
        }
    }

    // Clear all messages
    public synchronized void clearMessages(String conversationId) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Delete all Messages
            db.execSQL("DELETE FROM message WHERE conversation = ?", new Object[]{conversationId});
            // Update unreadcount 0
            db.execSQL("UPDATE conversation SET unreadcount = 0 WHERE id = ?", new Object[]{conversationId});
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error clearing all messages: " + e);
        }
    }

    // Deleting Conversation (withMessages = true: also removing its messages)
    public synchronized void removeConversation(String conversationId, boolean withMessages) {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            // delete conversation
            db.execSQL("DELETE FROM conversation WHERE id = ?", new Object[]{conversationId});
            if (withMessages) {
                db.execSQL("DELETE FROM message WHERE conversation = ?", new Object[]{conversationId});
            }
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error removing conversation for username: " + conversationId + " " + e);
        }
    }

    // Get UnRead Count
    public synchronized int getUnreadCount(String conversationId) {
        String query = "SELECT COUNT(*) FROM message WHERE conversation = ? AND isread = 0";
        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.rawQuery(query, new String[]{conversationId})) {

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error getting unread count: " + e);
        }
        return 0;
    }

    // Save Message to Local DB
    public synchronized void saveMessage(SwMessage message) {
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            boolean direct = UserManager.getInstance().getCurrentUser().uid.equals(message.from_uid);

            db.execSQL("INSERT OR IGNORE INTO message (msgid, msgtime, msgdirection, conversation, isread, isacked, isdelivered, islistened, status, msgbody, msgtype, bodytype, servertime, isneedgroupack) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{
                            message.msgid,
                            message.timestamp,
                            direct ? 0 : 1,
                            direct ? message.to_uid : message.from_uid,
                            message.isUnread ? 0 : 1,
                            message.isAcked ? 1 : 0,
                            1,
                            1,
                            2,
                            message.msgbody,
                            0,
                            getMessageType(message),
                            message.timestamp,
                            0
                    });

            updateUnreadCount(db, direct ? message.to_uid : message.from_uid); // update count
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("SwChatDatabaseHelper", "Error inserting message: " + e);
        }
    }

    // Delete Message
    public synchronized void removeMessage(String messageId, String conversationId) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("DELETE FROM message WHERE msgid = ? AND conversation = ?", new Object[]{messageId, conversationId});

            updateUnreadCount(db, conversationId);
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error removing message: " + e);
        }
    }

    // Update isAck
    public synchronized boolean updateMessageAck(EMMessage message) {
        if (message == null) return false;
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("UPDATE message SET isacked = ? WHERE msgid = ?", new Object[]{message.isAcked() ? 1 : 0, message.getMsgId()});
            return true;
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error updating message ack : " + e);
            return false;
        }
    }

    // Update Message Status
    public synchronized boolean updateMessageStatus(EMMessage message) {
        if (message == null) return false;
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.execSQL("UPDATE message SET status = ? WHERE msgid = ?", new Object[]{MessageBodyFiller.convertStatus(message.status()).ordinal(), message.getMsgId()});
            return true;
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error updating message status : " + e);
            return false;
        }
    }

    // Load Conversations from DB
    public synchronized List<Conversation> loadConversations() {
        List<Conversation> conversations = new ArrayList<>();
        String query = "SELECT id, type FROM conversation";

        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.rawQuery(query, null)) {

            while (cursor.moveToNext()) {

                String conversationId = getStringColumn(cursor, "id");
                int typeValue = getIntColumn(cursor, "type");
                Conversation.ConversationType type = Conversation.ConversationType.values()[typeValue];

                Conversation conversation = new Conversation(this.context, this, conversationId);

                conversations.add(conversation);
            }
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error loading all conversations from DB: " + e);
        }

        return conversations;
    }

    private int getMessageType(SwMessage message) {
        int type = 0;
        try {
            String msgbody = message.msgbody;
            JSONArray bodiesArray = new JSONObject(msgbody).getJSONArray("bodies");
            JSONObject bodyObject = bodiesArray.getJSONObject(0);
            String msgType = bodyObject.optString("type", "");

            switch (msgType) {
                case "txt":
                    type = 0;
                    break;
                case "img":
                    type = 1;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    private EMAMessage parseMessage(Cursor cursor) {
        try {
            String msgId = getStringColumn(cursor, "msgid");
            long localTime = getLongColumn(cursor, "msgtime");
            int direction = getIntColumn(cursor, "msgdirection");
            String conversation = getStringColumn(cursor, "conversation");
            String bodyJson = getStringColumn(cursor, "msgbody");
            int msgType = getIntColumn(cursor, "msgtype");
            boolean isRead = getIntColumn(cursor, "isread") == 1;
            boolean isAcked = getIntColumn(cursor, "isacked") == 1;
            boolean isDeliverAcked = getIntColumn(cursor, "isdelivered") == 1;
            boolean isListened = getIntColumn(cursor, "islistened") == 1;
            int status = getIntColumn(cursor, "status");
            long serverTime = getLongColumn(cursor, "servertime");
            boolean isNeedGroupAck = getIntColumn(cursor, "isneedgroupack") == 1;

            EMAMessage msg = EMAMessage.createReceiveMessage("","", null, EMMessage.ChatType.Chat.ordinal());

            MessageBodyFiller.fillMessageBody(msg, bodyJson);

            msg.setConversationId(conversation);
            msg.setMsgId(msgId);
            msg.setTimeStamp(serverTime);
            msg.setDirection(direction);
            msg.setChatType(EMAMessage.EMAChatType.values()[msgType]);
            msg.setIsRead(isRead);
            msg.setIsAcked(isAcked);
            msg.setIsDeliverAcked(isDeliverAcked);
            msg.setListened(isListened);
            msg.setStatus(status);
            msg.setIsNeedGroupAck(isNeedGroupAck);
            msg.setLocalTime(localTime);

            return msg;
        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error parsing message: " + e);
            return null;
        }
    }

    protected int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    protected String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    protected long getLongColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    private void updateUnreadCount(SQLiteDatabase db, String conversationId) {
        try {
            if (conversationId == null || conversationId.isEmpty()) {
                LogUtils.logError("SwChatDatabaseHelper", "Invalid conversationId: null or empty");
                return;
            }
            if (db == null || !db.isOpen()) {
                LogUtils.logError("SwChatDatabaseHelper", "Database is null or not open");
                return;
            }

            int count = 0;
            try (Cursor countCursor = db.rawQuery("SELECT COUNT(*) FROM message WHERE conversation = ? AND isread = 0", new String[]{conversationId})) {
                if (countCursor.moveToFirst()) {
                    count = countCursor.getInt(0);
                }
            }

            int type = 0;
            String ext = "";
            try (Cursor convCursor = db.rawQuery("SELECT type, ext FROM conversation WHERE id = ?", new String[]{conversationId})) {
                if (convCursor.moveToFirst()) {
                    type = getIntColumn(convCursor, "type");
                    String extValue = getStringColumn(convCursor, "ext");
                    if (extValue != null) {
                        ext = extValue;
                    }
                }
            }

            db.beginTransaction();
            try {
                db.execSQL("INSERT OR REPLACE INTO conversation (id, type, ext, unreadcount) VALUES (?, ?, ?, ?)",
                        new Object[]{conversationId, type, ext, count});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            LogUtils.logError("SwChatDatabaseHelper", "Error updating unread count for conversationId: " + e);
        }
    }

    public String getUsername() {
        return username;
    }

}
