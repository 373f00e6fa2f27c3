/*
 * Declares a Room DAO for receipts that defines no queries.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface ReceiptDao {
}
