/*
 * Stores print-job rows in the print_work_list table through Room. The constructor builds each
 * statement object once against the shared RoomDatabase. An insert adapter and an update adapter
 * each flatten an entity and its embedded CustomData into 39 positional parameters, and five
 * reusable delete statements each filter by shop. deleteByPrinterAndShop acquires one of these
 * statements, binds its arguments, runs it inside a transaction on the same database, then
 * releases it. Parameters are matched only by position, so the column order in each query string
 * must stay in step with the bind indexes in each bind method.
 */
package app.printer.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fensaren.export_db.entity.CustomData;
import com.fensaren.export_db.entity.PrintWorkListEntity;

import java.util.Collections;
import java.util.List;

/**
 * Implements PrintWorkDao with no mutable state of its own; every adapter and statement below is
 * tied to the one database given to the constructor.
 */
public final class PrintWorkListDaoImpl implements PrintWorkDao {
  /**
   * Used both to build every statement below and to open the transactions that wrap their
   * execution.
   */
  public final RoomDatabase __db;

  /**
   * Writes one row per entity with INSERT OR IGNORE, so a row that breaks a primary-key or unique
   * constraint is skipped without replacing the stored row or throwing.
   */
  public final EntityInsertionAdapter<PrintWorkListEntity> __insertionAdapterOfPrintWorkListEntity;

  /**
   * Holds an UPDATE OR ABORT statement that rewrites all 39 columns of rows matched by printId and
   * printerSn; on a constraint violation the statement aborts and its change is undone.
   */
  public final EntityDeletionOrUpdateAdapter<PrintWorkListEntity> __deletionAdapterOfPrintWorkListEntity;

  /**
   * Reusable delete of one printer's rows within one shop, used by deleteByPrinterAndShop.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPrinterSn;

  /**
   * Reusable delete of the rows carrying one printId within one shop.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPrintId;

  /**
   * Reusable delete of one shop's rows whose addWorkTimestamp lies strictly before a cutoff.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteBeforeTimestamp;

  /**
   * Same cutoff delete as above, narrowed further to a single printerSn.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteBeforeTimestampAndPrinterSn;

  /**
   * Same cutoff delete as above, narrowed further to a single printWorkStatus value.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteBeforeTimestampAndPrintWorkStatus;

  /**
   * Only creates the adapter and statement objects; each supplies its SQL through createQuery,
   * which Room calls when the statement is first acquired, so construction itself runs no query.
   */
  public PrintWorkListDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintWorkListEntity = new EntityInsertionAdapter<PrintWorkListEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions: id is 1, printerSn 3, printId 6 and
        // addWorkTimestamp 11, and the CustomData columns run from bar_tab_id at 13 to
        // isInternalMessage at 39.
        return "INSERT OR IGNORE INTO `print_work_list` (`id`,`shopId`,`printerSn`,`printerName`,`orderType`,`printId`,`printWorkStatus`,`printWorkFailRetry`,`orderInfo`,`addWorkTime`,`addWorkTimestamp`,`models`,`bar_tab_id`,`event`,`order_id`,`service_type`,`order_type`,`sub_type`,`order_id_type`,`biz_type`,`print_condition`,`checkout_id`,`table_id`,`new_order_table_id`,`food_back_id`,`extend_id`,`parent_order_id`,`trigger_source`,`operator_id`,`device_type`,`bizId`,`taskId`,`receiptType`,`is_label_print`,`retry_count`,`addPrintWorkTimestamp`,`tableNumber`,`mealNumber`,`isInternalMessage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 39 placeholders in column-list order; each nullable field binds
      // SQL NULL when absent, text fields bind as strings and numeric fields as longs.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PrintWorkListEntity entity) {
        // A null id is bound as SQL NULL rather than 0; what the table then stores for id depends
        // on its schema.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getShopId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShopId());
        }
        if (entity.getPrinterSn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPrinterSn());
        }
        if (entity.getPrinterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPrinterName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOrderType());
        }
        if (entity.getPrintId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPrintId());
        }
        if (entity.getPrintWorkStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getPrintWorkStatus());
        }
        // Booleans are stored as integers: Boolean.TRUE becomes 1 and FALSE becomes 0, while null
        // stays NULL. A retry flag of true is therefore written as 1 into column 8.
        final Integer _tmp;
        if (entity.getPrintWorkFailRetry() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getPrintWorkFailRetry() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (entity.getOrderInfo() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderInfo());
        }
        if (entity.getAddWorkTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAddWorkTime());
        }
        // addWorkTimestamp has no null branch and is always bound as a long in column 11.
        statement.bindLong(11, entity.getAddWorkTimestamp());
        if (entity.getModels() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getModels());
        }
        // CustomData is embedded in the same row rather than kept in its own table, and its fields
        // fill columns 13 to 39.
        final CustomData _tmpCustomData = entity.getCustomData();
        if (_tmpCustomData != null) {
          if (_tmpCustomData.getBar_tab_id() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpCustomData.getBar_tab_id());
          }
          if (_tmpCustomData.getEvent() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpCustomData.getEvent());
          }
          if (_tmpCustomData.getOrder_id() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpCustomData.getOrder_id());
          }
          if (_tmpCustomData.getService_type() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpCustomData.getService_type());
          }
          if (_tmpCustomData.getOrder_type() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpCustomData.getOrder_type());
          }
          if (_tmpCustomData.getSub_type() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpCustomData.getSub_type());
          }
          if (_tmpCustomData.getOrder_id_type() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpCustomData.getOrder_id_type());
          }
          if (_tmpCustomData.getBiz_type() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpCustomData.getBiz_type());
          }
          if (_tmpCustomData.getPrint_condition() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpCustomData.getPrint_condition());
          }
          if (_tmpCustomData.getCheckout_id() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpCustomData.getCheckout_id());
          }
          if (_tmpCustomData.getTable_id() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpCustomData.getTable_id());
          }
          if (_tmpCustomData.getNew_order_table_id() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpCustomData.getNew_order_table_id());
          }
          if (_tmpCustomData.getFood_back_id() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpCustomData.getFood_back_id());
          }
          if (_tmpCustomData.getExtend_id() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpCustomData.getExtend_id());
          }
          if (_tmpCustomData.getParent_order_id() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpCustomData.getParent_order_id());
          }
          if (_tmpCustomData.getTrigger_source() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpCustomData.getTrigger_source());
          }
          if (_tmpCustomData.getOperator_id() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpCustomData.getOperator_id());
          }
          if (_tmpCustomData.getDevice_type() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, _tmpCustomData.getDevice_type());
          }
          if (_tmpCustomData.getBizId() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, _tmpCustomData.getBizId());
          }
          if (_tmpCustomData.getTaskId() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, _tmpCustomData.getTaskId());
          }
          if (_tmpCustomData.getReceiptType() == null) {
            statement.bindNull(33);
          } else {
            statement.bindString(33, _tmpCustomData.getReceiptType());
          }
          // is_label_print uses the same true-to-1, false-to-0, null-to-NULL mapping as the retry
          // flag, landing in column 34.
          final Integer _tmp_1;
          if (_tmpCustomData.is_label_print() == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpCustomData.is_label_print() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            statement.bindNull(34);
          } else {
            statement.bindLong(34, _tmp_1);
          }
          if (_tmpCustomData.getRetry_count() == null) {
            statement.bindNull(35);
          } else {
            statement.bindLong(35, _tmpCustomData.getRetry_count());
          }
          // Inside a present CustomData, addPrintWorkTimestamp is bound as a long with no null
          // branch, unlike the fields around it.
          statement.bindLong(36, _tmpCustomData.getAddPrintWorkTimestamp());
          if (_tmpCustomData.getTableNumber() == null) {
            statement.bindNull(37);
          } else {
            statement.bindString(37, _tmpCustomData.getTableNumber());
          }
          if (_tmpCustomData.getMealNumber() == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpCustomData.getMealNumber());
          }
          // isInternalMessage follows the same boolean-to-integer mapping and is the last
          // parameter, number 39.
          final Integer _tmp_2;
          if (_tmpCustomData.isInternalMessage() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpCustomData.isInternalMessage() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            statement.bindNull(39);
          } else {
            statement.bindLong(39, _tmp_2);
          }
        } else {
          // With no CustomData, every embedded column is NULL, including column 36.
          // addPrintWorkTimestamp is therefore NULL in this case, even though a present CustomData
          // always supplies a number for it.
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
        }
      }
    };
    // Binds the same 39 values in the same order as the insert adapter and adds the two WHERE keys
    // as parameters 40 and 41.
    this.__deletionAdapterOfPrintWorkListEntity = new EntityDeletionOrUpdateAdapter<PrintWorkListEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten from the entity; rows are matched only by
        // printId and printerSn, so an entity with a different id replaces the stored id of the
        // matched row.
        return "UPDATE OR ABORT `print_work_list` SET `id` = ?,`shopId` = ?,`printerSn` = ?,`printerName` = ?,`orderType` = ?,`printId` = ?,`printWorkStatus` = ?,`printWorkFailRetry` = ?,`orderInfo` = ?,`addWorkTime` = ?,`addWorkTimestamp` = ?,`models` = ?,`bar_tab_id` = ?,`event` = ?,`order_id` = ?,`service_type` = ?,`order_type` = ?,`sub_type` = ?,`order_id_type` = ?,`biz_type` = ?,`print_condition` = ?,`checkout_id` = ?,`table_id` = ?,`new_order_table_id` = ?,`food_back_id` = ?,`extend_id` = ?,`parent_order_id` = ?,`trigger_source` = ?,`operator_id` = ?,`device_type` = ?,`bizId` = ?,`taskId` = ?,`receiptType` = ?,`is_label_print` = ?,`retry_count` = ?,`addPrintWorkTimestamp` = ?,`tableNumber` = ?,`mealNumber` = ?,`isInternalMessage` = ? WHERE `printId` = ? AND `printerSn` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PrintWorkListEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getShopId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShopId());
        }
        if (entity.getPrinterSn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPrinterSn());
        }
        if (entity.getPrinterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPrinterName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOrderType());
        }
        // printId is bound twice, as the new value in column 6 and as a key in parameter 40; both
        // come from the same getter, so a matched row keeps its printId.
        if (entity.getPrintId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPrintId());
        }
        if (entity.getPrintWorkStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getPrintWorkStatus());
        }
        final Integer _tmp;
        if (entity.getPrintWorkFailRetry() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getPrintWorkFailRetry() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (entity.getOrderInfo() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderInfo());
        }
        if (entity.getAddWorkTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAddWorkTime());
        }
        statement.bindLong(11, entity.getAddWorkTimestamp());
        if (entity.getModels() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getModels());
        }
        // Handles the embedded object the same way as the insert: a null CustomData leaves columns
        // 13 to 39 NULL.
        final CustomData _tmpCustomData = entity.getCustomData();
        if (_tmpCustomData != null) {
          if (_tmpCustomData.getBar_tab_id() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpCustomData.getBar_tab_id());
          }
          if (_tmpCustomData.getEvent() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpCustomData.getEvent());
          }
          if (_tmpCustomData.getOrder_id() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpCustomData.getOrder_id());
          }
          if (_tmpCustomData.getService_type() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpCustomData.getService_type());
          }
          if (_tmpCustomData.getOrder_type() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpCustomData.getOrder_type());
          }
          if (_tmpCustomData.getSub_type() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpCustomData.getSub_type());
          }
          if (_tmpCustomData.getOrder_id_type() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpCustomData.getOrder_id_type());
          }
          if (_tmpCustomData.getBiz_type() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpCustomData.getBiz_type());
          }
          if (_tmpCustomData.getPrint_condition() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpCustomData.getPrint_condition());
          }
          if (_tmpCustomData.getCheckout_id() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpCustomData.getCheckout_id());
          }
          if (_tmpCustomData.getTable_id() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpCustomData.getTable_id());
          }
          if (_tmpCustomData.getNew_order_table_id() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpCustomData.getNew_order_table_id());
          }
          if (_tmpCustomData.getFood_back_id() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpCustomData.getFood_back_id());
          }
          if (_tmpCustomData.getExtend_id() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpCustomData.getExtend_id());
          }
          if (_tmpCustomData.getParent_order_id() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpCustomData.getParent_order_id());
          }
          if (_tmpCustomData.getTrigger_source() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpCustomData.getTrigger_source());
          }
          if (_tmpCustomData.getOperator_id() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpCustomData.getOperator_id());
          }
          if (_tmpCustomData.getDevice_type() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, _tmpCustomData.getDevice_type());
          }
          if (_tmpCustomData.getBizId() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, _tmpCustomData.getBizId());
          }
          if (_tmpCustomData.getTaskId() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, _tmpCustomData.getTaskId());
          }
          if (_tmpCustomData.getReceiptType() == null) {
            statement.bindNull(33);
          } else {
            statement.bindString(33, _tmpCustomData.getReceiptType());
          }
          final Integer _tmp_1;
          if (_tmpCustomData.is_label_print() == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpCustomData.is_label_print() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            statement.bindNull(34);
          } else {
            statement.bindLong(34, _tmp_1);
          }
          if (_tmpCustomData.getRetry_count() == null) {
            statement.bindNull(35);
          } else {
            statement.bindLong(35, _tmpCustomData.getRetry_count());
          }
          statement.bindLong(36, _tmpCustomData.getAddPrintWorkTimestamp());
          if (_tmpCustomData.getTableNumber() == null) {
            statement.bindNull(37);
          } else {
            statement.bindString(37, _tmpCustomData.getTableNumber());
          }
          if (_tmpCustomData.getMealNumber() == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpCustomData.getMealNumber());
          }
          final Integer _tmp_2;
          if (_tmpCustomData.isInternalMessage() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpCustomData.isInternalMessage() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            statement.bindNull(39);
          } else {
            statement.bindLong(39, _tmp_2);
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
        }
        // WHERE clause keys: printId and printerSn
        if (entity.getPrintId() == null) {
          // A null key binds NULL, and in SQL a comparison with NULL is never true, so an entity
          // lacking printId or printerSn updates no row.
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getPrintId());
        }
        if (entity.getPrinterSn() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getPrinterSn());
        }
      }
    };
    // Placeholders are printerSn first and shopId second, the order deleteByPrinterAndShop binds
    // them in.
    this.__preparedStmtOfDeleteByPrinterSn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM print_work_list where printerSn=? and shopId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPrintId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the printId and parameter 2 the shopId; both must match for a row to be
        // removed.
        final String _query = "delete from print_work_list where printId =? and shopId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBeforeTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 1000, a row at 999 is removed while a row at
        // exactly 1000 is kept. Parameter 1 is the cutoff and parameter 2 the shopId.
        final String _query = "delete from print_work_list where addWorkTimestamp <? and shopId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBeforeTimestampAndPrinterSn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The third placeholder is printerSn, so cutoff, shop and printer must all match before a
        // row is deleted.
        final String _query = "delete from print_work_list where addWorkTimestamp <? and shopId =? and printerSn =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBeforeTimestampAndPrintWorkStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // printWorkStatus is the third parameter; the insert bind stores it as an integer, so
        // matching rows requires binding a number here.
        final String _query = "delete from print_work_list where addWorkTimestamp <? and shopId =? and printWorkStatus =?";
        return _query;
      }
    };
  }

  /**
   * Returns no converter classes, because every column is mapped with direct string, long or 0/1
   * bindings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }


  /**
   * Removes all rows of one printer inside one shop; the method returns nothing, so the count of
   * deleted rows is dropped.
   */
  @Override
  public void deleteByPrinterAndShop(final String printerSn, final String shopId) {
    // Fails fast when called while a coroutine-based Room transaction is active, rather than
    // running this blocking delete inside it.
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when it is free, so the SQL is not recompiled
    // on each call; the statement must be handed back in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPrinterSn.acquire();
    // Index 1 takes printerSn, matching the first placeholder in the delete query.
    int _argIndex = 1;
    if (printerSn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, printerSn);
    }
    // Index 2 takes shopId, matching the second placeholder.
    _argIndex = 2;
    // A null shopId or printerSn is bound as NULL, and since no value equals NULL in SQL, the
    // delete then removes nothing.
    if (shopId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopId);
    }
    // Runs the delete inside a transaction on the same database that owns the statement, so the
    // removal commits as one unit.
    __db.beginTransaction();
    try {
      // Deletes every matching row in one statement; the affected-row count it returns is not
      // used.
      _stmt.executeUpdateDelete();
      // Reached only after executeUpdateDelete returns; if the delete throws, the transaction is
      // never marked successful and endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction before the statement is released, and runs whether or not the
      // delete succeeded.
      __db.endTransaction();
      // Releasing in finally returns the shared statement even after an exception; otherwise it
      // would stay locked and later calls could not reuse it.
      __preparedStmtOfDeleteByPrinterSn.release(_stmt);
    }
  }

}
