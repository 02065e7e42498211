/*
 * Lists one page of users at a time that match a UserSearchCondition, and lays a pager bar with
 * previous, next and page-number controls over the list. On creation the condition is read from
 * ObjectStore, or built from the current user's province and city with default ages, and the
 * condition dialog is opened. Confirming the dialog or using the pager sets the condition or page
 * on SameCityPresenter and loads. The presenter reports the page count through onCountLoaded and
 * each page through onUsersPageLoaded, which replaces the list. The condition is written back to
 * ObjectStore in onDestroy.
 */
package com.talribex.swingers.ui.activity.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.SameCityPresenter;
import com.talribex.swingers.presenter.view.UserPageView;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.entity.UserSearchCondition;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.adapter.SameCityUserAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadingListViewActivity;
import com.talribex.swingers.ui.dialog.NumberPickerDialog;
import com.talribex.swingers.ui.dialog.UserSearchConditionDialog;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ChatHistoryUtils.ObjectStore;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件查找
 */

public class SameCityUserListActivity extends LoadingListViewActivity implements UserPageView, UserSearchConditionDialog.ConditionConfirmListener {

    private SameCityPresenter sameCityPresenter;
    /**
     * Holds only the page on screen; it is the same list the adapter reads, and is cleared before
     * each new page is added.
     */
    private List<User> users = new ArrayList<>();
    private SameCityUserAdapter adapter2;
    /**
     * This holds the pager bar inflated in onCreate, despite its name. It stays null when the
     * root's parent is not a FrameLayout, which is why every use checks for null.
     */
    private View emptyView;
    /**
     * currentPage starts at 1 and changes only when a page arrives; totalPages stays 0 until
     * onCountLoaded runs.
     */
    private int currentPage = 1, totalPages;
    private TextView pageText;
    private UserSearchCondition searchCondition;

    /**
     * Reads whatever was saved under the same key that saveSearchCondition writes; a null result
     * makes onCreate build defaults.
     */
    private void loadSearchCondition() {
        searchCondition = (UserSearchCondition) ObjectStore.read(self(), "search_user_condition");
    }

    /**
     * For example, on page 2 of 5 this requests page 3, while on page 3 of 3 it shows the
     * last-page toast. A page count of 0 also shows that toast. currentPage changes only when the
     * page arrives.
     */
    private void loadNextPage() {
        if (totalPages <= 0 || currentPage >= totalPages) {
            showToastById(R.string.arrival_last_page);
        } else {
            showMessageRes(R.string.loading);
            sameCityPresenter.setPage(currentPage + 1);
            sameCityPresenter.load();
        }
    }

    /**
     * Page 1 is the lower bound; from page 4 this requests page 3.
     */
    private void loadPreviousPage() {
        if (currentPage <= 1) {
            showToastById(R.string.arrival_first_page);
        } else {
            showMessageRes(R.string.loading);
            sameCityPresenter.setPage(currentPage - 1);
            sameCityPresenter.load();
        }
    }

    private void saveSearchCondition() {
        if (searchCondition != null) {
            ObjectStore.save(self(), searchCondition, "search_user_condition");
        }
    }

    /**
     * Keeps the stored page and the pager label in step; the label is skipped when no pager bar
     * exists.
     */
    private void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        if (pageText != null) {
            pageText.setText(ResUtil.getFormattedString(R.string.page_index, currentPage));
        }
    }

    /**
     * The dialog starts from the current condition, and its confirmation comes back through
     * onConditionConfirmed.
     */
    private void showConditionDialog() {
        UserSearchConditionDialog userSearchConditionDialog = UserSearchConditionDialog.newInstance(searchCondition);
        userSearchConditionDialog.setListener(this);
        userSearchConditionDialog.showDialog(self());
    }

    /**
     * The pager bar is hidden while the retry view shows, so it cannot page through a failed load.
     */
    @Override
    public void showRetryView() {
        super.showRetryView();
        if (emptyView != null) {
            ViewUtils.setVisibleState(emptyView, false);
        }
    }

    /**
     * The title becomes the province and city joined by a space. A new condition always restarts
     * at page 1.
     */
    @Override
    public void onConditionConfirmed(UserSearchCondition condition) {
        showMessageRes(R.string.loading);
        this.searchCondition = condition;
        setTitle(String.format("%s %s", condition.province, condition.city));
        sameCityPresenter.setCondition(searchCondition);
        sameCityPresenter.setPage(1);
        sameCityPresenter.load();
    }

    /**
     * A message is shown only while no users are listed; when a page is on screen the list stays
     * and the pager bar is kept visible.
     */
    @Override
    public void showMessage(String message) {
        if (users.size() == 0) {
            super.showMessage(message);
            if (emptyView != null) {
                ViewUtils.setVisibleState(emptyView, true);
            }
        }
    }

    /**
     * The count is used directly as the number of pages that the pager and the page picker allow.
     */
    @Override
    public void onCountLoaded(int count) {
        totalPages = count;
    }

    /**
     * The page number reported here becomes the current page. Later loads reuse the adapter and
     * scroll back to the first row, so each new page starts at the top.
     */
    @Override
    public void onUsersPageLoaded(List<User> userList, int nextPage) {
        setCurrentPage(nextPage);
        users.clear();
        users.addAll(userList);

        if (adapter2 == null) {
            adapter2 = new SameCityUserAdapter(this, users);
            setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
            getListView().setSelection(0);
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();
        if (emptyView != null) {
            ViewUtils.setVisibleState(emptyView, true);
        }
    }

    /**
     * Besides the base click wiring, the list gets 40dp of bottom padding, converted to pixels for
     * this screen's density.
     */
    @Override
    protected void setItemClickListener(ListView listView) {
        super.setItemClickListener(listView);
        listView.setPadding(0, 0, 0, AppUtils.dp2px(this, 40));
    }

    /**
     * Logs an analytics event with a fixed label. Before opening the profile it marks the user
     * with source id 5.
     */
    @Override
    protected void onItemClickAt(ListView listView, View view, int position, long id) {
        super.onItemClickAt(listView, view, position, id);
        Analytics.onEvent(self(), "user_in", "\u6761\u4ef6\u67e5\u627e");
        User user = (User) adapter2.getItem(position);
        user.source_id = 5;
        IntentUtils.openUserProfile(self(), user);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The pager bar is hidden while loading and shown again by showContentView.
     */
    @Override
    public void showLoadingView() {
        super.showLoadingView();
        if (emptyView != null) {
            ViewUtils.setVisibleState(emptyView, false);
        }
    }

    /**
     * The content view is shown before the pager bar is added. The bar is added last to the
     * FrameLayout, so it draws above the list, and it stays hidden until content is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_by_condition);
        showContentView();

        if (getRootLayout().getParent() instanceof FrameLayout) {
            final FrameLayout parent = (FrameLayout) getRootLayout().getParent();
            emptyView = ResUtil.inflateLayout(getContext(), R.layout.view_same_city_pager, parent, false);
            parent.addView(emptyView);

            emptyView.findViewById(R.id.tv_previous_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPreviousPage();
                }
            });
            emptyView.findViewById(R.id.tv_next_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNextPage();
                }
            });
            // The picker is offered only once at least one page is known. It ranges over 1 to
            // totalPages and starts at the current page; picking the same page does nothing.
            emptyView.findViewById(R.id.tv_current_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (totalPages >= 1) {
                        NumberPickerDialog.NumberPickerBuilder numberPickerBuilder = new NumberPickerDialog.NumberPickerBuilder(self(), 1, totalPages);
                        numberPickerBuilder.setTitle("\u9009\u62e9\u9875\u7801");
                        numberPickerBuilder.setValue(currentPage);
                        numberPickerBuilder.setListener(new IndexSelectionListener() {
                            @Override
                            public void onIndexSelected(int index) {
                                if (index != currentPage) {
                                    showMessageRes(R.string.loading);
                                    sameCityPresenter.setPage(index);
                                    sameCityPresenter.load();
                                }
                            }
                        });
                        numberPickerBuilder.build().show();
                    }
                }
            });

            pageText = (TextView) BaseActivity.findViewOf(emptyView, R.id.tv_current_page);
            ViewUtils.setVisibleState(emptyView, false);
        }

        // If the user's province is empty, both province and city are replaced by a fixed pair;
        // otherwise the user's own city is kept as it is.
        User user = UserManager.getInstance().getCurrentUser();
        String province = user.province, city = user.city;
        if (TextUtils.isEmpty(province)) {
            province = "\u5e7f\u4e1c";
            city = "\u5e7f\u5dde";
        }

        // A stored condition is used whole; the defaults of ages 25 to 35 and type 1 apply only
        // when nothing was stored.
        loadSearchCondition();
        if (searchCondition == null) {
            searchCondition = new UserSearchCondition();
            searchCondition.province = province;
            searchCondition.city = city;
            searchCondition.minAge = 25;
            searchCondition.maxAge = 35;
            searchCondition.type = 1;
        }
        showConditionDialog();
    }

    /**
     * The filter item reopens the same condition dialog that opens at start.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActivityMenuUtils.initMenu(this, new MenuDetail(menu, R.string.filter, R.drawable.ic_menu_filter,
            new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    showConditionDialog();
                    return true;
                }
            }));
        return true;
    }

    /**
     * Saving here lets the next creation restore the same condition through loadSearchCondition.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveSearchCondition();
    }

    /**
     * Errors go to the shared handler first; only if it does not handle them is the server message
     * shown as a toast, and only when that message is non-empty.
     */
    @Override
    public void onUsersPageFailed(HttpResponse response) {
        if (!ErrorResponseHandler.handleResponseError(response)) {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                showToast(response.getMsg());
            }
        }
    }

    /**
     * The presenter is marked completed before any request. Each load on this screen is started
     * explicitly, after setCondition or setPage.
     */
    @Override
    protected BasePresenter createPresenter() {
        sameCityPresenter = new SameCityPresenter();
        sameCityPresenter.setCompleted(true);
        return sameCityPresenter;
    }
}
