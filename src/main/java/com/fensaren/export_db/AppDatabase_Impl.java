/*
 * Defines the Room database implementation over seven SQLite tables: dish categories, dishes,
 * printers, caller ids, electronic scales, automatic batch settlements and a print work list. The
 * open helper's delegate creates the tables on a fresh database and drops them for a destructive
 * migration. It also checks, column by column, that an existing database still matches the schema
 * the code expects. Twenty-two auto-migration steps are registered for upgrades. Three DAO getters
 * build their DAOs lazily and share one instance per database object. The class also supplies the
 * invalidation tracker's table list, the type-converter requirements per DAO, and a bulk wipe of
 * every table.
 */
package com.fensaren.export_db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import migration.AutoMigrationStep1;
import migration.AutoMigrationStep2;
import migration.AutoMigrationStep3;
import migration.AutoMigrationStep4;
import migration.AutoMigrationStep5;
import migration.AutoMigrationStep6;
import migration.AutoMigrationStep7;
import migration.AutoMigrationStep8;
import migration.AutoMigrationStep9;
import migration.AutoMigrationStep10;
import migration.AutoMigrationStep11;
import migration.AutoMigrationStep12;
import migration.AutoMigrationStep13;
import migration.AutoMigrationStep14;
import migration.AutoMigrationStep15;
import migration.AutoMigrationStep16;
import migration.AutoMigrationStep17;
import migration.AutoMigrationStep18;
import migration.AutoMigrationStep19;
import migration.AutoMigrationStep20;
import migration.AutoMigrationStep21;
import migration.AutoMigrationStep22;

import app.printer.dao.AutoBatchSettlementDao;
import app.printer.dao.CallerIdDao;
import dao.DishCategoryDao;
import dao.DishCategoryDaoImpl;
import dao.DishDao;
import dao.DishDaoImpl;
import dao.ElectronicScaleDao;
import dao.ElectronicScaleDaoImpl;
import app.printer.dao.PrintWorkDao;
import app.printer.dao.PrintWorkListDaoImpl;
import app.printer.dao.PrinterDao;
import app.printer.dao.PrinterDaoImpl;
import dao.SettlementRecordDao;
import dao.SettlementRecordDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database used by Room at runtime; the schema text in createAllTables and the expected
 * column maps in onValidateSchema describe the same tables and must be edited together, or an
 * upgraded database will fail validation on open.
 */
@SuppressWarnings({"unchecked", "deprecation", "SuppressWarnings"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached caller-id DAO, null until getCallerIdDao first runs; volatile so a thread that reads a
  // non-null value also sees the DAO's fully built state, which the unsynchronized fast path in
  // the getter relies on.
  public volatile CallerIdDao callerIdDao;

  // Cached DAO returned by getPrinterDao, declared as PrintWorkDao and filled with a
  // PrintWorkListDaoImpl on first use; volatile for the same lock-free read as the other cached
  // DAOs.
  public volatile PrintWorkDao printerDao;

  // Cached DAO returned by getPrintWorkListDao, declared as PrinterDao and filled with a
  // PrinterDaoImpl on first use; volatile so the first null check in the getter can run without
  // taking the lock.
  public volatile PrinterDao printWorkListDao;

  // Builds the SQLite open helper from Room's configuration: it wraps a RoomOpenHelper around a
  // delegate that knows this schema, then asks the configured factory to create the helper for the
  // configured database name, with that callback.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built with 24, the schema version it describes; RoomOpenHelper compares the
    // file's stored version against it to pick between creating, migrating or accepting the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(24) {
      // Runs on an empty database file to lay down every table at the current schema, then records
      // the schema identity so later opens can check it.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite key lists category_id first, which is why onValidateSchema gives
        // category_id key position 1 and shop_id position 2.
        db.execSQL("CREATE TABLE IF NOT EXISTS `new_dish_category` (`shop_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `dishes_list` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`category_id`, `shop_id`))");
        // The DEFAULT clauses on color_piece and sales_quantity let rows written before those
        // columns existed stay valid under NOT NULL; the validator expects the same default text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `new_dish` (`shop_id` TEXT NOT NULL, `category_id` TEXT, `category_list` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT NOT NULL, `dishes_code` TEXT NOT NULL, `extra_needing_list` TEXT, `extra_option_list` TEXT, `modifier_add_ons_list` TEXT, `id` TEXT NOT NULL, `img` TEXT NOT NULL, `is_open_price` INTEGER, `name` TEXT NOT NULL, `sale_price_display` TEXT NOT NULL, `sku_list` TEXT, `spec_type` TEXT NOT NULL, `stock_status` TEXT NOT NULL, `color_piece` TEXT NOT NULL DEFAULT '', `sales_quantity` INTEGER NOT NULL DEFAULT 0, `is_weight_dishes` INTEGER, `weight_unit` TEXT, `tax_info` TEXT, PRIMARY KEY(`id`, `shop_id`))");
        // Only sn, name, device_name, shop_id, print_setting, create_at and update_at are NOT NULL
        // without a default, so an insert must supply each of them; the remaining columns fall
        // back to their declared defaults.
        db.execSQL("CREATE TABLE IF NOT EXISTS `printer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sn` TEXT NOT NULL, `name` TEXT NOT NULL, `device_name` TEXT NOT NULL, `shop_id` TEXT NOT NULL, `printer_type` TEXT NOT NULL DEFAULT 'bluetooth', `printer_brand` TEXT NOT NULL DEFAULT 'universal', `printer_command_type` TEXT NOT NULL DEFAULT 'universal_receipt', `printer_mode` TEXT NOT NULL DEFAULT 'text', `print_setting` TEXT NOT NULL, `print_width` INTEGER NOT NULL DEFAULT 0, `feed_length` INTEGER NOT NULL DEFAULT 0, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `isRetry` INTEGER DEFAULT 1, `printerResolution` TEXT DEFAULT '180dpi', `isResolutionManually` INTEGER DEFAULT 0, `manuallyWidth` INTEGER DEFAULT 384, `isPrintQrCode` INTEGER DEFAULT 0)");
        // Caller ids are keyed by company plus phone, so saving the same phone twice for one
        // company collides on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `caller_id` (`company_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `user_id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_show_dialog` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`company_id`, `phone`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `electronic_scale` (`device_id` TEXT NOT NULL, `enable` INTEGER NOT NULL, `electronic_scale_type` TEXT NOT NULL, `connect_type` TEXT NOT NULL, `usb_port` TEXT NOT NULL, `is_unit_conversion` INTEGER NOT NULL, `weight_unit` TEXT NOT NULL, `sn` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`device_id`))");
        // The id column has AUTOINCREMENT, so SQLite assigns a new, increasing id whenever a row
        // is inserted with a null id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auto_batch_settlement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `company_id` TEXT NOT NULL, `date` TEXT NOT NULL, `status` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `sn` TEXT NOT NULL, `reason_type` INTEGER NOT NULL, `is_auto` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL)");
        // The key is (printId, printerSn), not id: id is a plain nullable INTEGER here and plays
        // no part in uniqueness, so one print job may appear once per printer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `print_work_list` (`id` INTEGER, `shopId` TEXT NOT NULL, `printerSn` TEXT NOT NULL, `printerName` TEXT NOT NULL, `orderType` TEXT NOT NULL, `printId` TEXT NOT NULL, `printWorkStatus` INTEGER, `printWorkFailRetry` INTEGER, `orderInfo` TEXT NOT NULL, `addWorkTime` TEXT NOT NULL, `addWorkTimestamp` INTEGER NOT NULL, `models` TEXT, `bar_tab_id` TEXT, `event` TEXT, `order_id` TEXT, `service_type` TEXT, `order_type` TEXT, `sub_type` TEXT, `order_id_type` TEXT, `biz_type` TEXT, `print_condition` TEXT, `checkout_id` TEXT, `table_id` TEXT, `new_order_table_id` TEXT, `food_back_id` TEXT, `extend_id` TEXT, `parent_order_id` TEXT, `trigger_source` TEXT, `operator_id` TEXT, `device_type` TEXT, `bizId` TEXT, `taskId` TEXT, `receiptType` TEXT, `is_label_print` INTEGER, `retry_count` INTEGER, `addPrintWorkTimestamp` INTEGER, `tableNumber` TEXT, `mealNumber` TEXT, `isInternalMessage` INTEGER, PRIMARY KEY(`printId`, `printerSn`))");
        // Room keeps the schema identity hash in this small bookkeeping table, separate from the
        // app's tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row keyed by id 42; the hash literal must be the same
        // first hash passed to RoomOpenHelper below, since an open compares the stored value with
        // it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2be8efe64ae9bc5fc79d48fcaf914515')");
      }

      // Removes every app table so that createAllTables can rebuild the database; the bookkeeping
      // table is not dropped here.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // DROP TABLE IF EXISTS lets this run even if some tables were never created or were
        // already removed.
        db.execSQL("DROP TABLE IF EXISTS `new_dish_category`");
        db.execSQL("DROP TABLE IF EXISTS `new_dish`");
        db.execSQL("DROP TABLE IF EXISTS `printer`");
        db.execSQL("DROP TABLE IF EXISTS `caller_id`");
        db.execSQL("DROP TABLE IF EXISTS `electronic_scale`");
        db.execSQL("DROP TABLE IF EXISTS `auto_batch_settlement`");
        db.execSQL("DROP TABLE IF EXISTS `print_work_list`");
        // mCallbacks holds the callbacks registered on the database builder; it can be null when
        // none were added, so each hook checks before looping.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Callbacks learn of the destructive reset only after all seven drops, so anything
            // they repopulate lands in the fresh schema.
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Forwards the first-creation event to registered callbacks; RoomOpenHelper runs
      // createAllTables before this, so callbacks can already insert rows.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every successful open, after creation, migration or validation have finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Storing the live database handle first makes it available to the base class before the
        // tracker and the callbacks use it.
        mDatabase = db;
        // Sets up invalidation tracking on this connection so changes to the tables listed in
        // createInvalidationTracker reach observers; it runs before user callbacks so their writes
        // are tracked as well.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migration steps; DBUtil.dropFtsSyncTriggers removes the sync triggers Room
      // keeps for full-text tables, so migrations can reshape tables without old triggers firing.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks an existing database against this schema after an upgrade or when opening an
      // existing file. It works table by table, in the same order as createAllTables, and stops at
      // the first mismatch. A false result makes the open fail with the Expected/Found text.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each expected column is described by name, type affinity, not-null flag, primary-key
        // position (0 for non-key columns) and default value text; the map's initial capacity
        // matches the table's column count, 4 here.
        final HashMap<String, TableInfo.Column> _columnsNewDishCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsNewDishCategory.put("shop_id", new TableInfo.Column("shop_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // category_id has key position 1 and shop_id position 2 because PRIMARY KEY(`category_id`,
        // `shop_id`) lists them in that order; swapping the positions would fail validation.
        _columnsNewDishCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDishCategory.put("dishes_list", new TableInfo.Column("dishes_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDishCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewDishCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewDishCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewDishCategory = new TableInfo("new_dish_category", _columnsNewDishCategory, _foreignKeysNewDishCategory, _indicesNewDishCategory);
        // TableInfo.read queries SQLite's own description of the live table, so the comparison
        // covers what is really on disk rather than what the code assumed.
        final TableInfo _existingNewDishCategory = TableInfo.read(db, "new_dish_category");
        // equals compares the column maps, foreign keys and indices as a whole, so one changed
        // type, nullability, key position or default in any column rejects the whole database.
        if (! _infoNewDishCategory.equals(_existingNewDishCategory)) {
          // The message names the table and the entity class, then prints both descriptions so a
          // maintainer can diff them to find the mismatched column.
          return new RoomOpenHelper.ValidationResult(false, "new_dish_category(com.fensaren.export_db.entity.NewDishCategoryEntity).\n"
                  + " Expected:\n" + _infoNewDishCategory + "\n"
                  + " Found:\n" + _existingNewDishCategory);
        }
        // 22 entries, one per column in the new_dish CREATE statement; the key is (id, shop_id),
        // so id gets position 1 and shop_id position 2.
        final HashMap<String, TableInfo.Column> _columnsNewDish = new HashMap<String, TableInfo.Column>(22);
        _columnsNewDish.put("shop_id", new TableInfo.Column("shop_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("category_list", new TableInfo.Column("category_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("dishes_code", new TableInfo.Column("dishes_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("extra_needing_list", new TableInfo.Column("extra_needing_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("extra_option_list", new TableInfo.Column("extra_option_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("modifier_add_ons_list", new TableInfo.Column("modifier_add_ons_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("img", new TableInfo.Column("img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("is_open_price", new TableInfo.Column("is_open_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("sale_price_display", new TableInfo.Column("sale_price_display", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("sku_list", new TableInfo.Column("sku_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("spec_type", new TableInfo.Column("spec_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("stock_status", new TableInfo.Column("stock_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is recorded as its SQL text, quotes included, matching DEFAULT '' in the
        // CREATE statement; a default written differently would be compared as different text.
        _columnsNewDish.put("color_piece", new TableInfo.Column("color_piece", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("sales_quantity", new TableInfo.Column("sales_quantity", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("is_weight_dishes", new TableInfo.Column("is_weight_dishes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("weight_unit", new TableInfo.Column("weight_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDish.put("tax_info", new TableInfo.Column("tax_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewDish = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewDish = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewDish = new TableInfo("new_dish", _columnsNewDish, _foreignKeysNewDish, _indicesNewDish);
        final TableInfo _existingNewDish = TableInfo.read(db, "new_dish");
        if (! _infoNewDish.equals(_existingNewDish)) {
          return new RoomOpenHelper.ValidationResult(false, "new_dish(com.fensaren.export_db.entity.DishModelEntity).\n"
                  + " Expected:\n" + _infoNewDish + "\n"
                  + " Found:\n" + _existingNewDish);
        }
        // 19 printer columns; the defaults recorded below repeat the DEFAULT clauses of the
        // printer CREATE statement text for text.
        final HashMap<String, TableInfo.Column> _columnsPrinter = new HashMap<String, TableInfo.Column>(19);
        // id is the INTEGER PRIMARY KEY AUTOINCREMENT column, so it is recorded as nullable with
        // key position 1: it has no NOT NULL clause, and SQLite fills it on insert.
        _columnsPrinter.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("sn", new TableInfo.Column("sn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("shop_id", new TableInfo.Column("shop_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("printer_type", new TableInfo.Column("printer_type", "TEXT", true, 0, "'bluetooth'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("printer_brand", new TableInfo.Column("printer_brand", "TEXT", true, 0, "'universal'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("printer_command_type", new TableInfo.Column("printer_command_type", "TEXT", true, 0, "'universal_receipt'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("printer_mode", new TableInfo.Column("printer_mode", "TEXT", true, 0, "'text'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("print_setting", new TableInfo.Column("print_setting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("print_width", new TableInfo.Column("print_width", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("feed_length", new TableInfo.Column("feed_length", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isRetry and the four columns after it are nullable yet carry defaults, so an insert that
        // leaves them out still gets the default value rather than null.
        _columnsPrinter.put("isRetry", new TableInfo.Column("isRetry", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("printerResolution", new TableInfo.Column("printerResolution", "TEXT", false, 0, "'180dpi'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("isResolutionManually", new TableInfo.Column("isResolutionManually", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("manuallyWidth", new TableInfo.Column("manuallyWidth", "INTEGER", false, 0, "384", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinter.put("isPrintQrCode", new TableInfo.Column("isPrintQrCode", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrinter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrinter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrinter = new TableInfo("printer", _columnsPrinter, _foreignKeysPrinter, _indicesPrinter);
        final TableInfo _existingPrinter = TableInfo.read(db, "printer");
        if (! _infoPrinter.equals(_existingPrinter)) {
          return new RoomOpenHelper.ValidationResult(false, "printer(com.fensaren.export_db.entity.PrinterEntity).\n"
                  + " Expected:\n" + _infoPrinter + "\n"
                  + " Found:\n" + _existingPrinter);
        }
        // company_id takes key position 1 and phone position 2, following PRIMARY
        // KEY(`company_id`, `phone`).
        final HashMap<String, TableInfo.Column> _columnsCallerId = new HashMap<String, TableInfo.Column>(8);
        _columnsCallerId.put("company_id", new TableInfo.Column("company_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("phone", new TableInfo.Column("phone", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("is_show_dialog", new TableInfo.Column("is_show_dialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallerId.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallerId = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallerId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallerId = new TableInfo("caller_id", _columnsCallerId, _foreignKeysCallerId, _indicesCallerId);
        final TableInfo _existingCallerId = TableInfo.read(db, "caller_id");
        if (! _infoCallerId.equals(_existingCallerId)) {
          return new RoomOpenHelper.ValidationResult(false, "caller_id(com.fensaren.export_db.entity.CallerIDEntity).\n"
                  + " Expected:\n" + _infoCallerId + "\n"
                  + " Found:\n" + _existingCallerId);
        }
        // device_id alone is the key, and every column in this table is NOT NULL, so every flag
        // below is true.
        final HashMap<String, TableInfo.Column> _columnsElectronicScale = new HashMap<String, TableInfo.Column>(10);
        _columnsElectronicScale.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("electronic_scale_type", new TableInfo.Column("electronic_scale_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("connect_type", new TableInfo.Column("connect_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("usb_port", new TableInfo.Column("usb_port", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("is_unit_conversion", new TableInfo.Column("is_unit_conversion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("weight_unit", new TableInfo.Column("weight_unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("sn", new TableInfo.Column("sn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectronicScale.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElectronicScale = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElectronicScale = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElectronicScale = new TableInfo("electronic_scale", _columnsElectronicScale, _foreignKeysElectronicScale, _indicesElectronicScale);
        final TableInfo _existingElectronicScale = TableInfo.read(db, "electronic_scale");
        if (! _infoElectronicScale.equals(_existingElectronicScale)) {
          return new RoomOpenHelper.ValidationResult(false, "electronic_scale(com.fensaren.export_db.entity.ElectronicScaleEntity).\n"
                  + " Expected:\n" + _infoElectronicScale + "\n"
                  + " Found:\n" + _existingElectronicScale);
        }
        // As in printer, the autoincrement id is recorded as not-null false with key position 1,
        // while all other columns must be present on insert.
        final HashMap<String, TableInfo.Column> _columnsAutoBatchSettlement = new HashMap<String, TableInfo.Column>(10);
        _columnsAutoBatchSettlement.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("company_id", new TableInfo.Column("company_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("sn", new TableInfo.Column("sn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("reason_type", new TableInfo.Column("reason_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("is_auto", new TableInfo.Column("is_auto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoBatchSettlement.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoBatchSettlement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoBatchSettlement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoBatchSettlement = new TableInfo("auto_batch_settlement", _columnsAutoBatchSettlement, _foreignKeysAutoBatchSettlement, _indicesAutoBatchSettlement);
        final TableInfo _existingAutoBatchSettlement = TableInfo.read(db, "auto_batch_settlement");
        if (! _infoAutoBatchSettlement.equals(_existingAutoBatchSettlement)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_batch_settlement(com.fensaren.export_db.entity.AutoBatchSettlementEntity).\n"
                  + " Expected:\n" + _infoAutoBatchSettlement + "\n"
                  + " Found:\n" + _existingAutoBatchSettlement);
        }
        // 39 columns. id is recorded with key position 0 because the key is (printId, printerSn);
        // printId is position 1 and printerSn position 2.
        final HashMap<String, TableInfo.Column> _columnsPrintWorkList = new HashMap<String, TableInfo.Column>(39);
        _columnsPrintWorkList.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("shopId", new TableInfo.Column("shopId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("printerSn", new TableInfo.Column("printerSn", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("printerName", new TableInfo.Column("printerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("orderType", new TableInfo.Column("orderType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("printId", new TableInfo.Column("printId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("printWorkStatus", new TableInfo.Column("printWorkStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("printWorkFailRetry", new TableInfo.Column("printWorkFailRetry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("orderInfo", new TableInfo.Column("orderInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("addWorkTime", new TableInfo.Column("addWorkTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("addWorkTimestamp", new TableInfo.Column("addWorkTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("models", new TableInfo.Column("models", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("bar_tab_id", new TableInfo.Column("bar_tab_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("service_type", new TableInfo.Column("service_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("order_type", new TableInfo.Column("order_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("order_id_type", new TableInfo.Column("order_id_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("biz_type", new TableInfo.Column("biz_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("print_condition", new TableInfo.Column("print_condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("checkout_id", new TableInfo.Column("checkout_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("table_id", new TableInfo.Column("table_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("new_order_table_id", new TableInfo.Column("new_order_table_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("food_back_id", new TableInfo.Column("food_back_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("extend_id", new TableInfo.Column("extend_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("parent_order_id", new TableInfo.Column("parent_order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("trigger_source", new TableInfo.Column("trigger_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("operator_id", new TableInfo.Column("operator_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("device_type", new TableInfo.Column("device_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("bizId", new TableInfo.Column("bizId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("receiptType", new TableInfo.Column("receiptType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("is_label_print", new TableInfo.Column("is_label_print", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("addPrintWorkTimestamp", new TableInfo.Column("addPrintWorkTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("tableNumber", new TableInfo.Column("tableNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("mealNumber", new TableInfo.Column("mealNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintWorkList.put("isInternalMessage", new TableInfo.Column("isInternalMessage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintWorkList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintWorkList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintWorkList = new TableInfo("print_work_list", _columnsPrintWorkList, _foreignKeysPrintWorkList, _indicesPrintWorkList);
        final TableInfo _existingPrintWorkList = TableInfo.read(db, "print_work_list");
        if (! _infoPrintWorkList.equals(_existingPrintWorkList)) {
          return new RoomOpenHelper.ValidationResult(false, "print_work_list(com.fensaren.export_db.entity.PrintWorkListEntity).\n"
                  + " Expected:\n" + _infoPrintWorkList + "\n"
                  + " Found:\n" + _existingPrintWorkList);
        }
        // Reached only when all seven tables matched; the null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2be8efe64ae9bc5fc79d48fcaf914515", "26833c258a1ada6091d72dd1bba48422");
    // The helper configuration carries the context, the file name from the Room configuration and
    // the RoomOpenHelper callback built above, which drives create, migrate, validate and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite helper implementation is used; this
    // method only hands it the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that watches the seven app tables; a table missing from this list would not
  // trigger observer notifications when it changes.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views that
    // depend on tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "new_dish_category","new_dish","printer","caller_id","electronic_scale","auto_batch_settlement","print_work_list");
  }

  // Deletes every row from every app table in one transaction, then reclaims disk space. It keeps
  // the tables and the schema.
  @Override
  public void clearAllTables() {
    // Blocks use from the main thread, since the deletes, checkpoint and VACUUM can take a long
    // time on a large database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base class's beginTransaction is used instead of the raw handle, so its own
      // transaction handling applies; all seven DELETEs commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `new_dish_category`");
      _db.execSQL("DELETE FROM `new_dish`");
      _db.execSQL("DELETE FROM `printer`");
      _db.execSQL("DELETE FROM `caller_id`");
      _db.execSQL("DELETE FROM `electronic_scale`");
      _db.execSQL("DELETE FROM `auto_batch_settlement`");
      _db.execSQL("DELETE FROM `print_work_list`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE throws; without setTransactionSuccessful having
      // been reached, the deletes are rolled back.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main database file before VACUUM,
      // so the space it frees is reflected in the file itself; the returned cursor is closed at
      // once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if this call was nested in an outer
      // transaction, endTransaction above leaves that transaction open, so the vacuum is skipped
      // rather than failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type converters each DAO needs, keyed by DAO interface class, so converters
  // missing from the builder can be detected when the database is built.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each entry asks the corresponding class's static getRequiredConverters for its list; the map
    // is built anew on each call.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettlementRecordDao.class, SettlementRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ElectronicScaleDao.class, ElectronicScaleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PrinterDao.class, PrinterDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DishCategoryDao.class, DishCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DishDao.class, DishDaoImpl.getRequiredConverters());
    // The CallerIdDao key takes its list from AutoBatchSettlementDao, the same class
    // getCallerIdDao instantiates for that interface.
    _typeConvertersMap.put(CallerIdDao.class, AutoBatchSettlementDao.getRequiredConverters());
    _typeConvertersMap.put(PrintWorkDao.class, PrintWorkListDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: none of the auto-migration steps requires a spec object from the
  // builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Lists the auto-migration steps Room may chain during an upgrade. Each step is built with no
  // arguments, so the spec map handed in is not used by any of them.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Steps are added in ascending order; Room chooses among registered migrations by each one's
    // start and end version, not by position in this list.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AutoMigrationStep1());
    _autoMigrations.add(new AutoMigrationStep2());
    _autoMigrations.add(new AutoMigrationStep3());
    _autoMigrations.add(new AutoMigrationStep4());
    _autoMigrations.add(new AutoMigrationStep5());
    _autoMigrations.add(new AutoMigrationStep6());
    _autoMigrations.add(new AutoMigrationStep7());
    _autoMigrations.add(new AutoMigrationStep8());
    _autoMigrations.add(new AutoMigrationStep9());
    _autoMigrations.add(new AutoMigrationStep10());
    _autoMigrations.add(new AutoMigrationStep11());
    _autoMigrations.add(new AutoMigrationStep12());
    _autoMigrations.add(new AutoMigrationStep13());
    _autoMigrations.add(new AutoMigrationStep14());
    _autoMigrations.add(new AutoMigrationStep15());
    _autoMigrations.add(new AutoMigrationStep16());
    _autoMigrations.add(new AutoMigrationStep17());
    _autoMigrations.add(new AutoMigrationStep18());
    _autoMigrations.add(new AutoMigrationStep19());
    _autoMigrations.add(new AutoMigrationStep20());
    _autoMigrations.add(new AutoMigrationStep21());
    _autoMigrations.add(new AutoMigrationStep22());
    return _autoMigrations;
  }

  // Double-checked lazy creation: the unlocked read serves every call after the first, and the
  // locked re-check stops two threads racing on the first call from building two DAOs.
  @Override
  public CallerIdDao getCallerIdDao() {
    if (callerIdDao != null) {
      return callerIdDao;
    } else {
      // Locking on this database object means the three DAO getters share one lock, so first use
      // of one getter briefly blocks first use of another.
      synchronized(this) {
        if(callerIdDao == null) {
          // The DAO is built with this database, so its queries run through the open helper and
          // transactions created here.
          callerIdDao = new AutoBatchSettlementDao(this);
        }
        // Returning inside the lock gives the caller whichever instance won, whether this thread
        // built it or another thread got there first.
        return callerIdDao;
      }
    }
  }

  // Same double-checked pattern as getCallerIdDao, returning the cached PrintWorkDao and creating
  // a PrintWorkListDaoImpl on the first call.
  @Override
  public PrintWorkDao getPrinterDao() {
    if (printerDao != null) {
      return printerDao;
    } else {
      synchronized(this) {
        // The re-check under the lock is needed because another thread may have filled the field
        // between the unlocked read and acquiring the lock.
        if(printerDao == null) {
          printerDao = new PrintWorkListDaoImpl(this);
        }
        return printerDao;
      }
    }
  }

  // Same double-checked pattern, returning the cached PrinterDao and creating a PrinterDaoImpl
  // bound to this database on the first call.
  @Override
  public PrinterDao getPrintWorkListDao() {
    if (printWorkListDao != null) {
      return printWorkListDao;
    } else {
      synchronized(this) {
        // Without this re-check, two threads that both saw null before the lock would each build a
        // PrinterDaoImpl, and callers could hold different instances.
        if(printWorkListDao == null) {
          printWorkListDao = new PrinterDaoImpl(this);
        }
        return printWorkListDao;
      }
    }
  }
}
