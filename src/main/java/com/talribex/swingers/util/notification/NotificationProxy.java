/*
 * Replaces the static sService field of NotificationManager with a dynamic proxy for the hidden
 * INotificationManager interface, using reflection. The real service object is obtained first
 * through getService and captured by the proxy's handler, so every call is forwarded to it after
 * the handler has looked at it. init is only another name for installNotificationProxy. Any
 * reflection failure during setup is printed, and the manager keeps its original service.
 */
package com.talribex.swingers.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talribex.swingers.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NotificationProxy {

    public static void init(Context context) {
        installNotificationProxy(context);
    }

    public static void installNotificationProxy(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is a hidden method, so it is looked up reflectively and made accessible
            // before it is invoked on the manager instance.
            Method getService = NotificationManager.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManagerObject = getService.invoke(notificationManager);
            Class iNotificationManagerClass = Class.forName("android.app.INotificationManager");
            // On O and above, an enqueueNotificationWithTag call whose args[4] has no channel gets
            // "push_channel" written into args[4]'s mChannelId before it is forwarded. Any
            // exception in that step is only logged, and the call still goes to the real binder.
            Object iNotificationManagerProxy = Proxy.newProxyInstance(context.getClass().getClassLoader(),
                    new Class[]{iNotificationManagerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    if ("enqueueNotificationWithTag".equals(method.getName())) {
                                        // 找到Notification对象
                                        Notification notification = (Notification) args[4];
                                        if (notification.getChannelId() == null) {
                                            ReflectUtil.setFieldValue(notification, "mChannelId", "push_channel");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Method.invoke wraps any exception thrown by the real service in an
                            // InvocationTargetException, so callers see that wrapper rather than
                            // the original exception.
                            return method.invoke(iNotificationManagerObject, args);
                        }
                    });
            // sService is static, so the manager instance passed to set is ignored, and the proxy
            // applies process-wide to every NotificationManager that reads the field.
            Field sServiceField = NotificationManager.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            sServiceField.set(notificationManager, iNotificationManagerProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
