/*
 * Toast subclass that, on API 25 only, uses reflection to reach the toast's internal mTN object
 * and its mHandler. It installs a Handler.Callback that runs the handler's own handleMessage
 * inside a try block, so any throwable raised while the toast processes its messages is printed
 * instead of propagating. makeText builds the toast from the platform's own notification layout,
 * so the result is a SafeToast whose show performs this hook.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Toast that guards its internal handler against crashes on Android 7.1 (API 25).
 */

public class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context);
    }

    /**
     * Walks up from the runtime class toward Object, which is not searched, and returns the first
     * declared field with that name, or null if none matches.
     */
    private static Field findField(Object instance, String name) {
        Class clazz = instance.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    private static Object getFieldValue(Object instance, String name) throws Exception {
        Field field = findField(instance, name);

        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            return field.get(instance);
        }

        return null;
    }

    private static void setFieldValue(Object instance, String name, Object value) throws Exception {
        Field field = findField(instance, name);
        // Clears the FINAL bit in the Field object's accessFlags so that set can write the field;
        // if findField returned null, getModifiers throws, and hookToastHandler catches that.
        Field modifiersField = Field.class.getDeclaredField("accessFlags");
        modifiersField.setAccessible(true);

        // remove final modifier
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }

        field.set(instance, value);
    }

    private class SafeHandlerCallback implements Handler.Callback {
        private final Handler target;

        public SafeHandlerCallback(Handler t) {
            target = t;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Handler.dispatchMessage calls mCallback first and skips the handler's own
            // handleMessage when the callback returns true, so returning true here means each
            // message is handled once, inside this try.
            try {
                target.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private void hookToastHandler() {
        // hook TN.mHandler
        try {
            Object mTN = getFieldValue(this, "mTN");

            if (mTN != null) {
                Object mHandler = getFieldValue(mTN, "mHandler");

                if (mHandler != null) {
                    setFieldValue(mHandler, "mCallback", new SafeHandlerCallback((Handler) mHandler));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Override this method to correct different versions of hooking
     */
    protected boolean isAndroid71() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Must use SafeToast here
        Toast result = new SafeToast(context);

        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        // Looks up the platform layout and the view id by name at runtime; the TextView found
        // there receives the text.
        View v = inflate.inflate(
                res.getIdentifier("transient_notification", "layout", "android"),
                null);
        TextView tv = (TextView) v.findViewById(
                res.getIdentifier("message", "id", "android"));
        tv.setText(text);

        result.setView(v);
        result.setDuration(duration);

        return result;
    }

    @Override
    public void show() {
        // The hook runs on every show call on API 25, before super.show hands the toast to the
        // platform.
        if (isAndroid71()) {
            hookToastHandler();
        }

        super.show();
    }

}
