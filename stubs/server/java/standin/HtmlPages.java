/*
 * Stand-in for the app's backend server: the web pages the app opens in its WebViewActivity, at
 * the addresses its WebUrls (and the invite reply) build: Tpl/SWG/Html/<name>.html and
 * ?g=SWG&m=Html&a=<name>. Each is a plain page with its title.
 */
package standin;

import java.util.Map;

public class HtmlPages {

    private static final Map<String, String> TITLES = Map.ofEntries(
            Map.entry("help", "帮助中心"),
            Map.entry("info_rule", "平台准则"),
            Map.entry("face_photo_rule", "头像规则"),
            Map.entry("timeline_rule", "动态规则"),
            Map.entry("verify_list", "认证说明"),
            Map.entry("invite", "邀请你加入唤唤"),
            Map.entry("apply_seller", "邀请数据"),
            Map.entry("tech_alipay", "技术鉴定（支付宝）"),
            Map.entry("tech_wechat", "技术鉴定（微信）"),
            Map.entry("privite_policy", "隐私政策"),
            Map.entry("service_policy", "服务协议"));

    /**
     * The page for a request path and its m=Html action, or null when the request is no page.
     */
    static String page(String path, Call call) {
        String name = null;
        if (path.startsWith("/Tpl/SWG/Html/") && path.endsWith(".html")) {
            name = path.substring("/Tpl/SWG/Html/".length(), path.length() - ".html".length());
        } else if ("Html".equals(call.module)) {
            name = call.action;
        }
        String title = name == null ? null : TITLES.get(name);
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>";
    }
}
