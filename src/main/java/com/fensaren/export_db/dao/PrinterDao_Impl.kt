/*
 * Maps PrinterEntity objects to and from rows of the SQLite printer table through Room's
 * connection API. Writes go through two statement adapters built once in the init block. Each
 * adapter binds entity fields into positional parameters in the exact order of its SQL column
 * list. Reads prepare a statement, bind arguments, resolve column positions by name, then step
 * through rows and rebuild entities. One PrinterSettingConverter instance is shared by both
 * adapters and every read, so the print_setting text that is written is the same form later
 * parsed. Suspend methods run through performSuspending, and the per-shop list is exposed as
 * LiveData that re-queries whenever the printer table is invalidated.
 */
package com.fensaren.export_db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import app.converters.PrinterSettingConverter
import printer.dao.PrinterDao
import kotlin.reflect.KClass

/**
 * Implements PrinterDao over the RoomDatabase passed to the constructor. The instance holds no
 * per-call state: every method prepares and closes its own statement inside the connection block
 * it receives.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PrinterDao_Impl(
  __db: RoomDatabase,
) : PrinterDao {
  /**
   * Database handle used for every performSuspending call and for the invalidation tracker behind
   * getPrinters. It is assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Converts print_setting between PrinterSetting and its stored text form. The same instance
   * serves inserts, updates and all four read paths, so a change to its format also changes how
   * existing rows are read back.
   */
  private val __printSettingConverter: PrinterSettingConverter = PrinterSettingConverter()

  /**
   * Binds an entity into the INSERT OR REPLACE statement used by insertPrinter.
   */
  private val __insertAdapterOfPrinterEntity: EntityInsertAdapter<PrinterEntity>

  /**
   * Binds an entity into the UPDATE OR ABORT statement, which writes all nineteen columns and
   * matches the row by id.
   */
  private val __updateAdapterOfPrinterEntity: EntityDeleteOrUpdateAdapter<PrinterEntity>
  /**
   * Assigns the database and builds both adapters. Each adapter's bind must fill the placeholders
   * in the same order as the column list in its own createQuery string, or values land in the
   * wrong columns.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPrinterEntity = object : EntityInsertAdapter<PrinterEntity>() {
      // OR REPLACE means a new row that collides with an existing one on the primary key or a
      // unique constraint makes SQLite delete the old row and store this one instead of failing.
      // insertPrinter therefore overwrites when the entity carries an id that already exists.
      // Nineteen columns map to nineteen placeholders.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `printer` (`id`,`sn`,`name`,`device_name`,`shop_id`,`printer_type`,`printer_brand`,`printer_command_type`,`printer_mode`,`print_setting`,`print_width`,`feed_length`,`create_at`,`update_at`,`isRetry`,`printerResolution`,`isResolutionManually`,`manuallyWidth`,`isPrintQrCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PrinterEntity) {
        // A null id is bound as SQL NULL rather than a number, leaving the key value to the table
        // definition.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        // The eight text columns from sn to printer_mode are bound directly with bindText, so
        // these properties are non-null strings. Their positions 2 to 9 follow the column list
        // above.
        statement.bindText(2, entity.sn)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.device_name)
        statement.bindText(5, entity.shop_id)
        statement.bindText(6, entity.printer_type)
        statement.bindText(7, entity.printer_brand)
        statement.bindText(8, entity.printer_command_type)
        statement.bindText(9, entity.printer_mode)
        // print_setting has no native SQLite type, so it is stored as the converter's text output
        // in parameter 10.
        val _tmp: String = __printSettingConverter.toJson(entity.print_setting)
        statement.bindText(10, _tmp)
        // print_width and feed_length are Int properties widened to Long, because SQLite integer
        // binding takes 64-bit values.
        statement.bindLong(11, entity.print_width.toLong())
        statement.bindLong(12, entity.feed_length.toLong())
        // create_at and update_at are already Long and are bound unchanged. getPrinters and
        // getPrinterByCommandType later sort on create_at.
        statement.bindLong(13, entity.create_at)
        statement.bindLong(14, entity.update_at)
        val _tmpIsRetry: Boolean? = entity.isRetry
        // Nullable booleans are stored as integers in a three-way mapping: true becomes 1, false
        // becomes 0, and null stays NULL. This lets the column tell "unset" apart from false, and
        // the readers reverse it with it != 0.
        val _tmpIsRetry_1: Int? = if (_tmpIsRetry == null) null else if (_tmpIsRetry) 1 else 0
        if (_tmpIsRetry_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpIsRetry_1.toLong())
        }
        // printerResolution is optional text. A null value is written as SQL NULL, so the readers'
        // isNull check turns it back into null.
        val _tmpPrinterResolution: String? = entity.printerResolution
        if (_tmpPrinterResolution == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPrinterResolution)
        }
        // Same 1/0/NULL encoding as isRetry, here for parameter 17.
        val _tmpIsResolutionManually: Boolean? = entity.isResolutionManually
        val _tmpIsResolutionManually_1: Int? = if (_tmpIsResolutionManually == null) null else if (_tmpIsResolutionManually) 1 else 0
        if (_tmpIsResolutionManually_1 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpIsResolutionManually_1.toLong())
        }
        // manuallyWidth is an optional Int: a value such as 384 is bound as 384L, and null is
        // bound as SQL NULL.
        val _tmpManuallyWidth: Int? = entity.manuallyWidth
        if (_tmpManuallyWidth == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpManuallyWidth.toLong())
        }
        // Same 1/0/NULL encoding for parameter 19, the last column in the insert list.
        val _tmpIsPrintQrCode: Boolean? = entity.isPrintQrCode
        val _tmpIsPrintQrCode_1: Int? = if (_tmpIsPrintQrCode == null) null else if (_tmpIsPrintQrCode) 1 else 0
        if (_tmpIsPrintQrCode_1 == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpIsPrintQrCode_1.toLong())
        }
      }
    }
    this.__updateAdapterOfPrinterEntity = object : EntityDeleteOrUpdateAdapter<PrinterEntity>() {
      // UPDATE OR ABORT makes a constraint violation undo just this statement and raise an error,
      // instead of replacing rows. The statement also sets id to itself, so twenty parameters are
      // needed: nineteen for SET and one for the WHERE clause.
      protected override fun createQuery(): String = "UPDATE OR ABORT `printer` SET `id` = ?,`sn` = ?,`name` = ?,`device_name` = ?,`shop_id` = ?,`printer_type` = ?,`printer_brand` = ?,`printer_command_type` = ?,`printer_mode` = ?,`print_setting` = ?,`print_width` = ?,`feed_length` = ?,`create_at` = ?,`update_at` = ?,`isRetry` = ?,`printerResolution` = ?,`isResolutionManually` = ?,`manuallyWidth` = ?,`isPrintQrCode` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrinterEntity) {
        // Parameters 1 to 19 are bound exactly as in the insert adapter. When a column is added,
        // update both bind bodies, since each index must match its own query's column list.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindText(2, entity.sn)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.device_name)
        statement.bindText(5, entity.shop_id)
        statement.bindText(6, entity.printer_type)
        statement.bindText(7, entity.printer_brand)
        statement.bindText(8, entity.printer_command_type)
        statement.bindText(9, entity.printer_mode)
        val _tmp: String = __printSettingConverter.toJson(entity.print_setting)
        statement.bindText(10, _tmp)
        statement.bindLong(11, entity.print_width.toLong())
        statement.bindLong(12, entity.feed_length.toLong())
        statement.bindLong(13, entity.create_at)
        statement.bindLong(14, entity.update_at)
        val _tmpIsRetry: Boolean? = entity.isRetry
        val _tmpIsRetry_1: Int? = if (_tmpIsRetry == null) null else if (_tmpIsRetry) 1 else 0
        if (_tmpIsRetry_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpIsRetry_1.toLong())
        }
        val _tmpPrinterResolution: String? = entity.printerResolution
        if (_tmpPrinterResolution == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPrinterResolution)
        }
        val _tmpIsResolutionManually: Boolean? = entity.isResolutionManually
        val _tmpIsResolutionManually_1: Int? = if (_tmpIsResolutionManually == null) null else if (_tmpIsResolutionManually) 1 else 0
        if (_tmpIsResolutionManually_1 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpIsResolutionManually_1.toLong())
        }
        val _tmpManuallyWidth: Int? = entity.manuallyWidth
        if (_tmpManuallyWidth == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpManuallyWidth.toLong())
        }
        val _tmpIsPrintQrCode: Boolean? = entity.isPrintQrCode
        val _tmpIsPrintQrCode_1: Int? = if (_tmpIsPrintQrCode == null) null else if (_tmpIsPrintQrCode) 1 else 0
        if (_tmpIsPrintQrCode_1 == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpIsPrintQrCode_1.toLong())
        }
        // Parameter 20 feeds WHERE `id` = ? and is read again from the entity. If id is null, the
        // comparison with NULL is never true in SQL, so no row is updated.
        val _tmpId_1: Int? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (second flag true). The adapter
   * prepares, binds and executes the insert on the supplied connection.
   */
  public override suspend fun insertPrinter(printer: PrinterEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrinterEntity.insertAndReturnId(_connection, printer)
  }

  /**
   * Returns the row whose id matches, or null when none does.
   */
  public override suspend fun getPrinter(id: Int): PrinterEntity? {
    // The id goes in through a ? placeholder rather than string concatenation, so its value is
    // bound as data and not parsed as SQL.
    val _sql: String = "select * from printer where id=?"
    // Read-only and outside a transaction. The block's return value becomes the method's result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the prepared statement on every path, including when a column is
      // missing or print_setting fails to deserialize.
      try {
        // SQLite parameter indexes start at 1, so the single placeholder in the query is index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Positions are looked up by column name rather than assumed from select *, so the table's
        // physical column order does not matter. getColumnIndexOrThrow throws if a named column is
        // absent from the result, which turns a schema mismatch into an immediate error.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSn: Int = getColumnIndexOrThrow(_stmt, "sn")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "device_name")
        val _columnIndexOfShopId: Int = getColumnIndexOrThrow(_stmt, "shop_id")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printer_type")
        val _columnIndexOfPrinterBrand: Int = getColumnIndexOrThrow(_stmt, "printer_brand")
        val _columnIndexOfPrinterCommandType: Int = getColumnIndexOrThrow(_stmt, "printer_command_type")
        val _columnIndexOfPrinterMode: Int = getColumnIndexOrThrow(_stmt, "printer_mode")
        val _columnIndexOfPrintSetting: Int = getColumnIndexOrThrow(_stmt, "print_setting")
        val _columnIndexOfPrintWidth: Int = getColumnIndexOrThrow(_stmt, "print_width")
        val _columnIndexOfFeedLength: Int = getColumnIndexOrThrow(_stmt, "feed_length")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfIsRetry: Int = getColumnIndexOrThrow(_stmt, "isRetry")
        val _columnIndexOfPrinterResolution: Int = getColumnIndexOrThrow(_stmt, "printerResolution")
        val _columnIndexOfIsResolutionManually: Int = getColumnIndexOrThrow(_stmt, "isResolutionManually")
        val _columnIndexOfManuallyWidth: Int = getColumnIndexOrThrow(_stmt, "manuallyWidth")
        val _columnIndexOfIsPrintQrCode: Int = getColumnIndexOrThrow(_stmt, "isPrintQrCode")
        // _result is a val assigned once in each branch. A single step reads at most the first
        // matching row, and any further rows are never fetched.
        val _result: PrinterEntity?
        if (_stmt.step()) {
          // id is nullable in the entity, so a NULL cell is kept as null instead of being read as
          // 0 by getLong.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            // getLong returns 64 bits and toInt keeps the low 32, so a stored 4294967297 would
            // come back as 1. Values within Int range pass through unchanged.
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSn: String
          // The text columns are read without an isNull check, because the entity fields they feed
          // are non-null strings.
          _tmpSn = _stmt.getText(_columnIndexOfSn)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDevice_name: String
          _tmpDevice_name = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpShop_id: String
          _tmpShop_id = _stmt.getText(_columnIndexOfShopId)
          val _tmpPrinter_type: String
          _tmpPrinter_type = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpPrinter_brand: String
          _tmpPrinter_brand = _stmt.getText(_columnIndexOfPrinterBrand)
          val _tmpPrinter_command_type: String
          _tmpPrinter_command_type = _stmt.getText(_columnIndexOfPrinterCommandType)
          val _tmpPrinter_mode: String
          _tmpPrinter_mode = _stmt.getText(_columnIndexOfPrinterMode)
          val _tmp: String
          // print_setting is read as non-null text and handed to the converter before the entity
          // is built.
          _tmp = _stmt.getText(_columnIndexOfPrintSetting)
          val _tmpPrint_setting: PrinterSetting
          // The converter can return null for a stored string. Because the entity field is
          // non-null, error() then throws IllegalStateException and aborts this query rather than
          // returning a partial entity.
          val _tmp_1: PrinterSetting? = __printSettingConverter.fromJson(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fensaren.export_db.entity.PrinterSetting', but it was NULL.")
          } else {
            _tmpPrint_setting = _tmp_1
          }
          val _tmpPrint_width: Int
          // print_width and feed_length are narrowed from Long to Int with the same low-32-bit
          // truncation as id.
          _tmpPrint_width = _stmt.getLong(_columnIndexOfPrintWidth).toInt()
          val _tmpFeed_length: Int
          _tmpFeed_length = _stmt.getLong(_columnIndexOfFeedLength).toInt()
          val _tmpCreate_at: Long
          _tmpCreate_at = _stmt.getLong(_columnIndexOfCreateAt)
          val _tmpUpdate_at: Long
          _tmpUpdate_at = _stmt.getLong(_columnIndexOfUpdateAt)
          val _tmpIsRetry: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsRetry)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsRetry).toInt()
          }
          // Reverses the 1/0/NULL encoding: NULL gives null, 0 gives false, and any other integer
          // gives true, so a stored 2 also reads as true.
          _tmpIsRetry = _tmp_2?.let { it != 0 }
          val _tmpPrinterResolution: String?
          if (_stmt.isNull(_columnIndexOfPrinterResolution)) {
            _tmpPrinterResolution = null
          } else {
            _tmpPrinterResolution = _stmt.getText(_columnIndexOfPrinterResolution)
          }
          val _tmpIsResolutionManually: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsResolutionManually)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsResolutionManually).toInt()
          }
          _tmpIsResolutionManually = _tmp_3?.let { it != 0 }
          val _tmpManuallyWidth: Int?
          if (_stmt.isNull(_columnIndexOfManuallyWidth)) {
            _tmpManuallyWidth = null
          } else {
            _tmpManuallyWidth = _stmt.getLong(_columnIndexOfManuallyWidth).toInt()
          }
          val _tmpIsPrintQrCode: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsPrintQrCode)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsPrintQrCode).toInt()
          }
          _tmpIsPrintQrCode = _tmp_4?.let { it != 0 }
          // Constructor arguments are positional and must follow PrinterEntity's parameter order.
          // Swapping two same-typed neighbours such as sn and name would still compile but mix up
          // the fields.
          _result = PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode)
        } else {
          // No matching row yields null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the shop's printers, newest create_at first, as LiveData whose value is recomputed
   * whenever the printer table is written.
   */
  public override fun getPrinters(shopId: String): LiveData<List<PrinterEntity>> {
    val _sql: String = "select * from printer where shop_id=? order by create_at desc"
    // The invalidation tracker watches the listed table and runs computeFunction again after an
    // insert, update or delete on printer. Only tables named in tableNames trigger a refresh, so a
    // query that joined another table would need that table added here.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("printer"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // shopId is bound as text into the one placeholder. A shop id with no rows matches
          // nothing and yields an empty list.
          _stmt.bindText(_argIndex, shopId)
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfSn: Int = getColumnIndexOrThrow(_stmt, "sn")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "device_name")
          val _columnIndexOfShopId: Int = getColumnIndexOrThrow(_stmt, "shop_id")
          val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printer_type")
          val _columnIndexOfPrinterBrand: Int = getColumnIndexOrThrow(_stmt, "printer_brand")
          val _columnIndexOfPrinterCommandType: Int = getColumnIndexOrThrow(_stmt, "printer_command_type")
          val _columnIndexOfPrinterMode: Int = getColumnIndexOrThrow(_stmt, "printer_mode")
          val _columnIndexOfPrintSetting: Int = getColumnIndexOrThrow(_stmt, "print_setting")
          val _columnIndexOfPrintWidth: Int = getColumnIndexOrThrow(_stmt, "print_width")
          val _columnIndexOfFeedLength: Int = getColumnIndexOrThrow(_stmt, "feed_length")
          val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
          val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
          val _columnIndexOfIsRetry: Int = getColumnIndexOrThrow(_stmt, "isRetry")
          val _columnIndexOfPrinterResolution: Int = getColumnIndexOrThrow(_stmt, "printerResolution")
          val _columnIndexOfIsResolutionManually: Int = getColumnIndexOrThrow(_stmt, "isResolutionManually")
          val _columnIndexOfManuallyWidth: Int = getColumnIndexOrThrow(_stmt, "manuallyWidth")
          val _columnIndexOfIsPrintQrCode: Int = getColumnIndexOrThrow(_stmt, "isPrintQrCode")
          // Rows are appended in cursor order, so the list keeps the query's create_at desc
          // ordering. For create_at values 300, 100 and 200, the list holds 300, 200, 100.
          val _result: MutableList<PrinterEntity> = mutableListOf()
          // step returns false after the last row, ending the loop. With no matching rows it is
          // false at once, and an empty list is returned.
          while (_stmt.step()) {
            val _item: PrinterEntity
            val _tmpId: Int?
            if (_stmt.isNull(_columnIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
            }
            val _tmpSn: String
            _tmpSn = _stmt.getText(_columnIndexOfSn)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpDevice_name: String
            _tmpDevice_name = _stmt.getText(_columnIndexOfDeviceName)
            val _tmpShop_id: String
            _tmpShop_id = _stmt.getText(_columnIndexOfShopId)
            val _tmpPrinter_type: String
            _tmpPrinter_type = _stmt.getText(_columnIndexOfPrinterType)
            val _tmpPrinter_brand: String
            _tmpPrinter_brand = _stmt.getText(_columnIndexOfPrinterBrand)
            val _tmpPrinter_command_type: String
            _tmpPrinter_command_type = _stmt.getText(_columnIndexOfPrinterCommandType)
            val _tmpPrinter_mode: String
            _tmpPrinter_mode = _stmt.getText(_columnIndexOfPrinterMode)
            val _tmp: String
            _tmp = _stmt.getText(_columnIndexOfPrintSetting)
            val _tmpPrint_setting: PrinterSetting
            // One row whose print_setting deserializes to null makes the whole computation throw,
            // rather than skipping that row and returning the rest.
            val _tmp_1: PrinterSetting? = __printSettingConverter.fromJson(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'com.fensaren.export_db.entity.PrinterSetting', but it was NULL.")
            } else {
              _tmpPrint_setting = _tmp_1
            }
            val _tmpPrint_width: Int
            _tmpPrint_width = _stmt.getLong(_columnIndexOfPrintWidth).toInt()
            val _tmpFeed_length: Int
            _tmpFeed_length = _stmt.getLong(_columnIndexOfFeedLength).toInt()
            val _tmpCreate_at: Long
            _tmpCreate_at = _stmt.getLong(_columnIndexOfCreateAt)
            val _tmpUpdate_at: Long
            _tmpUpdate_at = _stmt.getLong(_columnIndexOfUpdateAt)
            val _tmpIsRetry: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfIsRetry)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfIsRetry).toInt()
            }
            _tmpIsRetry = _tmp_2?.let { it != 0 }
            val _tmpPrinterResolution: String?
            if (_stmt.isNull(_columnIndexOfPrinterResolution)) {
              _tmpPrinterResolution = null
            } else {
              _tmpPrinterResolution = _stmt.getText(_columnIndexOfPrinterResolution)
            }
            val _tmpIsResolutionManually: Boolean?
            val _tmp_3: Int?
            if (_stmt.isNull(_columnIndexOfIsResolutionManually)) {
              _tmp_3 = null
            } else {
              _tmp_3 = _stmt.getLong(_columnIndexOfIsResolutionManually).toInt()
            }
            _tmpIsResolutionManually = _tmp_3?.let { it != 0 }
            val _tmpManuallyWidth: Int?
            if (_stmt.isNull(_columnIndexOfManuallyWidth)) {
              _tmpManuallyWidth = null
            } else {
              _tmpManuallyWidth = _stmt.getLong(_columnIndexOfManuallyWidth).toInt()
            }
            val _tmpIsPrintQrCode: Boolean?
            val _tmp_4: Int?
            if (_stmt.isNull(_columnIndexOfIsPrintQrCode)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _stmt.getLong(_columnIndexOfIsPrintQrCode).toInt()
            }
            _tmpIsPrintQrCode = _tmp_4?.let { it != 0 }
            // Each row builds a new entity, and a recomputation after invalidation builds a whole
            // new list.
            _item = PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Looks up a printer by shop_id and sn together. If several rows share both values, only the
   * first row SQLite returns is used, and the query sets no order for choosing it.
   */
  public override suspend fun findPrinterBySn(shopId: String, printerSn: String): PrinterEntity? {
    val _sql: String = "select * from printer where shop_id=? and sn=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, shopId)
        // sn takes index 2 because the binding order must match the order of the ? marks in the
        // SQL.
        _argIndex = 2
        _stmt.bindText(_argIndex, printerSn)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSn: Int = getColumnIndexOrThrow(_stmt, "sn")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "device_name")
        val _columnIndexOfShopId: Int = getColumnIndexOrThrow(_stmt, "shop_id")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printer_type")
        val _columnIndexOfPrinterBrand: Int = getColumnIndexOrThrow(_stmt, "printer_brand")
        val _columnIndexOfPrinterCommandType: Int = getColumnIndexOrThrow(_stmt, "printer_command_type")
        val _columnIndexOfPrinterMode: Int = getColumnIndexOrThrow(_stmt, "printer_mode")
        val _columnIndexOfPrintSetting: Int = getColumnIndexOrThrow(_stmt, "print_setting")
        val _columnIndexOfPrintWidth: Int = getColumnIndexOrThrow(_stmt, "print_width")
        val _columnIndexOfFeedLength: Int = getColumnIndexOrThrow(_stmt, "feed_length")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfIsRetry: Int = getColumnIndexOrThrow(_stmt, "isRetry")
        val _columnIndexOfPrinterResolution: Int = getColumnIndexOrThrow(_stmt, "printerResolution")
        val _columnIndexOfIsResolutionManually: Int = getColumnIndexOrThrow(_stmt, "isResolutionManually")
        val _columnIndexOfManuallyWidth: Int = getColumnIndexOrThrow(_stmt, "manuallyWidth")
        val _columnIndexOfIsPrintQrCode: Int = getColumnIndexOrThrow(_stmt, "isPrintQrCode")
        // Same single-step read as getPrinter: at most one entity, and null when nothing matches.
        val _result: PrinterEntity?
        if (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSn: String
          _tmpSn = _stmt.getText(_columnIndexOfSn)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDevice_name: String
          _tmpDevice_name = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpShop_id: String
          _tmpShop_id = _stmt.getText(_columnIndexOfShopId)
          val _tmpPrinter_type: String
          _tmpPrinter_type = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpPrinter_brand: String
          _tmpPrinter_brand = _stmt.getText(_columnIndexOfPrinterBrand)
          val _tmpPrinter_command_type: String
          _tmpPrinter_command_type = _stmt.getText(_columnIndexOfPrinterCommandType)
          val _tmpPrinter_mode: String
          _tmpPrinter_mode = _stmt.getText(_columnIndexOfPrinterMode)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPrintSetting)
          val _tmpPrint_setting: PrinterSetting
          val _tmp_1: PrinterSetting? = __printSettingConverter.fromJson(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fensaren.export_db.entity.PrinterSetting', but it was NULL.")
          } else {
            _tmpPrint_setting = _tmp_1
          }
          val _tmpPrint_width: Int
          _tmpPrint_width = _stmt.getLong(_columnIndexOfPrintWidth).toInt()
          val _tmpFeed_length: Int
          _tmpFeed_length = _stmt.getLong(_columnIndexOfFeedLength).toInt()
          val _tmpCreate_at: Long
          _tmpCreate_at = _stmt.getLong(_columnIndexOfCreateAt)
          val _tmpUpdate_at: Long
          _tmpUpdate_at = _stmt.getLong(_columnIndexOfUpdateAt)
          val _tmpIsRetry: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsRetry)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsRetry).toInt()
          }
          _tmpIsRetry = _tmp_2?.let { it != 0 }
          val _tmpPrinterResolution: String?
          if (_stmt.isNull(_columnIndexOfPrinterResolution)) {
            _tmpPrinterResolution = null
          } else {
            _tmpPrinterResolution = _stmt.getText(_columnIndexOfPrinterResolution)
          }
          val _tmpIsResolutionManually: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsResolutionManually)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsResolutionManually).toInt()
          }
          _tmpIsResolutionManually = _tmp_3?.let { it != 0 }
          val _tmpManuallyWidth: Int?
          if (_stmt.isNull(_columnIndexOfManuallyWidth)) {
            _tmpManuallyWidth = null
          } else {
            _tmpManuallyWidth = _stmt.getLong(_columnIndexOfManuallyWidth).toInt()
          }
          val _tmpIsPrintQrCode: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsPrintQrCode)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsPrintQrCode).toInt()
          }
          _tmpIsPrintQrCode = _tmp_4?.let { it != 0 }
          _result = PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode)
        } else {
          _result = null
        }
        // The block yields the entity or null, and the finally clause still closes the statement
        // after that value is chosen.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row with both the given shop_id and sn. Nothing is returned, and when no row
   * matches, nothing is deleted and no error is raised.
   */
  public override suspend fun deletePrinterBySn(shopId: String, printerSn: String) {
    val _sql: String = "delete from printer where shop_id=? and sn=?"
    // Runs as a write inside a transaction, so the delete is committed as one unit together with
    // the statement's completion.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, shopId)
        _argIndex = 2
        _stmt.bindText(_argIndex, printerSn)
        // One step executes the DELETE; the statement produces no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all of a shop's printers with the given printer_command_type, newest create_at first,
   * fetched once rather than observed.
   */
  public override suspend fun getPrinterByCommandType(shopId: String, commandType: String):
      List<PrinterEntity> {
    val _sql: String =
        "select * from printer where shop_id=? and printer_command_type=? order by create_at desc"
    // Read-only and outside a transaction, like the other one-shot queries.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, shopId)
        _argIndex = 2
        _stmt.bindText(_argIndex, commandType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSn: Int = getColumnIndexOrThrow(_stmt, "sn")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "device_name")
        val _columnIndexOfShopId: Int = getColumnIndexOrThrow(_stmt, "shop_id")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printer_type")
        val _columnIndexOfPrinterBrand: Int = getColumnIndexOrThrow(_stmt, "printer_brand")
        val _columnIndexOfPrinterCommandType: Int = getColumnIndexOrThrow(_stmt, "printer_command_type")
        val _columnIndexOfPrinterMode: Int = getColumnIndexOrThrow(_stmt, "printer_mode")
        val _columnIndexOfPrintSetting: Int = getColumnIndexOrThrow(_stmt, "print_setting")
        val _columnIndexOfPrintWidth: Int = getColumnIndexOrThrow(_stmt, "print_width")
        val _columnIndexOfFeedLength: Int = getColumnIndexOrThrow(_stmt, "feed_length")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "create_at")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "update_at")
        val _columnIndexOfIsRetry: Int = getColumnIndexOrThrow(_stmt, "isRetry")
        val _columnIndexOfPrinterResolution: Int = getColumnIndexOrThrow(_stmt, "printerResolution")
        val _columnIndexOfIsResolutionManually: Int = getColumnIndexOrThrow(_stmt, "isResolutionManually")
        val _columnIndexOfManuallyWidth: Int = getColumnIndexOrThrow(_stmt, "manuallyWidth")
        val _columnIndexOfIsPrintQrCode: Int = getColumnIndexOrThrow(_stmt, "isPrintQrCode")
        val _result: MutableList<PrinterEntity> = mutableListOf()
        // Builds the list the same way getPrinters does; an empty result gives an empty list.
        while (_stmt.step()) {
          val _item: PrinterEntity
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSn: String
          _tmpSn = _stmt.getText(_columnIndexOfSn)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDevice_name: String
          _tmpDevice_name = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpShop_id: String
          _tmpShop_id = _stmt.getText(_columnIndexOfShopId)
          val _tmpPrinter_type: String
          _tmpPrinter_type = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpPrinter_brand: String
          _tmpPrinter_brand = _stmt.getText(_columnIndexOfPrinterBrand)
          val _tmpPrinter_command_type: String
          _tmpPrinter_command_type = _stmt.getText(_columnIndexOfPrinterCommandType)
          val _tmpPrinter_mode: String
          _tmpPrinter_mode = _stmt.getText(_columnIndexOfPrinterMode)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPrintSetting)
          val _tmpPrint_setting: PrinterSetting
          // A print_setting that deserializes to null throws here and discards any rows already
          // collected in _result.
          val _tmp_1: PrinterSetting? = __printSettingConverter.fromJson(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fensaren.export_db.entity.PrinterSetting', but it was NULL.")
          } else {
            _tmpPrint_setting = _tmp_1
          }
          val _tmpPrint_width: Int
          _tmpPrint_width = _stmt.getLong(_columnIndexOfPrintWidth).toInt()
          val _tmpFeed_length: Int
          _tmpFeed_length = _stmt.getLong(_columnIndexOfFeedLength).toInt()
          val _tmpCreate_at: Long
          _tmpCreate_at = _stmt.getLong(_columnIndexOfCreateAt)
          val _tmpUpdate_at: Long
          _tmpUpdate_at = _stmt.getLong(_columnIndexOfUpdateAt)
          val _tmpIsRetry: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsRetry)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsRetry).toInt()
          }
          _tmpIsRetry = _tmp_2?.let { it != 0 }
          val _tmpPrinterResolution: String?
          if (_stmt.isNull(_columnIndexOfPrinterResolution)) {
            _tmpPrinterResolution = null
          } else {
            _tmpPrinterResolution = _stmt.getText(_columnIndexOfPrinterResolution)
          }
          val _tmpIsResolutionManually: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsResolutionManually)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsResolutionManually).toInt()
          }
          _tmpIsResolutionManually = _tmp_3?.let { it != 0 }
          val _tmpManuallyWidth: Int?
          if (_stmt.isNull(_columnIndexOfManuallyWidth)) {
            _tmpManuallyWidth = null
          } else {
            _tmpManuallyWidth = _stmt.getLong(_columnIndexOfManuallyWidth).toInt()
          }
          val _tmpIsPrintQrCode: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsPrintQrCode)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsPrintQrCode).toInt()
          }
          _tmpIsPrintQrCode = _tmp_4?.let { it != 0 }
          _item = PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with this id. An id with no row deletes nothing.
   */
  public override suspend fun deletePrinter(id: Int) {
    val _sql: String = "delete from printer where id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // step runs the DELETE once; no affected-row count reaches the caller.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Holds a helper that needs no DAO instance.
   */
  public companion object {
    /**
     * Returns the standard library's empty read-only list. The call is qualified with its package
     * because an unqualified emptyList() here would resolve to this same member and call itself.
     */
    public fun emptyList(): List<PrinterEntity> = kotlin.collections.emptyList()

    public fun getRequiredConverters(): List<KClass<*>> = kotlin.collections.emptyList()
  }
}
