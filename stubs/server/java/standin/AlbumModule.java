/*
 * Stand-in for the app's backend server: m=Photo, the albums. Upload tokens for the storage
 * (upload_photo_token_v4), the own album (my_photos, up_load, del_photo), another user's private
 * album seen by mutual consent (get_photos_v4, apply_see, pass_apply, refuse_apply, get_photo_url,
 * notice_upload_photo) and the screenshot reports of the private-photo viewer (screenshot).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AlbumModule implements Module {

    /** The app's codes for "verification needed" and "VIP needed". */
    static final int VERIFY_LIMIT = 409;
    static final int VIP_LIMIT = 410;
    /** Album sizes: a VIP may keep more photos. */
    static final int MAX_PHOTOS = 3;
    static final int MAX_PHOTOS_VIP = 6;

    /** A photo of an album; status 0 in review (new uploads stay so), 1 passed, 2 refused. */
    static class Photo {
        String pid;
        String key;
        String mtime;
        int status;
        String info;
    }

    /** Leave to see an album: its id and the photos already seen, each seen once. */
    static class Grant {
        String seeId;
        final Set<String> seen = new HashSet<>();
    }

    /** What the module keeps for one server. */
    static class Albums {
        final Map<String, List<Photo>> photos = new HashMap<>();
        /** "viewer:owner" for each request to see an album, not yet answered. */
        final Set<String> applies = new HashSet<>();
        /** "viewer:owner" to the leave given. */
        final Map<String, Grant> grants = new HashMap<>();
        /** Per photo owner, the uids of the viewers whose screenshots were reported. */
        final Map<String, List<String>> screenshots = new HashMap<>();
        /** Per uid, the nicknames of the users who asked them to upload photos. */
        final Map<String, List<String>> notices = new HashMap<>();
        int nextId = 1;
    }

    private static final Map<Store, Albums> ALBUMS = new WeakHashMap<>();

    static Albums albums(Store store) {
        return ALBUMS.computeIfAbsent(store, key -> new Albums());
    }

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "upload_photo_token_v4":
                return uploadToken(call);
            case "my_photos":
                return myPhotos(call, call.requireUser());
            case "up_load":
                return addPhoto(call, call.requireUser());
            case "del_photo":
                return deletePhoto(call, call.requireUser());
            case "get_photos_v4":
                return userPhotos(call, call.requireUser());
            case "apply_see":
                return apply(call, call.requireUser());
            case "pass_apply":
                return answer(call, call.requireUser(), true);
            case "refuse_apply":
                return answer(call, call.requireUser(), false);
            case "get_photo_url":
                return photoUrl(call, call.requireUser());
            case "notice_upload_photo":
                return notice(call, call.requireUser());
            case "screenshot":
                return screenshot(call, call.requireUser());
            default:
                return null;
        }
    }

    /**
     * Type 1 avatar, 2 album, 3 verification photo, 4 act cover, 5 post image: a token for one
     * upload to the storage, under a key the app names.
     */
    private Reply uploadToken(Call call) {
        call.requireUser();
        int type = call.intParam("type", 0);
        if (type < 1 || type > 5) {
            return Reply.fail(Reply.SERVER_ERROR, "未知的上传类型");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("upload_token", call.store.issueUploadToken());
        return Reply.data(data);
    }

    private static List<Photo> photosOf(Store store, String uid) {
        return albums(store).photos.computeIfAbsent(uid, key -> new ArrayList<>());
    }

    static int maxPhotos(User user) {
        return user.vip_lv > 0 ? MAX_PHOTOS_VIP : MAX_PHOTOS;
    }

    private Reply myPhotos(Call call, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Photo photo : photosOf(call.store, user.uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pid", photo.pid);
            item.put("url", Storage.url(call, photo.key));
            item.put("mtime", photo.mtime);
            item.put("status", photo.status);
            item.put("info", photo.info);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("photos", list);
        data.put("max_photo_count", maxPhotos(user));
        return Reply.data(data);
    }

    /**
     * Adds an uploaded file to the own album: verified users only, up to the album size.
     */
    private Reply addPhoto(Call call, User user) {
        if (user.verify_lv <= 0) {
            return Reply.fail(VERIFY_LIMIT, "认证后可以上传照片");
        }
        String key = call.param("filename");
        if (key == null || !call.store.hasFile(key)) {
            return Reply.fail(Reply.SERVER_ERROR, "照片上传失败，请重试");
        }
        List<Photo> photos = photosOf(call.store, user.uid);
        if (photos.size() >= maxPhotos(user)) {
            return user.vip_lv > 0 ? Reply.fail(Reply.SERVER_ERROR, "最多只能上传" + MAX_PHOTOS_VIP + "张照片")
                    : Reply.fail(VIP_LIMIT, "开通会员可以上传更多照片");
        }
        Photo photo = new Photo();
        photo.pid = String.valueOf(albums(call.store).nextId++);
        photo.key = key;
        photo.mtime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        photos.add(photo);
        user.photo_count = photos.size();
        return Reply.ok("上传成功，审核后显示");
    }

    private Reply deletePhoto(Call call, User user) {
        List<Photo> photos = photosOf(call.store, user.uid);
        if (!photos.removeIf(photo -> photo.pid.equals(call.param("pid")))) {
            return Reply.fail(Reply.SERVER_ERROR, "照片不存在");
        }
        user.photo_count = photos.size();
        return Reply.ok("已删除");
    }

    /**
     * Another user's album as the viewer sees it. apply_status: 1 leave given, 2 the viewer asked
     * and waits, 3 the owner asked to see the viewer's album and waits for the viewer, 0 none.
     */
    private Reply userPhotos(Call call, User viewer) {
        User owner = requireOther(call, viewer);
        Albums albums = albums(call.store);
        Grant grant = albums.grants.get(viewer.uid + ":" + owner.uid);
        int status = grant != null ? 1
                : albums.applies.contains(owner.uid + ":" + viewer.uid) ? 3
                : albums.applies.contains(viewer.uid + ":" + owner.uid) ? 2 : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Photo photo : photosOf(call.store, owner.uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pid", photo.pid);
            item.put("info", photo.info);
            item.put("destroyed", grant != null && grant.seen.contains(photo.pid));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", owner);
        data.put("my_photo_count", photosOf(call.store, viewer.uid).size());
        data.put("apply_status", status);
        if (grant != null) {
            data.put("see_uid", grant.seeId);
        }
        data.put("photos", list);
        return Reply.data(data);
    }

    /**
     * Asks to see the owner's album; the asker must have photos of their own to show.
     */
    private Reply apply(Call call, User viewer) {
        User owner = requireOther(call, viewer);
        Albums albums = albums(call.store);
        if (photosOf(call.store, viewer.uid).isEmpty()) {
            return Reply.fail(Reply.CONDITION_FAILED, "上传照片后才能申请");
        }
        if (albums.grants.containsKey(viewer.uid + ":" + owner.uid)) {
            return Reply.fail(Reply.SERVER_ERROR, "对方已同意和你互看照片");
        }
        albums.applies.add(viewer.uid + ":" + owner.uid);
        return Reply.ok("申请已发送，等待对方同意");
    }

    /**
     * The owner answers a request to see their album; passing it lets both see each other's.
     */
    private Reply answer(Call call, User owner, boolean pass) {
        User asker = requireOther(call, owner);
        Albums albums = albums(call.store);
        if (!albums.applies.remove(asker.uid + ":" + owner.uid)) {
            return Reply.fail(Reply.SERVER_ERROR, "没有待处理的申请");
        }
        if (pass) {
            albums.applies.remove(owner.uid + ":" + asker.uid);
            grant(albums, asker.uid, owner.uid);
            grant(albums, owner.uid, asker.uid);
            return Reply.ok("已同意互看照片");
        }
        return Reply.ok("已拒绝");
    }

    private static void grant(Albums albums, String viewer, String owner) {
        Grant grant = new Grant();
        grant.seeId = String.valueOf(albums.nextId++);
        albums.grants.put(viewer + ":" + owner, grant);
    }

    /**
     * One look at one photo: with leave, once per photo, as many photos as the viewer has.
     */
    private Reply photoUrl(Call call, User viewer) {
        User owner = requireOther(call, viewer);
        Grant grant = albums(call.store).grants.get(viewer.uid + ":" + owner.uid);
        if (grant == null || !grant.seeId.equals(call.param("see_id"))) {
            return Reply.fail(Reply.CONDITION_FAILED, "对方还没有同意你浏览照片");
        }
        Photo found = null;
        for (Photo photo : photosOf(call.store, owner.uid)) {
            if (photo.pid.equals(call.param("pid"))) {
                found = photo;
            }
        }
        if (found == null) {
            return Reply.fail(Reply.SERVER_ERROR, "照片不存在");
        }
        if (grant.seen.contains(found.pid)) {
            return Reply.fail(Reply.CONDITION_FAILED, "照片已销毁");
        }
        if (grant.seen.size() >= photosOf(call.store, viewer.uid).size()) {
            return Reply.fail(Reply.CONDITION_FAILED, "上传照片越多，可浏览对方的照片越多");
        }
        grant.seen.add(found.pid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", Storage.url(call, found.key));
        return Reply.data(data);
    }

    private Reply notice(Call call, User user) {
        User other = call.store.user(call.param("t_uid"));
        if (other == null || other == user) {
            return Reply.fail(Reply.SERVER_ERROR, "该用户不存在");
        }
        albums(call.store).notices.computeIfAbsent(other.uid, key -> new ArrayList<>())
                .add(call.params.getOrDefault("f_nickname", user.nickname));
        return Reply.ok("已提醒对方上传照片");
    }

    /**
     * A screenshot taken while viewing t_uid's private photo (type 1) is kept for its owner.
     */
    private Reply screenshot(Call call, User viewer) {
        User owner = call.store.user(call.param("t_uid"));
        if (owner == null) {
            return Reply.fail(Reply.SERVER_ERROR, "该用户不存在");
        }
        albums(call.store).screenshots.computeIfAbsent(owner.uid, key -> new ArrayList<>()).add(viewer.uid);
        return Reply.ok("已记录截屏");
    }

    private static User requireOther(Call call, User user) {
        User other = call.store.user(call.param("uid"));
        if (other == null || other == user) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "该用户不存在");
        }
        return other;
    }
}
