/*
 * Finds a working server by requesting the config endpoint from the stored host first, then from
 * each built-in address in RetrofitClient in order. It reports the first address whose reply is
 * successful and marked ok. Each attempt sets the shared RetrofitClient base address before
 * calling, so the client is left on the last address tried. ConfigCallback receives either that
 * address or an error once every address has failed.
 */
package com.talribex.swingers.api;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigLoader
{
    public interface ConfigCallback
    {
        void onSuccess(String activeUrl);

        void onError(String message);
    }

    public static void load(ConfigCallback callback)
    {
        // reload builds the client on the stored host. The request below passes -1 as its index,
        // so a failure there moves on to built-in address 0.
        RetrofitClient.reload();
        // 先请求已保存的地址，失败后依次尝试内置地址
        requestFrom(AppPrefs.getInstance()
                .getAppHost(), -1, callback);

    }

    private static void tryServer(int serverIndex, ConfigCallback callback)
    {
        // With two built-in addresses, a failure at index 1 calls this with 2 and ends in onError.
        if (serverIndex >= RetrofitClient.getBaseUrls().length)
        {
            callback.onError("No available server");
            return;
        }
        String baseUrl = RetrofitClient.getBaseUrls()[serverIndex];
        requestFrom(baseUrl, serverIndex, callback);
    }

    private static void requestFrom(String baseUrl, final int index, final ConfigCallback callback)
    {
        RetrofitClient.setBaseUrl(baseUrl);
        Call<HttpResponse> call = RetrofitClient.getApiService()
                .getConfig();
        call.enqueue(new Callback<HttpResponse>()
        {
            @Override
            public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response)
            {
                // A non-2xx reply, a missing body or a body that is not ok counts as a failure,
                // just like a network error.
                if (response.isSuccessful() && response.body() != null && response.body()
                        .isOk())
                {
                    notifySuccess(response.body(), baseUrl, callback);
                }
                else
                {
                    tryServer(index + 1, callback);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse> call, Throwable t)
            {
                tryServer(index + 1, callback);
            }
        });
    }

    private static void notifySuccess(HttpResponse response, String baseUrl, ConfigCallback callback)
    {
        callback.onSuccess(baseUrl);
    }
}
