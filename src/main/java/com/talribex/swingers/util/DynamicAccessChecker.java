/*
 * Gates the viewing of a Dynamic on the current user's status, and tells whether the current user
 * published it. checkDynamicAccess returns false and shows the matching prompt when a restriction
 * flag on the Dynamic is set and the user fails it.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.text.TextUtils;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.User;

public class DynamicAccessChecker {
    /**
     * The VIP check runs before the verification check, so a user who fails both sees only the pay
     * dialog. A current user must be present.
     */
    public static boolean checkDynamicAccess(Activity activity, Dynamic dynamic) {
        User user = UserManager.getInstance().getCurrentUser();
        // 校验是否允许免费用户查看
        if (dynamic.forbid_free) {
            if (!user.isVip()) {
                DialogUtil.showPayInfoDialog(activity, "\u8fd8\u4e0d\u662fVIP");
                return false;
            }
        }

        // 校验是否允许未认证用户查看
        if (dynamic.forbid_noverify) {
            boolean isCurrentUserVerified = user.isVerify();
            if (!isCurrentUserVerified) {
                DialogUtil.showVerifyPrompt(activity,
                        "\u6ca1\u6709\u8ba4\u8bc1");
                return false;
            }
        }

        return true;
    }

    public static boolean isOwnDynamic(Dynamic dynamic) {
        BaseUser currentUser = UserManager.getInstance().getCurrentUser();

        BaseUser dynamicUser = dynamic.dnm_user;

        // 动态的发布者为空时，视为非本人
        return dynamicUser != null
                && TextUtils.equals(currentUser.uid, dynamicUser.uid);
    }
}
