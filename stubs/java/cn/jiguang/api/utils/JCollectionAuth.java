/*
 * Stand-in for the Jiguang (JPush) SDK class of this name: records whether the user agreed to the
 * push SDK collecting device data.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
