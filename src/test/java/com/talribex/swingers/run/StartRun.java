package com.talribex.swingers.run;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talribex.swingers.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command runs it. It starts the app from the manifest's
 * Application and launcher activity against the backend named by -Dstandin.url, follows the
 * screens the app opens, and prints the one it rests on (and saves it as target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        AppDriver.pointAt(System.getProperty("standin.url", "http://127.0.0.1:8090/"));
        AppDriver driver = new AppDriver();
        Activity activity = driver.launch();
        System.out.println("Started " + activity.getClass().getName());
        // -Dstart.wait is in milliseconds, 8000 by default.
        long settle = Long.getLong("start.wait", 8000);
        long end = System.currentTimeMillis() + settle;
        // The loop always runs to the deadline. next gets only the time left, so the run stays
        // within start.wait.
        while (System.currentTimeMillis() < end) {
            Activity next = driver.next(end - System.currentTimeMillis());
            // Only a change of activity is printed, so each switch of screen logs once.
            if (next != activity) {
                System.out.println("Opened  " + next.getClass().getName());
                activity = next;
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppDriver.visibleTexts(activity)) {
            System.out.println("  | " + text);
        }
        saveScreenshot(activity.getWindow().getDecorView(), new File("target/start-screen.png"));
    }

    /**
     * Any failure, such as a zero width or height before layout, only prints; the run never fails
     * over the screenshot.
     */
    private static void saveScreenshot(View view, File file) {
        try {
            // The view's own size in ARGB_8888. PNG is lossless, so the quality of 100 does not
            // change the output.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        } catch (Throwable t) {
            System.out.println("No screenshot: " + t);
        }
    }
}
