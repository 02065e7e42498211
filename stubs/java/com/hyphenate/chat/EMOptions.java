/*
 * Stand-in for the Hyphenate IM SDK class of this name: the options EMClient is started with.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoLogin = true;
    private boolean acceptInvitationAlways = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
