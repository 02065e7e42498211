/*
 * Stand-in for the app's backend server: m=Easemob, the chat quota. chat_num_use records how many
 * chats the user has in use and answers how many more the quota allows (enable_num).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class EasemobModule implements Module {

    /** Chats one account may have in use. */
    static final int CHAT_QUOTA = 50;

    @Override
    public Reply handle(Call call) {
        if (!"chat_num_use".equals(call.action)) {
            return null;
        }
        User user = call.requireUser();
        user.chat_num_used = Math.max(0, call.intParam("used_num", 0));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("enable_num", Math.max(0, CHAT_QUOTA - user.chat_num_used));
        return Reply.data(data);
    }
}
