/*
 * Callback that receives connection state changes and errors, each error with a message, details
 * and an exception.
 */
package app.pusher.connection;

public interface ConnectionEventListener {
    void onConnectionStateChange(ConnectionStateChange stateChange);

    void onError(String message, String details, Exception exception);
}
