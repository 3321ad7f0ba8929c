// Stands in for the SignalR Java client's Logger (microsoft.aspnet.signalr.client), which no registry
// serves: where a connection writes what it does.
package microsoft.aspnet.signalr.client;

public interface Logger {

    void log(String message, LogLevel level);
}
