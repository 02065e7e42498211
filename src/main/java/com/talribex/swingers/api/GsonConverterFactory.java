/*
 * Plugs the shared Gson into Retrofit. Request bodies are written as UTF-8 JSON by
 * GsonRequestBodyConverter, and response bodies are read by HttpResponseBodyConverter, which
 * unwraps the server's code/data/msg envelope.
 */
package com.talribex.swingers.api;

import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory
{
    private final Gson gson;

    private GsonConverterFactory(Gson gson)
    {
        if (gson == null)
        {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson)
    {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        // Neither method ever returns null, so this factory claims every body type and any
        // converter factory added after it is never consulted.
        return new GsonRequestBodyConverter<>(gson, type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        return new HttpResponseBodyConverter<>(gson, type);
    }
}
