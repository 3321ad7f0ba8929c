// Stands in for the SignalR Java client's HubConnection (microsoft.aspnet.signalr.client), which no
// registry serves: a hub connection that really talks to the server, over the protocol below.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A hub connection over plain HTTP long polling.
 *
 * <p>Base URL: the url given; with useDefaultUrl it gets "/signalr" appended, unless its path already
 * ends with "signalr". Every request carries the connection's query string (e.g. bearer_token=…), plus
 * connectionId where one is named below, and the headers Credentials.prepareRequest adds.
 * <ul>
 * <li>start(): {@code POST <base>/connect?<query>} with body {@code {"hubs":["chathub",…]}} (the names
 * of the created hub proxies, in lower case) → 200 {@code {"connectionId":"…"}}. State Connecting, then
 * Connected; any other answer or no answer → Disconnected.</li>
 * <li>Then a background thread loops {@code GET <base>/poll?<query>&connectionId=…}: the server holds it
 * up to ~25 s and answers 200 with a JSON array, empty when nothing happened, of hub method calls
 * {@code {"hub":"chathub","method":"addMessage","args":[<json>,…]}}. Hub and method names match without
 * regard to case. Each call goes to the handler that HubProxy.on registered, its first argument read by
 * Gson (field names LOWER_CASE_WITH_UNDERSCORES, as the REST API's JSON) as the handler's class, on the
 * connection's thread, as the real client does.</li>
 * <li>A poll that fails (no answer, or 404/410 for a connection the server forgot) → Reconnecting: a new
 * connect (after 1 s, doubling up to 30 s, until it succeeds or disconnect()) → Connected again. A 401 or
 * 403 → Disconnected.</li>
 * <li>disconnect(): stops polling, {@code POST <base>/disconnect?<query>&connectionId=…} (answer not
 * awaited), state Disconnected.</li>
 * </ul>
 * State changes reach the stateChanged callbacks at once, on the thread that makes them: Connected comes
 * before the first poll, so handlers subscribed then get every hub call of the connection.
 */
public class HubConnection {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final long MIN_RETRY_MS = 1000;
    private static final long MAX_RETRY_MS = 30000;

    private final String baseUrl;
    private final String queryString;
    private final Logger logger;
    private final OkHttpClient httpClient;
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    /** By hub name in lower case. */
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final List<StateChangedCallback> stateChangedCallbacks = new CopyOnWriteArrayList<>();
    private volatile Credentials credentials;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile Thread worker;
    private volatile String connectionId;
    private volatile Call currentCall;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if (useDefaultUrl && !base.endsWith("signalr")) {
            base += "/signalr";
        }
        if (HttpUrl.parse(base) == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        this.baseUrl = base;
        this.queryString = queryString == null ? "" : queryString;
        this.logger = logger;
        this.httpClient = Platform.createHttpClient();
    }

    public Logger getLogger() {
        return logger;
    }

    public ConnectionState getState() {
        return state;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public HubProxy createHubProxy(String hubName) {
        // This stub allows a proxy in any state, and a hub added after start joins only at the
        // next connect. The library throws InvalidStateException once the connection has left
        // Disconnected.
        return proxies.computeIfAbsent(hubName.toLowerCase(Locale.ROOT),
                name -> new HubProxy(hubName, gson, logger));
    }

    public void stateChanged(StateChangedCallback callback) {
        // Every callback added is kept and called. The library keeps one handler, and each call
        // replaces it.
        stateChangedCallbacks.add(callback);
    }

    /** Connects and starts polling in the background; does nothing while already started. */
    public synchronized void start(ClientTransport transport) {
        if (worker != null) {
            return;
        }
        // Only the transport's name is read: this stub always long-polls its own endpoints. The
        // library talks through the given transport, and its start returns a SignalRFuture that
        // completes once connected.
        log("starting, transport " + transport.getName(), LogLevel.Information);
        Thread thread = new Thread(this::run, "SignalR-" + baseUrl);
        thread.setDaemon(true);
        worker = thread;
        changeState(ConnectionState.Connecting);
        thread.start();
    }

    public void disconnect() {
        String id;
        synchronized (this) {
            Thread thread = worker;
            worker = null;
            id = connectionId;
            connectionId = null;
            Call call = currentCall;
            if (call != null) {
                call.cancel();
            }
            if (thread != null) {
                thread.interrupt();
            }
            changeState(ConnectionState.Disconnected);
        }
        if (id != null) {
            Thread goodbye = new Thread(() -> {
                try (Response response = execute("POST", url("disconnect", id), RequestBody.create("", JSON))) {
                    log("disconnected, " + response.code(), LogLevel.Information);
                } catch (IOException e) {
                    log("disconnect not delivered: " + e, LogLevel.Verbose);
                }
            }, "SignalR-disconnect");
            goodbye.setDaemon(true);
            goodbye.start();
        }
    }

    private void run() {
        Thread self = Thread.currentThread();
        long retryMs = MIN_RETRY_MS;
        boolean connectedOnce = false;
        while (worker == self) {
            try {
                String id = connect();
                synchronized (this) {
                    if (worker != self) {
                        break;
                    }
                    connectionId = id;
                    changeState(ConnectionState.Connected);
                }
                connectedOnce = true;
                retryMs = MIN_RETRY_MS;
                pollWhileConnected(self, id);
            } catch (AuthorizationException e) {
                log(e.getMessage(), LogLevel.Critical);
                stopFromWorker(self);
                return;
            } catch (IOException | RuntimeException e) {
                if (worker != self) {
                    break;
                }
                log("connection lost: " + e, LogLevel.Information);
                if (!connectedOnce) {
                    stopFromWorker(self);
                    return;
                }
            }
            // Each reconnect is a fresh connect that sends no connection id or message position,
            // so nothing carries over from the lost connection. The library's reconnect resumes
            // the same connection id and message position.
            synchronized (this) {
                if (worker != self) {
                    break;
                }
                connectionId = null;
                changeState(ConnectionState.Reconnecting);
            }
            try {
                Thread.sleep(retryMs);
            } catch (InterruptedException e) {
                break;
            }
            retryMs = Math.min(MAX_RETRY_MS, retryMs * 2);
        }
    }

    private synchronized void stopFromWorker(Thread self) {
        if (worker == self) {
            worker = null;
            connectionId = null;
            changeState(ConnectionState.Disconnected);
        }
    }

    private String connect() throws IOException {
        JsonArray hubs = new JsonArray();
        for (String name : proxies.keySet()) {
            hubs.add(name);
        }
        JsonObject body = new JsonObject();
        body.add("hubs", hubs);
        try (Response response = execute("POST", url("connect", null), RequestBody.create(body.toString(), JSON))) {
            checkAuthorized(response);
            if (response.code() != 200) {
                throw new IOException("connect answered " + response.code());
            }
            JsonElement id = JsonParser.parseString(response.body().string()).getAsJsonObject().get("connectionId");
            if (id == null || id.isJsonNull()) {
                throw new IOException("connect answered no connectionId");
            }
            log("connected, id " + id.getAsString(), LogLevel.Information);
            return id.getAsString();
        }
    }

    /** Returns when the connection is lost (the caller reconnects) or stopped. */
    private void pollWhileConnected(Thread self, String id) throws IOException {
        while (worker == self) {
            String text;
            try (Response response = execute("GET", url("poll", id), null)) {
                checkAuthorized(response);
                if (response.code() != 200) {
                    throw new IOException("poll answered " + response.code());
                }
                text = response.body().string();
            }
            if (worker != self) {
                return;
            }
            JsonElement calls = JsonParser.parseString(text);
            if (!calls.isJsonArray()) {
                throw new IOException("poll answered no array: " + text);
            }
            for (JsonElement element : calls.getAsJsonArray()) {
                dispatch(element);
            }
        }
    }

    private void dispatch(JsonElement element) {
        if (!element.isJsonObject()) {
            log("not a hub call: " + element, LogLevel.Critical);
            return;
        }
        JsonObject call = element.getAsJsonObject();
        JsonElement hub = call.get("hub");
        JsonElement method = call.get("method");
        JsonElement args = call.get("args");
        if (hub == null || method == null) {
            log("not a hub call: " + element, LogLevel.Critical);
            return;
        }
        log("received " + element, LogLevel.Verbose);
        HubProxy proxy = proxies.get(hub.getAsString().toLowerCase(Locale.ROOT));
        if (proxy == null) {
            log("no proxy for hub " + hub.getAsString(), LogLevel.Verbose);
            return;
        }
        proxy.invokeEvent(method.getAsString(), args != null && args.isJsonArray() ? args.getAsJsonArray() : new JsonArray());
    }

    private HttpUrl url(String path, String id) {
        HttpUrl.Builder builder = HttpUrl.get(baseUrl + "/" + path).newBuilder();
        if (!queryString.isEmpty()) {
            builder.encodedQuery(queryString);
        }
        if (id != null) {
            builder.addQueryParameter("connectionId", id);
        }
        return builder.build();
    }

    private Response execute(String verb, HttpUrl url, RequestBody body) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(verb, body);
        Credentials current = credentials;
        if (current != null) {
            Request request = new Request();
            current.prepareRequest(request);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Call call = httpClient.newCall(builder.build());
        currentCall = call;
        return call.execute();
    }

    private static void checkAuthorized(Response response) throws AuthorizationException {
        if (response.code() == 401 || response.code() == 403) {
            throw new AuthorizationException("the hub refused the credentials: " + response.code());
        }
    }

    /** Called with this connection's lock held, so state changes keep their order. */
    private void changeState(ConnectionState newState) {
        ConnectionState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        log("state " + oldState + " -> " + newState, LogLevel.Information);
        for (StateChangedCallback callback : stateChangedCallbacks) {
            callback.stateChanged(oldState, newState);
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }

    private static final class AuthorizationException extends IOException {
        AuthorizationException(String message) {
            super(message);
        }
    }
}
