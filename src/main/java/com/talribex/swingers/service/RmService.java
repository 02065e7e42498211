/*
 * Asks the server to remove a visitor, using the uid of the user passed in the intent. It runs on
 * the IntentService worker thread and does nothing when the intent carries no user.
 */
package com.talribex.swingers.service;

import android.app.IntentService;
import android.content.Intent;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.util.IntentUtils;

public class RmService extends IntentService {

    public RmService() {
        super("rmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BaseUser user = IntentUtils.getUserExtra(intent);
        if (user == null) {
            return;
        }
        try {
            ApiClient.getApiService()
                    .removeVisitor(user.uid).execute();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
