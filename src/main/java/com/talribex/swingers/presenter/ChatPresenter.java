package com.talribex.swingers.presenter;

import android.text.Spannable;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.ChatView;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.SpannableCache;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;
import com.talribex.swingers.util.CollectionUtils;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.ResUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads chat history from the local IM conversation and handles unread state and friend requests.
 */
public class ChatPresenter extends HttpPresenter<ChatView> {

    private Conversation conversation;

    private BaseUser user;

    private float bubbleMaxWidth;

    private boolean isLoading = false;
    private boolean hasMore = false;

    public ChatPresenter(BaseUser user) {
        this.user = user;
        // The bubble width limits how emoji text is laid out when messages are cached.
        bubbleMaxWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_bubble_width);
    }

    private void showMessages(List<EMMessage> messages) throws Exception {
        if (isViewAttached()) {
            if (messages != null) {
                getView().setEventHandler(conversation);
                getView().onNewMessages(messages);

                // A full batch of 20 means more history may exist; fewer means the start was
                // reached.
                if (messages.size() >= 20) {
                    hasMore = true;
                    getView().setLoadMoreEnabled(hasMore);
                } else {
                    hasMore = false;
                    getView().setLoadMoreEnabled(hasMore);
                }
            } else {
                hasMore = false;
                getView().setLoadMoreEnabled(hasMore);
            }
        }
    }

    private void cacheTextMessage(EMMessage message) {
        // Each message is parsed once; a cached entry is reused, and only text bodies are parsed.
        if (SpannableCache.getInstance().get(message.getMsgId()) == null &&
                message.getBody() instanceof EMTextMessageBody) {
            String emText = ((EMTextMessageBody) message.getBody()).getMessage();
            Spannable finalText = EmojiParser.parse(SwingersApplication.getInstance(), emText, bubbleMaxWidth);
            SpannableCache.getInstance().put(message.getMsgId(), finalText);
        }
    }

    private Long clearUnread() throws Exception {
        if (conversation != null) {
            conversation.clearUnread();
        }

        // Always 0; the value only triggers onUnreadCleared.
        return 0L;
    }

    private void emitUnread(final ObservableEmitter<Long> emitter) throws Exception {
        Callable<Long> callable = () -> ChatPresenter.this.clearUnread();

        // A failure is printed and nothing is emitted, so onUnreadCleared never runs and progress
        // stays shown.
        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUnreadCleared(Long unread) throws Exception {
        if (isViewAttached()) {
            getView().hideProgress();
            getView().onChatReady();
        }
    }

    private List<EMMessage> fetchOlderMessages() throws Exception {
        if (isViewAttached()) {
            // Older history is loaded before the oldest message the view currently holds.
            EMMessage lastMessage = getView().getLastMessage();
            if (lastMessage == null)
                return CollectionUtils.newArrayList();
            // Runs on a computation thread, so this pause does not block the UI.
            Thread.sleep(500);

            List<EMMessage> emMessages = conversation.loadMoreMessages(lastMessage.getMsgId(), 20);
            if (emMessages != null) {
                for (EMMessage message : emMessages) {
                    if (message.getType() == EMMessage.Type.TXT) {
                        cacheTextMessage(message);
                    }
                }
                // Older history comes newest first, the order the view appends it in.
            }

            return emMessages;
        }
        else {
            return CollectionUtils.newArrayList();
        }
    }

    private void emitOlderMessages(final ObservableEmitter<List<EMMessage>> emitter) throws Exception {
        Callable<List<EMMessage>> callable = () -> fetchOlderMessages();

        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
            // Reset here because onOlderLoaded will not run when nothing is emitted, which would
            // otherwise block loadMore for good.
            isLoading = false;
        }
    }

    private void onOlderLoaded(List<EMMessage> messages) throws Exception {
        if (isViewAttached()) {
            getView().onLoadStart();
            if (messages != null && !messages.isEmpty()) {
                getView().onHistoryLoaded(messages);

                if (messages.size() >= 20) {
                    hasMore = true;
                    getView().setLoadMoreEnabled(hasMore);
                } else {
                    hasMore = false;
                    getView().setLoadMoreEnabled(hasMore);
                }
            } else {
                hasMore = false;
                getView().setLoadMoreEnabled(hasMore);
            }
        }
        // Always cleared, even when the view has detached, so a later loadMore can run.
        isLoading = false;
    }

    private List<EMMessage> loadLocalMessages() throws Exception {
        if (conversation == null) {
            // Created lazily and reset by changeUser, so it always matches the current user.
            conversation = IMManager.getInstance().getConversation(user);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
        }

        List<EMMessage> list = new ArrayList<>();
        List<EMMessage> msgsInDb = conversation.getAllMessages();
        if (msgsInDb != null) {
            list.addAll(msgsInDb);
        }

        int queried = list.size();
        int totalLocal = conversation.getAllMsgCount();

        // Tops the list up to 20 messages when the database holds more than were returned; for
        // example, 5 queried of 100 total loads 15 more before the first one.
        if (queried < totalLocal) {
            if (queried < 20) {
                String startMsgId = null;
                if (!list.isEmpty()) {
                    startMsgId = list.get(0).getMsgId();
                }

                if (startMsgId != null) {
                    List<EMMessage> emMessages = conversation.loadMoreMessages(startMsgId, 20 - queried);
                    if (emMessages != null) {
                        Collections.reverse(emMessages);
                        // The older messages are reversed and placed in front of the list, keeping
                        // oldest first before the final reverse.
                        list.addAll(0, emMessages);
                    }
                }

            }
        }

        for (EMMessage message: list) {
            if (message.getType() == EMMessage.Type.TXT) {
                cacheTextMessage(message);
            }
        }

        // The list is reversed at the end, so newest comes first for the view.
        Collections.reverse(list);
        return list;
    }

    private void emitLocalMessages(final ObservableEmitter<List<EMMessage>> emitter) throws Exception {
        Callable<List<EMMessage>> callable = () -> loadLocalMessages();

        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            // On failure nothing is emitted and showMessages is not called.
            e.printStackTrace();
        }
    }

    public void loadMore() {
        // Guards against overlapping loads and against loading past the start of history.
        if (!isLoading && hasMore) {
            getView().onLoadEnd();
            isLoading = true;
            // The loading flag is set before subscribing and cleared in onOlderLoaded or on error.
            addDisposable(Observable.create(this::emitOlderMessages)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onOlderLoaded));
        }
    }

    public void loadRecent() {
        addDisposable(Observable.create(this::emitLocalMessages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessages));
    }

    public void sendFriendRequest(final BaseUser user) {
        getView().showMessageRes(R.string.msg_requesting);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                // The view is not checked here, unlike the other handlers.
                if (HttpResponse.isResponseOk(response)) {
                    getView().onHistoryEmpty();
                }
                else if (!ErrorResponseHandler.handleResponseError(response)) {
                    getView().onMessageSendFailed();
                }
            }
        };

        ApiClient.getApiService()
                .greetReply(user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    public void changeUser(BaseUser user) {
        // The conversation is dropped only when the user really changes, so loadLocalMessages
        // refetches it.
        if (!this.user.equals(user)) {
            this.user = user;
            conversation = null;
        }
    }

    public void startClearUnread() {
        getView().showMessageRes(R.string.loading_messages);

        addDisposable(Observable.create(this::emitUnread)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnreadCleared));
    }

    public void releaseChat() {
        // Marks messages as read when leaving, covering messages that arrived while the chat was
        // open.
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
        }
    }

}
