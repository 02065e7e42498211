/*
 * Uses reflection on the runtime's internal Daemons classes to call stop on the
 * FinalizerWatchdogDaemon singleton. Any failure along the way, such as a missing class or member,
 * is caught and only printed.
 */
package com.talribex.swingers.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FinalizerWatchdogStopper {
    //try to disable FinalizerWatchdogDaemon
    public static void stopFinalizerWatchdog() {
        try {
            Class<?> daemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            // stop is looked up on the superclass because the daemon class inherits it rather than
            // declaring it.
            Method stopMethod = daemonClass.getSuperclass().getDeclaredMethod("stop");

            stopMethod.setAccessible(true);

            Field inst = daemonClass.getDeclaredField("INSTANCE");

            inst.setAccessible(true);

            Object o = inst.get(null);

            stopMethod.invoke(o);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
