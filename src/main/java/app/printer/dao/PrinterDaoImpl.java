/*
 * Stores, looks up, lists and deletes printer rows in the SQLite table `printer` through Room,
 * keyed by shop and serial (`sn`) or by numeric id. Writes go through `CoroutinesRoom.execute`
 * with the transaction flag set and wrap each statement in begin/setSuccessful/end, so a failing
 * statement leaves the table unchanged. Reads bind their arguments into a pooled
 * `RoomSQLiteQuery`, look up all 19 column indexes once, then turn each cursor row into a
 * `PrinterEntity`. Three reads return once through a continuation, while `observePrinters` re-runs
 * its query each time the table changes. All row conversion shares one converter for
 * `print_setting` and stores nullable booleans as 1, 0 or NULL.
 */
package app.printer.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.PrinterSettingConverter;

import com.fensaren.export_db.entity.PrinterEntity;
import com.fensaren.export_db.entity.PrinterSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * These unchecked and deprecation warnings are silenced for the whole class, so any new code
 * placed in this class will not report those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrinterDaoImpl implements PrinterDao {
    // This Room database is shared by every adapter, statement, transaction and
    // invalidation-tracker call in the class. All work happens on connections that it hands out.
    private final RoomDatabase database;

    // This adapter holds the insert statement for whole `PrinterEntity` rows. `insertPrinter`
    // reuses it, and it binds all 19 columns through the anonymous `bind` below.
    private final EntityInsertionAdapter<PrinterEntity> insertionAdapter;

    // A single instance handles print_setting for both adapters and every query, so its toJson
    // and fromJson need to work without per-call state.
    private final PrinterSettingConverter printerSettingConverter = new PrinterSettingConverter();

    // This adapter writes a whole entity back over the row with the same id. It binds the same 19
    // values as the insert adapter plus the id a second time for the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<PrinterEntity> deletionOrUpdateAdapter;

    // This statement is compiled once and reused. `deleteBySn` acquires it, binds it, runs it and
    // hands it back on each call, so it must never be held across calls.
    private final SharedSQLiteStatement deleteByShopAndSnStatement;

    // Like the shop-and-serial delete, this pooled statement is acquired and released once per
    // `deleteById` call.
    private final SharedSQLiteStatement deleteByIdStatement;

    // The constructor only connects the adapters and statements to the database. Their SQL is
    // given through `createQuery`, and no statement runs here. The database must be fully built
    // before any DAO method is called.
    public PrinterDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert adapter's `bind` fills placeholders 1 through 19 in exactly the column order
        // of the INSERT text. Adding, removing or reordering a column means changing both places
        // together.
        this.insertionAdapter = new EntityInsertionAdapter<PrinterEntity>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite deletes any existing row that breaks a uniqueness
                // constraint for the new one and then inserts, so saving an entity again
                // overwrites it instead of failing. Placeholder positions follow the column list
                // here, with `id` first and `isPrintQrCode` nineteenth.
                return "INSERT OR REPLACE INTO `printer` (`id`,`sn`,`name`,`device_name`,`shop_id`,`printer_type`,`printer_brand`,`printer_command_type`,`printer_mode`,`print_setting`,`print_width`,`feed_length`,`create_at`,`update_at`,`isRetry`,`printerResolution`,`isResolutionManually`,`manuallyWidth`,`isPrintQrCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Statement indexes start at 1. Each nullable field binds SQL NULL instead of a
            // default, so an unset value stays distinguishable from an empty string or zero when
            // it is read back.
            @Override
            public void bind(SupportSQLiteStatement statement, PrinterEntity value) {
                // The boxed id is widened to long for `bindLong`. A null id is written as NULL,
                // which leaves the choice of id to the table's own rules.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                // The string columns below all follow the same pattern. Null becomes NULL, and any
                // other value is bound as text as it is, with no trimming or checking.
                if (value.getSn() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSn());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getDevice_name() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDevice_name());
                }
                if (value.getShop_id() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getShop_id());
                }
                if (value.getPrinter_type() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPrinter_type());
                }
                if (value.getPrinter_brand() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPrinter_brand());
                }
                if (value.getPrinter_command_type() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPrinter_command_type());
                }
                if (value.getPrinter_mode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getPrinter_mode());
                }
                // The setting is stored as the string toJson returns, and every read decodes it
                // with fromJson. The two must stay compatible or stored settings will not read
                // back. A null result is written as SQL NULL.
                final String _tmp = PrinterDaoImpl.this.printerSettingConverter.toJson(value.getPrint_setting());
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                // These four numeric columns are bound with no null branch. The readers fetch them
                // with `getInt`/`getLong` and no `isNull` check, so they are treated as always
                // present.
                statement.bindLong(11, value.getPrint_width());
                statement.bindLong(12, value.getFeed_length());
                statement.bindLong(13, value.getCreate_at());
                statement.bindLong(14, value.getUpdate_at());
                // Nullable booleans are stored as integers: true becomes 1, false becomes 0, and
                // null becomes SQL NULL. The readers below reverse this, treating any nonzero
                // integer as true.
                final Integer _tmp_1;
                if (value.isRetry() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.isRetry() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_1);
                }
                // The resolution text column is nullable and is bound the same way as the other
                // strings.
                if (value.getPrinterResolution() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPrinterResolution());
                }
                // The manual-resolution flag uses the same three-way encoding as `isRetry`: 1, 0
                // or NULL.
                final Integer _tmp_2;
                if (value.isResolutionManually() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.isResolutionManually() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_2);
                }
                // `manuallyWidth` is a nullable integer. Null stays NULL rather than 0, so a
                // stored 0 means an explicit zero width.
                if (value.getManuallyWidth() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, value.getManuallyWidth());
                }
                // The QR-code flag is the last of the three encoded booleans and fills placeholder
                // 19, the final column in the list.
                final Integer _tmp_3;
                if (value.isPrintQrCode() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.isPrintQrCode() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, _tmp_3);
                }
            }
        };
        // The update adapter binds 20 placeholders: the same 19 values in the same order as the
        // insert, then the id again for the WHERE clause. Both lists have to change together when
        // the entity gains or loses a column.
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<PrinterEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint violation aborts this statement and undoes its
                // changes. `id = ?` in the SET list writes back the id that the WHERE clause
                // matched, so the id itself does not change.
                return "UPDATE OR ABORT `printer` SET `id` = ?,`sn` = ?,`name` = ?,`device_name` = ?,`shop_id` = ?,`printer_type` = ?,`printer_brand` = ?,`printer_command_type` = ?,`printer_mode` = ?,`print_setting` = ?,`print_width` = ?,`feed_length` = ?,`create_at` = ?,`update_at` = ?,`isRetry` = ?,`printerResolution` = ?,`isResolutionManually` = ?,`manuallyWidth` = ?,`isPrintQrCode` = ? WHERE `id` = ?";
            }

            // This `bind` repeats the insert adapter's field-by-field encoding so that an updated
            // row reads back exactly like an inserted one.
            @Override
            public void bind(SupportSQLiteStatement statement, PrinterEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getSn() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSn());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getDevice_name() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDevice_name());
                }
                if (value.getShop_id() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getShop_id());
                }
                if (value.getPrinter_type() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPrinter_type());
                }
                if (value.getPrinter_brand() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPrinter_brand());
                }
                if (value.getPrinter_command_type() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPrinter_command_type());
                }
                if (value.getPrinter_mode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getPrinter_mode());
                }
                // The settings string comes from the same converter instance used by the insert,
                // so inserted and updated rows hold the same text format.
                final String _tmp = PrinterDaoImpl.this.printerSettingConverter.toJson(value.getPrint_setting());
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                // As with the insert, width, feed length and the two timestamps are bound directly
                // with no null branch.
                statement.bindLong(11, value.getPrint_width());
                statement.bindLong(12, value.getFeed_length());
                statement.bindLong(13, value.getCreate_at());
                statement.bindLong(14, value.getUpdate_at());
                // The three booleans use the same 1, 0 or NULL encoding as in the insert, so the
                // readers decode both paths the same way.
                final Integer _tmp_1;
                if (value.isRetry() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.isRetry() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_1);
                }
                if (value.getPrinterResolution() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPrinterResolution());
                }
                final Integer _tmp_2;
                if (value.isResolutionManually() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.isResolutionManually() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_2);
                }
                // A null manual width stays NULL here too, which keeps it apart from a real 0.
                if (value.getManuallyWidth() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, value.getManuallyWidth());
                }
                final Integer _tmp_3;
                if (value.isPrintQrCode() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.isPrintQrCode() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, _tmp_3);
                }
                // Placeholder 20 feeds `WHERE id = ?`. If the id is null, the comparison `id =
                // NULL` is never true in SQL, so no row is updated and no error is raised.
                if (value.getId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, value.getId());
                }
            }
        };
        // The shop id fills placeholder 1 and the serial fills placeholder 2, matching their order
        // in the SQL.
        this.deleteByShopAndSnStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must match. A null argument is bound as NULL, and `= NULL`
                // matches nothing, so such a call deletes no rows.
                return "delete from printer where shop_id=? and sn=?";
            }
        };
        // This single-placeholder delete is reused by `deleteById`.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // It removes at most the rows whose id equals the bound value. An id with no row
                // is not an error, and nothing is deleted.
                return "delete from printer where id=?";
            }
        };
    }

    // An empty list tells Room that no converter instances have to be supplied from outside.
    // `PrinterSettingConverter` is created directly in this class instead.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // As a suspend function seen from Java, it returns either the result or a suspension marker,
    // and the outcome reaches the caller through `$completion`. The `true` flag asks Room to run
    // the callable in its transaction context.
    @Override
    public Object insertPrinter(final PrinterEntity printer,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The begin, setSuccessful and end order matters. If `insert` throws,
                // `setTransactionSuccessful` is skipped and `endTransaction` in the finally block
                // rolls the insert back.
                database.beginTransaction();
                try {
                    // Because of OR REPLACE, this either adds a row or replaces one that conflicts
                    // on a unique key. The row id that `insert` yields is discarded.
                    insertionAdapter.insert(printer);
                    database.setTransactionSuccessful();
                    // The caller only learns that the insert finished. Kotlin's `Unit` stands in
                    // for a void result.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    // This looks up one printer by shop and serial. It yields the first matching row as an entity,
    // or null when none matches or when either argument is null.
    @Override
    public Object getPrinterBySn(final String shopId, final String sn,
            final Continuation<? super PrinterEntity> $completion) {
        final String _sql = "select * from printer where shop_id=? and sn=?";
        // The query comes from Room's shared pool and is sized for exactly two arguments. It is
        // returned to the pool in the finally block of the callable, so it must not be used after
        // the read ends.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null shop id is bound as NULL rather than rejected. Because `shop_id = NULL` never
        // matches, the lookup then simply returns null.
        if (shopId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shopId);
        }
        _argIndex = 2;
        if (sn == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sn);
        }
        // The cancellation signal ties this read to the calling coroutine, so cancelling the
        // coroutine can stop a query that is running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // `false` means the read is not wrapped in a transaction. The callable runs on Room's
        // query context, and its result resumes the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PrinterEntity>() {
            @Override
            public PrinterEntity call() throws Exception {
                // With `false`, the cursor is read in place instead of being copied into memory
                // first. It must be closed, which the finally block does even when mapping throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are resolved by name once, before any row is read. If the
                    // table lacks any of these columns, `getColumnIndexOrThrow` throws and the
                    // lookup fails instead of reading the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
                    final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
                    final int _cursorIndexOfPrinterType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_type");
                    final int _cursorIndexOfPrinterBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_brand");
                    final int _cursorIndexOfPrinterCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_command_type");
                    final int _cursorIndexOfPrinterMode = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_mode");
                    final int _cursorIndexOfPrintSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "print_setting");
                    final int _cursorIndexOfPrintWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "print_width");
                    final int _cursorIndexOfFeedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_length");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfIsRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetry");
                    final int _cursorIndexOfPrinterResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "printerResolution");
                    final int _cursorIndexOfIsResolutionManually = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolutionManually");
                    final int _cursorIndexOfManuallyWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyWidth");
                    final int _cursorIndexOfIsPrintQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrintQrCode");
                    final PrinterEntity _result;
                    // Only the first row is used. If several rows share the shop and serial, the
                    // others are ignored, and because there is no ORDER BY, which one comes first
                    // is left to SQLite.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        // Each nullable column is checked with `isNull` before it is read.
                        // Otherwise `getInt` or `getString` would turn NULL into 0 or null, losing
                        // the difference for numbers.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpSn;
                        if (_cursor.isNull(_cursorIndexOfSn)) {
                            _tmpSn = null;
                        } else {
                            _tmpSn = _cursor.getString(_cursorIndexOfSn);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDevice_name;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDevice_name = null;
                        } else {
                            _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        final String _tmpShop_id;
                        if (_cursor.isNull(_cursorIndexOfShopId)) {
                            _tmpShop_id = null;
                        } else {
                            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
                        }
                        final String _tmpPrinter_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterType)) {
                            _tmpPrinter_type = null;
                        } else {
                            _tmpPrinter_type = _cursor.getString(_cursorIndexOfPrinterType);
                        }
                        final String _tmpPrinter_brand;
                        if (_cursor.isNull(_cursorIndexOfPrinterBrand)) {
                            _tmpPrinter_brand = null;
                        } else {
                            _tmpPrinter_brand = _cursor.getString(_cursorIndexOfPrinterBrand);
                        }
                        final String _tmpPrinter_command_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterCommandType)) {
                            _tmpPrinter_command_type = null;
                        } else {
                            _tmpPrinter_command_type = _cursor.getString(_cursorIndexOfPrinterCommandType);
                        }
                        final String _tmpPrinter_mode;
                        if (_cursor.isNull(_cursorIndexOfPrinterMode)) {
                            _tmpPrinter_mode = null;
                        } else {
                            _tmpPrinter_mode = _cursor.getString(_cursorIndexOfPrinterMode);
                        }
                        // The raw settings text is read, or null for a NULL cell. The decoding is
                        // then left entirely to the same converter the writers used.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfPrintSetting)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfPrintSetting);
                        }
                        // `fromJson` receives null whenever the column is NULL. What it returns in
                        // that case depends on the converter.
                        final PrinterSetting _tmpPrint_setting = PrinterDaoImpl.this.printerSettingConverter.fromJson(_tmp);
                        // These primitives have no `isNull` check. A NULL cell would read as 0
                        // through `getInt`/`getLong`, so width, feed length and timestamps cannot
                        // come back as null.
                        final int _tmpPrint_width;
                        _tmpPrint_width = _cursor.getInt(_cursorIndexOfPrintWidth);
                        final int _tmpFeed_length;
                        _tmpFeed_length = _cursor.getInt(_cursorIndexOfFeedLength);
                        final long _tmpCreate_at;
                        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
                        final long _tmpUpdate_at;
                        _tmpUpdate_at = _cursor.getLong(_cursorIndexOfUpdateAt);
                        // The boolean is decoded in two steps, from cell to `Integer` to
                        // `Boolean`. NULL becomes null, 0 becomes false, and any other number is
                        // true, so a stored 2 would read as true.
                        final Boolean _tmpIsRetry;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsRetry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRetry);
                        }
                        if (_tmp_1 == null) {
                            _tmpIsRetry = null;
                        } else {
                            _tmpIsRetry = _tmp_1 != 0;
                        }
                        final String _tmpPrinterResolution;
                        if (_cursor.isNull(_cursorIndexOfPrinterResolution)) {
                            _tmpPrinterResolution = null;
                        } else {
                            _tmpPrinterResolution = _cursor.getString(_cursorIndexOfPrinterResolution);
                        }
                        final Boolean _tmpIsResolutionManually;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsResolutionManually)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsResolutionManually);
                        }
                        if (_tmp_2 == null) {
                            _tmpIsResolutionManually = null;
                        } else {
                            _tmpIsResolutionManually = _tmp_2 != 0;
                        }
                        // `manuallyWidth` keeps NULL as null, matching how both writers bind it.
                        final Integer _tmpManuallyWidth;
                        if (_cursor.isNull(_cursorIndexOfManuallyWidth)) {
                            _tmpManuallyWidth = null;
                        } else {
                            _tmpManuallyWidth = _cursor.getInt(_cursorIndexOfManuallyWidth);
                        }
                        final Boolean _tmpIsPrintQrCode;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIsPrintQrCode)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrintQrCode);
                        }
                        if (_tmp_3 == null) {
                            _tmpIsPrintQrCode = null;
                        } else {
                            _tmpIsPrintQrCode = _tmp_3 != 0;
                        }
                        // The constructor arguments follow the entity's field order, 19 values
                        // from id to `isPrintQrCode`. Changing the entity's constructor means
                        // changing this call and the three like it.
                        _result = new PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode);
                    } else {
                        // An empty result gives null rather than an exception, so callers must
                        // handle a missing printer.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query is released even if mapping
                    // throws. Releasing makes the query object reusable by other calls, so it
                    // cannot be touched afterwards.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // This fetches one printer by its numeric id, using the same row mapping as the serial lookup.
    // It returns null when no row has that id.
    @Override
    public Object getPrinterById(final int id,
            final Continuation<? super PrinterEntity> $completion) {
        final String _sql = "select * from printer where id=?";
        // A pooled query sized for one argument. It is released in the finally block after a
        // single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is a primitive, so there is no null case. It is widened from int to long for
        // binding.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // This is a plain read with no transaction, cancellable through the signal made just
        // above.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PrinterEntity>() {
            @Override
            public PrinterEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // As in the other reads, every column index is resolved once by name, and a
                    // missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
                    final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
                    final int _cursorIndexOfPrinterType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_type");
                    final int _cursorIndexOfPrinterBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_brand");
                    final int _cursorIndexOfPrinterCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_command_type");
                    final int _cursorIndexOfPrinterMode = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_mode");
                    final int _cursorIndexOfPrintSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "print_setting");
                    final int _cursorIndexOfPrintWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "print_width");
                    final int _cursorIndexOfFeedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_length");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfIsRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetry");
                    final int _cursorIndexOfPrinterResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "printerResolution");
                    final int _cursorIndexOfIsResolutionManually = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolutionManually");
                    final int _cursorIndexOfManuallyWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyWidth");
                    final int _cursorIndexOfIsPrintQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrintQrCode");
                    final PrinterEntity _result;
                    // At most the first row is mapped. A lookup by id is normally expected to find
                    // a single row.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpSn;
                        if (_cursor.isNull(_cursorIndexOfSn)) {
                            _tmpSn = null;
                        } else {
                            _tmpSn = _cursor.getString(_cursorIndexOfSn);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDevice_name;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDevice_name = null;
                        } else {
                            _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        final String _tmpShop_id;
                        if (_cursor.isNull(_cursorIndexOfShopId)) {
                            _tmpShop_id = null;
                        } else {
                            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
                        }
                        final String _tmpPrinter_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterType)) {
                            _tmpPrinter_type = null;
                        } else {
                            _tmpPrinter_type = _cursor.getString(_cursorIndexOfPrinterType);
                        }
                        final String _tmpPrinter_brand;
                        if (_cursor.isNull(_cursorIndexOfPrinterBrand)) {
                            _tmpPrinter_brand = null;
                        } else {
                            _tmpPrinter_brand = _cursor.getString(_cursorIndexOfPrinterBrand);
                        }
                        final String _tmpPrinter_command_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterCommandType)) {
                            _tmpPrinter_command_type = null;
                        } else {
                            _tmpPrinter_command_type = _cursor.getString(_cursorIndexOfPrinterCommandType);
                        }
                        final String _tmpPrinter_mode;
                        if (_cursor.isNull(_cursorIndexOfPrinterMode)) {
                            _tmpPrinter_mode = null;
                        } else {
                            _tmpPrinter_mode = _cursor.getString(_cursorIndexOfPrinterMode);
                        }
                        // The settings column is decoded by the shared converter, the same way as
                        // in `getPrinterBySn`.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfPrintSetting)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfPrintSetting);
                        }
                        final PrinterSetting _tmpPrint_setting = PrinterDaoImpl.this.printerSettingConverter.fromJson(_tmp);
                        // Width, feed length and the timestamps are read without null checks, so
                        // NULL cells become 0.
                        final int _tmpPrint_width;
                        _tmpPrint_width = _cursor.getInt(_cursorIndexOfPrintWidth);
                        final int _tmpFeed_length;
                        _tmpFeed_length = _cursor.getInt(_cursorIndexOfFeedLength);
                        final long _tmpCreate_at;
                        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
                        final long _tmpUpdate_at;
                        _tmpUpdate_at = _cursor.getLong(_cursorIndexOfUpdateAt);
                        // The three boolean columns are decoded as in the serial lookup: NULL
                        // gives null, 0 gives false, and anything else gives true.
                        final Boolean _tmpIsRetry;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsRetry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRetry);
                        }
                        if (_tmp_1 == null) {
                            _tmpIsRetry = null;
                        } else {
                            _tmpIsRetry = _tmp_1 != 0;
                        }
                        final String _tmpPrinterResolution;
                        if (_cursor.isNull(_cursorIndexOfPrinterResolution)) {
                            _tmpPrinterResolution = null;
                        } else {
                            _tmpPrinterResolution = _cursor.getString(_cursorIndexOfPrinterResolution);
                        }
                        final Boolean _tmpIsResolutionManually;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsResolutionManually)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsResolutionManually);
                        }
                        if (_tmp_2 == null) {
                            _tmpIsResolutionManually = null;
                        } else {
                            _tmpIsResolutionManually = _tmp_2 != 0;
                        }
                        final Integer _tmpManuallyWidth;
                        if (_cursor.isNull(_cursorIndexOfManuallyWidth)) {
                            _tmpManuallyWidth = null;
                        } else {
                            _tmpManuallyWidth = _cursor.getInt(_cursorIndexOfManuallyWidth);
                        }
                        final Boolean _tmpIsPrintQrCode;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIsPrintQrCode)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrintQrCode);
                        }
                        if (_tmp_3 == null) {
                            _tmpIsPrintQrCode = null;
                        } else {
                            _tmpIsPrintQrCode = _tmp_3 != 0;
                        }
                        // The entity is built in the same argument order as in the other readers.
                        _result = new PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode);
                    } else {
                        // A missing id yields null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // This closes the cursor and returns the pooled query in one finally block,
                    // whether the read succeeded or failed.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // It returns a `LiveData` list of one shop's printers, newest `create_at` first. Room's
    // invalidation tracker reruns the query whenever the table changes while the `LiveData` has
    // observers. A null shop id yields an always-empty list.
    @Override
    public LiveData<List<PrinterEntity>> observePrinters(final String shopId) {
        final String _sql = "select * from printer where shop_id=? order by create_at desc";
        // This query is acquired once and kept for the `LiveData`'s whole lifetime, because the
        // callable may run many times. So it is not released after each run like in the suspend
        // reads.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shopId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shopId);
        }
        // The table array lists what to watch: any write to `printer`, even to another shop's
        // rows, triggers a new query. `false` means each rerun is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"printer"}, false, new Callable<List<PrinterEntity>>() {
            @Override
            public List<PrinterEntity> call() throws Exception {
                // Each rerun runs the same bound statement again and gets a fresh cursor.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up again on every rerun, since each run opens a
                    // new cursor.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
                    final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
                    final int _cursorIndexOfPrinterType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_type");
                    final int _cursorIndexOfPrinterBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_brand");
                    final int _cursorIndexOfPrinterCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_command_type");
                    final int _cursorIndexOfPrinterMode = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_mode");
                    final int _cursorIndexOfPrintSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "print_setting");
                    final int _cursorIndexOfPrintWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "print_width");
                    final int _cursorIndexOfFeedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_length");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfIsRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetry");
                    final int _cursorIndexOfPrinterResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "printerResolution");
                    final int _cursorIndexOfIsResolutionManually = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolutionManually");
                    final int _cursorIndexOfManuallyWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyWidth");
                    final int _cursorIndexOfIsPrintQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrintQrCode");
                    // The list is presized to the row count. No matching rows gives an empty list,
                    // never null.
                    final List<PrinterEntity> _result = new ArrayList<PrinterEntity>(_cursor.getCount());
                    // `moveToNext` starts before the first row, so this loop visits every row in
                    // the ORDER BY sequence, and each row becomes one element.
                    while(_cursor.moveToNext()) {
                        final PrinterEntity _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpSn;
                        if (_cursor.isNull(_cursorIndexOfSn)) {
                            _tmpSn = null;
                        } else {
                            _tmpSn = _cursor.getString(_cursorIndexOfSn);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDevice_name;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDevice_name = null;
                        } else {
                            _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        final String _tmpShop_id;
                        if (_cursor.isNull(_cursorIndexOfShopId)) {
                            _tmpShop_id = null;
                        } else {
                            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
                        }
                        final String _tmpPrinter_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterType)) {
                            _tmpPrinter_type = null;
                        } else {
                            _tmpPrinter_type = _cursor.getString(_cursorIndexOfPrinterType);
                        }
                        final String _tmpPrinter_brand;
                        if (_cursor.isNull(_cursorIndexOfPrinterBrand)) {
                            _tmpPrinter_brand = null;
                        } else {
                            _tmpPrinter_brand = _cursor.getString(_cursorIndexOfPrinterBrand);
                        }
                        final String _tmpPrinter_command_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterCommandType)) {
                            _tmpPrinter_command_type = null;
                        } else {
                            _tmpPrinter_command_type = _cursor.getString(_cursorIndexOfPrinterCommandType);
                        }
                        final String _tmpPrinter_mode;
                        if (_cursor.isNull(_cursorIndexOfPrinterMode)) {
                            _tmpPrinter_mode = null;
                        } else {
                            _tmpPrinter_mode = _cursor.getString(_cursorIndexOfPrinterMode);
                        }
                        // Each row's settings text goes through the shared converter, so a large
                        // list calls `fromJson` once per printer.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfPrintSetting)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfPrintSetting);
                        }
                        final PrinterSetting _tmpPrint_setting = PrinterDaoImpl.this.printerSettingConverter.fromJson(_tmp);
                        // As in the single-row reads, these primitives have no NULL check and read
                        // a NULL cell as 0.
                        final int _tmpPrint_width;
                        _tmpPrint_width = _cursor.getInt(_cursorIndexOfPrintWidth);
                        final int _tmpFeed_length;
                        _tmpFeed_length = _cursor.getInt(_cursorIndexOfFeedLength);
                        final long _tmpCreate_at;
                        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
                        final long _tmpUpdate_at;
                        _tmpUpdate_at = _cursor.getLong(_cursorIndexOfUpdateAt);
                        // This is the same three-way boolean decoding as elsewhere: NULL, zero or
                        // nonzero.
                        final Boolean _tmpIsRetry;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsRetry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRetry);
                        }
                        if (_tmp_1 == null) {
                            _tmpIsRetry = null;
                        } else {
                            _tmpIsRetry = _tmp_1 != 0;
                        }
                        final String _tmpPrinterResolution;
                        if (_cursor.isNull(_cursorIndexOfPrinterResolution)) {
                            _tmpPrinterResolution = null;
                        } else {
                            _tmpPrinterResolution = _cursor.getString(_cursorIndexOfPrinterResolution);
                        }
                        final Boolean _tmpIsResolutionManually;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsResolutionManually)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsResolutionManually);
                        }
                        if (_tmp_2 == null) {
                            _tmpIsResolutionManually = null;
                        } else {
                            _tmpIsResolutionManually = _tmp_2 != 0;
                        }
                        final Integer _tmpManuallyWidth;
                        if (_cursor.isNull(_cursorIndexOfManuallyWidth)) {
                            _tmpManuallyWidth = null;
                        } else {
                            _tmpManuallyWidth = _cursor.getInt(_cursorIndexOfManuallyWidth);
                        }
                        final Boolean _tmpIsPrintQrCode;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIsPrintQrCode)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrintQrCode);
                        }
                        if (_tmp_3 == null) {
                            _tmpIsPrintQrCode = null;
                        } else {
                            _tmpIsPrintQrCode = _tmp_3 != 0;
                        }
                        // Each row becomes its own entity, with arguments in the same order as the
                        // other readers, and is appended in cursor order.
                        _item = new PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode);
                        _result.add(_item);
                    }
                    // A new list is built on every rerun and handed to the `LiveData`. Earlier
                    // lists are not changed.
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement must stay usable for the next
                    // rerun that a table change triggers.
                    _cursor.close();
                }
            }

            // The pooled statement goes back to the pool only when this callable is finalized by
            // the garbage collector. So its release time depends on the collector, not on
            // observers leaving.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // This deletes the rows that match both shop and serial. The delete runs in its own
    // transaction on Room's transaction context, and the caller resumes once it commits.
    @Override
    public Object deleteBySn(final String shopId, final String sn,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // `acquire` hands out the compiled shared statement, or a new one if another
                // caller holds it. Each acquire is paired with the `release` in the finally block
                // below.
                final SupportSQLiteStatement _stmt = deleteByShopAndSnStatement.acquire();
                int _argIndex = 1;
                // Binding happens before the transaction begins. A null shop id or serial becomes
                // NULL, which matches no rows, so the call succeeds without deleting anything.
                if (shopId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, shopId);
                }
                _argIndex = 2;
                if (sn == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sn);
                }
                // Wrapping the delete in begin, setSuccessful and end means a failure rolls it
                // back. The row count from `executeUpdateDelete` is discarded, so callers cannot
                // tell whether anything was deleted.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Release comes after `endTransaction` inside the finally block, so the shared
                    // statement is returned even if the delete throws.
                    deleteByShopAndSnStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // This deletes by id in its own transaction. An id that matches no row is not treated as an
    // error.
    @Override
    public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The same acquire-bind-execute-release cycle as `deleteBySn`, but with a single
                // long argument.
                final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                // If `executeUpdateDelete` throws, the success mark is skipped and
                // `endTransaction` rolls back.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement goes back for reuse whether or not the delete succeeded.
                    deleteByIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // This lists one shop's printers of a single command type, newest first. Both filters must
    // match, and a null for either argument yields an empty list instead of matching rows with
    // NULL.
    @Override
    public Object getPrintersByShop(final String shopId, final String printerCommandType,
            final Continuation<? super List<PrinterEntity>> $completion) {
        final String _sql = "select * from printer where shop_id=? and printer_command_type=? order by create_at desc";
        // The pooled query is sized for two arguments: the shop id goes in at position 1 and the
        // command type at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (shopId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shopId);
        }
        _argIndex = 2;
        if (printerCommandType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, printerCommandType);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // This is a one-shot, cancellable read with no transaction. The finished list resumes the
        // continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PrinterEntity>>() {
            @Override
            public List<PrinterEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Every column index is resolved once by name before the loop. A missing
                    // column throws before any row is mapped.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
                    final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
                    final int _cursorIndexOfPrinterType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_type");
                    final int _cursorIndexOfPrinterBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_brand");
                    final int _cursorIndexOfPrinterCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_command_type");
                    final int _cursorIndexOfPrinterMode = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_mode");
                    final int _cursorIndexOfPrintSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "print_setting");
                    final int _cursorIndexOfPrintWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "print_width");
                    final int _cursorIndexOfFeedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_length");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfIsRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetry");
                    final int _cursorIndexOfPrinterResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "printerResolution");
                    final int _cursorIndexOfIsResolutionManually = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolutionManually");
                    final int _cursorIndexOfManuallyWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyWidth");
                    final int _cursorIndexOfIsPrintQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrintQrCode");
                    // The list is presized to the cursor count. No match gives an empty list,
                    // never null.
                    final List<PrinterEntity> _result = new ArrayList<PrinterEntity>(_cursor.getCount());
                    // Rows arrive in descending `create_at` order, and the list keeps that order.
                    while(_cursor.moveToNext()) {
                        final PrinterEntity _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpSn;
                        if (_cursor.isNull(_cursorIndexOfSn)) {
                            _tmpSn = null;
                        } else {
                            _tmpSn = _cursor.getString(_cursorIndexOfSn);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDevice_name;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDevice_name = null;
                        } else {
                            _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        final String _tmpShop_id;
                        if (_cursor.isNull(_cursorIndexOfShopId)) {
                            _tmpShop_id = null;
                        } else {
                            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
                        }
                        final String _tmpPrinter_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterType)) {
                            _tmpPrinter_type = null;
                        } else {
                            _tmpPrinter_type = _cursor.getString(_cursorIndexOfPrinterType);
                        }
                        final String _tmpPrinter_brand;
                        if (_cursor.isNull(_cursorIndexOfPrinterBrand)) {
                            _tmpPrinter_brand = null;
                        } else {
                            _tmpPrinter_brand = _cursor.getString(_cursorIndexOfPrinterBrand);
                        }
                        final String _tmpPrinter_command_type;
                        if (_cursor.isNull(_cursorIndexOfPrinterCommandType)) {
                            _tmpPrinter_command_type = null;
                        } else {
                            _tmpPrinter_command_type = _cursor.getString(_cursorIndexOfPrinterCommandType);
                        }
                        final String _tmpPrinter_mode;
                        if (_cursor.isNull(_cursorIndexOfPrinterMode)) {
                            _tmpPrinter_mode = null;
                        } else {
                            _tmpPrinter_mode = _cursor.getString(_cursorIndexOfPrinterMode);
                        }
                        // The settings text for each row is decoded by the shared converter, the
                        // same way as in the other readers.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfPrintSetting)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfPrintSetting);
                        }
                        final PrinterSetting _tmpPrint_setting = PrinterDaoImpl.this.printerSettingConverter.fromJson(_tmp);
                        // These primitive columns read NULL as 0, as in every other reader here.
                        final int _tmpPrint_width;
                        _tmpPrint_width = _cursor.getInt(_cursorIndexOfPrintWidth);
                        final int _tmpFeed_length;
                        _tmpFeed_length = _cursor.getInt(_cursorIndexOfFeedLength);
                        final long _tmpCreate_at;
                        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
                        final long _tmpUpdate_at;
                        _tmpUpdate_at = _cursor.getLong(_cursorIndexOfUpdateAt);
                        // The three flags decode as in the other readers: NULL gives null, and
                        // otherwise nonzero means true.
                        final Boolean _tmpIsRetry;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsRetry)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRetry);
                        }
                        if (_tmp_1 == null) {
                            _tmpIsRetry = null;
                        } else {
                            _tmpIsRetry = _tmp_1 != 0;
                        }
                        final String _tmpPrinterResolution;
                        if (_cursor.isNull(_cursorIndexOfPrinterResolution)) {
                            _tmpPrinterResolution = null;
                        } else {
                            _tmpPrinterResolution = _cursor.getString(_cursorIndexOfPrinterResolution);
                        }
                        final Boolean _tmpIsResolutionManually;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsResolutionManually)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsResolutionManually);
                        }
                        if (_tmp_2 == null) {
                            _tmpIsResolutionManually = null;
                        } else {
                            _tmpIsResolutionManually = _tmp_2 != 0;
                        }
                        final Integer _tmpManuallyWidth;
                        if (_cursor.isNull(_cursorIndexOfManuallyWidth)) {
                            _tmpManuallyWidth = null;
                        } else {
                            _tmpManuallyWidth = _cursor.getInt(_cursorIndexOfManuallyWidth);
                        }
                        final Boolean _tmpIsPrintQrCode;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfIsPrintQrCode)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrintQrCode);
                        }
                        if (_tmp_3 == null) {
                            _tmpIsPrintQrCode = null;
                        } else {
                            _tmpIsPrintQrCode = _tmp_3 != 0;
                        }
                        // The argument order must match the entity's constructor, as in the other
                        // three places that build entities.
                        _item = new PrinterEntity(_tmpId,_tmpSn,_tmpName,_tmpDevice_name,_tmpShop_id,_tmpPrinter_type,_tmpPrinter_brand,_tmpPrinter_command_type,_tmpPrinter_mode,_tmpPrint_setting,_tmpPrint_width,_tmpFeed_length,_tmpCreate_at,_tmpUpdate_at,_tmpIsRetry,_tmpPrinterResolution,_tmpIsResolutionManually,_tmpManuallyWidth,_tmpIsPrintQrCode);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Unlike `observePrinters`, this query runs once, so the pooled statement is
                    // released right after the cursor is closed.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
