/*
 * Loads the task list and sends a prize request for a given id. createRequest always asks for the
 * list with taskId, which stays empty because no member of this class assigns it. loadUser calls
 * getPrize and routes an ok response to onTaskActionFailed and any other response to onTaskFailed.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TaskResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.TaskView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class TaskPresenter extends RequestPresenter<TaskResponse, TaskView> {

  private String taskId = "";

  @Override
  protected Call<TaskResponse> createRequest() {
    return api().getTaskList(taskId);
  }

  @Override
  public void onSuccess(TaskResponse result) {
    getView().onTaskLoaded(result);
  }

  public void loadUser(String id) {
    getView().showMessageRes(R.string.info_submit);

    ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
      @Override
      public void handleValue(UserResponse response) {
        // The response is observed on the main thread and is skipped once the view has detached.
        if (!isViewAttached()) return;

        if (HttpResponse.isResponseOk(response)) {
          getView().onTaskActionFailed(response);
        } else {
          getView().onTaskFailed(response);
        }
      }
    };
    ApiClient.getApiService()
        .getPrize(id)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }

}
