/*
 * Publishes the users content URI; BaseColumns supplies the standard _ID and _COUNT column names.
 */
package com.talribex.swingers.provider.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class UsersContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://swingersdb/users");

}
