/*
 * Implements the app's SQLite database for Room at schema version 29, over seven tables for
 * dishes, dish categories, printers, caller IDs, electronic scales, batch settlements and the
 * print work queue. Room takes the open delegate from createOpenDelegate and drives it:
 * createAllTables builds a new database, the auto migrations upgrade an older one, and
 * onValidateSchema compares each live table with the expected columns, keys, defaults and indices.
 * The same seven table names recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a schema change must update all five together
 * with the version and hash. DAO implementations are created lazily and bound to this database
 * instance.
 */
package com.fensaren.export_db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.fensaren.export_db.dao.AutoBatchSettlementDao_Impl
import com.fensaren.export_db.dao.CallerIDDao_Impl
import com.fensaren.export_db.dao.DishCategoryDao_Impl
import com.fensaren.export_db.dao.DishDao_Impl
import com.fensaren.export_db.dao.ElectronicScaleDao_Impl
import com.fensaren.export_db.dao.PrintWorkDao_Impl
import com.fensaren.export_db.dao.PrinterDao_Impl
import printer.dao.CallerID
import printer.dao.MenuDao
import printer.dao.OrderDao
import printer.dao.PrinterBindingDao
import printer.dao.PrinterDao
import printer.dao.ReceiptDao
import printer.dao.ShopDao
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "LocalVariableName", "REMOVAL"])
@StabilityInferred(parameters = 0)
public class AppDatabase_Impl : AppDatabase() {
  @JvmField
  public val dishDao: Lazy<DishDao_Impl> = lazy {
    DishDao_Impl(this)
  }

  @JvmField
  public val dishCategoryDao: Lazy<DishCategoryDao_Impl> = lazy {
    DishCategoryDao_Impl(this)
  }

  @JvmField
  public val printerDao: Lazy<PrinterDao_Impl> = lazy {
    PrinterDao_Impl(this)
  }

  @JvmField
  public val callerIdDao: Lazy<CallerIDDao_Impl> = lazy {
    CallerIDDao_Impl(this)
  }

  @JvmField
  public val electronicScaleDao: Lazy<ElectronicScaleDao_Impl> = lazy {
    ElectronicScaleDao_Impl(this)
  }

  @JvmField
  public val autoBatchSettlementDao: Lazy<AutoBatchSettlementDao_Impl> = lazy {
    AutoBatchSettlementDao_Impl(this)
  }

  /**
   * The print work DAO is passed this database, so every query it runs goes through this
   * instance's connections and invalidation tracker.
   */
  @JvmField
  public val printWorkDao: Lazy<PrintWorkDao_Impl> = lazy {
    PrintWorkDao_Impl(this)
  }

  /**
   * Builds the delegate Room uses to create, drop, migrate and check the schema. The anonymous
   * object captures nothing but the database, so each call returns an independent delegate with
   * identical behavior.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version and two identity hash strings. The version must equal
    // the target of the last auto migration (28 to 29). The first hash is also written into
    // room_master_table by createAllTables, so changing one without the other makes the stored
    // identity disagree with this delegate.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(29,
        "81bb8ed27799a1d2b55e1d94f4347a4c", "45932ff020e26bcebf40fc08f306be7f") {
      // Runs on an empty database to build the full current schema in one pass instead of
      // replaying migrations. Every statement uses IF NOT EXISTS, so a rerun against tables that
      // already exist does not fail.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite key means a category id may repeat across shops, but each (category_id,
        // shop_id) pair can have only one row. dishes_list is the only nullable column here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `new_dish_category` (`shop_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `dishes_list` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`category_id`, `shop_id`))")
        // Dishes are keyed by (id, shop_id), so the same dish id can exist once per shop.
        // color_piece and sales_quantity are NOT NULL with defaults of empty text and 0, which
        // lets an insert that omits them still succeed.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `new_dish` (`shop_id` TEXT NOT NULL, `category_id` TEXT, `category_list` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT NOT NULL, `dishes_code` TEXT NOT NULL, `extra_needing_list` TEXT, `extra_option_list` TEXT, `modifier_add_ons_list` TEXT, `id` TEXT NOT NULL, `img` TEXT NOT NULL, `is_open_price` INTEGER, `name` TEXT NOT NULL, `sale_price_display` TEXT NOT NULL, `sku_list` TEXT, `spec_type` TEXT NOT NULL, `product_type` INTEGER, `stock_status` TEXT NOT NULL, `color_piece` TEXT NOT NULL DEFAULT '', `sales_quantity` INTEGER NOT NULL DEFAULT 0, `is_weight_dishes` INTEGER, `weight_unit` TEXT, `tax_info` TEXT, `combo_group_list` TEXT, `combo_price` TEXT, PRIMARY KEY(`id`, `shop_id`))")
        // id is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when it is null on
        // insert and does not reuse values from deleted rows. Columns such as isRetry,
        // printerResolution and manuallyWidth are nullable with defaults: an omitted value becomes
        // the default, but an explicit null is stored as null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `printer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sn` TEXT NOT NULL, `name` TEXT NOT NULL, `device_name` TEXT NOT NULL, `shop_id` TEXT NOT NULL, `printer_type` TEXT NOT NULL DEFAULT 'bluetooth', `printer_brand` TEXT NOT NULL DEFAULT 'universal', `printer_command_type` TEXT NOT NULL DEFAULT 'universal_receipt', `printer_mode` TEXT NOT NULL DEFAULT 'text', `print_setting` TEXT NOT NULL, `print_width` INTEGER NOT NULL DEFAULT 0, `feed_length` INTEGER NOT NULL DEFAULT 0, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `isRetry` INTEGER DEFAULT 1, `printerResolution` TEXT DEFAULT '180dpi', `isResolutionManually` INTEGER DEFAULT 0, `manuallyWidth` INTEGER DEFAULT 384, `isPrintQrCode` INTEGER DEFAULT 0)")
        // Caller entries are unique per (company_id, phone) pair. Every column is NOT NULL and
        // none has a default, so inserts must supply all eight.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `caller_id` (`company_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `user_id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_show_dialog` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`company_id`, `phone`))")
        // Each scale is keyed by device_id alone, so there is at most one configuration row per
        // device id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `electronic_scale` (`device_id` TEXT NOT NULL, `enable` INTEGER NOT NULL, `electronic_scale_type` TEXT NOT NULL, `connect_type` TEXT NOT NULL, `usb_port` TEXT NOT NULL, `is_unit_conversion` INTEGER NOT NULL, `weight_unit` TEXT NOT NULL, `sn` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`device_id`))")
        // Like printer, settlements get an auto-assigned increasing id. All other columns are
        // required, and none has a default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_batch_settlement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `company_id` TEXT NOT NULL, `date` TEXT NOT NULL, `status` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `sn` TEXT NOT NULL, `reason_type` INTEGER NOT NULL, `is_auto` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL)")
        // The primary key is (printId, printerSn), so a given printId can appear once per printer
        // serial. id is an ordinary nullable column here, not a key. retryCount (NOT NULL, default
        // 0) and retry_count (nullable, no default) are separate columns, as are shopId and
        // shop_id and orderType and order_type.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `print_work_list` (`id` INTEGER, `shopId` TEXT NOT NULL, `printerSn` TEXT NOT NULL, `printerName` TEXT NOT NULL, `orderType` TEXT NOT NULL, `printId` TEXT NOT NULL, `printWorkStatus` INTEGER, `printWorkFailRetry` INTEGER, `orderInfo` TEXT NOT NULL, `addWorkTime` TEXT NOT NULL, `addWorkTimestamp` INTEGER NOT NULL, `models` TEXT, `retryCount` INTEGER NOT NULL DEFAULT 0, `nextRetryTime` INTEGER NOT NULL DEFAULT 0, `printJobStatus` TEXT NOT NULL DEFAULT 'Pending', `shop_id` TEXT, `bar_tab_id` TEXT, `event` TEXT, `order_id` TEXT, `service_type` TEXT, `order_type` TEXT, `sub_type` TEXT, `order_id_type` TEXT, `biz_type` TEXT, `print_condition` TEXT, `checkout_id` TEXT, `table_id` TEXT, `new_order_table_id` TEXT, `food_back_id` TEXT, `extend_id` TEXT, `parent_order_id` TEXT, `trigger_source` TEXT, `operator_id` TEXT, `device_type` TEXT, `bizId` TEXT, `taskId` TEXT, `receiptType` TEXT, `is_label_print` INTEGER, `retry_count` INTEGER, `addPrintWorkTimestamp` INTEGER, `tableNumber` TEXT, `mealNumber` TEXT, `isInternalMessage` INTEGER, `triggerDeviceId` TEXT DEFAULT '', `platform` TEXT, PRIMARY KEY(`printId`, `printerSn`))")
        // A non-unique ascending index on nextRetryTime supports lookups and ordering by retry
        // time. Its name and column must match the Index that onValidateSchema expects for
        // print_work_list.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_print_work_list_nextRetryTime` ON `print_work_list` (`nextRetryTime`)")
        // room_master_table stores the identity hash that Room checks on later opens. INSERT OR
        // REPLACE on the fixed id keeps exactly one row, overwriting it rather than adding a
        // duplicate when run again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81bb8ed27799a1d2b55e1d94f4347a4c')")
      }

      // Drops only the seven entity tables, used when Room rebuilds the database from scratch.
      // SQLite removes a table's indices with it, so the nextRetryTime index needs no separate
      // DROP. room_master_table is left alone here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `new_dish_category`")
        connection.execSQL("DROP TABLE IF EXISTS `new_dish`")
        connection.execSQL("DROP TABLE IF EXISTS `printer`")
        connection.execSQL("DROP TABLE IF EXISTS `caller_id`")
        connection.execSQL("DROP TABLE IF EXISTS `electronic_scale`")
        connection.execSQL("DROP TABLE IF EXISTS `auto_batch_settlement`")
        connection.execSQL("DROP TABLE IF EXISTS `print_work_list`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Called each time a connection is opened. It attaches the invalidation tracker to the
      // connection so writes to the tracked tables can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs before any migration step and removes Room's FTS sync triggers so that migrations can
      // alter tables without those triggers firing. None of the tables created here is an FTS
      // table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Rebuilds the expected TableInfo for each table and compares it with the structure read
      // back from SQLite. Comparison covers column names, types, NOT NULL flags, primary key
      // positions, defaults, foreign keys and indices. It returns at the first table that differs,
      // so a failure message names only that table. A false result makes Room reject the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsNewDishCategory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are name, SQL type, not-null flag, primary key position, default
        // literal and origin. Position 0 means the column is not in the key. category_id is 1 and
        // shop_id is 2 because the PRIMARY KEY clause lists category_id first, even though shop_id
        // is declared first.
        _columnsNewDishCategory.put("shop_id", TableInfo.Column("shop_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDishCategory.put("category_id", TableInfo.Column("category_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDishCategory.put("dishes_list", TableInfo.Column("dishes_list", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDishCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The empty foreign-key and index sets must match the live table exactly. Adding a foreign
        // key or index to the DDL without adding it here would fail validation.
        val _foreignKeysNewDishCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewDishCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewDishCategory: TableInfo = TableInfo("new_dish_category", _columnsNewDishCategory,
            _foreignKeysNewDishCategory, _indicesNewDishCategory)
        // Reads the live column, foreign-key and index definitions of new_dish_category from the
        // open connection.
        val _existingNewDishCategory: TableInfo = read(connection, "new_dish_category")
        // On a mismatch, the message includes the entity class, the expected structure and the
        // structure found, which is the quickest way to see which column drifted.
        if (!_infoNewDishCategory.equals(_existingNewDishCategory)) {
          return RoomOpenDelegate.ValidationResult(false,
              "new_dish_category(com.fensaren.export_db.entity.NewDishCategoryEntity).\n Expected:\n" +
              _infoNewDishCategory + "\n Found:\n" + _existingNewDishCategory)
        }
        val _columnsNewDish: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsNewDish.put("shop_id", TableInfo.Column("shop_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("category_list", TableInfo.Column("category_list", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("dishes_code", TableInfo.Column("dishes_code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("extra_needing_list", TableInfo.Column("extra_needing_list", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("extra_option_list", TableInfo.Column("extra_option_list", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("modifier_add_ons_list", TableInfo.Column("modifier_add_ons_list", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("img", TableInfo.Column("img", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("is_open_price", TableInfo.Column("is_open_price", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("sale_price_display", TableInfo.Column("sale_price_display", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("sku_list", TableInfo.Column("sku_list", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("spec_type", TableInfo.Column("spec_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("product_type", TableInfo.Column("product_type", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("stock_status", TableInfo.Column("stock_status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Defaults are given as SQL literal text, exactly as written in the DEFAULT clause: "''"
        // is an empty string literal and "0" is the number zero. Removing the quotes would no
        // longer match the stored default.
        _columnsNewDish.put("color_piece", TableInfo.Column("color_piece", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("sales_quantity", TableInfo.Column("sales_quantity", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("is_weight_dishes", TableInfo.Column("is_weight_dishes", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("weight_unit", TableInfo.Column("weight_unit", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("tax_info", TableInfo.Column("tax_info", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("combo_group_list", TableInfo.Column("combo_group_list", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewDish.put("combo_price", TableInfo.Column("combo_price", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewDish: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewDish: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewDish: TableInfo = TableInfo("new_dish", _columnsNewDish, _foreignKeysNewDish,
            _indicesNewDish)
        val _existingNewDish: TableInfo = read(connection, "new_dish")
        if (!_infoNewDish.equals(_existingNewDish)) {
          return RoomOpenDelegate.ValidationResult(false,
              "new_dish(com.fensaren.export_db.entity.DishModelEntity).\n Expected:\n" +
              _infoNewDish + "\n Found:\n" + _existingNewDish)
        }
        val _columnsPrinter: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Because the printer DDL declares id without NOT NULL, the expected column is nullable,
        // with primary key position 1. Marking it not null here would fail against the created
        // table.
        _columnsPrinter.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("sn", TableInfo.Column("sn", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("device_name", TableInfo.Column("device_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("shop_id", TableInfo.Column("shop_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected default literals carry their SQL quotes, for example 'bluetooth', and must
        // change in step with the CREATE TABLE text for the printer table.
        _columnsPrinter.put("printer_type", TableInfo.Column("printer_type", "TEXT", true, 0,
            "'bluetooth'", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("printer_brand", TableInfo.Column("printer_brand", "TEXT", true, 0,
            "'universal'", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("printer_command_type", TableInfo.Column("printer_command_type", "TEXT",
            true, 0, "'universal_receipt'", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("printer_mode", TableInfo.Column("printer_mode", "TEXT", true, 0, "'text'",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("print_setting", TableInfo.Column("print_setting", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("print_width", TableInfo.Column("print_width", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("feed_length", TableInfo.Column("feed_length", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("create_at", TableInfo.Column("create_at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("update_at", TableInfo.Column("update_at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isRetry is nullable but defaults to 1, so validation expects both a false not-null flag
        // and the "1" default.
        _columnsPrinter.put("isRetry", TableInfo.Column("isRetry", "INTEGER", false, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("printerResolution", TableInfo.Column("printerResolution", "TEXT", false,
            0, "'180dpi'", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("isResolutionManually", TableInfo.Column("isResolutionManually",
            "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("manuallyWidth", TableInfo.Column("manuallyWidth", "INTEGER", false, 0,
            "384", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinter.put("isPrintQrCode", TableInfo.Column("isPrintQrCode", "INTEGER", false, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrinter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrinter: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPrinter: TableInfo = TableInfo("printer", _columnsPrinter, _foreignKeysPrinter,
            _indicesPrinter)
        val _existingPrinter: TableInfo = read(connection, "printer")
        if (!_infoPrinter.equals(_existingPrinter)) {
          return RoomOpenDelegate.ValidationResult(false,
              "printer(com.fensaren.export_db.entity.PrinterEntity).\n Expected:\n" +
              _infoPrinter + "\n Found:\n" + _existingPrinter)
        }
        val _columnsCallerId: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCallerId.put("company_id", TableInfo.Column("company_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("phone", TableInfo.Column("phone", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("user_id", TableInfo.Column("user_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("is_show_dialog", TableInfo.Column("is_show_dialog", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("create_at", TableInfo.Column("create_at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCallerId.put("update_at", TableInfo.Column("update_at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCallerId: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCallerId: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCallerId: TableInfo = TableInfo("caller_id", _columnsCallerId, _foreignKeysCallerId,
            _indicesCallerId)
        val _existingCallerId: TableInfo = read(connection, "caller_id")
        if (!_infoCallerId.equals(_existingCallerId)) {
          return RoomOpenDelegate.ValidationResult(false,
              "caller_id(com.fensaren.export_db.entity.CallerIDEntity).\n Expected:\n" +
              _infoCallerId + "\n Found:\n" + _existingCallerId)
        }
        val _columnsElectronicScale: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsElectronicScale.put("device_id", TableInfo.Column("device_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("enable", TableInfo.Column("enable", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("electronic_scale_type", TableInfo.Column("electronic_scale_type",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("connect_type", TableInfo.Column("connect_type", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("usb_port", TableInfo.Column("usb_port", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("is_unit_conversion", TableInfo.Column("is_unit_conversion",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("weight_unit", TableInfo.Column("weight_unit", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("sn", TableInfo.Column("sn", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("create_at", TableInfo.Column("create_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsElectronicScale.put("update_at", TableInfo.Column("update_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysElectronicScale: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesElectronicScale: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoElectronicScale: TableInfo = TableInfo("electronic_scale", _columnsElectronicScale,
            _foreignKeysElectronicScale, _indicesElectronicScale)
        val _existingElectronicScale: TableInfo = read(connection, "electronic_scale")
        if (!_infoElectronicScale.equals(_existingElectronicScale)) {
          return RoomOpenDelegate.ValidationResult(false,
              "electronic_scale(com.fensaren.export_db.entity.ElectronicScaleEntity).\n Expected:\n" +
              _infoElectronicScale + "\n Found:\n" + _existingElectronicScale)
        }
        val _columnsAutoBatchSettlement: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAutoBatchSettlement.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("company_id", TableInfo.Column("company_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("sn", TableInfo.Column("sn", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("reason_type", TableInfo.Column("reason_type", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("is_auto", TableInfo.Column("is_auto", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("create_at", TableInfo.Column("create_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoBatchSettlement.put("update_at", TableInfo.Column("update_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAutoBatchSettlement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAutoBatchSettlement: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAutoBatchSettlement: TableInfo = TableInfo("auto_batch_settlement",
            _columnsAutoBatchSettlement, _foreignKeysAutoBatchSettlement,
            _indicesAutoBatchSettlement)
        val _existingAutoBatchSettlement: TableInfo = read(connection, "auto_batch_settlement")
        if (!_infoAutoBatchSettlement.equals(_existingAutoBatchSettlement)) {
          return RoomOpenDelegate.ValidationResult(false,
              "auto_batch_settlement(com.fensaren.export_db.entity.AutoBatchSettlementEntity).\n Expected:\n" +
              _infoAutoBatchSettlement + "\n Found:\n" + _existingAutoBatchSettlement)
        }
        val _columnsPrintWorkList: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is expected with position 0, meaning it is outside the (printId, printerSn) key. The
        // key positions below are printId 1 and printerSn 2, following the PRIMARY KEY clause
        // order rather than column order.
        _columnsPrintWorkList.put("id", TableInfo.Column("id", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("shopId", TableInfo.Column("shopId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printerSn", TableInfo.Column("printerSn", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printerName", TableInfo.Column("printerName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("orderType", TableInfo.Column("orderType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printId", TableInfo.Column("printId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printWorkStatus", TableInfo.Column("printWorkStatus", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printWorkFailRetry", TableInfo.Column("printWorkFailRetry",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("orderInfo", TableInfo.Column("orderInfo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("addWorkTime", TableInfo.Column("addWorkTime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("addWorkTimestamp", TableInfo.Column("addWorkTimestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("models", TableInfo.Column("models", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // retryCount and nextRetryTime are both NOT NULL with default 0. A newly queued row that
        // omits them starts at zero retries with a retry time of 0, which sorts first on the
        // nextRetryTime index.
        _columnsPrintWorkList.put("retryCount", TableInfo.Column("retryCount", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("nextRetryTime", TableInfo.Column("nextRetryTime", "INTEGER", true,
            0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("printJobStatus", TableInfo.Column("printJobStatus", "TEXT", true, 0,
            "'Pending'", TableInfo.CREATED_FROM_ENTITY))
        // shop_id is a nullable column separate from the required shopId above. Validation checks
        // each one independently.
        _columnsPrintWorkList.put("shop_id", TableInfo.Column("shop_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("bar_tab_id", TableInfo.Column("bar_tab_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("event", TableInfo.Column("event", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("order_id", TableInfo.Column("order_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("service_type", TableInfo.Column("service_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("order_type", TableInfo.Column("order_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("sub_type", TableInfo.Column("sub_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("order_id_type", TableInfo.Column("order_id_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("biz_type", TableInfo.Column("biz_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("print_condition", TableInfo.Column("print_condition", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("checkout_id", TableInfo.Column("checkout_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("table_id", TableInfo.Column("table_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("new_order_table_id", TableInfo.Column("new_order_table_id", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("food_back_id", TableInfo.Column("food_back_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("extend_id", TableInfo.Column("extend_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("parent_order_id", TableInfo.Column("parent_order_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("trigger_source", TableInfo.Column("trigger_source", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("operator_id", TableInfo.Column("operator_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("device_type", TableInfo.Column("device_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("bizId", TableInfo.Column("bizId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("taskId", TableInfo.Column("taskId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("receiptType", TableInfo.Column("receiptType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("is_label_print", TableInfo.Column("is_label_print", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("retry_count", TableInfo.Column("retry_count", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("addPrintWorkTimestamp", TableInfo.Column("addPrintWorkTimestamp",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("tableNumber", TableInfo.Column("tableNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("mealNumber", TableInfo.Column("mealNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("isInternalMessage", TableInfo.Column("isInternalMessage", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // triggerDeviceId is nullable with an empty-string default, so it must be expected as
        // not-null false with "''" as its default literal.
        _columnsPrintWorkList.put("triggerDeviceId", TableInfo.Column("triggerDeviceId", "TEXT", false,
            0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintWorkList.put("platform", TableInfo.Column("platform", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrintWorkList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrintWorkList: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index is non-unique and has the same name, column and ASC order as the
        // CREATE INDEX statement. It is the only index in the schema, so every other table
        // validates with an empty index set.
        _indicesPrintWorkList.add(TableInfo.Index("index_print_work_list_nextRetryTime", false,
            listOf("nextRetryTime"), listOf("ASC")))
        val _infoPrintWorkList: TableInfo = TableInfo("print_work_list", _columnsPrintWorkList,
            _foreignKeysPrintWorkList, _indicesPrintWorkList)
        val _existingPrintWorkList: TableInfo = read(connection, "print_work_list")
        if (!_infoPrintWorkList.equals(_existingPrintWorkList)) {
          return RoomOpenDelegate.ValidationResult(false,
              "print_work_list(com.fensaren.export_db.entity.PrintWorkListEntity).\n Expected:\n" +
              _infoPrintWorkList + "\n Found:\n" + _existingPrintWorkList)
        }
        // Success is returned only after all seven tables have matched. A null message accompanies
        // a valid result.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the same seven tables. A table left out of this list would not trigger
   * refreshes of observed queries when it changes. The shadow-table and view maps are empty
   * because the schema has no FTS tables and no views.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "new_dish_category", "new_dish",
        "printer", "caller_id", "electronic_scale", "auto_batch_settlement", "print_work_list")
  }

  /**
   * Deletes all rows from the seven tables but keeps the tables and schema in place. The first
   * argument tells Room whether foreign keys need handling while clearing; every table here
   * validates with an empty foreign-key set.
   */
  public override fun clearAllTables() {
    super.performClear(false, "new_dish_category", "new_dish", "printer", "caller_id",
        "electronic_scale", "auto_batch_settlement", "print_work_list")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares it needs. Room
   * uses this map to check that the required converters are available when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ReceiptDao::class, DishDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderDao::class, DishCategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PrinterDao::class, PrinterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CallerID::class, CallerIDDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MenuDao::class, ElectronicScaleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ShopDao::class, AutoBatchSettlementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PrinterBindingDao::class, PrintWorkDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto migration here needs a spec instance, so the set is empty and the spec map passed to
   * createAutoMigrations is never read.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns one Migration per version step. Room chains them by start and end version to reach
   * version 29 from an older database. The steps listed start at versions 1 through 7 and 9
   * through 28, each moving exactly one version forward.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_13_14_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_14_15_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_19_20_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_20_21_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_21_22_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_22_23_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_23_24_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_24_25_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_25_26_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_26_27_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_27_28_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_28_29_Impl())
    return _autoMigrations
  }

  /**
   * Each getter returns the lazy field's value, creating the DAO on the first call and returning
   * that same instance afterwards.
   */
  public override fun getAutoBatchSettlementDao(): ShopDao = autoBatchSettlementDao.value

  public override fun getPrintWorkDao(): PrinterBindingDao = printWorkDao.value

  public override fun getPrinterDao(): PrinterDao = printerDao.value
}
