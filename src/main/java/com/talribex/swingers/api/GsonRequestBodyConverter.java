/*
 * Serialises a request object to JSON into an in-memory okio buffer and wraps the resulting bytes
 * as a request body labelled application/json in UTF-8.
 */
package com.talribex.swingers.api;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final Type type;

    GsonRequestBodyConverter(Gson gson, Type type)
    {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public RequestBody convert(T value) throws IOException
    {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        try
        {
            // Using the declared type rather than the runtime class keeps generic element types,
            // such as those of a List, in the output.
            gson.toJson(value, type, writer);
            writer.flush();
        }
        catch (IOException e)
        {
            // A write to an in-memory buffer is not expected to fail, so an IOException here is
            // rethrown as an AssertionError instead of being reported as a request error.
            throw new AssertionError(e);
        }
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
