package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.ui.viewholder.TimelineGreetViewHolder;

import java.util.List;

/**
 * Greetings received on the user's timeline posts, one TimelineGreetViewHolder row each.
 */
public class TimelineGreetAdapter extends GenericListAdapter<TimelineGreet> {

    public TimelineGreetAdapter(Context context, List<TimelineGreet> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_timeline_greet;
    }

    @Override
    public void bindView(View view, TimelineGreet item, int position) {
        TimelineGreetViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof TimelineGreetViewHolder) {
            holder = (TimelineGreetViewHolder) view.getTag();
        } else {
            holder = new TimelineGreetViewHolder(view);
            view.setTag(holder);
        }
        // Bound on every call: a reused row view still shows the greeting of its last item until
        // rebound.
        holder.bindGreet(item);
    }
}
