/*
 * Stand-in for the Hyphenate IM SDK class of this name: a body holding an image file.
 */
package com.hyphenate.chat;

import android.net.Uri;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(Uri localUri) {
        super(localUri);
    }
}
