/*
 * Declares a Room DAO for products with no query methods.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface ProductDao {
}
