/*
 * Builds the app-wide Gson, whose one customisation maps booleans to and from JSON numbers: true
 * is written as 1 and false as 0. The instance is created on first use and then reused by the
 * converters and the error-body parsers.
 */
package com.talribex.swingers.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonProvider
{
    private static class BooleanTypeAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean>
    {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            // Only 1 reads as true, so 0, 2 or -1 all give false. A numeric string such as "1"
            // also parses, but a JSON true fails because it is not a number.
            return json.getAsInt() == 1;
        }

        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context)
        {
            return new JsonPrimitive(src ? 1 : 0);
        }
    }

    private static Gson gson;

    private static GsonBuilder createBuilder()
    {
        GsonBuilder builder = new GsonBuilder();
        BooleanTypeAdapter typeAdapter = new BooleanTypeAdapter();
        builder.registerTypeAdapter(Boolean.class, typeAdapter);
        // The adapter is registered for both the boxed and the primitive type, because Gson
        // matches adapters by exact type and primitive fields would otherwise keep the default
        // boolean handling.
        builder.registerTypeAdapter(boolean.class, typeAdapter);

        return builder;
    }

    public static Gson getGson()
    {
        if (gson == null)
        {
            synchronized (GsonProvider.class)
            {
                gson = createBuilder()
                        .create();
            }
        }
        return gson;
    }
}
