/*
 * Implements Room data access for the auto_batch_settlement table. The constructor builds three
 * reusable statement helpers around the given database: an insert that overwrites any row with the
 * same id, an update matched on id, and a delete limited to one company. The insert and update
 * helpers bind the same ten columns in the same order. Any change to a column must be made in both
 * bind methods and in both query strings.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fensaren.export_db.entity.AutoBatchSettlementEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of {@link AutoBatchSettlementDao}.
 */
public final class AutoBatchSettlementDao_Impl implements AutoBatchSettlementDao {
	public final RoomDatabase database;
	/**
	 * Paired with INSERT OR REPLACE, so inserting an entity whose id already exists replaces that
	 * row instead of failing.
	 */
	public final EntityInsertionAdapter<AutoBatchSettlementEntity> insertionAdapter;
	public final EntityDeletionOrUpdateAdapter<AutoBatchSettlementEntity> updateAdapter;
	public final SharedSQLiteStatement deleteAllStatement;

	public AutoBatchSettlementDao_Impl(RoomDatabase database) {
		this.database = database;
		insertionAdapter = new EntityInsertionAdapter<AutoBatchSettlementEntity>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, AutoBatchSettlementEntity entity) {
				// A null id is bound as SQL NULL. Otherwise intValue() narrows the id to an int
				// before it is bound as a long.
				if (entity.getId() == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, entity.getId().intValue());
				}
				if (entity.getCompany_id() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.getCompany_id());
				}
				if (entity.getDate() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.getDate());
				}
				// Booleans are stored as 1 or 0, so a status of true is written as 1.
				statement.bindLong(4, entity.getStatus() ? 1 : 0);
				statement.bindLong(5, entity.getAmount());
				if (entity.getSn() == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, entity.getSn());
				}
				statement.bindLong(7, entity.getReason_type());
				statement.bindLong(8, entity.is_auto() ? 1 : 0);
				// Placeholders are 1-based and must follow the column order in createQuery. Here
				// position 9 is create_at and position 10 is update_at.
				statement.bindLong(9, entity.getCreate_at());
				statement.bindLong(10, entity.getUpdate_at());
			}

			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `auto_batch_settlement` (`id`,`company_id`,`date`,`status`,`amount`,`sn`,`reason_type`,`is_auto`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
			}
		};
		updateAdapter = new EntityDeletionOrUpdateAdapter<AutoBatchSettlementEntity>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, AutoBatchSettlementEntity entity) {
				if (entity.getId() == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, entity.getId().intValue());
				}
				if (entity.getCompany_id() == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.getCompany_id());
				}
				if (entity.getDate() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.getDate());
				}
				statement.bindLong(4, entity.getStatus() ? 1 : 0);
				statement.bindLong(5, entity.getAmount());
				if (entity.getSn() == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, entity.getSn());
				}
				statement.bindLong(7, entity.getReason_type());
				statement.bindLong(8, entity.is_auto() ? 1 : 0);
				statement.bindLong(9, entity.getCreate_at());
				statement.bindLong(10, entity.getUpdate_at());
				// WHERE `id` = ?
				if (entity.getId() == null) {
					statement.bindNull(11);
				} else {
					statement.bindLong(11, entity.getId().intValue());
				}
			}

			@Override
			public String createQuery() {
				// OR ABORT makes a constraint conflict abort this statement. The id is bound
				// twice, at position 1 for SET and at position 11 for WHERE, with the same value,
				// so the row keeps its key.
				return "UPDATE OR ABORT `auto_batch_settlement` SET `id` = ?,`company_id` = ?,`date` = ?,`status` = ?,`amount` = ?,`sn` = ?,`reason_type` = ?,`is_auto` = ?,`create_at` = ?,`update_at` = ? WHERE `id` = ?";
			}
		};
		deleteAllStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Takes one placeholder, the company id, and removes every row of that company.
				return "delete from auto_batch_settlement where company_id=?";
			}
		};
	}

	/**
	 * Finds the list of @TypeConverters used by the DAO.
	 */
	public static List<Class<?>> getRequiredConverters() {
		// Returns an empty list because every bound value is a string, a long or a 1/0 flag, which
		// SQLite stores without a converter.
		return Collections.emptyList();
	}
}
