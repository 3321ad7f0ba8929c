// Stands in for the SignalR Java client's AutomaticTransport (microsoft.aspnet.signalr.client), which no
// registry serves: picks the transport the server offers, which here is always long polling.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class AutomaticTransport implements ClientTransport {

    public AutomaticTransport(Logger logger) {
        if (logger != null) {
            logger.log("AutomaticTransport: using long polling", LogLevel.Verbose);
        }
    }

    @Override
    public String getName() {
        // The real AutomaticTransport tries WebSockets first, then falls back.
        return "longPolling";
    }
}
