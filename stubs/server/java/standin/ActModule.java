/*
 * Stand-in for the app's backend server: m=Activity, acts (local events) near a place, one act's
 * details and visitors, saving (publish or edit) and deleting an own act, and Photo
 * upload_photo_token_v4 for an act's picture (type 4) (see the app's api/SwingersApi). Registered
 * under both m; it answers only these actions.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActModule implements Module {

    /** The upload token type of an act's picture. */
    private static final int ACT_PICTURE = 4;
    /** Acts per near page and visitors per visitors page. */
    private static final int PAGE = 20;

    @Override
    public Reply handle(Call call) {
        switch (call.module + "/" + call.action) {
            case "Photo/upload_photo_token_v4":
                return call.intParam("type", 0) == ACT_PICTURE ? uploadToken(call) : null;
            case "Activity/near":
                return near(call);
            case "Activity/details":
                return details(call);
            case "Activity/visitors":
                return visitors(call);
            case "Activity/save":
                return save(call);
            case "Activity/delete":
                return delete(call);
            default:
                return null;
        }
    }

    /**
     * A token to upload an act's picture to the storage with.
     */
    private Reply uploadToken(Call call) {
        call.requireUser();
        return Reply.data(Collections.singletonMap("upload_token", call.store.issueUploadToken()));
    }

    /**
     * The running acts nearest to lat/lng (the caller's stored location when not given), within
     * distance km when it is above 0, after the act mCursor names; the caller's own running act
     * is among them and named by my_act_id.
     */
    private Reply near(Call call) {
        User user = call.requireUser();
        double lat = doubleParam(call, "lat", user.lat);
        double lng = doubleParam(call, "lng", user.lng);
        int distance = call.intParam("distance", 0);
        List<Act> found = new ArrayList<>();
        for (Act act : call.store.acts.values()) {
            if (act.isActive() && call.store.user(act.sponsorUid) != null
                    && (distance <= 0 || km(lat, lng, act.lat, act.lng) <= distance)) {
                found.add(act);
            }
        }
        found.sort(Comparator.comparingDouble(act -> km(lat, lng, act.lat, act.lng)));
        Act cursor = call.store.acts.get(call.param("mCursor"));
        int from = cursor == null ? 0 : found.indexOf(cursor) + 1;
        List<Act> page = new ArrayList<>();
        for (Act act : found.subList(from, Math.min(found.size(), from + PAGE))) {
            page.add(shown(call.store, act));
        }
        Act mine = runningActOf(call.store, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("acts", page);
        data.put("last_act_id", page.isEmpty() ? null : page.get(page.size() - 1).act_id);
        data.put("my_act_id", mine == null ? null : mine.act_id);
        return Reply.data(data);
    }

    /**
     * One act; an act open to VIP or verified users only is refused (410, 409) to the others, as
     * the app's list does. Opening someone else's act makes the caller one of its visitors.
     */
    private Reply details(Call call) {
        User user = call.requireUser();
        Act act = requireAct(call);
        if (!user.uid.equals(act.sponsorUid)) {
            if (act.option_refuse_no_pay > 0 && user.vip_lv <= 0) {
                return Reply.fail(410, "该活动向VIP用户开放");
            }
            if (act.option_refuse_no_verify > 0 && user.verify_lv <= 0) {
                return Reply.fail(409, "该活动向认证用户开放");
            }
            act.visitors.remove(user.uid);
            act.visitors.add(0, user.uid);
        }
        return Reply.data(Collections.singletonMap("act", shown(call.store, act)));
    }

    /**
     * The visitors of an own act, the latest first, after the visitor the cursor names.
     */
    private Reply visitors(Call call) {
        Act act = requireOwnAct(call);
        int from = act.visitors.indexOf(call.param("cursor")) + 1;
        List<User> page = new ArrayList<>();
        for (String uid : act.visitors.subList(from, Math.min(act.visitors.size(), from + PAGE))) {
            User visitor = call.store.user(uid);
            if (visitor != null) {
                page.add(shownUser(visitor));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("visitors", page);
        data.put("cursor", page.isEmpty() ? call.param("cursor") : page.get(page.size() - 1).uid);
        return Reply.data(data);
    }

    /**
     * Publishes a new act (no act_id: one running act per user, at a place) or edits an own one
     * (its place stays). Pushing it is for VIP users only.
     */
    private Reply save(Call call) {
        User user = call.requireUser();
        if (call.intParam("option_push", 0) > 0 && user.vip_lv <= 0) {
            return Reply.fail(410, "推送活动是VIP功能");
        }
        String title = call.param("title");
        long validSeconds = call.intParam("valid_seconds", 0);
        if (title == null || title.trim().isEmpty() || validSeconds <= 0) {
            return Reply.fail(Reply.SERVER_ERROR, "活动信息不完整");
        }
        if (call.param("picture") != null && !call.store.hasFile(call.param("picture"))) {
            return Reply.fail(Reply.SERVER_ERROR, "活动图片未上传");
        }
        Act act;
        if (call.param("act_id") == null) {
            double lat = doubleParam(call, "lat", 0);
            double lng = doubleParam(call, "lng", 0);
            if (lat == 0 && lng == 0) {
                return Reply.fail(Reply.SERVER_ERROR, "请获取活动地点");
            }
            if (runningActOf(call.store, user) != null) {
                return Reply.fail(Reply.SERVER_ERROR, "您已有进行中的活动");
            }
            if (call.param("picture") == null) {
                return Reply.fail(Reply.SERVER_ERROR, "请拍摄活动环境");
            }
            act = call.store.addAct(user);
            act.lat = lat;
            act.lng = lng;
        } else {
            act = requireOwnAct(call);
        }
        act.title = title.trim();
        if (call.param("picture") != null) {
            // The picture is the key of a finished upload; it is sent as the storage's address.
            act.picture = Storage.url(call, call.param("picture"));
        }
        act.valid_seconds = validSeconds;
        act.end_time = System.currentTimeMillis() / 1000 + validSeconds;
        act.cond_m_age_min = call.intParam("cond_m_age_min", 0);
        act.cond_m_age_max = call.intParam("cond_m_age_max", 0);
        act.cond_f_age_min = call.intParam("cond_f_age_min", 0);
        act.cond_f_age_max = call.intParam("cond_f_age_max", 0);
        act.cond_couple_m_age_min = call.intParam("cond_couple_m_age_min", 0);
        act.cond_couple_m_age_max = call.intParam("cond_couple_m_age_max", 0);
        act.cond_couple_f_age_min = call.intParam("cond_couple_f_age_min", 0);
        act.cond_couple_f_age_max = call.intParam("cond_couple_f_age_max", 0);
        act.option_partner = call.intParam("option_partner", 0);
        act.option_push = call.intParam("option_push", 0);
        act.option_refuse_no_pay = call.intParam("option_refuse_no_pay", 0);
        act.option_refuse_no_verify = call.intParam("option_refuse_no_verify", 0);
        return Reply.ok("活动已发布");
    }

    private Reply delete(Call call) {
        Act act = requireOwnAct(call);
        call.store.acts.remove(act.act_id);
        return Reply.ok("活动已删除");
    }

    private static Act runningActOf(Store store, User user) {
        for (Act act : store.acts.values()) {
            if (act.isActive() && user.uid.equals(act.sponsorUid)) {
                return act;
            }
        }
        return null;
    }

    private static Act requireAct(Call call) {
        Act act = call.store.acts.get(call.param("act_id"));
        if (act == null) {
            throw new Reply.Refusal(Reply.NO_DATA, "活动不存在");
        }
        return act;
    }

    private static Act requireOwnAct(Call call) {
        User user = call.requireUser();
        Act act = requireAct(call);
        if (!user.uid.equals(act.sponsorUid)) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "不是您发起的活动");
        }
        return act;
    }

    /**
     * The act as sent: its sponsor's shown profile filled in.
     */
    private static Act shown(Store store, Act act) {
        User sponsor = store.user(act.sponsorUid);
        act.sponsor = sponsor == null ? null : shownUser(sponsor);
        return act;
    }

    /**
     * A user as others see them: without the account, email and contact fields.
     */
    private static User shownUser(User user) {
        User shown = Reply.GSON.fromJson(Reply.GSON.toJsonTree(user), User.class);
        shown.account = null;
        shown.email = null;
        shown.qq = null;
        shown.wechat = null;
        if (shown.partner != null) {
            shown.partner.qq = null;
            shown.partner.wechat = null;
        }
        return shown;
    }

    /**
     * Great-circle distance in km.
     */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double doubleParam(Call call, String name, double defaultValue) {
        try {
            String value = call.param(name);
            return value == null || value.isEmpty() ? defaultValue : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
