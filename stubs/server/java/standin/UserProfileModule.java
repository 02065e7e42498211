/*
 * Stand-in for the app's backend server: another user's profile and what the profile page does with
 * it (User user_details_v4, greet, remove_friend, remove_black; Sys report; Im start_chat; Matching
 * remove_visitor; see the app's api/SwingersApi).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileModule implements Module {

    @Override
    public Reply handle(Call call) {
        switch (call.module + "&" + call.action) {
            case "User&user_details_v4":
                return details(call);
            case "User&greet":
                return greet(call);
            case "User&remove_friend":
                return removeFriend(call);
            case "User&remove_black":
                return removeBlack(call);
            case "Sys&report":
                return report(call);
            case "Im&start_chat":
                return startChat(call);
            case "Matching&remove_visitor":
                call.store.visits.remove(List.of(call.requireUser().uid, String.valueOf(call.param("theyuid"))));
                return Reply.ok("已删除");
            default:
                return null;
        }
    }

    /**
     * The profile as the viewer may see it: 403 when the viewer has blocked the user; a visit is
     * recorded. QQ and WeChat read "-" when not filled in and "*" for viewers without VIP.
     */
    private Reply details(Call call) {
        User me = call.requireUser();
        User user = target(call, "uid");
        if (call.store.blacklist.contains(List.of(me.uid, user.uid))) {
            return Reply.fail(Reply.CONDITION_FAILED, "你已拉黑对方");
        }
        JsonObject shown = Reply.GSON.toJsonTree(user).getAsJsonObject();
        if (user != me) {
            call.store.visits.add(List.of(user.uid, me.uid));
            shown.addProperty("is_friend", call.store.areFriends(me.uid, user.uid) ? 1 : 0);
            shown.addProperty("qq", contact(user.qq, me));
            shown.addProperty("wechat", contact(user.wechat, me));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("user", shown);
        return Reply.data(data);
    }

    private static String contact(String value, User viewer) {
        if (value == null || value.isEmpty()) {
            return "-";
        }
        return viewer.vip_lv > 0 ? value : "*";
    }

    /**
     * A greeting respects the receiver's privacy settings (410, 409) and costs the sender one
     * energy point (407 without it); the reply carries the sender.
     */
    private Reply greet(Call call) {
        User me = call.requireUser();
        User user = target(call, "uid");
        if (user.forbid_free && me.vip_lv < 1) {
            return Reply.fail(410, "对方拒绝非会员打招呼，开通会员后再试");
        }
        if (user.forbid_noverify && me.verify_lv < 1) {
            return Reply.fail(409, "对方拒绝未认证用户打招呼，请先认证");
        }
        if (me.energy_cur < 1) {
            return Reply.fail(407, "体力不足，完成任务可获得体力");
        }
        me.energy_cur--;
        Greet greet = new Greet();
        greet.greet_id = String.valueOf(call.store.greets.size() + 1);
        greet.from_uid = me.uid;
        greet.to_uid = user.uid;
        greet.content = call.param("content");
        greet.source_id = call.intParam("source_id", 0);
        greet.timeline_id = call.param("timeline_id");
        greet.ctime = System.currentTimeMillis() / 1000;
        call.store.greets.add(greet);
        user.unread_greet_count++;
        Map<String, Object> data = new HashMap<>();
        data.put("user", me);
        return Reply.data(data, "招呼已发送");
    }

    /**
     * black_list 1 blocks the user (a friendship ends too); 0 only ends the friendship.
     */
    private Reply removeFriend(Call call) {
        User me = call.requireUser();
        User user = target(call, "uid");
        boolean wasFriend = call.store.friends.remove(Store.friendKey(me.uid, user.uid));
        if (call.intParam("black_list", 0) == 1) {
            call.store.blacklist.add(List.of(me.uid, user.uid));
            return Reply.ok("已拉黑");
        }
        return wasFriend ? Reply.ok("已删除好友") : Reply.fail(Reply.SERVER_ERROR, "对方不是你的好友");
    }

    private Reply removeBlack(Call call) {
        User me = call.requireUser();
        if (!call.store.blacklist.remove(List.of(me.uid, String.valueOf(call.param("uid"))))) {
            return Reply.fail(Reply.SERVER_ERROR, "对方不在黑名单中");
        }
        return Reply.ok("已解除拉黑");
    }

    private Reply report(Call call) {
        User me = call.requireUser();
        String uid = call.param("reported_uid");
        if (call.store.user(uid) == null) {
            return Reply.fail(Reply.SERVER_ERROR, "举报的用户不存在");
        }
        call.store.reports.add(List.of(me.uid, uid, String.valueOf(call.param("des"))));
        return Reply.ok("举报成功，我们会尽快处理");
    }

    /**
     * A chat may start unless either side has blocked the other.
     */
    private Reply startChat(Call call) {
        User me = call.requireUser();
        User user = target(call, "uid");
        if (call.store.blacklist.contains(List.of(user.uid, me.uid))
                || call.store.blacklist.contains(List.of(me.uid, user.uid))) {
            return Reply.fail(Reply.SERVER_ERROR, "你们之间有拉黑关系，无法聊天");
        }
        return Reply.ok("可以聊天");
    }

    private static User target(Call call, String param) {
        User user = call.store.user(call.param(param));
        if (user == null) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "用户不存在");
        }
        return user;
    }
}
