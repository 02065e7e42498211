/*
 * Calls loadMessages on the conversation held by a ConversationEmitter and returns 0, so the
 * stream has a value to emit.
 */
package com.talribex.swingers.ui.activity.chat;

import java.util.concurrent.Callable;

class ConversationCallable implements Callable<Long> {
    final ConversationEmitter emitter;

    ConversationCallable(ConversationEmitter parent) {
        super();
        this.emitter = parent;
    }

    @Override
    public Long call() throws Exception {
        emitter.conversation.loadMessages();
        return Long.valueOf(0L);
    }
}
