/*
 * Award center: a list of tasks under a header that shows the user's credit and energy as text and
 * as circle progress. Each load from the task presenter refills the shared task list in place. The
 * first load creates the adapter and later loads notify it, after which the header is refreshed
 * from the user in the response. When a reload finds no task with status 1, the activity
 * broadcasts the finish-task action locally. A failed task action triggers a full reload, and the
 * list's scroll position drives the header's elevation.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.TaskPresenter;
import com.talribex.swingers.presenter.view.TaskView;
import com.talribex.swingers.model.entity.Task;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TaskResponse;
import com.talribex.swingers.ui.adapter.TaskAdapter;
import com.talribex.swingers.ui.base.LoadingListViewActivity;
import com.talribex.swingers.ui.listener.EmptyScrollListener;
import com.talribex.swingers.ui.viewholder.ResourceViewHolder;
import com.talribex.swingers.ui.widget.CircleView;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AwardActivity extends LoadingListViewActivity implements TaskView {
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Task> tasks;
    private TaskAdapter taskAdapter;
    private TaskPresenter taskPresenter;

    @Override
    public void onTaskLoaded(TaskResponse tasks) {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        } else {
            this.tasks.clear();
        }

        List<Task> taskList = tasks.getTask();
        // A null task list leaves the list empty instead of failing.
        if (taskList != null) {
            this.tasks.addAll(taskList);
        }

        // An empty list counts as all done, so it also sends the broadcast.
        if (this.taskAdapter != null) {
            // 刷新适配器
            this.taskAdapter.notifyDataSetChanged();

            // 检查是否完成所有任务
            boolean allSuccessful = true;
            for (Task task : this.tasks) {
                if (task.status == 1) {
                    // 发现有未完成的任务
                    allSuccessful = false;
                    break;
                }
            }
            if (allSuccessful) {
                LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_finish_task");
            }
        } else {
            // 生成适配器
            this.taskAdapter = new TaskAdapter(this, this.tasks);
            this.setAdapter(this.taskAdapter);
        }

        // 刷新人品、体力
        User currentUser = tasks.getUser();
        if (currentUser != null) {
            // headerViewHolder is set in createContentLayout, so this relies on that having run
            // before the first result arrives.
            this.headerViewHolder.bindUser(currentUser);
        }
    }

    @Override
    public void onTaskFailed(HttpResponse errorResponse) {
        showResponseError(errorResponse, R.string.error_network);
    }

    @Override
    public void onTaskActionFailed(HttpResponse errorResponse) {
        // Instead of reporting the error, a failed action reloads the whole task list.
        this.taskPresenter.load();
    }

    static class HeaderViewHolder extends ResourceViewHolder {
        @BindView(R.id.tv_credit) TextView tvCredit;
        @BindView(R.id.tv_energy) TextView tvEnergy;
        @BindView(R.id.view_credit) CircleView creditCircle;
        @BindView(R.id.view_energy) CircleView energyCircle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindUser(User user) {
            // Credit is shown out of a fixed 100; for example, 45 gives "45/100" and a circle at
            // 0.45.
            TextViewUtils.setText(tvCredit, user.credit_point + "/100\n人品");
            TextViewUtils.setText(tvEnergy, String.format("%s/%s\n体力", user.energy_cur, user.energy_max));
            creditCircle.setPercent(user.credit_point / 100.f);
            // Guards against dividing by zero when energy_max is 0. Otherwise the 1f factor makes
            // the division floating-point even for integer fields, so 30 of 120 gives 0.25.
            if (user.energy_max == 0) {
                energyCircle.setPercent(0f);
            } else {
                energyCircle.setPercent(1f * user.energy_cur / user.energy_max);
            }
        }
    }

    private HeaderViewHolder headerViewHolder;
    private int headerElevation;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View container = inflater.inflate(R.layout.activity_award, parent, false);
        ListView listView = container.findViewById(R.id.list);
        this.setListView(listView);
        this.setItemClickListener(listView);

        // setup header
        final View headerView = container.findViewById(R.id.header);
        // 4dp is converted to pixels once and used as the header's raised elevation.
        headerElevation = AppUtils.dip2px(this, 4);

        listView.setOnScrollListener(new EmptyScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Elevation changes only while the first row is visible. For example, a first row
                // whose top is at -12 gives 12, so the header is raised, and a top of 0 flattens
                // it. Once the list scrolls past the first row, the last value stays.
                if (firstVisibleItem == 0) {
                    View firstVisibleChild = view.getChildAt(0);
                    int topOnScreen = 0;
                    if (firstVisibleChild != null) {
                        topOnScreen = -firstVisibleChild.getTop();
                    }

                    if (topOnScreen == 0) {
                        // init status
                        ViewCompat.setElevation(headerView, 0);
                    } else {
                        ViewCompat.setElevation(headerView, headerElevation);
                    }
                }

            }
        });

        // Wraps the header view found in the inflated layout; bindUser fills it in on each load.
        this.headerViewHolder = new HeaderViewHolder(headerView);

        return container;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept typed so onTaskActionFailed can call load on it.
        taskPresenter = new TaskPresenter();
        return taskPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.award_center);
    }
}
