/*
 * Stand-in for the app's backend server: m=Me, the privacy settings (private_setting,
 * save_private_setting), see the app's PrivacySettingActivity and PrivacySettingResponse.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrivacyModule implements Module {

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "private_setting":
                return Reply.data(settings(call.requireUser()));
            case "save_private_setting":
                return save(call, call.requireUser());
            default:
                return null;
        }
    }

    private static Map<String, Object> settings(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forbid_sex", user.forbid_sex);
        data.put("forbid_noverify", user.forbid_noverify);
        data.put("hidden_home_dynamic", user.hidden_home_dynamic);
        data.put("hidden_near", user.hidden_near);
        data.put("forbid_free", user.forbid_free);
        return data;
    }

    /**
     * The app sends every setting each time, booleans as 1/0 and forbid_sex as bits (couple 1,
     * single male 2, single female 4).
     */
    private static Reply save(Call call, User user) {
        int forbidSex = call.intParam("forbid_sex", -1);
        if (forbidSex < 0 || forbidSex > 7) {
            return Reply.fail(Reply.SERVER_ERROR, "参数错误");
        }
        user.forbid_sex = forbidSex;
        user.forbid_noverify = call.intParam("forbid_noverify", 0) == 1;
        user.hidden_home_dynamic = call.intParam("hidden_home_dynamic", 0) == 1;
        user.hidden_near = call.intParam("hidden_near", 0) == 1;
        user.forbid_free = call.intParam("forbid_free", 0) == 1;
        return Reply.ok("保存成功");
    }
}
