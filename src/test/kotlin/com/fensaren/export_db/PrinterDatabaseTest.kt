/*
 * Checks the printer DAO that DatabaseModule provides. Two printers of shop1 are saved, then found
 * by generated id, by command type and by serial within a shop, and one is deleted by serial.
 * Every lookup takes a shop, so the same serial under another shop is not found.
 */
package com.fensaren.export_db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.export_db.entity.PrinterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Printers set up in the app are kept in its database, per shop, and found again by id, serial or command type. */
@RunWith(RobolectricTestRunner::class)
class PrinterDatabaseTest {
    private val module = DatabaseModule()
    private val database = module.provideDatabase(ApplicationProvider.getApplicationContext<Context>())
    private val printers = module.provideDishDao(database)

    @Test
    fun savedPrinterIsFoundAndRemovedPerShop() = runBlocking(Dispatchers.IO) {
        // insertPrinter returns the new row id as a Long; getPrinter takes an Int, hence the
        // conversion below.
        val id = printers.insertPrinter(PrinterEntity(sn = "SN1", name = "Kitchen", shop_id = "shop1", printer_command_type = "kitchen"))
        printers.insertPrinter(PrinterEntity(sn = "SN2", name = "Front", shop_id = "shop1", printer_command_type = "universal_receipt"))

        assertEquals("Kitchen", printers.getPrinter(id.toInt())?.name)
        assertEquals(listOf("SN2"), printers.getPrinterByCommandType("shop1", "universal_receipt").map { it.sn })
        // SN1 exists only under shop1, so shop2 finds nothing.
        assertNull(printers.findPrinterBySn("shop2", "SN1"))

        printers.deletePrinterBySn("shop1", "SN1")
        assertNull(printers.findPrinterBySn("shop1", "SN1"))
        // Deleting by serial leaves the shop's other printer in place.
        assertEquals("SN2", printers.findPrinterBySn("shop1", "SN2")?.sn)
    }
}
