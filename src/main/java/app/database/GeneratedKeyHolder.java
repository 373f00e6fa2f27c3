/*
 * Declares a callback that receives an insert's generated key as a Number, as passed to
 * executeInsert.
 */
package app.database;

import java.sql.SQLException;

public interface GeneratedKeyHolder {

    void setGeneratedKey(Number key) throws SQLException;
}
