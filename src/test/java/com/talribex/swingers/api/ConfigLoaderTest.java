package com.talribex.swingers.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talribex.swingers.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/**
 * The config probe: the saved host first, then the built-in hosts in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void aSavedHostThatAnswersAFailureEnvelopeIsPassedOverUntilNoHostIsLeft() throws Exception {
        // The saved host answers HTTP 200 with a refusing envelope: not enough to stop the search.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A failure envelope sent with HTTP status 200.
        byte[] body = "{\"code\":400,\"msg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
        host.createContext("/", exchange -> {
            // The length is known up front, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        host.start();
        try {
            // The saved host is this local server. Port 0 let the system choose a free one.
            AppDriver.pointAt("http://127.0.0.1:" + host.getAddress().getPort() + "/");
            // The futures hand the callback's result to the test thread.
            CompletableFuture<String> success = new CompletableFuture<>();
            CompletableFuture<String> error = new CompletableFuture<>();
            ConfigLoader.load(new ConfigLoader.ConfigCallback() {
                @Override
                public void onSuccess(String activeUrl) {
                    success.complete(activeUrl);
                }

                @Override
                public void onError(String message) {
                    error.complete(message);
                }
            });

            // The built-in hosts (example names) don't answer here either, so the search ends.
            AppDriver.await(error::isDone, 30000);
            // The exact message reported once every host has failed.
            assertEquals("No available server", error.get());
            // onSuccess must never run.
            assertNull(success.getNow(null));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            host.stop(0);
        }
    }
}
