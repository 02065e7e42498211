package com.talribex.swingers.logic.user;

import com.talribex.swingers.model.entity.User;

/**
 * Reads the sex type: a user's type is one of 1 couple, 2 single man, 4 single woman, and a
 * search or privacy filter is the sum of the types it takes in, so both are tested by bit.
 */
public final class SexTypeUtils {

    public static final int COUPLE = 0x1;
    public static final int SINGLE_MAN = 0x2;
    public static final int SINGLE_WOMAN = 0x4;

    private SexTypeUtils() {
    }

    public static boolean isCouple(int sexType) {
        // Tests a single bit. A filter of 3 (1 + 2) counts as both couple and single man.
        return (sexType & COUPLE) != 0;
    }

    public static boolean isSingleMan(int sexType) {
        return (sexType & SINGLE_MAN) != 0;
    }

    public static boolean isSingleWoman(int sexType) {
        return (sexType & SINGLE_WOMAN) != 0;
    }

    public static boolean hasCouple(int sexType) {
        return isCouple(sexType);
    }

    public static boolean hasSingleMale(int sexType) {
        return isSingleMan(sexType);
    }

    public static boolean hasSingleFemale(int sexType) {
        return isSingleWoman(sexType);
    }

    /**
     * Same test as isSingleWoman, so a couple (type 1) is never counted as female.
     */
    public static boolean isFemale(int sexType) {
        return isSingleWoman(sexType);
    }

    public static boolean isMale(int sexType) {
        return isSingleMan(sexType);
    }

    public static boolean isFemaleUser(User user) {
        return isSingleFemale(user);
    }

    /**
     * A null user matches none of the types.
     */
    public static boolean isCouple(User user) {
        return user != null && isCouple(user.type);
    }

    public static boolean isSingleMale(User user) {
        return user != null && isSingleMan(user.type);
    }

    public static boolean isSingleFemale(User user) {
        return user != null && isSingleWoman(user.type);
    }
}
