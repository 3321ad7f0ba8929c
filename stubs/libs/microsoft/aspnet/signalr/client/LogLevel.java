// Stands in for the SignalR Java client's LogLevel (microsoft.aspnet.signalr.client), which no registry
// serves.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
