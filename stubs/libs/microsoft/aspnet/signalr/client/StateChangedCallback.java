// Stands in for the SignalR Java client's StateChangedCallback (microsoft.aspnet.signalr.client), which
// no registry serves: told of each connection state change, on the main thread.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {

    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
