/*
 * Stand-in for the app's backend server: m=Grow, the reward tasks (task_list) and claiming a task's
 * prize (get_prize), see the app's AwardActivity, TaskViewHolder and TaskPresenter.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GrowModule implements Module {

    /** The app's Task.Status values. */
    private static final int DISABLE = 0;
    private static final int AVAILABLE = 1;
    private static final int FORWARD = 2;

    /**
     * The server's task catalogue: name, action, title, text, credit points; a task is done when
     * its check holds on the stored user.
     */
    private static final Object[][] TASKS = {
            {"verify", "verify", "完成真人认证", "认证后奖励10点人品", 10, (Predicate<User>) u -> u.verify_lv > 0},
            {"album", "album", "上传照片", "上传一张照片奖励5点人品", 5, (Predicate<User>) u -> u.photo_count > 0},
            {"timeline", "timeline", "发布一条动态", "发布动态奖励5点人品", 5, (Predicate<User>) u -> u.timeline_count > 0},
            {"vip", "vip", "开通会员", "开通会员奖励20点人品", 20, (Predicate<User>) u -> u.vip_lv > 0},
            {"invite", "invite", "邀请好友", "好友通过你的链接注册，双方各得10点人品", 10, (Predicate<User>) u -> false},
    };

    /** Claimed task names by uid. */
    private final Map<String, Set<String>> claimed = new HashMap<>();

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "task_list":
                return taskList(call.requireUser());
            case "get_prize":
                return getPrize(call.requireUser(), call.param("task_name"));
            default:
                return null;
        }
    }

    private Reply taskList(User user) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Object[] t : TASKS) {
            int status = status(user, t);
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("task_name", t[0]);
            task.put("task_action", t[1]);
            task.put("title", t[2]);
            task.put("sub_title", t[3]);
            task.put("button_title", status == DISABLE ? "已领取" : status == AVAILABLE ? "领取" : "去完成");
            task.put("status", status);
            tasks.add(task);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task", tasks);
        data.put("user", user);
        return Reply.data(data);
    }

    @SuppressWarnings("unchecked")
    private int status(User user, Object[] task) {
        if (claimed.getOrDefault(user.uid, Set.of()).contains((String) task[0])) {
            return DISABLE;
        }
        return ((Predicate<User>) task[5]).test(user) ? AVAILABLE : FORWARD;
    }

    /**
     * Adds the task's credit points (up to 100) once the task is done; a task is claimed once.
     */
    private Reply getPrize(User user, String name) {
        for (Object[] t : TASKS) {
            if (t[0].equals(name)) {
                int status = status(user, t);
                if (status == DISABLE) {
                    return Reply.fail(Reply.SERVER_ERROR, "奖励已领取");
                }
                if (status == FORWARD) {
                    return Reply.fail(Reply.SERVER_ERROR, "任务还未完成");
                }
                claimed.computeIfAbsent(user.uid, k -> new HashSet<>()).add(name);
                user.credit_point = Math.min(100, user.credit_point + (Integer) t[4]);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user", user);
                return Reply.data(data, "领取成功");
            }
        }
        return Reply.fail(Reply.SERVER_ERROR, "任务不存在");
    }
}
