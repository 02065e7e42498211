/*
 * Stand-in for the app's backend server: m=Me, the user's own lists of people: friends, the
 * blacklist and the greetings received.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class MyPeopleModule implements Module {

    static final int PAGE_SIZE = 20;

    /**
     * How a greeting came (the source_id the app sends with it) as the inbox shows it: a like on a
     * post (7), or where the greeter found the user.
     */
    private static final Map<Integer, String> SOURCES = Map.of(0, "动态", 3, "活动", 5, "条件查找", 6, "账号查找", 7, "点赞");

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "my_friends":
                return friends(call);
            case "black_list":
                return blacklist(call);
            case "greet_list":
                return greets(call);
            default:
                return null;
        }
    }

    private Reply friends(Call call) {
        User me = call.requireUser();
        return usersPage(call, me, user -> call.store.areFriends(me.uid, user.uid));
    }

    private Reply blacklist(Call call) {
        User me = call.requireUser();
        return usersPage(call, me, user -> call.store.blacklist.contains(List.of(me.uid, user.uid)));
    }

    /**
     * A page of the users picked, in the order of their accounts.
     */
    private static Reply usersPage(Call call, User me, Predicate<User> listed) {
        List<User> all = new ArrayList<>();
        for (User user : call.store.users.values()) {
            if (listed.test(user)) {
                all.add(user);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        List<JsonObject> users = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            users.add(PeopleModule.seenBy(call.store, all.get(i), me));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        return Reply.data(data);
    }

    /**
     * The greetings the user received, newest first, from the cursor (an offset) on; reading
     * them clears the user's unread count.
     */
    private Reply greets(Call call) {
        User me = call.requireUser();
        List<Greet> received = new ArrayList<>();
        for (Greet greet : call.store.greets) {
            if (me.uid.equals(greet.to_uid) && call.store.user(greet.from_uid) != null) {
                received.add(greet);
            }
        }
        Collections.reverse(received);
        int from = Math.max(0, call.intParam("cursor", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(received.size(), from + PAGE_SIZE); i++) {
            Greet greet = received.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("greet_id", greet.greet_id);
            item.put("user", PeopleModule.seenBy(call.store, call.store.user(greet.from_uid), me));
            item.put("ctime", greet.ctime);
            item.put("content", greet.content);
            item.put("source", SOURCES.getOrDefault(greet.source_id, ""));
            if (greet.timeline_id != null && !greet.timeline_id.isEmpty()) {
                item.put("timeline", Collections.singletonMap("timeline_id", greet.timeline_id));
            }
            list.add(item);
        }
        me.unread_greet_count = 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cursor", String.valueOf(from + list.size()));
        data.put("list", list);
        return Reply.data(data);
    }
}
