package com.talribex.swingers.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.util.ShNative;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The phone of a second user: logs in to the stand-in server and calls it as that user's app
 * would (form posts with the user's APP-TOKEN).
 */
final class OtherPhone {

    final String uid;
    private final String base;
    private final String token;

    OtherPhone(StandInServer server, String email, String password, String nickname) {
        base = server.getBaseUrl();
        uid = server.admin().createUser(email, ShNative.lookupString(password), nickname).uid;
        JsonObject data = call("Account", "login_v6", "account=" + email + "&pwd="
                + enc(ShNative.lookupString(password)), null).getAsJsonObject("data");
        token = data.get("token").getAsString();
    }

    JsonObject sendText(String toUid, String text) {
        return call("Im", "sendtxt", "to_uid=" + toUid + "&msg=" + enc(text) + "&ext=", token);
    }

    JsonObject sendImage(String toUid, String url) {
        return call("Im", "sendimg", "to_uid=" + toUid + "&url=" + enc(url) + "&ext=", token);
    }

    JsonObject call(String m, String a, String form) {
        return call(m, a, form, token);
    }

    private JsonObject call(String m, String a, String form, String appToken) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "?g=SWG&m=" + m + "&a=" + a).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (appToken != null) {
                c.setRequestProperty("APP-TOKEN", appToken);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The texts shown in a view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Clicks the shown view whose text is the given one, in the latest dialog.
     */
    static void clickInDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets the app's 10-second message poll come round.
     */
    static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Runs the main looper until the condition holds, its clock going on as the real one does (the
     * app debounces its reloads with delayed messages).
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppDriver.idleFor(30);
        }
    }
}
