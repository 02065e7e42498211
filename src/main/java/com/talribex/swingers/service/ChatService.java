/*
 * Reports a chat number to the server. The call runs on the IntentService worker thread, away from
 * the main thread, and queued intents are handled one at a time.
 */
package com.talribex.swingers.service;

import android.app.IntentService;
import android.content.Intent;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.util.IntentUtils;

public class ChatService extends IntentService {

    public ChatService() {
        super("chat_num_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int chatNum = IntentUtils.getIntExtra(intent, "chat_num", 0);
        try {
            ApiClient.getApiService()
                    .checkChatNumUse(chatNum).execute();
        } catch (Exception ignored) {
            // Failures are printed and dropped, and the server's reply is never read.
            ignored.printStackTrace();
        }
    }

}
