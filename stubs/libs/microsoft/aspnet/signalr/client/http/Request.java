// Stands in for the SignalR Java client's http.Request (microsoft.aspnet.signalr.client), which no
// registry serves: a request about to be sent, shown to Credentials so it can add headers.
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class holds headers only; the library's Request also carries the verb, URL and content.
 */
public class Request {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
