/*
 * Stand-in for the Hyphenate IM SDK interface of this name: the status callback a message reports
 * its send result through.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
