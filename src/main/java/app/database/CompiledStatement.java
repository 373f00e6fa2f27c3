/*
 * Declares a compiled database statement that takes arguments bound by index with an explicit SQL
 * type, then runs as an update or a row-mapped query; it is Closeable.
 */
package app.database;

import com.j256.ormlite.dao.i_2;
import com.j256.ormlite.field.SqlType;

import java.io.Closeable;
import java.sql.SQLException;

public interface CompiledStatement extends Closeable {

    int executeUpdate() throws SQLException;

    void setQueryTimeout(int seconds) throws SQLException;

    DatabaseResults executeQuery(i_2 rowMapper)
            throws SQLException;

    void bindArgument(
            int parameterIndex,
            Object value,
            SqlType sqlType) throws SQLException;
}
