/*
 * Checks how HttpResponseBodyConverter turns a JSON envelope into a response object. read wraps a
 * JSON string in an OkHttp ResponseBody and passes it through a converter built on the shared
 * GsonProvider Gson. The first case reads a success envelope whose data object fills a
 * LoginResponse, with 1 and 0 read as true and false, and shows that a true field is written back
 * as 1. The second case shows that a failure code keeps its msg, and that array data stays as raw
 * JSON text while msg is dropped.
 */
package com.talribex.swingers.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * The {code, data | msg} envelope every server answer comes in, as the app's converter reads it.
 */
public class ResponseEnvelopeTest {

    /**
     * A fresh converter is built on each call, so every read sees only the type and body it was
     * given.
     */
    private static <T> T read(Class<T> type, String json) throws Exception {
        HttpResponseBodyConverter<T> converter = new HttpResponseBodyConverter<>(GsonProvider.getGson(), type);
        return converter.convert(ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void dataObjectFillsTheResponseAndBooleansTravelAsOneOrZero() throws Exception {
        LoginResponse response = read(LoginResponse.class,
                "{\"code\":0,\"data\":{\"token\":\"t1\",\"user\":{\"uid\":\"7\",\"email_verify\":1,\"m_smoke\":0}}}");

        assertTrue(response.isOk());
        assertEquals("t1", response.getToken());
        assertEquals("7", response.getUser().uid);
        assertTrue(response.getUser().email_verify);
        assertFalse(response.getUser().m_smoke);
        assertEquals("{\"flag\":1}", GsonProvider.getGson().toJson(new Flag(true)));
    }

    @Test
    public void failureCodesKeepTheMessageAndArraysStayAsText() throws Exception {
        HttpResponse refused = read(HttpResponse.class, "{\"code\":405,\"msg\":\"登录已过期\"}");
        assertFalse(refused.isOk());
        assertEquals(HttpResponse.CODE_LOGIN_EXPIRED, refused.getCode());
        assertEquals("登录已过期", refused.getMsg());
        // A null response counts as not ok instead of failing.
        assertFalse(HttpResponse.isResponseOk(null));

        HttpResponse list = read(HttpResponse.class, "{\"code\":0,\"data\":[{\"host\":\"h\"}],\"msg\":\"ignored\"}");
        assertTrue(list.isOk());
        assertEquals("[{\"host\":\"h\"}]", list.getData());
        // With code 0 the converter keeps data and leaves msg null, even though the body carries
        // one.
        assertNull(list.getMsg());
    }

    /**
     * Flag exists only to show how the shared Gson writes a boolean.
     */
    private static class Flag {
        final boolean flag;

        Flag(boolean flag) {
            this.flag = flag;
        }
    }
}
