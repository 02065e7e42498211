/*
 * Builds and holds the shared OkHttp client with fixed timeouts and no proxy. When a certificate
 * file exists at the app's certificate path, its TLS setup trusts that file's certificate.
 * initWithCertificate replaces the cached client at once, but a Retrofit service built earlier
 * keeps the client it was given. HeaderInterceptor adds identifying headers, the token when
 * present, a timestamp, and a signature over that timestamp, the app version, the platform name
 * and the request's "secret" header.
 */
package com.talribex.swingers.api;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.file.dirs.AppDirs;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.EmptyCheckUtils;
import com.talribex.swingers.util.FileUtils;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientFactory
{
    private static OkHttpClient client;

    /**
     * Loads the single certificate at pemPath under alias "0" and returns the first X509 trust
     * manager built from it. It returns null when reading or parsing fails or when no X509 manager
     * is produced.
     */
    private static X509TrustManager createTrustManager(String pemPath)
    {
        InputStream caInput = null;
        try
        {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore, so only the file's certificate
            // is trusted and the system store is not.
            keyStore.load(null, null);
            caInput = FileUtils.openInputStream(pemPath);
            keyStore.setCertificateEntry("0", certificateFactory.generateCertificate(caInput));
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
            {
                if (trustManager instanceof X509TrustManager)
                {
                    return (X509TrustManager) trustManager;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (caInput != null)
            {
                try
                {
                    caInput.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The result comes entirely from ShNative. HeaderInterceptor passes the arguments in this
     * order: timestamp, version, platform name, decoded secret.
     */
    public static String sign(String time, String key1, String key2, String key3)
    {
        return ShNative.lookupStringWithArgs(time, key1, key2, key3);
    }

    public static OkHttpClient getClient()
    {
        if (client == null)
        {
            synchronized (HttpClientFactory.class)
            {
                if (client == null)
                {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.addInterceptor(new HeaderInterceptor());
                    clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(30, TimeUnit.SECONDS);

                    // https 证书，特殊处理
                    String pemPath = AppDirs.getCertificatePath(SwingersApplication.getInstance());
                    // Without the file, the client keeps OkHttp's default TLS setup, which uses
                    // the platform's trusted certificates.
                    if (FileUtils.isFileExists(pemPath))
                    {
                        clientBuilder.sslSocketFactory(SslUtils.createSslSocketFactory(new String[]{pemPath}),
                                createTrustManager(pemPath));
                    }

                    // Connections go direct and ignore any system proxy setting.
                    clientBuilder.proxy(Proxy.NO_PROXY);

                    client = clientBuilder.build();
                }
            }
        }
        return client;
    }

    private static String userAgent;

    /**
     * Built once from the package version code and the SDK level. Version code 12 on SDK 30 gives
     * "Swingers/ver_12/sdk_30".
     */
    private static String getUserAgent()
    {
        if (TextUtils.isEmpty(userAgent))
        {
            PackageInfo info = SwingersApplication.getInstance()
                    .getPackageInfo();
            userAgent = new StringBuffer()
                    .append("Swingers")
                    .append("/ver_" + info.versionCode)
                    .append("/sdk_" + AndroidVersion.getSdkVersion())
                    .toString();
        }
        return userAgent;
    }

    /**
     * appVersion and channel are filled by the first intercepted request and reused for every
     * later one.
     */
    private static String appVersion;

    private static String channel;

    /**
     * Unlike getClient, this always builds a new client and replaces any cached one, and it does
     * not check that the file exists.
     */
    public static void initWithCertificate(String cerPath)
    {
        final String pemPath = cerPath;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new HeaderInterceptor());
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        // https 证书，特殊处理
        clientBuilder.sslSocketFactory(SslUtils.createSslSocketFactory(new String[]{pemPath}),
                createTrustManager(pemPath));
        clientBuilder.proxy(Proxy.NO_PROXY);
        client = clientBuilder.build();
    }

    static class HeaderInterceptor implements Interceptor
    {
        /**
         * Extra headers, added after the fixed ones only when the table is non-null and non-empty.
         * Because addHeader appends, a key that is already set is sent twice.
         */
        public Hashtable<String, String> headers;

        public HeaderInterceptor()
        {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException
        {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            builder.addHeader("User-Agent", getUserAgent());
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json;charset=UTF-8");
            if (appVersion == null)
            {
                appVersion = AppUtils.getVersionName(SwingersApplication.getInstance());
            }
            if (channel == null)
            {
                // Reads the channel from the app's meta-data, passing "10" as the default value.
                channel = AppUtils.getMetaData(SwingersApplication.getInstance(), "UMENG_CHANNEL", "10");
            }
            // 时间
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // The same seconds-based value is sent as APP-T and fed into the APP-S signature, so
            // both refer to one moment.
            builder.addHeader("APP-T", timestamp);
            builder.addHeader("APP-VERSION", appVersion);
            // token
            String token = SwingersApplication.getInstance()
                    .getToken();
            if (!EmptyCheckUtils.isEmpty(token))
            {
                builder.addHeader("APP-TOKEN", token);
            }
            // 签名
            String urlEncodedSecret = original.header("secret");
            // Callers supply their secret URL-encoded in a "secret" header. It is decoded for
            // signing and then removed, so this interceptor never forwards it.
            String secret = UrlCodec.urlDecode(urlEncodedSecret);
            builder.removeHeader("secret");
            builder.addHeader("APP-S", sign(timestamp, appVersion, "Android", secret));
            builder.addHeader("CLIENT-TYPE", "Android");
            builder.addHeader("cchannel", channel);

            if (headers != null && headers.size() > 0)
            {
                Set keys = headers.keySet();
                for (Iterator i = keys.iterator(); i.hasNext(); )
                {
                    String key = (String) i.next();
                    builder.addHeader(key, headers.get(key));
                }
            }

            return chain.proceed(builder.build());
        }
    }
}
