/*
 * Shows a paging list of TimelineGreet items filled from GreetListPresenter callbacks, and opens a
 * chat for the tapped item. The adapter is created on the first load and only notified after that,
 * because it wraps this same greetList instance. Returning from that chat with RESULT_OK asks the
 * presenter to reload the list.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.GreetListPresenter;
import com.talribex.swingers.presenter.view.TimelineGreetView;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.ui.adapter.TimelineGreetAdapter;
import com.talribex.swingers.ui.base.LoadMoreListViewActivity;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class TimelineGreetListActivity extends LoadMoreListViewActivity implements TimelineGreetView {
    private GreetListPresenter presenter;
    /**
     * Shared with the adapter and cleared and refilled in place, never replaced, so the adapter
     * always sees the current items.
     */
    private List<TimelineGreet> greetList = new ArrayList<>();

    private TimelineGreetAdapter adapter;

    @Override
    public void onGreetsLoaded(List<TimelineGreet> response, int cursor) {
        // A first-page cursor means a fresh load, so old items are dropped. Later pages are
        // appended after the existing items.
        if (presenter.isFirstPage(cursor)) {
            greetList.clear();
        }

        greetList.addAll(response);

        if (adapter == null) {
            adapter = new TimelineGreetAdapter(this, greetList);
            setListAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getInputText() {
        // Returns the hint_empty_greet string for the base list screen.
        return ResUtil.getString3(R.string.hint_empty_greet);
    }

    @Override
    protected void onListItemClicked(ListView listView, View v, int position, long id) {
        super.onListItemClicked(listView, v, position, id);

        if (adapter == null) {
            return;
        }

        // Rejects positions outside the adapter's range. For example, position 5 with 5 items is
        // ignored.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }

        TimelineGreet greet = adapter.getItem(position);

        // request code 34 is checked in onActivityResult to reload the list
        IntentUtils.startChatForResult(this, greet.user, greet, 34);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the chat started with code 34 reloads the list. A
        // cancelled return leaves the list as it is.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.load2();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_greet_list);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference so isFirstPage and load2 can be called, and returns the same
        // object to the base class.
        presenter = new GreetListPresenter();

        return presenter;
    }
}
