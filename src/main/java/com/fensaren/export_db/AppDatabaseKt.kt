/*
 * Rebuilds the printer table for the step from schema 8 to 9: a replacement table is created, old
 * rows are copied into it, the old table is dropped, and the replacement is renamed to printer.
 */
package com.fensaren.export_db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_8_9 = object : Migration(8, 9) {
    // Copied rows receive newly assigned AUTOINCREMENT ids, because id is not in the copy list,
    // and take printer_brand 'universal' and printer_mode 'text'. The drop must come after the
    // copy and before the rename.
    override fun migrate(db: SupportSQLiteDatabase) {
        // 创建新表
        db.execSQL("""
            CREATE TABLE printer_tmp (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                sn TEXT NOT NULL,
                name TEXT NOT NULL,
                device_name TEXT NOT NULL,
                shop_id TEXT NOT NULL,
                printer_type TEXT NOT NULL DEFAULT 'bluetooth',
                printer_brand TEXT NOT NULL DEFAULT 'universal',
                printer_mode TEXT NOT NULL DEFAULT 'text',
                print_setting TEXT NOT NULL,
                print_width INTEGER NOT NULL DEFAULT 0,
                create_at INTEGER NOT NULL,
                update_at INTEGER NOT NULL
            )
        """.trimIndent())

        // 将旧表数据复制到新表（新列使用默认值）
        db.execSQL("""
            INSERT INTO printer_tmp (
                sn, name, device_name, shop_id, printer_type, 
                print_setting, print_width, create_at, update_at
            )
            SELECT 
                sn, name, device_name, shop_id, printer_type, 
                print_setting, print_width, create_at, update_at
            FROM printer
        """.trimIndent())

        // 删除旧表
        db.execSQL("DROP TABLE printer")

        // 重命名新表为原表名
        db.execSQL("ALTER TABLE printer_tmp RENAME TO printer")
    }
}
