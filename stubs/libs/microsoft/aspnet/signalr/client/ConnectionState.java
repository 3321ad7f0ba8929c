// Stands in for the SignalR Java client's ConnectionState (microsoft.aspnet.signalr.client), which no
// registry serves.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
