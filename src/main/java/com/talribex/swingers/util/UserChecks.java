/*
 * Input checks that either return true or throw ValidationException with a localized message, plus
 * queries about the logged-in user, nicknames and the system account.
 */
package com.talribex.swingers.util;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;

public class UserChecks {
    public static boolean requireValidInput(String str) throws ValidationException {
        // Returns true on valid text and otherwise throws, so it never returns false.
        if (EmptyCheckUtils.isValidText(str)) {
            return true;
        }

        throw new ValidationException(ResUtil.getString(R.string.not_allowed_character));
    }

    /**
     * Here an empty string fails with the generic empty-text message.
     */
    public static boolean requireNonEmpty(String str) throws ValidationException {
        if (EmptyCheckUtils.isEmpty(str)) {
            throw new ValidationException(ResUtil.getString(R.string.no_empty_text));
        }
        return true;
    }

    /**
     * Same check as requireNonEmpty, but fails with the field-specific message.
     */
    public static boolean requireNonEmptyField(String str) throws ValidationException {
        if (EmptyCheckUtils.isEmpty(str)) {
            throw new ValidationException(ResUtil.getString(R.string.field_no_empty_text));
        }
        return true;
    }

    public static boolean isLoggedIn() {
        UserManager userManager = UserManager.getInstance();
        return userManager.hasUserId();
    }

    public static boolean hasNickname(final User user) {
        // A null or empty nickname counts as missing; user itself must be non-null.
        return !TextUtils.isEmpty(user.nickname);
    }

    public static boolean currentUserHasNickname() {
        // Assumes a current user exists, since hasNickname reads its field directly.
        final User currentUser = UserManager.getInstance().getCurrentUser();
        return hasNickname(currentUser);
    }

    public static boolean isSystemUser(BaseUser user) {
        return isSystemUid(user.uid);
    }

    public static boolean isSystemUid(String uid) {
        // Only the uid "1" counts as the system account; null gives false.
        return "1".equals(uid);
    }

    public static boolean isCurrentUser(User user) {
        // The current user must be non-null for equals to run.
        return UserManager.getInstance().getCurrentUser().equals(user);
    }
}
