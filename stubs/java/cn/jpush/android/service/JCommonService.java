/*
 * Stand-in for the JPush SDK class of this name: the service an app subclasses so the push SDK
 * can run in its process. With no push server there is nothing to serve: it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
