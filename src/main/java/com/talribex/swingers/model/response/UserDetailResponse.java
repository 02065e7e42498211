/*
 * Response carrying one User and a chat_disable_reason string; the reason goes through camel-case
 * accessors and stays null until set.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.User;

public class UserDetailResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    private User user;

    private String chat_disable_reason;

    public String getChatDisableReason() {
        return chat_disable_reason;
    }

    public User getUser() {
        return user;
    }

    public void setChatDisableReason(String chatDisableReason) {
        this.chat_disable_reason = chatDisableReason;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
