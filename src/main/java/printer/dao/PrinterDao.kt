/*
 * Reads and writes rows of the local_printer table, always scoped by shop except the id-based
 * calls. getPrinters returns LiveData, which Room re-emits whenever the table changes, oldest
 * added first. A lookup by serial returns the first match or null; a lookup by command type returns every match. insertPrinter
 * uses REPLACE, so a row with a clashing key is deleted and the new one is stored, and the
 * returned long is the new row id.
 */
package printer.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fensaren.export_db.entity.PrinterEntity

@Dao
interface PrinterDao {
    @Query("SELECT * FROM local_printer WHERE id = :id")
    suspend fun getPrinter(id: Int): PrinterEntity?

    @Query("SELECT * FROM local_printer WHERE shop_id = :shopId ORDER BY add_time ASC")
    fun getPrinters( shopId: String): LiveData<List<PrinterEntity>>

    @Query("SELECT * FROM local_printer WHERE sn = :sn and shop_id = :shopId limit 1")
    suspend fun findPrinterBySn(shopId: String, sn: String): PrinterEntity?

    @Query("SELECT * FROM local_printer WHERE printer_command_type = :printerCommandType and shop_id = :shopId")
    suspend fun getPrinterByCommandType(shopId: String, printerCommandType: String): List<PrinterEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrinter(printer: PrinterEntity): Long

    /**
     * Deletes every row with this serial in the shop, not just one.
     */
    @Query("DELETE FROM local_printer WHERE sn = :sn and shop_id = :shopId")
    suspend fun deletePrinterBySn(shopId: String, sn: String)

    @Query("DELETE FROM local_printer WHERE id = :id")
    suspend fun deletePrinter(id: Int)

}
