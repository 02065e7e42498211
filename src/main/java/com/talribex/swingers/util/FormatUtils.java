/*
 * Turns user profile fields into display strings. Address parts are joined with spaces, numbers
 * get unit suffixes, and the relationship label is picked from the SexTypeUtils checks.
 */
package com.talribex.swingers.util;

import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.User;

public class FormatUtils {

    /**
     * @return 所在省份 所在城市 所在地区
     */
    public static String joinAddress(String province, String city, String area) {
        // A missing part drops itself and every later part, so ("A", null, "C") returns "A" even
        // though an area is set.
        if (province == null) return "";
        if (city == null) return province;
        return area == null ? String.format("%s %s", province, city) : String.format("%s %s %s", province, city, area);
    }

    public static String formatAddress(User user) {
        return joinAddress(user.province, user.city, user.area);
    }

    public static String formatHeight(int height) {
        return height + "CM";
    }

    public static String formatYuan(String s) {
        return "\uffe5" + s;
    }

    public static String formatWeight(int weight) {
        return weight + "KG";
    }

    /**
     * The OrNull variants take raw strings and treat null or the literal "0" as unset, returning
     * null; for example "170" becomes "170CM".
     */
    public static String formatHeightOrNull(String value) {
        return value == null || "0".equals(value) ? null : value + "CM";
    }

    public static String formatWeightOrNull(String weight) {
        return weight == null || "0".equals(weight) ? null : weight + "KG";
    }

    public static String formatAge(int age) {
        return age + "年";
    }

    public static String formatAgeOrNull(String age) {
        return age == null || "0".equals(age) ? null : age + "年";
    }

    public static String formatRange(int minValue, int maxValue) {
        return minValue + "-" + maxValue;
    }

    public static String formatYesNo(boolean flag) {
        return flag ? "是" : "否";
    }

    public static String getRelationshipStatus(User user) {
        String relationship = "";
        // The checks run couple, then single female, then single male, so the first match wins,
        // and a user matching none gets the empty string.
        if (SexTypeUtils.isCouple(user)) {
            relationship = "情侣/夫妻 2人同号";
        } else if (SexTypeUtils.isSingleFemale(user)) {
            relationship = "单女";
        } else if (SexTypeUtils.isSingleMale(user)) {
            relationship = "单男";
        }
        return relationship;
    }
}
