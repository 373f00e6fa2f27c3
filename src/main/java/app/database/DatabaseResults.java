/*
 * Declares a closeable cursor over query rows. Callers move with first or next, read typed values
 * by column index, and can resolve an index from a column name with getColumnIndex. It also
 * exposes the mappers the results were produced with.
 */
package app.database;

import com.j256.ormlite.dao.i_2;

import java.io.Closeable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public interface DatabaseResults extends Closeable {

    Timestamp getTimestamp(int columnIndex) throws SQLException;

    i_2 getRowMapper();

    byte[] getBytes(int columnIndex);

    char getChar(int columnIndex) throws SQLException;

    i_2 getResultMapper();

    BigDecimal getBigDecimal(int columnIndex)
            throws SQLException;

    boolean first();

    int getColumnIndex(String columnName)
            throws SQLException;

    boolean getBoolean(int columnIndex);

    int getColumnCount();

    double getDouble(int columnIndex);

    float getFloat(int columnIndex);

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    short getShort(int columnIndex);

    String getString(int columnIndex);

    byte getByte(int columnIndex);

    boolean next();

    /**
     * Takes a column index, letting a caller tell a SQL null apart from the zero or false a
     * primitive getter returns.
     */
    boolean wasNull(int columnIndex);
}
