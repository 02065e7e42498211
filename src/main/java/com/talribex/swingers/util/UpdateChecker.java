/*
 * A lazily created singleton holding one flag. handleUpdateResponse derives the flag from the
 * server's release version code and the installed app's version code, and isUpdateNeeded returns
 * the latest value, which is false until a valid response sets it.
 */
package com.talribex.swingers.util;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.response.UpdateResponse;

public class UpdateChecker {
    private static UpdateChecker instance;

    private boolean needsUpdate = false;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    public void handleUpdateResponse(UpdateResponse response) {
        // A null or not-ok response leaves the previous value unchanged.
        if (response == null || !response.isOk()) {
            return;
        }

        // True only when the release code is below the installed code. For example, release 10
        // with installed 12 gives true, and equal codes give false.
        boolean needsUpdate = response.getReleaseVersionCode() < AppUtils.getVersionCode(SwingersApplication.getInstance());
        setUpdateNeeded(needsUpdate);
    }

    public boolean isUpdateNeeded() {
        return this.needsUpdate;
    }

    public void setUpdateNeeded(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }
}
