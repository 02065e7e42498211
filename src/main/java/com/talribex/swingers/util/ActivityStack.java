/*
 * Keeps one process-wide, insertion-ordered list of activities, where the last entry counts as the
 * top, plus a separate counter of created activities used to detect whether HomeActivity was the
 * first one created. Activities enter the list only through addActivity and leave it through
 * removeActivity or finishAllExceptTop, so the list reflects only what callers register. It also
 * forwards MeConfig arrays to ChatHistoryUtils.ObjectStore under a fixed key.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Context;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.MeConfig;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ActivityStack {

    /**
     * Static and assigned by the constructor, so saveMeConfig can use it only after getInstance
     * has created the instance.
     */
    private static SwingersApplication application;
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<>();
    private boolean homeLaunched;
    /**
     * Counts onActivityCreated calls only; it is never decremented and is independent of the list
     * size.
     */
    private int activityCount;

    private ActivityStack(SwingersApplication application) {
        ActivityStack.application = application;
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack(SwingersApplication.getInstance());
        }
        return instance;
    }

    /**
     * Adds the activity only if this exact object, compared by reference, is not already present,
     * so the list never holds the same instance twice.
     */
    public void addActivity(Activity activity) {
        boolean b = true;
        for (Activity activity1 : activities) {
            if (activity1 == activity) {
                b = false;
                break;
            }
        }
        if (b) activities.add(activity);
    }

    /**
     * 除了top的activity，其余finish
     */
    public void finishAllExceptTop() {
        int index = 0;
        // Captured before any removal, so index keeps the original positions: with [A, B, C],
        // count is 3, A and B at indices 0 and 1 are finished and removed, and C at index 2 stays.
        // Null entries are skipped but left in the list.
        int count = getActivityCount();
        ListIterator<Activity> it = activities.listIterator();
        while (it.hasNext()) {
            Activity o = it.next();
            if (o != null && index != count-1) {
                o.finish();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                it.remove();
            }
            index++;
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public int getActivityCount() {
        return activities.size();
    }

    /**
     * 返回栈顶activity，栈为空时返回null
     */
    public Activity getTopActivity() {
        int i = this.activities.size();
        if (i == 0) {
            return null;
        }
        // The last element is the top because addActivity appends to the end.
        return this.activities.get(i-1);
    }

    public boolean isTop(Activity activity) {
        return activity.equals(getTopActivity());
    }

    public boolean isHomeLaunched() {
        return this.homeLaunched;
    }

    public void onActivityCreated(BaseActivity activity) {
        // homeLaunched becomes true only when the very first created activity is a HomeActivity;
        // once activityCount is above zero, this branch can no longer set it.
        if (this.activityCount == 0 && activity instanceof HomeActivity) {
            this.homeLaunched = true;
        }
        this.activityCount += 1;
    }

    public void prepare(Context context) {
    }

    public void removeActivity(Activity activity) {
        boolean b = true;
        for (Activity activity1 : activities) {
            if (activity1 == activity) {
                b = false;
                break;
            }
        }
        if (!b) activities.remove(activity);
    }

    public void saveMeConfig(MeConfig[] meConfigs) {
        ChatHistoryUtils.ObjectStore.save(application, meConfigs, "me_config");
    }
}
