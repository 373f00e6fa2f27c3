/*
 * Room's implementation of AppDatabase builds and checks the SQLite schema for the
 * categorized_dishes and dishes tables, and hands out DAOs bound to this database. Room calls
 * createOpenDelegate when a connection is opened. The delegate creates tables in a fresh file,
 * validates the live schema against the expected columns, and starts invalidation tracking on
 * open. The invalidation tracker and clearAllTables repeat the same two table names, so a new
 * table must be added to each list. DAOs are built lazily, once per database instance, through the
 * private companion factories.
 */
package com.fensaren.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.fensaren.export_db.dao.DishesCategoryDao_Impl
import com.fensaren.export_db.dao.DishesDao_Impl
import printer.dao.ProductDao
import printer.dao.TicketDao
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
)
class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and reused afterwards; the DAO is constructed with this database
   * instance.
   */
  private val dishesDao: Lazy<DishesDao_Impl> = lazy {
    createDishesDao(this)
  }

  /**
   * Uses the same lazy, single-instance pattern as dishesDao, for the category DAO.
   */
  private val dishesCategoryDao: Lazy<DishesCategoryDao_Impl> = lazy {
    createDishesCategoryDao(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must match the @Database version. The first hash is the identity hash written into
    // room_master_table by createAllTables, and Room compares the two on later opens.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "9aeb9a7abae98665dc699c654720649d", "9367810394cdd5465c690610a5554a59") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categorized_dishes` (`shop_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `dishes_list` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`category_id`, `shop_id`))")
        // Nullable columns such as category_id and most *_list columns omit NOT NULL. The is_*
        // columns and product_type are stored as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dishes` (`shop_id` TEXT NOT NULL, `category_id` TEXT, `category_list` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT NOT NULL, `dishes_code` TEXT NOT NULL, `extra_needing_list` TEXT, `extra_option_list` TEXT, `modifier_add_ons_list` TEXT, `id` TEXT NOT NULL, `img` TEXT NOT NULL, `name` TEXT NOT NULL, `sale_price_display` TEXT NOT NULL, `sku_list` TEXT, `spec_type` TEXT NOT NULL, `stock_status` TEXT NOT NULL, `is_open_price` INTEGER NOT NULL, `is_weight_dishes` INTEGER NOT NULL, `weight_unit` TEXT NOT NULL, `product_type` INTEGER NOT NULL, PRIMARY KEY(`id`, `shop_id`))")
        // room_master_table holds one row with the fixed id 42. INSERT OR REPLACE overwrites that
        // row rather than adding another.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9aeb9a7abae98665dc699c654720649d')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `categorized_dishes`")
        connection.execSQL("DROP TABLE IF EXISTS `dishes`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Sets up the invalidation tracker on this connection, so later writes to the tracked tables
      // reach observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes FTS sync triggers; the tables created here
      // include none.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the connection,
      // and returns on the first mismatch. A bad categorized_dishes table therefore hides any
      // problem in dishes. Each column records its type, not-null flag and primary-key position,
      // where 0 means the column is not part of the key.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsCategorizedDishes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here shop_id has key position 2 and category_id has position 1, mirroring PRIMARY
        // KEY(`category_id`, `shop_id`) in createAllTables. Swapping either side alone makes
        // validation fail.
        _columnsCategorizedDishes.put("shop_id", TableInfo.Column("shop_id", "TEXT", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategorizedDishes.put("category_id", TableInfo.Column("category_id", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategorizedDishes.put("dishes_list", TableInfo.Column("dishes_list", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategorizedDishes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategorizedDishes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategorizedDishes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategorizedDishes: TableInfo = TableInfo("categorized_dishes",
            _columnsCategorizedDishes, _foreignKeysCategorizedDishes, _indicesCategorizedDishes)
        val _existingCategorizedDishes: TableInfo =
            TableInfo.Companion.read(connection, "categorized_dishes")
        // The failure text prints the expected and found table descriptions side by side, so the
        // differing column can be spotted.
        if (!_infoCategorizedDishes.equals(_existingCategorizedDishes)) {
          return ValidationResult(false,
              """
              |categorized_dishes(com.fensaren.data.dish.model.CategorizedDishesModel).
              | Expected:
              |${_infoCategorizedDishes}
              | Found:
              |${_existingCategorizedDishes}
              """.trimMargin())
        }
        val _columnsDishes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDishes.put("shop_id", TableInfo.Column("shop_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        // category_id is nullable while category_list is NOT NULL. Each flag must agree with the
        // CREATE TABLE text, or validation fails.
        _columnsDishes.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("category_list", TableInfo.Column("category_list", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("dishes_code", TableInfo.Column("dishes_code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("extra_needing_list", TableInfo.Column("extra_needing_list", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("extra_option_list", TableInfo.Column("extra_option_list", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("modifier_add_ons_list", TableInfo.Column("modifier_add_ons_list",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // id has key position 1 and shop_id has position 2, matching PRIMARY KEY(`id`, `shop_id`).
        _columnsDishes.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("img", TableInfo.Column("img", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("sale_price_display", TableInfo.Column("sale_price_display", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("sku_list", TableInfo.Column("sku_list", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("spec_type", TableInfo.Column("spec_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("stock_status", TableInfo.Column("stock_status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("is_open_price", TableInfo.Column("is_open_price", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("is_weight_dishes", TableInfo.Column("is_weight_dishes", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("weight_unit", TableInfo.Column("weight_unit", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDishes.put("product_type", TableInfo.Column("product_type", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDishes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDishes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDishes: TableInfo = TableInfo("dishes", _columnsDishes, _foreignKeysDishes,
            _indicesDishes)
        val _existingDishes: TableInfo = TableInfo.Companion.read(connection, "dishes")
        if (!_infoDishes.equals(_existingDishes)) {
          return ValidationResult(false,
              """
              |dishes(com.fensaren.data.dish.model.DishesModel).
              | Expected:
              |${_infoDishes}
              | Found:
              |${_existingDishes}
              """.trimMargin())
        }
        // Reached only when both tables match their expected descriptions exactly.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * With no shadow tables and no views, only the two named tables are tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "categorized_dishes", "dishes")
  }

  /**
   * Passing false means no foreign-key handling is needed while clearing; neither table declares
   * foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(false, "categorized_dishes", "dishes")
  }

  /**
   * Lists the converter classes that each generated DAO reports needing, so Room can check that
   * they are supplied. ProductDao is paired with DishesDao_Impl's list, and TicketDao with
   * DishesCategoryDao_Impl's list.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(ProductDao::class, DishesDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(TicketDao::class,
        DishesCategoryDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration spec instances are required when the database is
   * built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Always returns an empty list, whatever specs are passed in, so Room gets no automatic
   * migrations from this class.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * These factories back the lazy DAO fields. Each call builds a new DAO, so going through those
   * fields keeps one instance per database.
   */
  private companion object {
    fun createDishesCategoryDao(database: AppDatabase_Impl): DishesCategoryDao_Impl =
        DishesCategoryDao_Impl(database)

    fun createDishesDao(database: AppDatabase_Impl): DishesDao_Impl = DishesDao_Impl(database)
  }
}
