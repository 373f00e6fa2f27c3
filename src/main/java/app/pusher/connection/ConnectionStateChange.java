/*
 * Records a change from a previous connection state to a current one in an object whose fields are
 * final. Equality compares both states with ==, and the hash is the sum of the two states' hashes,
 * so equal instances always hash alike.
 */
package app.pusher.connection;

import com.pusher.client.connection.ConnectionState;

import java.util.logging.Logger;

public class ConnectionStateChange {
    public static final Logger logger = Logger.getLogger(ConnectionStateChange.class.getName());
    public final ConnectionState currentState;
    public final ConnectionState previousState;

    public ConnectionStateChange(ConnectionState previousState, ConnectionState currentState) {
        // A change whose two states are the same is still built; it is only logged at fine level.
        if (previousState == currentState) {
            Logger logger2 = logger;
            logger2.fine("Attempted to create an connection state update where both previous and current state are: " + currentState);
        }
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public ConnectionState getCurrentState() {
        return this.currentState;
    }

    public ConnectionState getPreviousState() {
        return this.previousState;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ConnectionStateChange)) {
            return false;
        }
        ConnectionStateChange o = (ConnectionStateChange) other;
        if (this.currentState == o.currentState && this.previousState == o.previousState) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both states must be non-null here. Because the sum does not depend on order, a change
        // and its reverse share a hash but are not equal.
        return this.previousState.hashCode() + this.currentState.hashCode();
    }
}
