package com.talribex.swingers.api;

import com.google.gson.Gson;

import h.a0;
import h.g0;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Serialises request bodies as UTF-8 JSON into an in-memory buffer.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, g0>
{
    private static final a0 MEDIA_TYPE = a0.g("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final Type type;

    GsonRequestBodyConverter(Gson gson, Type type)
    {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public g0 convert(T value) throws IOException
    {
        i.e_2 buffer = new i.e_2();
        Writer writer = new OutputStreamWriter(buffer.P(), UTF_8);
        // Writing to an in-memory buffer is not expected to fail, so an IOException is escalated
        // as an AssertionError instead of being reported to the caller.
        try
        {
            gson.toJson(value, type, writer);
            writer.flush();
        }
        catch (IOException e)
        {
            throw new AssertionError(e);
        }
        // The buffer is read out only after the flush, otherwise characters still held by the
        // writer would be lost.
        return g0.create(MEDIA_TYPE, buffer.o());
    }
}
