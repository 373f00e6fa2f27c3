/*
 * Declares a Room DAO for orders with no query methods.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface OrderDao {
}
