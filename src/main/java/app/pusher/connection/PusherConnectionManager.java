/*
 * Declares connection control: connecting, passing state changes to a listener, checking whether a
 * transition is allowed, and reading the current state and socket id.
 */
package app.pusher.connection;

import com.pusher.client.connection.ConnectionState;

public interface PusherConnectionManager {
    void connect();

    void notifyStateChange(ConnectionState state, ConnectionEventListener listener);

    boolean canTransition(ConnectionState newState, ConnectionEventListener eventListener);

    ConnectionState getState();

    String getSocketId();
}
