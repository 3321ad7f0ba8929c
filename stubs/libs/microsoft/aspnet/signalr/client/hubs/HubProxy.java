// Stands in for the SignalR Java client's HubProxy (microsoft.aspnet.signalr.client), which no registry
// serves: the client side of one hub, with a handler for each hub method the server calls.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class HubProxy {

    private interface Subscription {
        void invoke(JsonArray args);
    }

    private final String hubName;
    private final Gson gson;
    private final Logger logger;
    /** By hub method name, in lower case (SignalR names are case-insensitive). */
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    HubProxy(String hubName, Gson gson, Logger logger) {
        this.hubName = hubName;
        this.gson = gson;
        this.logger = logger;
    }

    /**
     * Calls handler on the connection's thread (as the real client does; the handler posts to the main
     * thread itself) each time the server calls the hub method eventName, with its first argument read
     * by Gson as parameter1. Subscribing the same method again replaces the handler.
     */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        // Each call to on here replaces the method's handler, whereas the real client's
        // subscription keeps every handler added for a method and runs all of them on each call.
        subscriptions.put(eventName.toLowerCase(Locale.ROOT), args -> {
            JsonElement first = args.size() > 0 ? args.get(0) : null;
            E1 value = first == null || first.isJsonNull() ? null : gson.fromJson(first, parameter1);
            handler.run(value);
        });
    }

    /** Runs the subscription for a call the server made; a call nobody subscribed to is dropped. */
    void invokeEvent(String method, JsonArray args) {
        Subscription subscription = subscriptions.get(method.toLowerCase(Locale.ROOT));
        if (subscription == null) {
            log("no subscription for " + hubName + "." + method, LogLevel.Verbose);
            return;
        }
        try {
            subscription.invoke(args);
        } catch (RuntimeException e) {
            log("cannot read the arguments of " + hubName + "." + method + ": " + e, LogLevel.Critical);
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }
}
