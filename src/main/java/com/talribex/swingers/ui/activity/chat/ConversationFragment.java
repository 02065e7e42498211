package com.talribex.swingers.ui.activity.chat;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.UserConversation;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ConversationPresenter;
import com.talribex.swingers.presenter.view.ConversationView;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.ui.activity.timeline.TimelineGreetListActivity;
import com.talribex.swingers.service.ChatService;
import com.talribex.swingers.ui.base.NormalListViewFragment;
import com.talribex.swingers.ui.listener.ActionCallback;
import com.talribex.swingers.ui.listener.ListActionListener;
import com.talribex.swingers.util.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation tab of the home screen: conversations newest first with their unread counts,
 * whose total goes to the tab badge. A tap opens the chat over the list, a long press offers to
 * delete the conversation, and a double tap on the tab scrolls to the next unread one. The list is
 * reloaded when it is shown and when the home screen reports new messages or changed
 * conversations.
 */
public class ConversationFragment extends NormalListViewFragment implements ConversationView, ActionCallback {

    /**
     * Messages the home screen dispatches: new messages, a chat read from a notification, the
     * user active again, conversations changed.
     */
    private static final int EVENT_MESSAGES_RECEIVED = 4;
    private static final int EVENT_CHAT_READ = 8;
    private static final int EVENT_USER_ACTIVE = 12;
    private static final int EVENT_CONVERSATION_CHANGED = 13;

    private static final int MSG_RELOAD = 1;

    private final List<UserConversation> conversations = new ArrayList<>();
    /**
     * Set to -1 so the first load always reports, since a list size is never negative.
     */
    private int reportedChatNum = -1;
    private ConversationPresenter presenter;
    private ConversationAdapter adapter;
    private ListView listView;
    private TextView greetCount;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new ConversationPresenter();
        return presenter;
    }

    @Override
    protected void setupListView(ListView list) {
        super.setupListView(list);
        // Kept for onAction, which scrolls this list.
        listView = list;
        // The greetings inbox heads the list, with the unread greet count the home screen also
        // adds to this tab's badge.
        View greetHeader = LayoutInflater.from(list.getContext()).inflate(R.layout.view_conversation_greet_header, list, false);
        greetCount = greetHeader.findViewById(R.id.header_greet_unread_count);
        greetHeader.setOnClickListener(v -> startActivity(new Intent(getActivity(), TimelineGreetListActivity.class)));
        // The header is added before setAdapter; older Android versions allow headers only before
        // an adapter is set.
        list.addHeaderView(greetHeader);
        // The adapter holds this same list object. onConversationsLoaded refills it in place and
        // never replaces it.
        adapter = new ConversationAdapter(list.getContext(), conversations, R.layout.item_conversation);
        list.setAdapter(adapter);
    }

    @Override
    public boolean isItemLongClickEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab does not reload on resume events of its own; it reloads when it is shown
        // again.
        if (!hidden) {
            reload();
        }
    }

    @Override
    public void dispatchMessage(int what, Object arg1) {
        super.dispatchMessage(what, arg1);
        if (what == EVENT_MESSAGES_RECEIVED || what == EVENT_CHAT_READ || what == EVENT_USER_ACTIVE
                || what == EVENT_CONVERSATION_CHANGED) {
            // A burst of events gives one reload.
            removeMessages(MSG_RELOAD);
            sendMessageDelayed(MSG_RELOAD, 200L);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_RELOAD) {
            reload();
        }
    }

    private void reload() {
        // Null until setupListView has run.
        if (greetCount != null) {
            int count = MultiUserPrefs.getInstance().getUnreadGreetCount();
            greetCount.setText(String.valueOf(count));
            greetCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        // Before the presenter exists, or while it is detached, only the greet count is refreshed.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.loadConversations();
        }
    }

    @Override
    public void onConversationsLoaded(List<UserConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
        // The unread count is requested again after every load, so the tab badge follows the list.
        presenter.loadUnreadCount();
        // The number of chats in use goes to the server's chat quota when it changes.
        if (list.size() != reportedChatNum && getActivity() != null) {
            reportedChatNum = list.size();
            getActivity().startService(new Intent(getActivity(), ChatService.class).putExtra("chat_num", reportedChatNum));
        }
    }

    @Override
    public void onConversationsStarted() {
        reload();
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // The count reaches the tab only when the activity implements ListActionListener.
        if (getActivity() instanceof ListActionListener) {
            ((ListActionListener) getActivity()).onPageSelected(count);
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long viewId) {
        // Positions past the conversations, such as a footer, are ignored.
        if (position < conversations.size()) {
            ChatFragmentSwitcher.openSingleChat(getActivity(), conversations.get(position).user);
        }
    }

    @Override
    protected boolean onListItemLongClicked(ListView list, View vew, int position, long viewId) {
        if (position >= conversations.size()) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        final UserConversation item = conversations.get(position);
        DialogUtil.showListDialog(getActivity(), Collections.singletonList(getString(R.string.delete)),
                new DialogUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Deletes the conversation captured when the item was pressed, so a reload
                        // while the dialog is open does not change which one is deleted.
                        presenter.deleteConversation(item.user);
                    }
                });
        return true;
    }

    /**
     * Scrolls to the next conversation with unread messages after the first one shown, from the
     * top again past the end; with none unread, to the top.
     */
    @Override
    public void onAction() {
        if (listView == null) {
            return;
        }
        int count = conversations.size();
        int first = listView.getFirstVisiblePosition();
        // With 5 conversations and first visible position 3, the loop checks 4, 0, 1, 2, 3. With
        // none, the loop does not run, which also avoids a modulo by zero.
        for (int i = 1; i <= count; i++) {
            int position = (first + i) % count;
            if (conversations.get(position).unreadCount > 0) {
                // Conversation positions exclude the header, so the header count is added back.
                listView.setSelection(position + listView.getHeaderViewsCount());
                return;
            }
        }
        listView.setSelection(0);
    }
}
