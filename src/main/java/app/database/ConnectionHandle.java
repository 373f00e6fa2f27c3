/*
 * Declares a closeable connection that creates executors by type, caches and looks them up under
 * string keys, and exposes its connection source.
 */
package app.database;

import p4.ConnectionSource;

import java.io.Closeable;
import java.sql.SQLException;

public interface ConnectionHandle extends Closeable {

    DatabaseExecutor getCachedExecutor(String key) throws SQLException;

    void cacheExecutor(DatabaseExecutor executor);

    ConnectionSource getConnectionSource();

    DatabaseExecutor createExecutor(String type)
            throws SQLException;

    DatabaseExecutor getExecutor(String key);

    /**
     * The boolean result reports whether the given executor was removed.
     */
    boolean removeExecutor(DatabaseExecutor executor)
            throws SQLException;

    void releaseExecutor(DatabaseExecutor executor);
}
