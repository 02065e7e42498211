/*
 * Returns the trimmed uid query parameter of an intent's data URI, or null when there is no data,
 * no uid, or any exception.
 */
package com.talribex.swingers.util;

import android.content.Intent;
import android.net.Uri;

public class DeepLinkUtils {
    public static String getUidFromIntent(Intent intent) {
        String uid = null;
        try {
            Uri data = intent.getData();
            if (null != data) {
                uid = data.getQueryParameter("uid").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }
}
