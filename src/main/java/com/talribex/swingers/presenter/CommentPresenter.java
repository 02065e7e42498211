/*
 * Presenter that sends a comment through the API service's greet call and reports the result to a
 * CommentView on the main thread.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.CommentView;
import com.talribex.swingers.util.ErrorResponseHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentPresenter extends HttpPresenter<CommentView> {
    /**
     * Sends the content as a comment (action code 0) on the timeline of the user uid.
     */
    public void sendComment(String uid, String timelineId, String content) {
       ViewObserver<UserResponse> callObserver = new ViewObserver<UserResponse>(getView()) {
           @Override
           public void handleValue(UserResponse response) {
               if(isViewAttached()) {
                   if (response != null && response.isOk()) {
                       getView().onCommentSent(response);
                   } else if (!ErrorResponseHandler.handleResponseError(response)) {
                       getView().onCommentFailed(response);
                   }
               }
           }
       };
       ApiClient.getApiService().greet(content, 0, timelineId, uid)
		    .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callObserver);
       addDisposable(callObserver);
    }
}
