// Stands in for the SignalR Java client's Platform (microsoft.aspnet.signalr.client), which no registry
// serves: holds the platform component, which must be loaded before a connection is created.
package microsoft.aspnet.signalr.client;

import okhttp3.OkHttpClient;

public final class Platform {

    private static volatile PlatformComponent component;

    private Platform() {
    }

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    public static OkHttpClient createHttpClient() {
        PlatformComponent loaded = component;
        // With no component loaded, the library uses a plain Java connection; this stub throws.
        if (loaded == null) {
            throw new IllegalStateException("No SignalR platform component loaded");
        }
        return loaded.createHttpClient();
    }
}
