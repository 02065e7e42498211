/*
 * Shows the block list as a load-more list. UserPagedPresenter delivers pages to
 * onUsersPageReceived, which refills the users list that the adapter reads. A long press on a row
 * offers one remove entry, which passes that user to presenter.blockUser. The result returns
 * through the GreetingView callbacks, which show a toast, and onGreetFailed also reloads the list.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserPagedPresenter;
import com.talribex.swingers.presenter.view.GreetingView;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.ui.adapter.BlackListAdapter;
import com.talribex.swingers.ui.base.LoadMoreListViewActivity;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends LoadMoreListViewActivity implements GreetingView {

    private BlackListAdapter adapter;
    private UserPagedPresenter presenter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and
     * notifyDataSetChanged is enough after a page arrives.
     */
    private List<User> users = new ArrayList<>();


    @Override
    public void onUsersPageReceived(UsersResponse response, int page) {
      // A first page replaces the rows and any later page is appended, e.g. a first page of 20
      // users followed by a page of 15 leaves 35 rows.
      if(this.presenter.isFirstPage(page)){
          this.users.clear();
      }
        users.addAll(response.getUsers());
        // The adapter is created on the first delivery and reused afterwards.
        if(adapter == null){
            setListAdapter(adapter=new BlackListAdapter(
                    self(),
                    users
            ));
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.black_list);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new UserPagedPresenter();
        return presenter;
    }

    @Override
    public String getInputText() {
        return ResUtil.getString(R.string.no_black_list);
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

    /**
     * Shows the removed message, switches to the loading view and reloads through the presenter; a
     * reload that delivers a first page clears the old rows in onUsersPageReceived.
     */
    @Override
    public void onGreetFailed(HttpResponse response) {
        showToastById(R.string.black_list_removed);

        showLoadingView();
        presenter.load();

    }

    @Override
    public void onGreetRejected(HttpResponse response) {
        showToastById(R.string.remove_failed);
    }

    @Override
    public boolean isItemLongClickEnabled() {
        return true;
    }

    @Override
    protected boolean onListItemLongClicked(ListView lv, final View v, int position, long id) {

        // Positions outside users are ignored, yet the method still returns true so the long press
        // counts as handled.
        if(position >= 0 && position < users.size()) {
            final User user = users.get(position);
            List<String> items = new ArrayList<>();
            items.add(ResUtil.getString(R.string.remove_black_list));
            // The popup has a single entry, so the selected index is not checked; user is captured
            // final so the callback acts on the row that was pressed.
            DialogUtil.showPopupListDialog(self(), v, items, new DialogUtil.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    presenter.blockUser(user);
                }
            });
        }
        return true;
    }
}
