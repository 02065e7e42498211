/*
 * Searches users by typed text. doSearch passes the text to UserListPresenter, and the reply
 * arrives in onUsersFetched or onUsersFetchFailed. Results replace the users list that the adapter
 * reads, and the screen switches between the list and an empty-result view. A tap subtracts header
 * rows from the position, sets the user's source id and opens the profile.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserListPresenter;
import com.talribex.swingers.presenter.view.UsersView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.ui.adapter.UserAndPartnerAdapter;
import com.talribex.swingers.ui.base.BaseSearchActivity;
import com.talribex.swingers.ui.listener.SafeItemClickListener;
import com.talribex.swingers.ui.widget.ClearableEditText;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseSearchActivity implements UsersView {
    private UserListPresenter presenter;
    private List<User> users = new ArrayList<>();
    private UserAndPartnerAdapter adapter;

    @Override
    protected String getEmptyText() {
        return ResUtil.getString(R.string.search_account);
    }

    @Override
    protected String getErrorText() {
        return ResUtil.getString(R.string.search_account_not_exist);
    }

    @Override
    public void onUsersFetched(UsersResponse response) {
        // Each search replaces the previous results rather than appending; there is no paging
        // here.
        this.users.clear();
        this.users.addAll(response.getUsers());

        // With zero users the list is emptied and the empty-result view is shown instead of the
        // list.
        if(this.users.size() > 0){
            if(adapter == null){
                setListAdapter(adapter=new UserAndPartnerAdapter(
                        this,
                        users
                ));
            }else{
                adapter.notifyDataSetChanged();
            }
            showListView();
        }else{
            showEmptyResult();
        }
    }

    @Override
    protected void initSearchInput(ClearableEditText et) {
        super.initSearchInput(et);

        // Gives the search box focus as soon as the screen sets it up.
        et.requestFocus();
    }

    @Override
    protected void initListView(ListView lv) {
        super.initListView(lv);
        lv.setDividerHeight(0);
        // Uses its own listener instead of the base list click so header rows can be subtracted
        // before indexing users.
        lv.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onSearchEmpty() {
        // An empty search box leads to the search result area; clearing the search and text
        // changes do nothing extra here.
        showSearchResult();
    }

    private AdapterView.OnItemClickListener itemClickListener = new SafeItemClickListener() {

        @Override
        public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

            ListView lv = (ListView) parent;
            // The position counts header rows, so with one header a tap at position 3 maps to
            // users index 2; a tap on a header gives a negative index and is ignored.
            int offsetIdx = position - lv.getHeaderViewsCount();
            if(offsetIdx < 0){
                return;
            }
            onUserItemClick(
                    lv,
                    view,
                    offsetIdx,
                    id
            );
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    protected void onUserItemClick(ListView lv, View v, int position, long id) {
        // The upper bound is checked here since the listener rejects only negative indexes.
        if(position < this.users.size()){

            Analytics.onEvent(self(),"user_in","账号查找");


            BaseUser user = users.get(position);
            // marks the profile visit as coming from the account search
            user.source_id = 6;
            IntentUtils.openUserProfile(
                    this,
                    user
            );
        }
    }
    @Override
    protected void onClearSearch() {

    }


    @Override
    public void onSearchTextChanged(String text) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.search);

        setSearchHint(ResUtil.getString(R.string.search_nickname_hint));
    }

    @Override
    protected long getSearchDelay() {
        // Returns 1000 as this screen's search delay for the base search class.
        return 1000;
    }

    @Override
    protected void doSearch(String text) {
        this.presenter.loadUsers(text);
    }


    @Override
    protected BasePresenter createPresenter() {
        this.presenter = new UserListPresenter();
       return presenter;
    }

    @Override
    public void onUsersFetchFailed(HttpResponse response) {
        // Passes the response with search_failed as the message resource for the error display.
        showResponseError(
                response,
                R.string.search_failed
        );
    }
}
