/*
 * Persists electronic scale settings in the electronic_scale table through two adapters. One
 * inserts or replaces a whole row, and the other rewrites every column of the row whose device_id
 * matches. Both bind the ten columns in the same order, with enable and is_unit_conversion stored
 * as 1 or 0 and the two timestamps bound as long integers.
 */
package com.fensaren.export_db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.fensaren.export_db.entity.ElectronicScaleEntity
import kotlin.reflect.KClass
import printer.dao.MenuDao

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "removal")
public class ElectronicScaleDao_Impl(
  private val db: RoomDatabase
) : MenuDao {
  private val insertAdapter: EntityInsertAdapter<ElectronicScaleEntity> = object : EntityInsertAdapter<ElectronicScaleEntity>() {
    // A second insert that clashes on a key replaces the stored row rather than failing.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `electronic_scale` (`device_id`,`enable`,`electronic_scale_type`,`connect_type`,`usb_port`,`is_unit_conversion`,`weight_unit`,`sn`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ElectronicScaleEntity) {
      statement.bindText(1, entity.device_id)
      val _tmp: Int = if (entity.enable) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      statement.bindText(3, entity.electronic_scale_type)
      statement.bindText(4, entity.connect_type)
      statement.bindText(5, entity.usb_port)
      val _tmp_1: Int = if (entity.is_unit_conversion) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      statement.bindText(7, entity.weight_unit)
      statement.bindText(8, entity.sn)
      statement.bindLong(9, entity.create_at)
      statement.bindLong(10, entity.update_at)
    }
  }

  private val deleteOrUpdateAdapter: EntityDeleteOrUpdateAdapter<ElectronicScaleEntity> = object : EntityDeleteOrUpdateAdapter<ElectronicScaleEntity>() {
    // OR ABORT makes a constraint violation stop this statement and undo its changes. device_id is
    // both set and used in WHERE with the same value, so the key itself does not change and only
    // the row with that id is touched.
    protected override fun createQuery(): String = "UPDATE OR ABORT `electronic_scale` SET `device_id` = ?,`enable` = ?,`electronic_scale_type` = ?,`connect_type` = ?,`usb_port` = ?,`is_unit_conversion` = ?,`weight_unit` = ?,`sn` = ?,`create_at` = ?,`update_at` = ? WHERE `device_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ElectronicScaleEntity) {
      statement.bindText(1, entity.device_id)
      val _tmp: Int = if (entity.enable) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      statement.bindText(3, entity.electronic_scale_type)
      statement.bindText(4, entity.connect_type)
      statement.bindText(5, entity.usb_port)
      val _tmp_1: Int = if (entity.is_unit_conversion) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      statement.bindText(7, entity.weight_unit)
      statement.bindText(8, entity.sn)
      statement.bindLong(9, entity.create_at)
      statement.bindLong(10, entity.update_at)
      // Parameter 11 fills the WHERE clause and repeats device_id, because the SET list already
      // used indexes 1 to 10. If no row has that id, nothing is updated.
      statement.bindText(11, entity.device_id)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
