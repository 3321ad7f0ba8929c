// Stands in for the SignalR Java client's PlatformComponent (microsoft.aspnet.signalr.client), which no
// registry serves: what a platform gives connections, here the HTTP client they talk through.
package microsoft.aspnet.signalr.client;

import okhttp3.OkHttpClient;

public interface PlatformComponent {

    /**
     * The library's interface gives an HttpConnection for a Logger instead, plus the OS name.
     */
    OkHttpClient createHttpClient();
}
