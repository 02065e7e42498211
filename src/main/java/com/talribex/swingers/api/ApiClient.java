package com.talribex.swingers.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talribex.swingers.provider.prefs.AppPrefs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient
{
    private static String baseUrl;
    private static SwingersApi apiService;

    /**
     * Caches only a non-empty saved host; the built-in default is returned without caching, so the
     * saved host is checked again on the next call.
     */
    public static String getBaseUrl()
    {
        if (baseUrl == null)
        {
            String configHost = AppPrefs.getInstance()
                    .getAppHost();
            if (!TextUtils.isEmpty(configHost))
            {
                baseUrl = configHost;
                return baseUrl;
            }
            return "https://config-primary.example/";
        }
        return baseUrl;
    }

    /**
     * The service is built once with the shared client; later host or client changes need reset()
     * to take effect.
     */
    public static SwingersApi getApiService()
    {
        if (apiService == null)
        {
            synchronized (ApiClient.class)
            {
                if (apiService == null)
                {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
                    builder.client(HttpClientFactory.getClient());
                    // Call callbacks come on the main thread, as Retrofit's Android platform gives
                    // them on a device; presenters update views there.
                    builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
                    Retrofit retrofit = builder.build();
                    apiService = retrofit.create(SwingersApi.class);
                }
            }

        }
        return apiService;
    }

    /**
     * Next getApiService call rebuilds using the current saved host and shared client.
     */
    public static void reset()
    {
        ApiClient.baseUrl = null;
        ApiClient.apiService = null;
    }

}
