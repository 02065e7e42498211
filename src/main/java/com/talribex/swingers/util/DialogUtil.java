/*
 * Builds and shows the app's dialogs, list popups and menus for an Activity. Most dialog variants
 * reach showNormalDialog through showFullDialog, showDialogWithButtons or showDialogWithTitle.
 * Single-button ones use the matching showCustomDialog or showAlertDialog. These builders return
 * null for a finishing activity, and also return null instead of throwing when building or showing
 * fails. Shortcut dialogs put their action on the negative button slot and start a target activity
 * from it. List helpers map a clicked position back to the caller's entry or index, and nothing is
 * kept between calls.
 */
package com.talribex.swingers.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.StringRes;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.user.UserInfoEditActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.dialog.AnchoredListPopup;
import com.talribex.swingers.ui.dialog.ListDialog;
import com.talribex.swingers.ui.dialog.NormalAlertDialog;
import com.talribex.swingers.ui.dialog.UpdateAppAlertDialog;
import com.talribex.swingers.ui.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Pairs a row label with the click action that showItemListDialog runs for that row; that
     * method reads both fields directly.
     */
    public static class ListEntry {
        private String label;
        private View.OnClickListener listener;

        public ListEntry(String label, View.OnClickListener listener) {
            this.label = label;
            this.listener = listener;
        }
    }

    /**
     * Central two-button builder. It returns null early when the activity is finishing, and it
     * catches any exception from the builder or show() and returns null, so callers must check the
     * result for null.
     */
    public static Dialog showNormalDialog(
            Activity activity,
            String title,
            CharSequence msg,
            String confirmTxt,
            String cancelTxt,
            View.OnClickListener confirmListener,
            View.OnClickListener cancelListener,
            boolean canceledOutside,
            boolean cancelable
            ) {
        if (activity.isFinishing()) {
            return null;
        }
        try {
            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveText(confirmTxt);
            builder.setNegativeText(cancelTxt);
            builder.setPositiveListener(confirmListener);
            builder.setNegativeListener(cancelListener);
            NormalAlertDialog dialog = builder.build();
            // Back-key cancel and outside-tap cancel are set from separate flags here;
            // showFullDialog always passes true for cancelable.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOutside);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the builders below, this has no finishing check and no exception guard; the dialog is
     * shown at once with the update data.
     */
    public static void showUpdateDialog(Activity activity, UpdateResponse data) {
        UpdateAppAlertDialog dialog = new UpdateAppAlertDialog(activity, data);
        dialog.show();
    }

    /**
     * Same as showVerifyDialog with isVerified false, so the button opens UserVerifyInfoActivity.
     */
    public static Dialog showVerifyPrompt(Activity activity, String msg) {
        return showVerifyDialog(activity, msg, false);
    }

    /**
     * Goes through showDialogWithTitle, so the positive slot shows the generic confirm text with
     * no listener, and the verify action sits on the negative slot. Outside taps do not cancel the
     * dialog. isVerified true opens UserVerifyActivity; false opens UserVerifyInfoActivity.
     */
    public static Dialog showVerifyDialog(final Activity activity, String msg, final boolean isVerified) {
        return showDialogWithTitle(activity,
                null,
                msg,
                ResUtil.getString3(R.string.button_verify_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVerified) {
                            Intent intent = new Intent(activity, UserVerifyActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, UserVerifyInfoActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                },
                false);
    }

    /**
     * Same layout as showVerifyDialog; the action button starts AwardActivity.
     */
    public static Dialog showAwardDialog(final Activity activity, String msg) {
        return showDialogWithTitle(activity,
                null,
                msg,
                ResUtil.getString3(R.string.award_program_join_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AwardActivity.class);
                        activity.startActivity(intent);
                    }
                },
                false);
    }

    /**
     * Delegates to showDiamondPayInfoDialog, passing the award join-now string as the button text.
     */
    public static void showPayInfoDialog(Activity activity, String msg) {
        showDiamondPayInfoDialog(activity, msg, ResUtil.getString3(R.string.award_program_join_now));
    }

    /**
     * The dialog returned by showDialogWithTitle is dropped, so callers have no handle to dismiss
     * it. The button starts DiamondPayInfoActivity.
     */
    public static void showDiamondPayInfoDialog(final Activity activity, String msg, String button) {
        showDialogWithTitle(activity, null, msg, button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DiamondPayInfoActivity.class);
                activity.startActivity(intent);
            }
        }, false);
    }

    public static Dialog showProfileDialog(final Activity activity, String msg) {
        return DialogUtil.showDialogWithTitle(activity,
                null,
                msg,
                ResUtil.getString3(R.string.profile),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the guest user from UserManager with argument true, then opens a
                        // chat with that user through IntentUtils.
                        User me = UserManager.getInstance().getGuestUser(true);
                        IntentUtils.startChat(activity, me);
                    }
                }, false);
    }

    /**
     * Shortcut for showUserInfoEditDialog with the edit-detail-info prompt as the message.
     */
    public static Dialog showDefaultDialog(Activity activity) {
        return showUserInfoEditDialog(activity, ResUtil.getString3(R.string.edit_detail_info_points));
    }

    /**
     * The action button opens UserInfoEditActivity.
     */
    public static Dialog showUserInfoEditDialog(final Activity activity, String msg) {
        return showDialogWithTitle(activity,
                null,
                msg,
                ResUtil.getString3(R.string.button_detail_info),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, UserInfoEditActivity.class);
                        activity.startActivity(intent);
                    }
                }, false);
    }

    /**
     * Logout confirmation with no extra follow-up action.
     */
    public static Dialog showLogoutDialog(Activity activity, String msg) {
        return DialogUtil.showLogoutConfirmDialog(activity, msg, null);
    }

    /**
     * Built with showAlertDialog and cancelable false, so neither the back key nor an outside tap
     * dismisses it. The click starts the logout, and the jump to SplashActivity waits until
     * UserManager reports the logout finished.
     */
    public static Dialog showLogoutConfirmDialog(final Activity activity, String msg, final View.OnClickListener onConfirm) {
        return DialogUtil.showAlertDialog(activity,
                "账号退出登录",
                msg,
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int viewId) {
                        UserManager.getInstance().logout(activity, new UserManager.LogoutCallback() {

                            @Override
                            public void onLogoutFinished() {
                                goToSplash();
                            }

                            private void goToSplash() {
                                // runOnUiThread makes the activity start and finish run on the
                                // main thread, whichever thread delivers onLogoutFinished.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(activity, SplashActivity.class);
                                        // CLEAR_TASK together with NEW_TASK removes every activity
                                        // in the task. SplashActivity then starts as the only one,
                                        // so back cannot return to earlier screens.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                        // Zero enter and exit animations make the switch to the
                                        // splash screen immediate.
                                        activity.overridePendingTransition(0, 0);
                                        activity.finish();

                                        // onConfirm runs after finish() and receives a null View,
                                        // so implementations must not use the view argument.
                                        if (onConfirm != null) {
                                            onConfirm.onClick(null);
                                        }
                                    }
                                });
                            }

                        });
                    }
                },
                false);
    }

    /**
     * Labels are copied in list order, so the clicked position indexes the matching ListEntry.
     * Every entry needs a non-null listener, or the click throws. Example: with entries [A, B],
     * tapping the second row calls B's listener with the row view, then dismisses the dialog.
     */
    public static Dialog showItemListDialog(final Activity activity, final List<ListEntry> entries) {
        final ListDialog dialog = new ListDialog(activity);
        List<String> labels = new ArrayList<>();
        for (ListEntry item : entries) {
            labels.add(item.label);
        }
        dialog.setItems(labels);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                entries.get(position).listener.onClick(view);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Reports only the position. The listener must be non-null, and it fires before the dialog is
     * dismissed.
     */
    public static Dialog showListDialog(Activity activity, List<String> entries, final OnItemSelectListener listener) {
        final ListDialog dialog = new ListDialog(activity);
        dialog.setItems(entries);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a small list popup tied to the anchor. It is placed at the last touch point when the
     * activity is a BaseActivity, and through showAtLongPress otherwise. The popup is dismissed
     * before the listener gets the index, the reverse of the dialog variants.
     */
    public static void showPopupListDialog(final Activity activity, View anchorView, List<String> entries, final OnItemSelectListener listener) {
        final List<String> items = entries;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.item_dialog_small, items);
        final AnchoredListPopup popup = new AnchoredListPopup(activity, anchorView);
        popup.applyAdapter(adapter);
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                listener.onItemSelected(position);
            }
        });
        // 弹出前先取消当前的触摸事件
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // The synthetic ACTION_CANCEL at time now ends any gesture still in progress, so views
        // stop acting on a press that is still held once the popup appears.
        activity.dispatchTouchEvent(cancelEvent);
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // Coordinates come from BaseActivity's getTouchX and getTouchY.
            popup.showAtPosition(baseActivity.getTouchX(), baseActivity.getTouchY());
        } else {
            popup.showAtLongPress();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * RestrictedApi is suppressed because MenuBuilder and MenuPopupHelper are internal AppCompat
     * classes.
     */
    @SuppressLint("RestrictedApi")
    public static void showMenuPopup(final Activity activity, View anchorView, List<String> entries, final OnItemSelectListener listener) {
        MenuBuilder menuBuilder = new MenuBuilder(activity);
        // Nothing is shown for an empty list or a null listener, and the builder created above
        // goes unused in that case.
        if (entries.size() == 0 || listener == null) {
            return;
        }

        // Each item's id and order equal its list index, so the callback can report the id
        // directly; the third entry has id 2.
        for(int idx = 0; idx < entries.size(); idx++) {
            menuBuilder.add(0, idx, idx, entries.get(idx));
        }

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int index = item.getItemId();
                listener.onItemSelected(index);
                // Returning true marks the selection as handled.
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });

        MenuPopupHelper menuHelper = new MenuPopupHelper(activity, menuBuilder, anchorView);
        // The vertical offset is minus the anchor's height, which shifts the popup up by that
        // amount from its default anchored position.
        menuHelper.show(0, -anchorView.getHeight());
    }

    /**
     * Resolves the string through the application context, then shows a non-cancelable message
     * dialog.
     */
    public static Dialog showMessageDialog(Activity activity, @StringRes int msg) {
        return showMessageDialog(activity, ResUtil.getString3(msg), false);
    }

    public static Dialog showMessageDialog(Activity activity, CharSequence msg) {
        return showMessageDialog(activity, msg, false);
    }

    /**
     * Message dialogs go through showCustomDialog with no title.
     */
    public static Dialog showMessageDialog(Activity activity, CharSequence msg, View.OnClickListener listener, boolean cancelable) {
        return DialogUtil.showCustomDialog(activity, null, msg, listener, cancelable);
    }

    public static Dialog showMessageDialog(Activity activity, CharSequence msg, boolean cancelable) {
        return showMessageDialog(activity, msg, null, cancelable);
    }

    /**
     * Single-button builder: the listener is set as the negative listener while
     * setNegativeVisible(false) is passed. One cancelable flag sets both back-key and outside-tap
     * cancel. It returns null for a finishing activity or on any exception.
     */
    public static Dialog showCustomDialog(
            Activity activity,
            String title,
            CharSequence msg,
            View.OnClickListener listener,
            boolean cancelable
    ) {
        if (activity.isFinishing()) {
            return null;
        }
        try {
            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setNegativeListener(listener);
            builder.setNegativeVisible(false);
            NormalAlertDialog dialog = builder.build();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the other builders, this passes false to setDismissOnClick. It is always cancelable
     * by both the back key and an outside tap, and a null return again means a finishing activity
     * or a failure.
     */
    public static Dialog showTwoButtonDialog(
            Activity activity,
            String title,
            String msg,
            String confirmTxt,
            String cancelTxt,
            View.OnClickListener confirmListener,
            View.OnClickListener cancelListener
    ) {
        if (activity.isFinishing()) {
            return null;
        }
        try {
            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveText(confirmTxt);
            builder.setNegativeText(cancelTxt);
            builder.setPositiveListener(confirmListener);
            builder.setNegativeListener(cancelListener);
            builder.setDismissOnClick(false);
            NormalAlertDialog dialog = builder.build();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cancelable single-button alert with no title and no listener.
     */
    public static Dialog showSingleButtonDialog(Activity activity, @StringRes int msg) {
        return showAlertDialog(activity, null, ResUtil.getString3(msg), null, true);
    }

    /**
     * Runs the same steps as showCustomDialog. showLogoutConfirmDialog and showSingleButtonDialog
     * call it.
     */
    public static Dialog showAlertDialog(
            Activity activity,
            String title,
            CharSequence msg,
            View.OnClickListener listener,
            boolean cancelable
    ) {
        if (activity.isFinishing()) {
            return null;
        }
        try {
            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setNegativeListener(listener);
            builder.setNegativeVisible(false);
            NormalAlertDialog dialog = builder.build();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No title, and outside taps don't cancel; the back key still does, because showFullDialog
     * passes cancelable true.
     */
    public static Dialog showConfirmDialog(
            Activity activity,
            CharSequence msg,
            String confirmTxt,
            String cancelTxt,
            View.OnClickListener confirmListener,
            View.OnClickListener cancelListener
    ) {
        return showFullDialog(activity, null, msg, confirmTxt, cancelTxt, confirmListener, cancelListener, false);
    }

    /**
     * Trace: showTitledDialog gets a null title and null confirm text. It then calls
     * showDialogWithButtons with the generic confirm string and no listener in the positive slot.
     * confirmListener goes to the negative slot, whose text is null.
     */
    public static Dialog showOkDialog(Activity activity, String msg, View.OnClickListener confirmListener) {
        return showTitledDialog(activity, null, msg, null, confirmListener);
    }

    /**
     * confirmTxt and confirmListener become the negative button's text and listener. The positive
     * button always gets the generic confirm string and no listener.
     */
    public static Dialog showTitledDialog(Activity activity, String title, CharSequence msg, String confirmTxt, View.OnClickListener confirmListener) {
        return showDialogWithButtons(activity, title, msg, ResUtil.getString3(R.string.button_confirm), confirmTxt, null, confirmListener);
    }

    /**
     * Positive slot: generic confirm string, no listener; negative slot: the caller's text and
     * listener. Most shortcut dialogs above use this method.
     */
    public static Dialog showDialogWithTitle(Activity activity, String title, CharSequence msg, String cancelTxt, View.OnClickListener cancelListener, boolean canceledOutside) {
        return showFullDialog(activity, title, msg, ResUtil.getString3(R.string.button_confirm), cancelTxt, null, cancelListener, canceledOutside);
    }

    /**
     * canceledOutside is fixed to false.
     */
    public static Dialog showDialogWithButtons(Activity activity, String title, CharSequence msg, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return showFullDialog(activity, title, msg, confirmTxt, cancelTxt, confirmListener, cancelListener, false);
    }

    /**
     * Always passes cancelable true, so every dialog built through here can be closed with the
     * back key.
     */
    public static Dialog showFullDialog(
            Activity activity,
            String title,
            CharSequence msg,
            String confirmTxt,
            String cancelTxt,
            View.OnClickListener confirmListener,
            View.OnClickListener cancelListener,
            boolean canceledOutside
    ) {
        return showNormalDialog(activity, title, msg, confirmTxt, cancelTxt, confirmListener, cancelListener, canceledOutside, true);
    }

}
