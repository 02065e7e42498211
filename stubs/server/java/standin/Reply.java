/*
 * Stand-in for the app's backend server: the {code, msg, data} envelope the app's
 * HttpResponseBodyConverter unwraps, written with the app's Gson rule of booleans as 1/0.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * code 0 is ok; the other codes are the app's HttpResponse.Error values. When data is an object the
 * app fills its response class from inside data and never reads the outer msg, so msg is put into
 * data as well.
 */
public class Reply {

    public static final int OK = 0;
    public static final int SERVER_ERROR = 400;
    public static final int NO_DATA = 401;
    public static final int CONDITION_FAILED = 403;
    public static final int LOGIN_EXPIRED = 405;

    /**
     * Booleans go out as 1/0 and come in from 1/0, as the app's GsonProvider reads and writes them.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new OneZeroBoolean())
            .registerTypeAdapter(boolean.class, new OneZeroBoolean())
            .create();

    private static class OneZeroBoolean implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
        @Override
        public JsonElement serialize(Boolean b, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(b ? 1 : 0);
        }

        @Override
        public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return json.getAsInt() == 1;
        }
    }

    public final int code;
    public final String msg;
    public final Object data;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(String msg) {
        return new Reply(OK, msg, null);
    }

    /**
     * data is any object Gson can write (a Map, a JsonElement, a record class); null fields are left
     * out.
     */
    public static Reply data(Object data) {
        return new Reply(OK, null, data);
    }

    public static Reply data(Object data, String msg) {
        return new Reply(OK, msg, data);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    public String toJson() {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        if (msg != null) {
            envelope.addProperty("msg", msg);
        }
        if (data != null) {
            JsonElement element = GSON.toJsonTree(data);
            if (msg != null && element.isJsonObject()) {
                element.getAsJsonObject().addProperty("msg", msg);
            }
            envelope.add("data", element);
        }
        return GSON.toJson(envelope);
    }

    /**
     * Thrown by a handler to answer with a refusal at once.
     */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public final Reply reply;

        public Refusal(Reply reply) {
            super(reply.msg);
            this.reply = reply;
        }

        public Refusal(int code, String msg) {
            this(fail(code, msg));
        }
    }
}
