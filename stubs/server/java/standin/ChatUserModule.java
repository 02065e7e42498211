/*
 * Stand-in for the app's backend server: the m=User actions the chat calls: the chat partner's
 * profile (conversation_user_v5) and answering a user who wrote first (greet_reply, which makes the
 * two friends). Blocking from the chat menu (remove_friend) is UserProfileModule's.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatUserModule implements Module {

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "conversation_user_v5":
                return conversationUser(call);
            case "greet_reply":
                return greetReply(call);
            default:
                return null;
        }
    }

    /**
     * The user as the caller sees them (is_friend from the caller's friends); a user who is gone is
     * answered 411, on which the app drops the conversation.
     */
    private Reply conversationUser(Call call) {
        User me = call.requireUser();
        User user = call.store.user(call.param("uid"));
        if (user == null) {
            return Reply.fail(411, "该用户已不存在");
        }
        User seen = Reply.GSON.fromJson(Reply.GSON.toJson(user), User.class);
        seen.is_friend = call.store.areFriends(me.uid, user.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", seen);
        return Reply.data(data);
    }

    private Reply greetReply(Call call) {
        User me = call.requireUser();
        User user = call.store.user(call.param("uid"));
        if (user == null || user == me) {
            return Reply.fail(Reply.SERVER_ERROR, "该用户不存在");
        }
        call.store.befriend(me.uid, user.uid);
        return Reply.ok("你们已成为好友");
    }
}
