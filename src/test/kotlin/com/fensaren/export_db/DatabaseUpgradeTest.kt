/*
 * Builds a schema-28 database by hand from the SQL of the current schema and fills print_work_list
 * with three jobs. It then opens the file through Room to check two things: the upgrade to 29
 * keeps the rows, and unbindPrinter deletes only the jobs matching both printer serial and shop.
 * The schema is read from the app's own database, so the old file differs from the current one
 * only by the removed column.
 */
package com.fensaren.export_db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An installed app's database of schema 28 opens in this version with its queued print jobs, and unbinding a printer drops only its jobs. */
@RunWith(RobolectricTestRunner::class)
class DatabaseUpgradeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun schema28DatabaseIsMigratedAndPrintJobsKept() = runBlocking(Dispatchers.IO) {
        // schema 28 is schema 29 without print_work_list.shop_id
        val schema = AppDatabase.getDatabase(context).openHelper.readableDatabase
            .query("SELECT sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT IN ('sqlite_sequence', 'android_metadata', 'room_master_table')")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // The file is deleted first, so a database left by an earlier run cannot already be at
        // version 29.
        val file = context.getDatabasePath("installed.db").apply { parentFile!!.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            schema.forEach { db.execSQL(it.replace("`shop_id` TEXT, ", "")) }
            // Only p1 is both SN1 and shop1: p2 has another serial, and p3 has the same serial in
            // another shop.
            for ((printId, sn, shop) in listOf(Triple("p1", "SN1", "shop1"), Triple("p2", "SN2", "shop1"), Triple("p3", "SN1", "shop2"))) {
                db.execSQL(
                    "INSERT INTO print_work_list (shopId, printerSn, printerName, orderType, printId, orderInfo, addWorkTime, addWorkTimestamp) VALUES (?, ?, 'Kitchen', 'dine_in', ?, '{}', '', 0)",
                    arrayOf(shop, sn, printId)
                )
            }
            // Room compares this stored version with its own on open and migrates from 28.
            db.version = 28
        }

        // Room opens the file lazily, so the upgrade runs at the first access, inside
        // unbindPrinter.
        val upgraded = Room.databaseBuilder(context, AppDatabase::class.java, "installed.db").addMigrations(MIGRATION_8_9).build()
        upgraded.getPrintWorkDao().unbindPrinter("SN1", "shop1")

        val rows = upgraded.openHelper.readableDatabase.query("SELECT printId, shop_id FROM print_work_list ORDER BY printId")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }
        // p1 is gone; the kept rows have a null shop_id in the column the upgrade brought.
        assertEquals(listOf("p2" to null, "p3" to null), rows)
        assertEquals(29, upgraded.openHelper.readableDatabase.version)
        upgraded.close()
        assertTrue(file.exists())
    }
}
