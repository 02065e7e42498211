/*
 * Builds the in-app web page URLs from the API base URL and strips chosen query parameters from a
 * URL. Page paths and query strings are appended directly to the base URL, so it is expected to
 * end with a slash. Some pages add the app version name as ver.
 */
package com.talribex.swingers.util;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebUrls {

    /**
     * 技术鉴定阿里
     */
    public static String getTechAlipayUrl() {
        return getBaseUrl() + "Tpl/SWG/Html/tech_alipay.html";
    }

    /**
     * 平台准则
     */
    public static String getInfoRuleUrl() {
        return getBaseUrl() + "?g=SWG&m=Html&a=info_rule&ver=" + getAppVersion();
    }

    /**
     * 帮助页面
     */
    public static String getHelpUrl() {
        return getBaseUrl() + "?g=SWG&m=Html&a=help";
    }

    private static String getBaseUrl() {
        return ApiClient.getBaseUrl();
    }

    /**
     * 头像规则
     */
    public static String getFacePhotoRuleUrl() {
        return getBaseUrl() + "?g=SWG&m=Html&a=face_photo_rule&ver=" + getAppVersion();
    }

    /**
     * 隐私政策
     */
    public static String getPrivacyPolicyUrl() {
        return getBaseUrl() + "Tpl/SWG/Html/privite_policy.html";
    }

    /**
     * 服务协议
     */
    public static String getServicePolicyUrl() {
        return getBaseUrl() + "Tpl/SWG/Html/service_policy.html";
    }

    public static String getTimelineRuleUrl() {
        return getBaseUrl() + "?g=SWG&m=Html&a=timeline_rule&ver=" + getAppVersion();
    }

    public static String getVerifyListUrl() {
        return getBaseUrl() + "?g=SWG&m=Html&a=verify_list&ver=" + getAppVersion();
    }

    private static String getAppVersion() {
        return AppUtils.getVersionName(SwingersApplication.getInstance());
    }

    /**
     * 技术鉴定微信
     */
    public static String getTechWechatUrl() {
        return getBaseUrl() + "Tpl/SWG/Html/tech_wechat.html";
    }

    /**
     * 清除urlstr中的params指定的参数
     */
    public static String removeQueryParams(String urlStr, String... params) {
        if (EmptyCheckUtils.isEmpty(urlStr)) return "";

        if (EmptyCheckUtils.isEmptyArray(params)) return urlStr.trim();

        urlStr = urlStr.trim();

        // qi is the last index, so a '?' found there means an empty query, and the URL is returned
        // as is.
        int qi = urlStr.length() - 1;

        int qsi = urlStr.indexOf("?");

        // 无参数或?在最后位置
        if (qsi <= -1 || (qi == qsi)) return urlStr;

        String basePath = urlStr.substring(0, qsi);

        String paramStr = urlStr.substring(qsi + 1);

        String[] splits = paramStr.split("&");

        if (EmptyCheckUtils.isEmptyArray(splits)) return urlStr;

        Map<String, String> reserved = new HashMap<>();
        for (String split : splits) {
            // Empty pieces such as the one between "&&" are skipped; a piece without "=" is kept
            // as a key with an empty value.
            if (EmptyCheckUtils.isEmpty(split)) continue;
            String[] sp = split.split("=");
            String key = sp[0];
            int n = 0;
            for (; n < params.length; n++) {
                if (params[n].equals(key)) {
                    break;
                }
            }
            // n reaches params.length only when no name matched, so just the parameters not listed
            // are kept; a repeated key keeps its last value.
            if (n == params.length) {
                reserved.put(key, sp.length > 1 ? sp[1] : "");
            }
        }
        // Removing every parameter yields the bare path without "?"; for example "a.html?x=1" with
        // "x" gives "a.html".
        if (EmptyCheckUtils.isEmptyMap(reserved)) return basePath;

        StringBuffer sb = new StringBuffer(basePath);
        sb.append("?");
        // Kept pairs are written in HashMap order, which need not match their input order.
        Iterator<String> iterator = reserved.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(key).append("=").append(reserved.get(key)).append("&");
        }

        // Drops the trailing "&", so "a.html?x=1&y=2" with "x" becomes "a.html?y=2".
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
