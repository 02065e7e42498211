/*
 * Callable that marks the conversation with targetId as read through IMManager, then returns that
 * same targetId, so a Future built on it yields the id that was cleared.
 */
package com.talribex.swingers.ui.activity.chat;

import java.util.concurrent.Callable;

public final class ChatCallable implements Callable {
    public final IMManager manager;
    public final String targetId;

    public ChatCallable(IMManager manager, String targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override
    public final Object call() {
        IMManager manager = this.manager;
        String targetId = this.targetId;
        manager.markRead(targetId);
        return targetId;
    }
}
