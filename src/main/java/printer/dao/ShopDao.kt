/*
 * Declares a Room DAO for shops that has no query methods.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface ShopDao {
}
