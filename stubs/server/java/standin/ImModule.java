/*
 * Stand-in for the app's backend server: m=Im, the chat relay. sendtxt and sendimg keep a message
 * for its recipient until the recipient's next getmsg takes it; upload_token gives the storage key,
 * token and address an image is uploaded to before sendimg names it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class ImModule implements Module {

    /**
     * Per server (modules are shared by the servers of one JVM): messages not yet fetched, by
     * recipient uid, oldest first, each with the fields of the app's SwMessage.
     */
    private final Map<Store, Map<String, List<Map<String, Object>>>> inboxes = new WeakHashMap<>();
    private long lastTime;

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "getmsg":
                return fetch(inbox(call), call.requireUser());
            case "sendtxt":
                return send(call, "txt", "msg", call.param("msg"));
            case "sendimg":
                String url = String.valueOf(call.param("url"));
                String prefix = Storage.url(call, "");
                if (!url.startsWith(prefix) || !call.store.hasFile(url.substring(prefix.length()))) {
                    return Reply.fail(Reply.SERVER_ERROR, "图片上传失败，请重试");
                }
                return send(call, "img", "url", call.param("url"));
            case "upload_token":
                return uploadToken(call);
            default:
                return null;
        }
    }

    private Map<String, List<Map<String, Object>>> inbox(Call call) {
        return inboxes.computeIfAbsent(call.store, store -> new HashMap<>());
    }

    private Reply fetch(Map<String, List<Map<String, Object>>> inbox, User user) {
        List<Map<String, Object>> msgs = inbox.remove(user.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgs", msgs == null ? new ArrayList<>() : msgs);
        return Reply.data(data);
    }

    /**
     * The msgbody is the JSON the app itself stores: from, to, one body and the ext object, if any.
     */
    private Reply send(Call call, String type, String field, String value) {
        User user = call.requireUser();
        String to = call.param("to_uid");
        if (call.store.user(to) == null) {
            return Reply.fail(Reply.SERVER_ERROR, "该用户不存在");
        }
        if (call.store.hasBlocked(to, user.uid)) {
            return Reply.fail(Reply.SERVER_ERROR, "对方已拒收你的消息");
        }
        if (value == null || value.isEmpty()) {
            return Reply.fail(Reply.SERVER_ERROR, "消息内容不能为空");
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty(field, value);
        JsonArray bodies = new JsonArray();
        bodies.add(body);
        JsonObject msgbody = new JsonObject();
        msgbody.addProperty("from", user.uid);
        msgbody.addProperty("to", to);
        msgbody.add("bodies", bodies);
        String ext = call.param("ext");
        if (ext != null && ext.trim().startsWith("{")) {
            JsonArray exts = new JsonArray();
            exts.add(JsonParser.parseString(ext));
            msgbody.add("ext", exts);
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("msgid", UUID.randomUUID().toString());
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        msg.put("timestamp", lastTime);
        msg.put("from_uid", user.uid);
        msg.put("to_uid", to);
        msg.put("msgbody", msgbody.toString());
        msg.put("isUnread", Boolean.TRUE);
        inbox(call).computeIfAbsent(to, key -> new ArrayList<>()).add(msg);
        return Reply.ok("发送成功");
    }

    private Reply uploadToken(Call call) {
        User user = call.requireUser();
        String key = "chat/" + user.uid + "/" + UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", call.store.issueUploadToken());
        data.put("filename", key);
        data.put("url", Storage.url(call, key));
        return Reply.data(data);
    }
}
