// Stands in for the SignalR Java client's ClientTransport (microsoft.aspnet.signalr.client), which no
// registry serves: the way a connection exchanges messages with the hub.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {

    /**
     * The real interface also negotiates, starts, sends and aborts.
     */
    String getName();
}
