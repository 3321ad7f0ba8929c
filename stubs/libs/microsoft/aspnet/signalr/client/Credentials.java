// Stands in for the SignalR Java client's Credentials (microsoft.aspnet.signalr.client), which no
// registry serves: called with every request the connection sends, e.g. to add an Authorization header.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {

    void prepareRequest(Request request);
}
