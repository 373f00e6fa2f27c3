/*
 * Declares a DAO with one operation, unbinding a printer by serial within a shop.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface PrinterBindingDao {
    fun unbindPrinter(printerSn: String, shopId: String)



}
