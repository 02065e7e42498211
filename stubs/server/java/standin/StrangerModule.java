/*
 * Stand-in for the app's backend server: m=CPUser select_users, the strangers (users with a QQ
 * who are not one's friends) a VIP may invite to chat on QQ, and m=Invite jump_qq, the report that
 * the user went to chat with one of them.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrangerModule implements Module {

    /** Inviter uid to the strangers' uids they went to chat with on QQ. */
    final Map<String, Set<String>> invited = new HashMap<>();
    /** Where the next batch starts, by the asking user and the condition asked. */
    private final Map<String, Integer> nextBatch = new HashMap<>();

    @Override
    public Reply handle(Call call) {
        switch (call.module + "." + call.action) {
            case "CPUser.select_users":
                return strangers(call);
            case "Invite.jump_qq":
                return jumpQq(call);
            default:
                return null;
        }
    }

    /**
     * A batch of strangers in the province (and city) whose type is among the asked types and whose
     * age is in the range; only a VIP may see them. The app asks alike each time, so each call
     * answers the batch after the last one asked with the same condition, and the first again after
     * the last.
     */
    private Reply strangers(Call call) {
        User me = call.requireUser();
        if (me.vip_lv <= 0) {
            return Reply.fail(Reply.CONDITION_FAILED, "开通钻石会员后才能邀请陌生人");
        }
        String province = call.param("province");
        String city = call.param("city");
        int type = call.intParam("type", 0);
        int minAge = call.intParam("age_min", 0);
        int maxAge = call.intParam("age_max", Integer.MAX_VALUE);
        List<Map<String, Object>> found = new ArrayList<>();
        for (User user : call.store.users.values()) {
            if (user != me && user.qq != null && !user.qq.isEmpty() && !call.store.areFriends(me.uid, user.uid)
                    && province != null && province.equals(user.province)
                    && (city == null || city.isEmpty() || city.equals(user.city))
                    && (user.type & type) != 0 && user.m_age >= minAge && user.m_age <= maxAge) {
                found.add(stranger(user));
            }
        }
        int size = Math.max(1, call.intParam("size", 10));
        String asked = String.join("|", me.uid, province, city, String.valueOf(type), minAge + "-" + maxAge);
        int start = nextBatch.getOrDefault(asked, 0);
        if (start >= found.size()) {
            start = 0;
        }
        nextBatch.put(asked, start + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cursor", String.valueOf(start + size));
        data.put("users", found.subList(start, Math.min(found.size(), start + size)));
        return Reply.data(data);
    }

    private Reply jumpQq(Call call) {
        User me = call.requireUser();
        User other = PeopleModule.requireOther(call);
        invited.computeIfAbsent(me.uid, key -> new LinkedHashSet<>()).add(other.uid);
        return Reply.ok("ok");
    }

    /**
     * The app's StrangeUser of a user.
     */
    private static Map<String, Object> stranger(User user) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("uid", user.uid);
        s.put("qq", user.qq);
        s.put("nickname", user.nickname);
        s.put("age", user.m_age);
        s.put("type", user.type);
        s.put("province", user.province);
        s.put("city", user.city);
        s.put("area", user.area);
        s.put("job", user.m_work);
        return s;
    }
}
