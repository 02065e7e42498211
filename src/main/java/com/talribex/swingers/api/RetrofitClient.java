/*
 * Holds a rebuildable Retrofit for the config lookup, with 5-second connect, read and write
 * timeouts and a list of built-in fallback addresses. setBaseUrl and reload each build a fresh
 * plain OkHttp client and Retrofit on the new address, without HttpClientFactory's headers or
 * certificate setup. getApiService needs one of them to have run first.
 */
package com.talribex.swingers.api;

import android.os.Handler;
import android.os.Looper;

import com.talribex.swingers.provider.prefs.AppPrefs;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient
{
    /**
     * ConfigLoader tries these in order after the stored host. getBaseUrls returns this array
     * itself, not a copy.
     */
    private static final String[] BASE_URLS = new String[]{"https://config-primary.example/", "https://config-backup.example/"};
    private static String baseUrl;
    private static Retrofit retrofit;

    public static void setBaseUrl(String baseUrl)
    {
        RetrofitClient.baseUrl = baseUrl;
        RetrofitClient.rebuild();
    }

    public static ApiService getApiService()
    {
        // Creates a new service proxy on each call, bound to whichever base address was set most
        // recently.
        return RetrofitClient.retrofit.create(ApiService.class);
    }

    public static String[] getBaseUrls()
    {
        return BASE_URLS;
    }

    public static void reload()
    {
        baseUrl = AppPrefs.getInstance()
                .getAppHost();
        rebuild();
    }

    private static void rebuild()
    {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        clientBuilder.readTimeout(5, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                // Callbacks on the main thread, as Retrofit does on a device, as ApiClient does.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
