/*
 * Reads a StrangeUser from the "user" extra and passes its uid to the server's jumpToQq call on
 * the IntentService worker thread; it does nothing when the extra is absent.
 */
package com.talribex.swingers.service;

import android.app.IntentService;
import android.content.Intent;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.model.entity.StrangeUser;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UrlCodec;

public class ReportStrangerService extends IntentService {

    public ReportStrangerService() {
        super("reportStrangerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StrangeUser strangeUser = (StrangeUser) IntentUtils.getSerializableExtra(intent, "user");
        if (strangeUser == null) {
            return;
        }
        try {
            // The first argument is the URL-encoded uid and the second is the raw uid, so the
            // server receives both forms.
            final String id = UrlCodec.urlEncode(strangeUser.uid);
            ApiClient.getApiService()
                    .jumpToQq(id, strangeUser.uid).execute();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
