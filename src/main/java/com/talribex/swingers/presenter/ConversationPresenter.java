/*
 * Presenter for the chat conversation list. Summing unread counts and building the conversation
 * list both run on the computation scheduler and deliver to the view on the main thread.
 * deleteConversation runs three IMManager calls on the io scheduler. The hasUnread flag is shared
 * state: loadConversations sets it to true after every load, and callers read or reset it through
 * the accessor and setter.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.entity.UserConversation;
import com.talribex.swingers.presenter.view.ConversationView;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ConversationPresenter extends HttpPresenter<ConversationView> {
    /**
     * Set to true after every completed loadConversations, whatever the list contains; only
     * setHasUnread sets it back.
     */
    private boolean hasUnread;

    public boolean hasUnreadFlag() {
        return hasUnread;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    /**
     * Sums unread counts across all conversations held by ChatManager and skips null entries. For
     * example, three conversations with 2, 0 and 5 unread give 7, which is passed to
     * onUnreadCountChanged if the view is still attached.
     */
    public void loadUnreadCount() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Callable<Integer> listCallable = new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        int unreadCount = 0;
                        for (Conversation conversation : ChatManager.getInstance().getConversations().<Conversation>values()) {
                            if(conversation != null) {
                                unreadCount += conversation.getUnreadCount();
                            }
                        }
                        return unreadCount;
                    }
                };
                // If the sum throws, the exception is printed and nothing is emitted, so the view
                // keeps its old count. The emitter is never completed.
                try {
                    emitter.onNext(listCallable.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer unreadCount) throws Exception {
                        if(isViewAttached() && unreadCount != null) {
                            getView().onUnreadCountChanged(unreadCount);
                        }
                    }
                }));
    }

    public void loadConversations() {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<UserConversation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserConversation>> emitter) throws Exception {
                Callable<List<UserConversation>> listCallable = new Callable<List<UserConversation>>() {
                    @Override
                    public List<UserConversation> call() throws Exception {
                        List<UserConversation> userConversationList = new ArrayList<>();
                        // Order follows IMManager's sorted list. Each entry gets a new User
                        // carrying only the uid, plus the conversation and its unread count.
                        for (Conversation conversation : IMManager.getInstance().getSortedConversations()) {
                            if(conversation != null) {
                                User user = new User();
                                user.uid = conversation.getUid();
                                userConversationList.add(new UserConversation(user, conversation, conversation.getUnreadCount()));
                            }
                        }
                        return userConversationList;
                    }
                };
                // A failure while building the list is printed and leaves the view without an
                // update.
                try {
                    emitter.onNext(listCallable.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 并在主线程对列表进行刷新
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserConversation>>() {
                    @Override
                    public void accept(List<UserConversation> userConversations) throws Exception {
                        if(isViewAttached()) {
                            getView().onConversationsLoaded(userConversations);
                        }
                        // Runs even when the view has detached.
                        setHasUnread(true);
                    }
                }));
    }

    public void deleteConversation(final User user) {
        getView().showMessageRes(R.string.delete_loading);
        // just("") only supplies one item so that the IMManager calls in doOnNext run on the io
        // scheduler; the value itself is ignored.
        Observable.just("")
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Order: mark the user's messages read, drop the cached user, then request
                        // a fresh unread count for that user.
                        IMManager.getInstance().markUserRead(user);
                        IMManager.getInstance().removeCachedUser(user.uid);
                        IMManager.getInstance().requestUnreadCount(user);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String value) {
                        // After the io work finishes, the progress shown at the start is hidden
                        // and onConversationsStarted is called. On error only the progress is
                        // hidden.
                        getView().hideProgress();
                        getView().onConversationsStarted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
