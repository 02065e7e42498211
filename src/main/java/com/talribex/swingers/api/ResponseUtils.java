/*
 * Helpers for failed or raw Retrofit responses. They pick a user-facing message, read the HTTP
 * status, parse an error body into HttpResponse or a subclass with the status stored as its code,
 * and stream a body to a file. Parsing uses the shared Gson, so the 1/0 boolean mapping applies
 * here too.
 */
package com.talribex.swingers.api;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.util.ResUtil;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import retrofit2.Response;

public class ResponseUtils
{
    /**
     * 根据请求结果返回给用户展示的文本，没有消息时返回默认文本资源
     */
    public static String getMessageOrDefault(HttpResponse httpResponse, @StringRes int defaultTipsId)
    {
        // The null check lets callers pass the result of parseErrorBody straight in, which is null
        // when there is no error body.
        if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getMsg()))
        {
            return httpResponse.getMsg();
        }
        return ResUtil.getString(defaultTipsId);
    }

    public static int getStatusCode(Response response)
    {
        // 0 means no status is available, because there is no response or no raw OkHttp response.
        if (response == null || response.raw() == null)
        {
            return 0;
        }
        return response.raw()
                .code();
    }

    /**
     * response must not be null, because errorBody is read before any check. The method returns
     * null without an error body. Otherwise it returns the parsed object, or an empty one if
     * parsing fails or yields null. Either way its code is the HTTP status, such as 404,
     * overwriting any code in the body.
     */
    public static HttpResponse parseErrorBody(Response response)
    {
        HttpResponse httpResponse = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null)
        {
            Reader reader = null;
            try
            {
                reader = errorBody.charStream();
                httpResponse = GsonProvider.getGson()
                        .fromJson(reader, HttpResponse.class);
                httpResponse.setCode(getStatusCode(response));
            }
            catch (Exception e)
            {
                httpResponse = new HttpResponse();
                httpResponse.setCode(getStatusCode(response));
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
        return httpResponse;
    }

    /**
     * Works like parseErrorBody but maps onto clazz. On failure it creates clazz through
     * newInstance, which needs an accessible no-argument constructor, and returns null if that
     * also fails.
     */
    public static <T extends HttpResponse> HttpResponse parseErrorBodyAs(Response response, Class<T> clazz)
    {
        HttpResponse httpResponse = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null)
        {
            Reader reader = null;
            try
            {
                reader = errorBody.charStream();
                httpResponse = GsonProvider.getGson()
                        .fromJson(reader, clazz);
                httpResponse.setCode(getStatusCode(response));
            }
            catch (Exception e)
            {
                try
                {
                    httpResponse = clazz.newInstance();
                    httpResponse.setCode(getStatusCode(response));
                }
                catch (InstantiationException e1)
                {
                    e1.printStackTrace();
                }
                catch (IllegalAccessException e1)
                {
                    e1.printStackTrace();
                }
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
        return httpResponse;
    }

    /**
     * Copies the body to filePath, overwriting any existing file, and returns false on any
     * IOException, including one thrown while closing the streams.
     */
    public static boolean saveToFile(String filePath, ResponseBody responseBody)
    {
        try
        {
            File file = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try
            {
                byte[] fileReader = new byte[4096];

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);

                while (true)
                {
                    int read = inputStream.read(fileReader);

                    if (read == -1)
                    {
                        break;
                    }

                    // Only the filled part of the buffer is written, so a final read of 1000 bytes
                    // writes 1000 bytes, not 4096.
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            }
            catch (IOException e)
            {
                return false;
            }
            finally
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }

                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
        }
        catch (IOException e)
        {
            return false;
        }
    }

}
