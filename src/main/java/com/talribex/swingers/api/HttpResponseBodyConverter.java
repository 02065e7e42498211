/*
 * Turns the server's JSON envelope into the requested type. A "data" object is mapped straight
 * onto the type. Array, primitive or null data, or a lone "msg", gives an empty instance whose
 * data or message is set as a string when the type is an HttpResponse. In those branches the
 * "code" field, or 0 when absent, is set on an HttpResponse result. A body with neither "data" nor
 * "msg" is mapped whole onto the type.
 */
package com.talribex.swingers.api;

import com.talribex.swingers.model.response.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import retrofit2.Converter;

public class HttpResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
    private final Gson gson;
    private final JsonParser parser;
    private final Type type;

    HttpResponseBodyConverter(Gson gson, Type type)
    {
        this.gson = gson;
        this.type = type;
        this.parser = new JsonParser();
    }

    @Override
    public T convert(ResponseBody value) throws IOException
    {
        Reader reader = value.charStream();
        T entity = null;
        JsonObject object;
        try
        {
            // getAsJsonObject throws when the top level is not an object, for example a bare
            // array, and that exception escapes to the caller.
            object = parser.parse(reader)
                    .getAsJsonObject();
            // A missing code becomes 0, which callers cannot tell apart from an explicit code of
            // 0.
            final int code = object.has("code") ? object.get("code").getAsInt() : 0;
            boolean hasContent = false;
            // 转换 data
            if (object.has("data"))
            {
                final JsonElement dataElement = object.get("data");
                if (dataElement.isJsonObject())
                {
                    JsonObject dataObject = dataElement.getAsJsonObject();
                    entity = gson.fromJson(dataObject, type);
                }
                else if (dataElement.isJsonArray())
                {
                    JsonArray dataArray = dataElement.getAsJsonArray();
                    // Mapping an empty object creates an instance with default fields, so data
                    // [1,2] is kept as the text "[1,2]".
                    entity = gson.fromJson(new JsonObject(), type);
                    if (entity instanceof HttpResponse)
                    {
                        ((HttpResponse) entity).setData(dataArray.toString());
                    }
                }
                else
                {
                    // Primitives are kept as their string form; a JSON null is kept as null.
                    String dataString = dataElement.isJsonNull() ? null : dataElement.getAsString();
                    entity = gson.fromJson(new JsonObject(), type);
                    if (entity instanceof HttpResponse)
                    {
                        ((HttpResponse) entity).setData(dataString);
                    }
                }
                hasContent = true;
            }
            else if (object.has("msg"))
            {
                String msg = object.get("msg").getAsString();
                entity = gson.fromJson(new JsonObject(), type);
                if (entity instanceof HttpResponse)
                {
                    ((HttpResponse) entity).setMsg(msg);
                }
                hasContent = true;
            }
            if (entity instanceof HttpResponse)
            {
                ((HttpResponse) entity).setCode(code);
            }
            // Reached only when there is neither data nor msg. Here entity is still null, so any
            // code comes from Gson reading the body itself.
            if (!hasContent)
            {
                // 没有 data 或 msg 节点，直接将整个对象作为实体返回
                entity = gson.fromJson(object, type);
            }
            return entity;
        }
        finally
        {
            // The reader is closed whether parsing succeeds or throws.
            CloseUtils.closeQuietly(reader);
        }
    }
}
