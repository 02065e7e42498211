/*
 * Stand-in for the app's backend server: m=Sys, a=vip_privilege, the VIP privileges listed on the
 * app's DiamondPayInfoActivity.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SysVipModule implements Module {

    /** The server's privilege list: title, details. */
    private static final String[][] PRIVILEGES = {
            {"会员标识", "资料页显示会员标识"},
            {"查看联系方式", "查看对方的QQ和微信"},
            {"更多照片", "相册可上传更多照片，浏览照片时间更长"},
            {"发布推送活动", "发布的活动推送给附近的人"},
    };

    @Override
    public Reply handle(Call call) {
        if (!"vip_privilege".equals(call.action)) {
            return null;
        }
        List<Map<String, String>> privileges = new ArrayList<>();
        for (String[] p : PRIVILEGES) {
            Map<String, String> privilege = new LinkedHashMap<>();
            privilege.put("title", p[0]);
            privilege.put("details", p[1]);
            privileges.add(privilege);
        }
        return Reply.data(Map.of("privileges", privileges));
    }
}
