/*
 * Stand-in for the app's backend server: m=Invite, the user's invite text and link (info_v4), see
 * the app's MyInviteActivity.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class InviteModule implements Module {

    @Override
    public Reply handle(Call call) {
        if (!"info_v4".equals(call.action)) {
            return null;
        }
        User user = call.requireUser();
        // The invite code is the user's uid; the links are pages of this server (HtmlPages).
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", "邀请好友注册唤唤，好友注册后双方各得10点人品。你的邀请码：" + user.uid);
        data.put("my_invite_url", call.baseUrl + "?g=SWG&m=Html&a=invite&uid=" + user.uid);
        data.put("apply_seller_url", call.baseUrl + "?g=SWG&m=Html&a=apply_seller");
        return Reply.data(data);
    }
}
