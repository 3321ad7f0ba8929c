// Stands in for the SignalR Java client's AndroidPlatformComponent (microsoft.aspnet.signalr.client),
// which no registry serves: the Android HTTP client (OkHttp), with a read timeout above a poll's wait.
package microsoft.aspnet.signalr.client.http.android;

import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.PlatformComponent;
import okhttp3.OkHttpClient;

public class AndroidPlatformComponent implements PlatformComponent {

    private static OkHttpClient client;

    @Override
    public OkHttpClient createHttpClient() {
        synchronized (AndroidPlatformComponent.class) {
            // The client is built once and shared, where the library's component builds a new
            // connection per call.
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }
    }
}
