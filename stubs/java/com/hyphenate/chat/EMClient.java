/*
 * Stand-in for the Hyphenate IM SDK class of this name: the client singleton. No IM server is
 * rebuilt, so it only keeps what it is started with. The app reaches two fields by name through
 * reflection: "executor", the pool background work would run on, which the app swaps for its own,
 * and "smartHeartbeat", the keep-alive it installs on newer Android versions.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.util.EMLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options;
    // Starts no thread until work is handed to it.
    private ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private EMSmartHeartBeat smartHeartbeat;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        EMLog.d("EMClient", "init");
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }
}
