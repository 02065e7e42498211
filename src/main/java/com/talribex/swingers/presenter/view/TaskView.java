/*
 * Receives a loaded TaskResponse, plus HttpResponse errors for a failed load and a failed task
 * action.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TaskResponse;

public interface TaskView extends DialogView {
    void onTaskLoaded(TaskResponse response);

    void onTaskFailed(HttpResponse error);

    void onTaskActionFailed(HttpResponse error);
}
