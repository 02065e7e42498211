/*
 * Turns the IM layer's sorted conversation list into a list of locally stored users on a
 * computation thread and hands it to the view on the main thread. The Callable does all the
 * lookups, the emitter forwards its single result, and addDisposable ties the subscription to the
 * presenter.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.presenter.view.BlockedUserView;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChatUserPresenter extends HttpPresenter<BlockedUserView> {

    public void loadChatUsers() {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<User>>() {
            @Override
            public void subscribe(ObservableEmitter<List<User>> emitter) {
                Callable<List<User>> task = () -> {
                    List<User> users = new ArrayList<>();
                    List<Conversation> conversations = IMManager.getInstance().getSortedConversations();
                    for (Conversation chat : conversations) {
                        // Entries without a target id cannot be looked up, so they are skipped
                        // rather than failing the whole list.
                        if (chat == null || chat.getTargetId() == null) {
                            continue;
                        }
                        // Conversations whose user is not found are dropped, so the result keeps
                        // conversation order but may be shorter: 5 conversations with 2 unknown
                        // users give 3 users.
                        User user = IMManager.getInstance().queryUserByUid(chat.getTargetId());
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    return users;
                };
                try {
                    // If the task throws, the exception is only printed and nothing is emitted, so
                    // the view gets no callback.
                    emitter.onNext(task.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> users){
                        if (isViewAttached()) {
                            getView().onBlockedUsersLoaded(users);
                        }
                    }
                }));
    }
}
