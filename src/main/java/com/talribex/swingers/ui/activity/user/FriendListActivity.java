/*
 * Shows the friend list as a load-more list, opening a profile on tap and offering removal on long
 * press. FriendListPresenter feeds pages to onUsersPageReceived, which clears on a first page and
 * appends later ones into the users list the adapter reads. Removal calls presenter.toggleFavorite
 * with false. The result returns through onUserFollowed, which drops the row and its IM
 * conversation, or through onUserFollowFailed. The options menu opens the invite screen, and
 * FriendListChooserActivity reuses this list as a picker.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.FriendListPresenter;
import com.talribex.swingers.presenter.view.UserDetailView;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.setting.MyInviteActivity;
import com.talribex.swingers.ui.adapter.UserAndPartnerAdapter;
import com.talribex.swingers.ui.base.LoadMoreListViewActivity;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends LoadMoreListViewActivity implements UserDetailView {

    private UserAndPartnerAdapter adapter;
    private FriendListPresenter presenter;
    private List<User> users = new ArrayList<>();

    @Override
    public void onUserFollowed(HttpResponse response, User user) {
        // With both users and user present the row is dropped locally without a reload;
        // List.remove takes out the first element equal to the returned user.
        showToastById(R.string.deleted);
        if(users != null && user != null) {
            users.remove(user);
            adapter.notifyDataSetChanged();
            // The conversation is removed by uid, so a user without one keeps its conversation.
            if (user.uid != null) {
                IMManager.getInstance().removeConversation(user.uid);
            }
        }
        else{
            // When the user is null the whole list is fetched again instead.
            this.presenter.load();
        }

    }

    @Override
    public void onUsersPageReceived(UsersResponse response, int page) {
        if(this.presenter.isFirstPage(page)){
            this.users.clear();
        }
        users.addAll(response.getUsers());
        if(adapter == null){
            setListAdapter(adapter=new UserAndPartnerAdapter(
                    self(),
                    users,
                    R.layout.item_user_and_partner
            ));
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getInputText() {
        return ResUtil.getString(R.string.no_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.my_friend);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one titled menu item that opens the invite screen; returning true lets the menu
        // show.
        ActivityMenuUtils.initMenuWithTitle(this, menu, ResUtil.getString(R.string.invite_friend), new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openActivity(MyInviteActivity.class);

                return true;
            }
        });
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        this.presenter = new FriendListPresenter();
        return presenter;
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setNavigationBarColor(ResUtil.getColor(this,R.color.navigation_bar_white));
        }
    }

    @Override
    protected void onListItemClicked(ListView lv, View v, int position, long id) {
        super.onListItemClicked(lv, v, position, id);
        // Taps on rows past the end of users are ignored; super still runs first for every
        // position.
        if(position >= this.users.size()){
            return;
        }
        // Records the profile-entry event with a fixed source label before the profile opens.
        Analytics.onEvent(this,"user_in","通讯录");

        IntentUtils.openUserProfile(
                this,
                this.users.get(position)
        );
    }

    @Override
    public boolean isItemLongClickEnabled() {
        return true;
    }

    @Override
    protected boolean onListItemLongClicked(ListView lv, final View v, int position, long id) {

        // The same bounds check as the tap handler, here also rejecting negative positions; the
        // press is consumed either way.
        if(position >= 0 && position < users.size()) {

            final User user = users.get(position);
            List<String> items = new ArrayList<>();
            items.add(ResUtil.getString(R.string.remove_relationship));
            DialogUtil.showPopupListDialog(self(), v, items, new DialogUtil.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // Passes false for the user from the pressed row; the outcome arrives in
                    // onUserFollowed or onUserFollowFailed.
                    presenter.toggleFavorite(user, false);
                }
            });

        }

        return true;
    }

    @Override
    public void onUserFollowFailed(HttpResponse response) {
        showToastById(R.string.delete_failed);
    }
}
