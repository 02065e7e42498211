/*
 * Stand-in for the Hyphenate IM SDK class of this name, which the app reaches only through
 * reflection: a static create(Context) and the "alarmIntent" field it sets to its own
 * PendingIntent. There is no server connection to keep alive, so the intent is only kept.
 */
package com.hyphenate.chat;

import android.app.PendingIntent;
import android.content.Context;

class EMSmartHeartBeat {

    private PendingIntent alarmIntent;

    static EMSmartHeartBeat create(Context context) {
        return new EMSmartHeartBeat();
    }
}
