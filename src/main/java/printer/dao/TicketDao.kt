/*
 * Declares a Room DAO for tickets that defines no methods.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface TicketDao {
}
