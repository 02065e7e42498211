/*
 * Sends a user's profile fields as a form map through savePartnerInfo and issues a second status
 * request, both through the shared API service with main-thread delivery. Each method shows a
 * progress message, subscribes a ViewObserver that checks isViewAttached, and registers it with
 * addDisposable so it is cancelled on destroy. An ok response goes to one view callback and
 * anything else, including null, to another.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.RequestParams;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.presenter.view.UserBlockView;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class ProfileUpdatePresenter extends HttpPresenter<UserBlockView> {

    public void updateProfile(User user, int action) {
        getView().showMessageRes(R.string.msg_loading);

        // Keys are the server's field names, and values are read from the User when this runs, so
        // later changes to the object are not sent.
        RequestParams params = new RequestParams();
        params.put("home_area", user.home_area);

        params.put("home_city", user.home_city);
        params.put("home_province", user.home_province);
        params.put("m_born", user.m_born);
        params.put("m_edu", user.m_edu);
        // The boolean smoke flag is sent as 1 or 0.
        params.put("m_smoke", user.m_smoke ? 1 : 0);
        params.put("m_tall", user.m_tall);
        params.put("m_weight", user.m_weight);
        params.put("m_work", user.m_work);
        params.put("sexual_ori", user.sexual_ori);
        params.put("type", user.type);
        // The action argument is sent under the relation key together with the profile fields.
        params.put("relation", action);

        // The map taken from params is what savePartnerInfo posts.
        Map<String, Object> map = params.getParams();

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk())
                        getView().onUnblockFailed(response);
                    else
                        getView().onBlockFailed(response);
                }
            }
        };

        ApiClient.getApiService()
                .savePartnerInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    public void loadStatus() {
        getView().showMessageRes(R.string.loading_users);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {

            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    // isResponseOk decides the branch, and a response that does not pass it goes
                    // to the second callback.
                    if (HttpResponse.isResponseOk(response))
                        getView().onMuteFailed(response);
                    else
                        getView().onReportUserFailed(response);
                }
            }
        };

        ApiClient.getApiService()
                .partnerUnbind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

}
