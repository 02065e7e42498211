/*
 * Base screen for a search box over a list. Text changes are debounced through handler messages,
 * so doSearch runs once typing pauses, while the editor action searches at once. Subclasses run
 * the query in doSearch and switch between the list, empty and hint states with showListView,
 * showEmptyResult and showSearchResult. The activity_search layout must hold the bound list, empty
 * view, empty text and input, and the footer added in onCreate clears the search when tapped.
 * Touch-scrolling the list hides the keyboard while the scroll listener is attached.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.SimpleTextWatcher;
import com.talribex.swingers.ui.widget.ClearableEditText;
import com.talribex.swingers.ui.widget.MultiScrollListView;
import com.talribex.swingers.util.StatusBarUtil;
import com.talribex.swingers.util.ViewUtils;

public abstract class BaseSearchActivity extends BaseActivity implements
    ClearableEditText.OnTextClearListener {
  @BindView(R.id.list) ListView mListView;
  @BindView(R.id.empty_layout) View mEmptyView;
  @BindView(R.id.tv_empty_text) TextView mTvEmptyText;
  @BindView(R.id.edt_content) ClearableEditText mEdtContent;

  /**
   * Text as of the last change event. It suppresses repeat change callbacks and serves as the
   * query for the editor action.
   */
  private String mLastQuery;
  private TextView mTvFooter;
  /**
   * Stored so that a hint set before the input is bound is still applied by initSearchInput.
   */
  private String mHint = "";

  private void attachScrollListener(ListView listView) {
    listView.setOnScrollListener(mScrollListener);
  }

  /**
   * A MultiScrollListView can hold several scroll listeners, so only this one is removed; a plain
   * ListView has a single slot, which is cleared.
   */
  private void detachScrollListener(ListView listView) {
    if (listView instanceof MultiScrollListView) {
      ((MultiScrollListView) listView).removeScrollListener(mScrollListener);
    } else {
      listView.setOnScrollListener(null);
    }
  }

  // 85: handler message id of a pending search
  private void search(String query, boolean immediately) {
    // An empty query cancels any pending search and reports the empty state instead of searching.
    if (TextUtils.isEmpty(query)) {
      removeHandlerMessages(85);
      onSearchEmpty();
      return;
    }
    Message msg = Message.obtain();
    msg.what = 85;
    msg.obj = query;
    // Each new query drops the pending one first, which debounces typing. With the default 400 ms
    // delay, typing a, then b 100 ms later, cancels the first message, and only doSearch("ab")
    // runs, about 500 ms after the first key.
    removeHandlerMessages(85);
    if (immediately) {
      sendHandlerMessage(msg);
    } else {
      sendHandlerMessageDelayed(msg, getSearchDelay());
    }
  }

  @Override public void onTextClear() {
    onSearchEmpty();
  }

  public void hideKeyboard() {
    if (mEdtContent != null) {
      ViewUtils.hideKeyboard(mEdtContent);
    }
  }

  protected void initSearchInput(ClearableEditText edittext) {
    edittext.setHint(mHint);
    edittext.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Searches only when the text differs from the previous value, so setting identical text
        // again triggers nothing.
        if (!TextUtils.equals(mLastQuery, s)) {
          onSearchTextChanged(s.toString());
        }
        mLastQuery = s.toString();
      }
    });

    edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true to consume the action only when there is text; with empty text, false lets
        // the default editor action proceed.
        if (!TextUtils.isEmpty(mLastQuery)) {
          searchImmediately(mLastQuery);
          return true;
        }
        return false;
      }
    });

    edittext.setOnTextClearListener(this);
  }

  public void onSearchTextChanged(String text) {
    search(text, false);
  }

  public void searchImmediately(String query) {
    search(query, true);
  }

  /**
   * Pending searches arrive here with the query in obj; other message ids go to BaseActivity.
   */
  @Override protected void onMessage(Message msg) {
    if (msg.what == 85) {
      doSearch((String) msg.obj);
    } else {
      super.onMessage(msg);
    }
  }

  public void setListAdapter(ListAdapter adapter) {
    synchronized (this) {
      mListView.setAdapter(adapter);
      // Re-attaches the keyboard-hiding scroll listener, which showSearchResult removes.
      attachScrollListener(mListView);
    }
  }

  protected void setSearchHint(String hint) {
    if (mEdtContent != null) mEdtContent.setHint(hint);
    this.mHint = hint;
  }

  /**
   * 隐藏列表，显示空白提示
   */
  protected void showSearchResult() {
    ViewUtils.setVisibleState(mListView, false);
    ViewUtils.setVisibleState(mEmptyView, true);
    // The list is hidden, so its scroll listener is removed until setListAdapter attaches it
    // again.
    detachScrollListener(mListView);
    mTvEmptyText.setText(getEmptyText());
  }

  /**
   * 数据为空的界面
   */
  protected void showEmptyResult() {
    ViewUtils.setVisibleState(mListView, false);
    ViewUtils.setVisibleState(mEmptyView, true);
    // Leaves the scroll listener attached and shows getErrorText, unlike showSearchResult.
    mTvEmptyText.setText(getErrorText());
  }

  /**
   * 显示ListView, 隐藏空白view和footer
   */
  protected void showListView() {
    ViewUtils.setVisibleState(mListView, true);
    ViewUtils.setVisibleState(mEmptyView, false);
    ViewUtils.setVisibleState(mTvFooter, false);
  }

  protected void initListView(ListView listView) {

  }

  /**
   * Final and null because the whole screen comes from createRootView, so subclasses cannot add a
   * content layout of their own.
   */
  @Override protected final View createContentLayout(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The superclass setup runs first so the bound views used below are already set.
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarDark(this);
    initSearchInput(mEdtContent);
    // initListView runs before the footer is added, so subclass setup sees the list without it.
    initListView(mListView);
    View footerView = View.inflate(this, R.layout.view_search_footer, null);
    mTvFooter = findViewOf(footerView, R.id.tv_header);
    mListView.addFooterView(footerView);
    mTvFooter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClearSearch();
        // A footer tap clears the subclass state first, then shows the hint state and drops the
        // scroll listener.
        showSearchResult();
      }
    });
  }

  @Override protected ViewGroup createRootView(LayoutInflater inflater, Bundle b) {
    return (ViewGroup) inflater.inflate(R.layout.activity_search, null);
  }

  @Override protected final View createOverlayView(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return super.createOverlayView(inflater, parent, savedInstanceState);
  }

  /**
   * Delay in milliseconds between the last text change and doSearch; override to change it.
   */
  protected long getSearchDelay() {
    return 400;
  }

  protected abstract String getEmptyText();

  protected abstract String getErrorText();

  protected abstract void onClearSearch();

  protected abstract void onSearchEmpty();

  protected abstract void doSearch(String query);

  private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
        hideKeyboard();
      }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {

    }
  };
}
