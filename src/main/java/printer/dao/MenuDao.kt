/*
 * Declares a Room DAO for menus that has no queries.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface MenuDao {
}
