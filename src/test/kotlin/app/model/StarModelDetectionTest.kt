/*
 * Checks PrinterModelInfo's name matching for Star printers. fromBluetoothName and fromUsbName
 * take PrinterEmulationConfig.Companion and a device name, and they return a result holding a
 * StarPrinterModel. That result has isFallbackModel set when only a broader pattern matched.
 * emulationOf and modelName are derived from the returned model, and names that match no model, or
 * a null USB name, give StarPrinterModel.Unknown.
 */
package app.model

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A Star printer's model, and so its emulation, is told from its Bluetooth or USB name. */
class StarModelDetectionTest {

    @Test
    fun bluetoothNameGivesTheModelAndItsEmulation() {
        // This name also contains the plain TSP143IV form, so the test shows that the SK suffix
        // selects TSP100IV_SK rather than TSP100IV.
        val sk = PrinterModelInfo.fromBluetoothName(PrinterEmulationConfig.Companion, "Star TSP143IV SK")
        assertEquals(StarPrinterModel.TSP100IV_SK, sk.model)
        assertEquals(StarPrinterEmulation.StarPRNT, PrinterModelInfo.emulationOf(sk.model))
        assertEquals("TSP100IV_SK", PrinterModelInfo.modelName(sk.model))

        val iv = PrinterModelInfo.fromBluetoothName(PrinterEmulationConfig.Companion, "Star TSP143IV")
        assertEquals(StarPrinterModel.TSP100IV, iv.model)
        // A name matched by its own pattern is not marked as a fallback.
        assertFalse(iv.isFallbackModel)

        // an older TSP100 name reaches TSP100IV only through its broader pattern
        val older = PrinterModelInfo.fromBluetoothName(PrinterEmulationConfig.Companion, "Star TSP143X")
        assertEquals(StarPrinterModel.TSP100IV, older.model)
        assertTrue(older.isFallbackModel)

        // generic Star names tell no model
        assertEquals(StarPrinterModel.Unknown, PrinterModelInfo.fromBluetoothName(PrinterEmulationConfig.Companion, "Star TSP143").model)
        // An unknown model maps to an unknown emulation rather than to any default emulation.
        assertEquals(StarPrinterEmulation.Unknown, PrinterModelInfo.emulationOf(StarPrinterModel.Unknown))
    }

    @Test
    fun usbProductNameGivesTheModelUnlessExcluded() {
        assertEquals(StarPrinterModel.mC_Print3, PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, "MCP31 (STR-001)").model)
        assertEquals(StarPrinterModel.TSP100IIILAN, PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, "TSP143IIILAN (STR_T-001)").model)
        // The bare TSP143 USB name, like the bare Bluetooth name above, gives no model.
        assertEquals(StarPrinterModel.Unknown, PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, "TSP143 (STR_T-001)").model)
        // A device that reports no product name gives Unknown rather than failing.
        assertEquals(StarPrinterModel.Unknown, PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, null).model)
    }
}
