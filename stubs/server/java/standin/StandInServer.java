/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * answering the app's `?g=SWG&m=<Module>&a=<action>` calls from an in-memory Store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code standin.StandInServer [port]} or, in a test, {@code StandInServer.start(0)}.
 * Each module (the {@code m} parameter) is one Module registered in {@link #MODULES}; calls without
 * {@code m} (the update check) go to Index; {@code /storage} serves the image storage (Storage).
 * The Admin hooks are Java methods only ({@link #admin()}), for a test's own calls.
 */
public class StandInServer {

    /**
     * The module table: each {@code m} may have several modules, tried in order until one knows
     * the action. Add a module here.
     */
    static final Map<String, List<Module>> MODULES = new HashMap<>();

    static {
        register("Index", new IndexModule());
        register("Account", new AccountModule());
        register("Timeline", new TimelineModule());
        register("Dynamic", new TimelineModule());
        register("User", new TimelineModule());
        register("Photo", new TimelineModule());
        register("Me", new NearbyModule());
        register("NearUsers", new NearbyModule());
        register("User", new UserProfileModule());
        register("Sys", new UserProfileModule());
        register("Im", new UserProfileModule());
        register("Matching", new UserProfileModule());
        register("Grow", new GrowModule());
        register("Invite", new InviteModule());
        register("Me", new PrivacyModule());
        register("Purchase", new PurchaseModule());
        register("Sys", new SysVipModule());
        register("Activity", new ActModule());
        register("Photo", new ActModule());
        register("User", new PeopleModule());
        register("Me", new MyPeopleModule());
        StrangerModule strangers = new StrangerModule();
        register("CPUser", strangers);
        register("Invite", strangers);
        register("Im", new ImModule());
        register("User", new ChatUserModule());
        register("Easemob", new EasemobModule());
        register("Me", new MyProfileModule());
        register("Photo", new AlbumModule());
        register("AccountVerify", new VerifyModule());
        register("Sys", new VerifyModule());
    }

    static void register(String m, Module module) {
        MODULES.computeIfAbsent(m, key -> new ArrayList<>()).add(module);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Admin admin = new Admin(store);
    private boolean verbose;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handleApi);
        server.createContext(Storage.PATH, new Storage(store, getBaseUrl())::handle);
    }

    /**
     * Starts a server on the port (0 picks a free one).
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.verbose = true;
        System.out.println("Stand-in server listening on " + s.getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL the app is given, e.g. http://127.0.0.1:8090/
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public Admin admin() {
        return admin;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(exchange, store, getBaseUrl());
            String page = HtmlPages.page(exchange.getRequestURI().getPath(), call);
            if (page != null) {
                sendPage(exchange, page);
                return;
            }
            String m = call.module == null ? "Index" : call.module;
            reply = null;
            synchronized (store) {
                for (Module module : MODULES.getOrDefault(m, Collections.emptyList())) {
                    reply = module.handle(call);
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = Reply.fail(Reply.SERVER_ERROR, "未知的接口");
            }
        } catch (Reply.Refusal refusal) {
            reply = refusal.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(Reply.SERVER_ERROR, "服务器错误");
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " m=" + (call == null ? null : call.module)
                    + " a=" + (call == null ? null : call.action) + " -> " + reply.code);
        }
        send(exchange, reply.toJson());
    }

    private static void sendPage(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
