/*
 * Room DAO that deletes every print_work_list row matching one printerSn and shopId, inside a
 * transaction.
 */
package app.printer.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface PrintWorkDao {
    @Query("delete FROM print_work_list where printerSn=:printerSn and shopId =:shopId")
    @Transaction
    fun deleteByPrinterAndShop(printerSn: String, shopId: String)
}
