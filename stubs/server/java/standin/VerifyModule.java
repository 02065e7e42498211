/*
 * Stand-in for the app's backend server: the real-person verification, m=AccountVerify
 * (verify_info_v4, commit_verify_v4), and m=Sys verify_privilege, what verification gives. A
 * submitted verification waits for staff review: only Admin.reviewVerify decides it.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class VerifyModule implements Module {

    /** verify_status: not submitted, in review, passed, refused, held back for a later review. */
    static final int START = 0;
    static final int REVIEW = 1;
    static final int PASSED = 2;
    static final int REFUSED = 3;
    static final int WAITING = 4;
    /** Days a passed verification lasts. */
    static final int VALID_DAYS = 365;

    /** A user's verification: the status, the photo (storage key) and the sex type it was sent with. */
    static class Verification {
        String id;
        int status = START;
        String photo;
        int type;
        String expireDate;
    }

    private static final Map<Store, Map<String, Verification>> VERIFICATIONS = new WeakHashMap<>();

    static Verification verification(Store store, String uid) {
        return VERIFICATIONS.computeIfAbsent(store, key -> new HashMap<>())
                .computeIfAbsent(uid, key -> new Verification());
    }

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "verify_info_v4":
                return info(call, call.requireUser());
            case "commit_verify_v4":
                return commit(call, call.requireUser());
            case "verify_privilege":
                return privileges();
            default:
                return null;
        }
    }

    private Reply info(Call call, User user) {
        Verification verification = verification(call.store, user.uid);
        Map<String, Object> verify = new LinkedHashMap<>();
        verify.put("verify_id", verification.id);
        verify.put("verify_status", verification.status);
        verify.put("verify_guide", "请按示例拍一张本人照片，并选择性别");
        verify.put("verify_expire_date", verification.expireDate);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("verify", verify);
        return Reply.data(data);
    }

    /**
     * Submits the uploaded photo (photo_name, a storage key) with the sex type (2 man, 4 woman);
     * it then waits for review.
     */
    private Reply commit(Call call, User user) {
        Verification verification = verification(call.store, user.uid);
        if (verification.status == REVIEW) {
            return Reply.fail(Reply.SERVER_ERROR, "认证正在审核中");
        }
        String photo = call.param("photo_name");
        if (photo == null || !call.store.hasFile(photo)) {
            return Reply.fail(Reply.SERVER_ERROR, "请先拍摄认证照片");
        }
        int type = call.intParam("type", 0);
        if (type != 2 && type != 4) {
            return Reply.fail(Reply.SERVER_ERROR, "请选择性别");
        }
        verification.id = user.uid + "-" + System.currentTimeMillis();
        verification.photo = photo;
        verification.type = type;
        verification.status = REVIEW;
        return Reply.ok("认证已提交，请等待审核");
    }

    private Reply privileges() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] rows = {
                {"上传照片", "认证后可以上传照片到相册"},
                {"修改头像", "通过认证后才能修改头像"},
                {"发布图片动态", "认证后才能发布带图片的动态"},
                {"认证标识", "资料页显示真人认证标识"},
        };
        for (String[] row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", row[0]);
            item.put("details", row[1]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("privileges", list);
        return Reply.data(data);
    }

    /**
     * Staff's decision on a verification in review (or held back): PASSED makes the user verified
     * for a year, REFUSED and WAITING leave them as they were.
     */
    static Verification review(Store store, String uid, int status) {
        User user = store.user(uid);
        Verification verification = verification(store, uid);
        if (user == null || (verification.status != REVIEW && verification.status != WAITING)
                || (status != PASSED && status != REFUSED && status != WAITING)) {
            throw new Reply.Refusal(Reply.SERVER_ERROR, "no verification to review");
        }
        verification.status = status;
        if (status == PASSED) {
            Calendar expire = Calendar.getInstance();
            expire.add(Calendar.DAY_OF_YEAR, VALID_DAYS);
            verification.expireDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(expire.getTime());
            user.verify_lv = 1;
            user.verify_valid_day = VALID_DAYS;
        }
        return verification;
    }
}
