/*
 * Static helpers that find the fragment in the chat container (R.id.fragment_chat), hide it with a
 * fragment transaction, or show a single-user chat in it. Every hide entry point funnels into
 * hideChatFragment, which returns true when the request was handled (an animation is running, the
 * input bar was reset, or a hide was committed) and false when there was nothing to hide.
 * showSingleChat reuses a SingleChatFragment already in the container by showing it and passing it
 * the user, and otherwise replaces the container's contents with a new one. Transactions commit
 * allowing state loss, so they can run after the activity has saved its state.
 */
package com.talribex.swingers.ui.activity.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;

public class ChatFragmentSwitcher {

    /**
     * Static, so one value is shared across activities for the whole process; in this class only
     * the getter and setter touch it.
     */
    private static boolean chatHidden;

    public static Fragment getChatFragment(FragmentActivity activity) {
        return findChatFragment(activity.getSupportFragmentManager());
    }

    public static Fragment findChatFragment(FragmentManager fm) {
        return fm.findFragmentById(R.id.fragment_chat);
    }

    public static boolean hideChat(FragmentActivity activity, BaseChatFragment chat) {
        return hideChatFragment(activity, chat, true, false);
    }

    public static boolean hideChatFragment(FragmentActivity activity, BaseChatFragment chat, boolean animate,
                                           boolean showGone) {
        // While the fragment is animating, the request is reported as handled without touching it,
        // so a repeated hide during a transition is absorbed.
        if (chat.isAnimating()) {
            return true;
        }

        // False tells the caller that nothing was hidden by this call.
        if (chat.isHidden()) {
            return false;
        }

        // With showGone set and the input bar active, only the input bar is reset and the fragment
        // stays visible this time.
        if (showGone && chat.isInputBarActive()) {
            chat.resetInputBar();
            return true;
        } else {
            // The animate flag is handed to the fragment before the hide transaction is built and
            // committed.
            chat.setShown(animate);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(chat);
            ft.commitAllowingStateLoss();
            return true;
        }
    }

    public static boolean hideCurrentChat(FragmentActivity activity, boolean animate) {
        Fragment fragment = getChatFragment(activity);
        // The instanceof check also fails on null, so an empty container or a non-chat fragment
        // returns false.
        if (fragment instanceof BaseChatFragment) {
            BaseChatFragment chat = (BaseChatFragment) fragment;
            return hideChatFragment(activity, chat, animate, false);
        } else {
            return false;
        }
    }

    public static boolean closeChat(FragmentActivity activity) {
        Fragment fragment = getChatFragment(activity);
        if (fragment instanceof BaseChatFragment) {
            BaseChatFragment chat = (BaseChatFragment) fragment;
            // Differs from hideCurrentChat only by passing showGone=true, so an active input bar
            // is reset instead of the chat being hidden.
            return hideChatFragment(activity, chat, true, true);
        } else {
            return false;
        }
    }

    public static boolean getChatHidden() {
        return chatHidden;
    }

    public static void setChatHidden(boolean hidden) {
        chatHidden = hidden;
    }

    public static void openSingleChat(FragmentActivity activity, BaseUser user) {
        openSingleChat(activity, user, true);
    }

    public static void openSingleChat(FragmentActivity activity, BaseUser user, boolean enter) {
        // Forwards with animate=true and isRespondSent=false.
        showSingleChat(activity, user, true, false);
    }

    public static void showSingleChat(FragmentActivity activity, BaseUser user, boolean animate,
                                      boolean isRespondSent) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = findChatFragment(fm);
        if (fragment instanceof SingleChatFragment) {
            SingleChatFragment chat = (SingleChatFragment) fragment;
            if (chat.isHidden()) {
                FragmentTransaction ft = fm.beginTransaction();
                // setWasHidden is called only when the existing fragment was hidden, and it
                // receives the animate flag.
                chat.setWasHidden(animate);
                ft.show(fragment);
                ft.commitAllowingStateLoss();

            }
            chat.setNotifyReadPending(isRespondSent);
            // The existing fragment gets the user through dispatchMessage instead of being
            // recreated.
            chat.dispatchMessage(1, user);
        } else {
            // Reached when the container is empty or holds another kind of fragment, which the
            // replace below removes; the new fragment is tagged with its class name.
            BaseChatFragment chat = SingleChatFragment.newInstance(user, animate);
            chat.setNotifyReadPending(isRespondSent);
            String tag = SingleChatFragment.class.getName();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_chat, chat, tag);
            ft.commitAllowingStateLoss();
        }
    }

}
