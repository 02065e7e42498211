/*
 * Stand-in for the app's backend server: timeline posts. Photo upload_photo_token_v4 for post
 * images (type 5), Timeline send_v2 and delete, the feeds Dynamic home (nearby), friend and person,
 * Dynamic report, and User greet on a post (a like is source 7, a comment carries text). Registered
 * under each of those m; it answers only these actions.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimelineModule implements Module {

    private static final int NEEDS_VERIFY = 409;
    private static final int NEEDS_VIP = 410;
    /** The greet source of a like. */
    private static final int SOURCE_LIKE = 7;
    private static final int MAX_IMAGES = 3;

    @Override
    public Reply handle(Call call) {
        switch (call.module + "/" + call.action) {
            case "Photo/upload_photo_token_v4":
                return call.intParam("type", 0) == 5 ? uploadToken(call) : null;
            case "Timeline/send_v2":
                return send(call);
            case "Timeline/delete":
                return delete(call);
            case "Dynamic/home":
                return nearbyFeed(call);
            case "Dynamic/friend":
                return friendFeed(call);
            case "Dynamic/person":
                return personFeed(call);
            case "Dynamic/report":
                return report(call);
            case "User/greet":
                // A greet without a post is a greet to the user, answered by another module.
                String timelineId = call.param("timeline_id");
                return timelineId == null || timelineId.isEmpty() ? null : greetPost(call);
            default:
                return null;
        }
    }

    /**
     * Images go with a post only from verified users.
     */
    private Reply uploadToken(Call call) {
        User user = call.requireUser();
        if (user.verify_lv <= 0) {
            return Reply.fail(NEEDS_VERIFY, "认证后才能发布图片");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("upload_token", call.store.issueUploadToken());
        return Reply.data(data);
    }

    private Reply send(Call call) {
        User user = call.requireUser();
        String content = call.param("content") == null ? "" : call.param("content").trim();
        List<String> keys = new ArrayList<>();
        if (call.param("file_names") != null && !call.param("file_names").isEmpty()) {
            JsonArray names = JsonParser.parseString(call.param("file_names")).getAsJsonArray();
            names.forEach(name -> keys.add(name.getAsString()));
        }
        if (content.isEmpty() && keys.isEmpty()) {
            return Reply.fail(Reply.SERVER_ERROR, "请输入动态内容");
        }
        if (keys.size() > MAX_IMAGES) {
            return Reply.fail(Reply.SERVER_ERROR, "最多只能发布" + MAX_IMAGES + "张图片");
        }
        if (!keys.isEmpty() && user.verify_lv <= 0) {
            return Reply.fail(NEEDS_VERIFY, "认证后才能发布图片");
        }
        for (String key : keys) {
            if (!call.store.hasFile(key)) {
                return Reply.fail(Reply.SERVER_ERROR, "图片上传失败，请重试");
            }
        }
        Post post = new Post();
        post.timeline_id = call.store.nextId();
        post.uid = user.uid;
        post.content = content;
        post.keys = keys;
        post.lat = doubleParam(call, "lat");
        post.lng = doubleParam(call, "lng");
        if (post.lat == 0 && post.lng == 0) {
            post.lat = user.lat;
            post.lng = user.lng;
        }
        post.ctime = System.currentTimeMillis() / 1000;
        call.store.posts.put(post.timeline_id, post);
        user.timeline_count++;
        return Reply.ok("发布成功");
    }

    private Reply delete(Call call) {
        User user = call.requireUser();
        Post post = call.store.posts.get(String.valueOf(call.param("timeline_id")));
        if (post == null) {
            return Reply.fail(Reply.NO_DATA, "动态不存在");
        }
        if (!post.uid.equals(user.uid)) {
            return Reply.fail(Reply.CONDITION_FAILED, "只能删除自己的动态");
        }
        call.store.posts.remove(post.timeline_id);
        user.timeline_count--;
        return Reply.ok("删除成功");
    }

    /**
     * Everyone's posts, newest first, but those of authors who keep theirs off the nearby feed;
     * sex_type (a sum of user types, 0 for all) picks the authors; the banners head the first page.
     */
    private Reply nearbyFeed(Call call) {
        User viewer = call.requireUser();
        int sexType = call.intParam("sex_type", 0);
        List<Post> found = new ArrayList<>();
        for (Post post : newestFirst(call.store)) {
            User author = call.store.user(post.uid);
            boolean shown = author == viewer || !author.hidden_home_dynamic;
            if (shown && (sexType == 0 || (author.type & sexType) != 0)) {
                found.add(post);
            }
        }
        List<Object> head = new ArrayList<>();
        if (call.param("cursor") == null) {
            for (Banner banner : call.store.banners) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dnm_type", 2);
                item.put("ext_banner", banner);
                head.add(item);
            }
        }
        return page(call, found, head, null, "附近暂无动态");
    }

    private Reply friendFeed(Call call) {
        User viewer = call.requireUser();
        List<Post> found = new ArrayList<>();
        for (Post post : newestFirst(call.store)) {
            if (call.store.areFriends(viewer.uid, post.uid)) {
                found.add(post);
            }
        }
        return page(call, found, Collections.emptyList(), null, "好友暂无动态");
    }

    private Reply personFeed(Call call) {
        call.requireUser();
        User owner = call.store.user(call.param("uid"));
        if (owner == null) {
            return Reply.fail(Reply.NO_DATA, "用户不存在");
        }
        List<Post> found = new ArrayList<>();
        for (Post post : newestFirst(call.store)) {
            if (post.uid.equals(owner.uid)) {
                found.add(post);
            }
        }
        return page(call, found, Collections.emptyList(), owner, "暂无动态");
    }

    private Reply report(Call call) {
        User user = call.requireUser();
        Post post = call.store.posts.get(String.valueOf(call.param("timeline_id")));
        if (post == null) {
            return Reply.fail(Reply.NO_DATA, "动态不存在");
        }
        post.reports.add(user.uid + ": " + call.param("reason"));
        return Reply.ok("举报成功，我们会尽快处理");
    }

    /**
     * A like (source 7) or a comment on a post, kept as a greet to its author; the author's
     * privacy settings may keep it to VIP or verified users.
     */
    private Reply greetPost(Call call) {
        User user = call.requireUser();
        Post post = call.store.posts.get(call.param("timeline_id"));
        if (post == null) {
            return Reply.fail(Reply.NO_DATA, "动态不存在");
        }
        User author = call.store.user(post.uid);
        if (author == user) {
            return Reply.fail(Reply.CONDITION_FAILED, "不能对自己的动态操作");
        }
        if (author.forbid_free && user.vip_lv <= 0) {
            return Reply.fail(NEEDS_VIP, "对方只接受VIP用户的互动");
        }
        if (author.forbid_noverify && user.verify_lv <= 0) {
            return Reply.fail(NEEDS_VERIFY, "对方只接受认证用户的互动");
        }
        int source = call.intParam("source_id", 0);
        String content = call.param("content") == null ? "" : call.param("content").trim();
        if (source == SOURCE_LIKE) {
            if (count(call.store, post, user.uid, true) > 0) {
                return Reply.fail(Reply.CONDITION_FAILED, "已经赞过了");
            }
        } else if (content.isEmpty()) {
            return Reply.fail(Reply.SERVER_ERROR, "请输入评论内容");
        }
        Greet greet = new Greet();
        greet.greet_id = call.store.nextId();
        greet.from_uid = user.uid;
        greet.to_uid = author.uid;
        greet.content = source == SOURCE_LIKE ? "" : content;
        greet.source_id = source;
        greet.timeline_id = post.timeline_id;
        greet.ctime = System.currentTimeMillis() / 1000;
        call.store.greets.add(greet);
        author.unread_greet_count++;
        return Reply.ok(source == SOURCE_LIKE ? "点赞成功" : "评论成功");
    }

    /**
     * The page after the cursor (the last timeline_id sent), as the app's DynamicResponse, or
     * UserDynamicResponse when owner is given.
     */
    private static Reply page(Call call, List<Post> posts, List<Object> head, User owner, String empty) {
        int count = Math.max(1, call.intParam("count", 20));
        String cursor = call.param("cursor");
        List<Object> list = new ArrayList<>(head);
        String last = null;
        for (Post post : posts) {
            if (list.size() - head.size() >= count) {
                break;
            }
            if (cursor == null || cursor.isEmpty() || Integer.parseInt(post.timeline_id) < Integer.parseInt(cursor)) {
                list.add(dynamic(call, post));
                last = post.timeline_id;
            }
        }
        if (list.isEmpty()) {
            return Reply.fail(Reply.NO_DATA, empty);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cursor", last);
        data.put("list", list);
        if (owner != null) {
            data.put("user", owner);
        }
        return Reply.data(data);
    }

    /**
     * A post as the app's Dynamic with its DynamicTimeline.
     */
    private static Map<String, Object> dynamic(Call call, Post post) {
        User author = call.store.user(post.uid);
        List<String> urls = new ArrayList<>();
        for (String key : post.keys) {
            urls.add(Storage.url(call, key));
        }
        Map<String, Object> timeline = new LinkedHashMap<>();
        timeline.put("timeline_id", post.timeline_id);
        timeline.put("content", post.content);
        timeline.put("picture_url", urls.isEmpty() ? null : urls.get(0));
        timeline.put("min_picture_urls", urls);
        timeline.put("large_picture_urls", urls);
        timeline.put("large_picture_keys", post.keys);
        timeline.put("like_count", count(call.store, post, null, true));
        timeline.put("comment_count", count(call.store, post, null, false));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("dnm_type", 1);
        item.put("dnm_content", post.content);
        item.put("dnm_user", author);
        item.put("dnm_lat", post.lat);
        item.put("dnm_lng", post.lng);
        item.put("dnm_ctime", post.ctime);
        item.put("ext_timeline", timeline);
        item.put("forbid_free", author.forbid_free);
        item.put("forbid_noverify", author.forbid_noverify);
        return item;
    }

    /**
     * The post's likes or comments, or only those from one user when fromUid is given.
     */
    private static int count(Store store, Post post, String fromUid, boolean likes) {
        int n = 0;
        for (Greet greet : store.greets) {
            if (post.timeline_id.equals(greet.timeline_id) && (greet.source_id == SOURCE_LIKE) == likes
                    && (fromUid == null || fromUid.equals(greet.from_uid))) {
                n++;
            }
        }
        return n;
    }

    private static List<Post> newestFirst(Store store) {
        List<Post> posts = new ArrayList<>(store.posts.values());
        Collections.reverse(posts);
        return posts;
    }

    static double doubleParam(Call call, String name) {
        try {
            return Double.parseDouble(call.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
