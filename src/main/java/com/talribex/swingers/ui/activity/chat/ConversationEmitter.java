/*
 * Observable source used by IMManager.loadConversation. On subscribe it runs a
 * ConversationCallable against the held conversation on the subscribing thread and emits the Long
 * it returns. A failure is printed and nothing is emitted.
 */
package com.talribex.swingers.ui.activity.chat;

import com.talribex.swingers.ui.activity.chat.database.Conversation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.Callable;

class ConversationEmitter implements ObservableOnSubscribe<Long> {
    /**
     * Read by ConversationCallable, which calls loadMessages on it.
     */
    final Conversation conversation;

    ConversationEmitter(IMManager manager, Conversation conversation) {
        super();
        this.conversation = conversation;
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        Callable<Long> callable = new ConversationCallable(this);
        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
