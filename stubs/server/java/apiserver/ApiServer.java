package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's HTTP API (not reachable here): binds to 127.0.0.1, maps each path the
 * app calls to its handler and wraps every answer in the app's envelope
 * {"result":{"errno","errmsg","cur_timestamp"},"data":...}.
 */
public final class ApiServer {

    interface Handler {
        /** Returns the reply's "data" (or a Json.Top for keys beside "result"). */
        Object handle(Request request) throws ApiError;
    }

    /** The body of a served video: an MP4 file with only its ftyp box (nothing decodes it here). */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final Store store;
    private final Views views;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Calls served per path, for anyone who wants to see what the app asked for. */
    private final Map<String, Integer> calls = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(Path seedFile) throws IOException {
        store = Store.load(seedFile);
        views = new Views(store);
        AppHandlers.register(this, store);
        UserHandlers.register(this, store, views);
        FeedHandlers.register(this, store, views);
        DetailHandlers.register(this, store, views);
        PublishHandlers.register(this, store, views);
        MessageHandlers.register(this, store, views);
        SearchHandlers.register(this, store, views);
        InterestHandlers.register(this, store, views);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Binds to 127.0.0.1 on the port (0 picks a free one) and starts serving. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app should use as its API base, e.g. "http://127.0.0.1:8080". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The code last "texted" to a phone by /login/app/send-sms (null when none is pending). */
    public synchronized String getSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** The push client id a user's app last sent by /v1/app/upclientid (null when none). */
    public synchronized String getClientId(String uid) {
        Store.User user = store.users.get(uid);
        return user == null ? null : user.clientId;
    }

    /** Lets a login ticket (QQ a2, WeChat access_token or sgid) expire, as tickets do with time. */
    public synchronized void expireTicket(String ticket) {
        store.expiredTickets.add(ticket);
    }

    /**
     * Lets the video links handed out so far expire, as signed links do with time; lists, details
     * and /wapi/ldapp/video/update-url then hand out links with a new sign.
     */
    public synchronized void expireVideoLinks() {
        store.videoSign = UUID.randomUUID().toString().replace("-", "");
    }

    /** Publishes a new version of the app, as a release does: /v1/app/upgrade hands it out from then on. */
    public synchronized void releaseVersion(String version, boolean force, String... changeLog) {
        store.config.upgrade.put("version", version);
        store.config.upgrade.put("force", force);
        store.config.upgrade.put("changeLog", Arrays.asList(changeLog));
    }

    /** Sends owner a reminder of a comment on their article that lists no users, as one from a closed account does. */
    public synchronized void remindWithoutUsers(String owner, long article, long comment) {
        Store.Message m = new Store.Message();
        m.id = store.nextId();
        m.owner = owner;
        m.type = 10002;
        m.classify = 1;
        m.article = article;
        m.comment = comment;
        m.created = store.now();
        store.messages.put(m.id, m);
    }

    public synchronized Map<String, Integer> getCalls() {
        return new LinkedHashMap<>(calls);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                byte[] uploaded;
                synchronized (this) {
                    uploaded = store.uploads.get(path.replaceFirst("/\\d+$", ""));
                }
                if (uploaded != null) {
                    send(exchange, 200, "image/" + Images.extension(uploaded).replace("jpg", "jpeg"), uploaded);
                } else {
                    send(exchange, 200, "image/png", Images.png(path));
                }
                return;
            }
            if (path.startsWith("/media/")) {
                Request media = Request.read(exchange);
                boolean valid;
                synchronized (this) {
                    valid = store.videoLinkValid(path, media.str("sign"));
                }
                if (valid) {
                    send(exchange, 200, "video/mp4", MP4_HEADER);
                } else {
                    send(exchange, 403, "text/plain; charset=utf-8", "链接已失效".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("/share/") || path.startsWith("/pages/")) {
                byte[] page;
                synchronized (this) {
                    page = Pages.html(store, path);
                }
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            Request request = Request.read(exchange);
            int status = 200;
            Map<String, Object> reply;
            synchronized (this) {
                Handler handler = find(request.path);
                calls.merge(request.path, 1, Integer::sum);
                if (handler == null) {
                    status = 404;
                    reply = envelope(new ApiError(ApiError.NO_SUCH_PATH, "no such path: " + request.path), null);
                } else {
                    try {
                        identify(request);
                        reply = envelope(null, handler.handle(request));
                    } catch (ApiError e) {
                        reply = envelope(e, null);
                    }
                }
            }
            send(exchange, status, "application/json; charset=utf-8",
                    gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(envelope(new ApiError(ApiError.FAILED, "server error"), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The exact path, or else a root path (/wapi, /submit, /login) that reached the server under
     * /v1 because the app had not registered it with ApiHost before the call.
     */
    private Handler find(String path) {
        Handler handler = routes.get(path);
        if (handler == null && path.startsWith("/v1/")) {
            handler = routes.get(path.substring(3));
        }
        return handler;
    }

    /**
     * The user the cookie names: run_lt 2 (QQ: a2 and uin), 3 (WeChat: access_token and openid)
     * or 7 (Sogou: sgid), or the ldkey this server issued. A login key seen for the first time
     * registers a new user; anything else is a guest. An expired ticket is answered 110400.
     */
    private void identify(Request request) throws ApiError {
        Map<String, String> c = request.cookies;
        String lt = c.get("run_lt");
        String key = null;
        String name = null;
        String ticket = null;
        if ("2".equals(lt) && present(c.get("a2")) && present(c.get("uin"))) {
            key = "qq:" + c.get("uin");
            name = "QQ用户";
            ticket = c.get("a2");
        } else if ("3".equals(lt) && present(c.get("access_token")) && present(c.get("openid"))) {
            key = "wx:" + c.get("openid");
            name = "微信用户";
            ticket = c.get("access_token");
        } else if ("7".equals(lt) && present(c.get("sgid"))) {
            key = "sg:" + c.get("sgid");
            name = "搜狗用户";
            ticket = c.get("sgid");
        }
        if (store.expiredTickets.contains(ticket)) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "登录已过期，请重新登录");
        }
        if (key != null) {
            Store.User user = store.logins.get(key);
            if (user == null) {
                user = store.register(key, name);
                user.nickName = name + user.uid;
            }
            request.user = user;
        } else if (present(c.get("ldkey"))) {
            for (Store.User user : store.users.values()) {
                if (c.get("ldkey").equals(user.ldkey)) {
                    request.user = user;
                }
            }
        }
        if (request.user != null && request.user.ldkey == null) {
            request.user.ldkey = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private Map<String, Object> envelope(ApiError error, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", Json.obj(
                "errno", error == null ? 0 : error.errno,
                "errmsg", error == null ? "success" : error.getMessage(),
                "cur_timestamp", store.now() / 1000));
        if (data instanceof Json.Top) {
            reply.putAll((Json.Top) data);
        } else if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
