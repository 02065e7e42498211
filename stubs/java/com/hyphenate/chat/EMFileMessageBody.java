/*
 * Stand-in for the Hyphenate IM SDK class of this name: a body whose content is a file, kept at a
 * local Uri and, once uploaded, at a remote URL.
 */
package com.hyphenate.chat;

import android.net.Uri;

public abstract class EMFileMessageBody extends EMMessageBody {

    private final Uri localUri;
    private String remoteUrl;

    protected EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /**
     * The local file as a path when the Uri is a file one, else the Uri's text; null when there is
     * no local copy.
     */
    public String getLocalUrl() {
        if (localUri == null) {
            return null;
        }
        if (localUri.getScheme() == null || "file".equals(localUri.getScheme())) {
            return localUri.getPath();
        }
        return localUri.toString();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
