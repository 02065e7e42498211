package com.talribex.swingers.chat;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.util.CryptoUtils;
import com.talribex.swingers.util.ShNative;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.User;

/**
 * The phone of a second user: logs in to the stand-in server and calls it as that user's app
 * would (form posts with the user's APP-TOKEN).
 */
final class OtherPhone {

    final String uid;
    private final String base;
    private final String token;

    OtherPhone(StandInServer server, String email, String password, String nickname) {
        // The password goes through ShNative.lookupString both here and at login, so the stored
        // value and the sent value match.
        this(server, server.admin().createUser(email, ShNative.lookupString(password), nickname), password);
    }

    /**
     * The phone of an account the server already has.
     */
    OtherPhone(StandInServer server, User account, String password) {
        base = server.getBaseUrl();
        uid = account.uid;
        String email = account.email;
        // The four-argument call is needed because the final token field is not assigned yet;
        // login itself sends no APP-TOKEN.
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

    /**
     * Uploads a photo as this user's app does for a chat image: encrypted with the recipient's and
     * the sender's uids, through the Qiniu SDK to the storage upload_token names; returns its url.
     */
    String uploadImage(String toUid, byte[] photo) throws Exception {
        // upload_token gives the storage file name, the upload token and the url the image will
        // have.
        JsonObject token = call("Im", "upload_token", "").getAsJsonObject("data");
        File plain = File.createTempFile("photo", ".jpg");
        File sealed = File.createTempFile("sealed", ".bin");
        Files.write(plain.toPath(), photo);
        // The recipient's uid comes first, then the sender's. openImage decrypts with the same
        // order.
        CryptoUtils.encryptFile(AppDriver.app(), Uri.fromFile(plain), toUid, uid, sealed.getPath());
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{base.replace("http://", "") + "storage"}))
                .useHttps(false).build();
        ResponseInfo info = new UploadManager(config).syncPut(Files.readAllBytes(sealed.toPath()),
                token.get("filename").getAsString(), token.get("token").getAsString(), null);
        if (!info.isOK()) {
            throw new IllegalStateException(info.toString());
        }
        return token.get("url").getAsString();
    }

    /**
     * The bytes of a stored chat image, decrypted as its recipient's app decrypts them.
     */
    static byte[] openImage(String url, String fromUid, String toUid) throws Exception {
        File sealed = File.createTempFile("sealed", ".bin");
        File plain = File.createTempFile("plain", ".jpg");
        try (InputStream in = new URL(url).openStream()) {
            Files.write(sealed.toPath(), in.readAllBytes());
        }
        CryptoUtils.decryptFile(AppDriver.app(), sealed.getPath(), toUid, fromUid, plain.getPath());
        return Files.readAllBytes(plain.toPath());
    }

    /**
     * A small JPEG, as a camera would write one.
     */
    static byte[] photo(int rgb) throws Exception {
        // Adding x*y (at most 39*29 = 1131) makes the pixels vary, so the image is not one flat
        // colour.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb + x * y);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    JsonObject call(String m, String a, String form) {
        return call(m, a, form, token);
    }

    /**
     * Every action is a form POST to base?g=SWG&m=..&a=... An HTTP error status, I/O failure or
     * non-object reply is rethrown as IllegalStateException.
     */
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
        // Only shown, non-empty texts count. A hidden group skips its whole subtree.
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
        // Only the most recent dialog is searched.
        View view = AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        view.performClick();
    }

    /**
     * Lets the app's 10-second message poll come round.
     */
    static void nextPoll() {
        // Moves the main looper's clock on by one 10-second poll period and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Runs the main looper until the condition holds, its clock going on as the real one does (the
     * app debounces its reloads with delayed messages).
     */
    static void await(BooleanSupplier condition) {
        // The limit is 30 seconds of real time, independent of the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // The looper's clock moves 50 ms per round so that delayed reloads fire;
            // AppDriver.idleFor runs its own idle as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppDriver.idleFor(30);
        }
    }
}
