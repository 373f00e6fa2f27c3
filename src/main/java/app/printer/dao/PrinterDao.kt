/*
 * Room DAO over the printer table, keyed by id or by the pair shop_id and sn. It inserts, looks up
 * and deletes rows, and lists a shop's printers newest first, either as observable LiveData or as
 * a one-shot list filtered by command type.
 */
package app.printer.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fensaren.export_db.entity.PrinterEntity

@Dao
interface PrinterDao {

    /**
     * Under REPLACE, an insert that clashes on a primary or unique key deletes the old row and
     * then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrinter(printer: PrinterEntity)

    @Query("select * from printer where id=:id")
    suspend fun getPrinterById(id: Int): PrinterEntity?

    @Query("delete from printer where id=:id")
    suspend fun deleteById(id: Int)

    @Query("delete from printer where shop_id=:shopId and sn=:sn")
    suspend fun deleteBySn(shopId: String, sn: String)

    @Query("select * from printer where shop_id=:shopId order by create_at desc")
    fun observePrinters(shopId: String): LiveData<List<PrinterEntity>>

    @Query("select * from printer where shop_id=:shopId and sn=:sn")
    suspend fun getPrinterBySn(shopId: String, sn: String): PrinterEntity?

    @Query("select * from printer where shop_id=:shopId and printer_command_type=:printerCommandType order by create_at desc")
    suspend fun getPrintersByShop(shopId: String,printerCommandType:String): List<PrinterEntity>
}
