/*
 * Collects the non-null extra keys of an intent, or returns null when there is no intent, no
 * extras bundle, or the bundle has no keys.
 */
package com.talribex.swingers.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class IntentExtras {
    public static ArrayList<String> getExtraKeys(Intent intent) {
        ArrayList<String> ret = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // The list is created on the first key even if that key is null, so a bundle
                    // whose only key is null yields an empty list rather than null.
                    if (ret == null) {
                        ret = new ArrayList<>();
                    }
                    if (key != null) {
                        ret.add(key);
                    }
                }
            }
        }
        return ret;
    }
}
