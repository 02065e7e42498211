/*
 * Stand-in for the app's backend server: m=User, finding people: search by nickname or account,
 * search by province/city, age and type (the lists' removals are UserProfileModule's).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PeopleModule implements Module {

    /** Users per page of the search by condition. */
    static final int PAGE_SIZE = 10;

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "search":
                return search(call);
            case "users_db":
                return searchByCondition(call);
            default:
                return null;
        }
    }

    /**
     * Users whose nickname holds the text, or whose account or uid is the text.
     */
    private Reply search(Call call) {
        User me = call.requireUser();
        String q = String.valueOf(call.param("nickname")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (User user : call.store.users.values()) {
            if (user != me && !q.isEmpty() && (q.equalsIgnoreCase(user.account) || q.equals(user.uid)
                    || (user.nickname != null && user.nickname.toLowerCase(Locale.ROOT).contains(q)))) {
                found.add(seenBy(call.store, user, me));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", found);
        return Reply.data(data);
    }

    /**
     * One page of the users in the province (and city, when given) whose type is among the asked
     * types (a bit set) and whose age is in the range.
     */
    private Reply searchByCondition(Call call) {
        User me = call.requireUser();
        String province = call.param("province");
        String city = call.param("city");
        int type = call.intParam("type", 0);
        int minAge = call.intParam("age_min", 0);
        int maxAge = call.intParam("age_max", Integer.MAX_VALUE);
        List<User> found = new ArrayList<>();
        for (User user : call.store.users.values()) {
            if (user != me && province != null && province.equals(user.province)
                    && (city == null || city.isEmpty() || city.equals(user.city))
                    && (user.type & type) != 0 && user.m_age >= minAge && user.m_age <= maxAge) {
                found.add(user);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> users = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            users.add(seenBy(call.store, found.get(i), me));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        data.put("total_page", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return users.isEmpty() ? Reply.data(data, "没有符合条件的用户") : Reply.data(data);
    }

    static User requireOther(Call call) {
        User other = call.store.user(call.param("uid"));
        if (other == null) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "用户不存在");
        }
        return other;
    }

    /**
     * The user as the viewer gets it: is_friend says whether the two are friends.
     */
    static JsonObject seenBy(Store store, User user, User viewer) {
        JsonObject json = Reply.GSON.toJsonTree(user).getAsJsonObject();
        json.addProperty("is_friend", store.areFriends(viewer.uid, user.uid) ? 1 : 0);
        return json;
    }
}
