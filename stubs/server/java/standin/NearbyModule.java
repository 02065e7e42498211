/*
 * Stand-in for the app's backend server: where users are. Me update_location keeps the phone's
 * position (and marks the user active); NearUsers near_users lists the others nearest that point
 * first. Registered under both m; it answers only these actions.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearbyModule implements Module {

    /** The app's code for "your own nearby visibility is off". */
    private static final int NEARBY_SETTING = 4001;

    @Override
    public Reply handle(Call call) {
        switch (call.module + "/" + call.action) {
            case "Me/update_location":
                return updateLocation(call);
            case "NearUsers/near_users":
                return nearUsers(call);
            default:
                return null;
        }
    }

    private Reply updateLocation(Call call) {
        User user = call.requireUser();
        user.lat = TimelineModule.doubleParam(call, "lat");
        user.lng = TimelineModule.doubleParam(call, "lng");
        user.active_time = System.currentTimeMillis() / 1000;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        return Reply.data(data);
    }

    /**
     * Users with a known position, nearest the given point first; sex_type (a sum of user types,
     * 0 for all) and last_seconds (active within, 0 for any time) filter them. Who hides from
     * nearby users neither is listed nor may list them. The cursor is the offset of the next page.
     */
    private Reply nearUsers(Call call) {
        User viewer = call.requireUser();
        if (viewer.hidden_near) {
            return Reply.fail(NEARBY_SETTING, "您已关闭附近的人，开启后才能查看附近的人");
        }
        double lat = TimelineModule.doubleParam(call, "lat");
        double lng = TimelineModule.doubleParam(call, "lng");
        int sexType = call.intParam("sex_type", 0);
        long lastSeconds = call.intParam("last_seconds", 0);
        long now = System.currentTimeMillis() / 1000;
        List<User> found = new ArrayList<>();
        for (User user : call.store.users.values()) {
            if (user == viewer || user.hidden_near || (user.lat == 0 && user.lng == 0)) {
                continue;
            }
            if ((sexType == 0 || (user.type & sexType) != 0)
                    && (lastSeconds <= 0 || now - user.active_time <= lastSeconds)) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparingDouble(user -> distanceKm(lat, lng, user.lat, user.lng)));
        int from = call.intParam("cursor", 0);
        int to = Math.min(found.size(), from + Math.max(1, call.intParam("count", 20)));
        if (from >= to) {
            return Reply.fail(Reply.NO_DATA, "附近暂无用户");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cursor", String.valueOf(to));
        data.put("users", found.subList(from, to));
        return Reply.data(data);
    }

    /**
     * Great-circle distance.
     */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
