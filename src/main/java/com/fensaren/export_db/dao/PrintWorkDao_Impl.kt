/*
 * Implements the print work DAO over print_work_list. Unbinding a printer from a shop drops the
 * print jobs queued for it, in one write transaction.
 */
package com.fensaren.export_db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import printer.dao.PrinterBindingDao
import kotlin.reflect.KClass

public class PrintWorkDao_Impl(
  __db: RoomDatabase,
) : PrinterBindingDao {
  private val __db: RoomDatabase = __db

  public override fun unbindPrinter(printerSn: String, shopId: String) {
    val _sql: String = "delete FROM print_work_list where printerSn=? and shopId =?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, printerSn)
        _stmt.bindText(2, shopId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
