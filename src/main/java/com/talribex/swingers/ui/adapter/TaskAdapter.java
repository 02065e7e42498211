package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Task;
import com.talribex.swingers.ui.viewholder.TaskViewHolder;

import java.util.List;

/**
 * Reward tasks, one TaskViewHolder row each.
 */
public class TaskAdapter extends GenericListAdapter<Task> {

    public TaskAdapter(Context context, List<Task> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_task;
    }

    @Override
    public void bindView(View view, Task item, int position) {
        TaskViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof TaskViewHolder) {
            holder = (TaskViewHolder) view.getTag();
        } else {
            holder = new TaskViewHolder(view);
            view.setTag(holder);
        }
        // Bound on every call, because a reused row view still shows the task it held before.
        holder.bindTask(item);
    }
}
