package print.template

import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.data.printer.model.PrintColumnModel
import com.fensaren.data.printer.model.PrintFontModel
import com.fensaren.data.printer.model.PrintModuleModel
import com.fensaren.data.printer.model.TemplateSettingModel
import com.fensaren.export_db.entity.PrinterEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/** A receipt template filled with an order's print data reaches a LAN printer as ESC/POS. */
@RunWith(RobolectricTestRunner::class)
class TemplateReceiptPrintTest {

    private fun column(content: String, alignment: String = "left", size: String = "md") =
        PrintColumnModel(content = content, alignment = alignment, font = PrintFontModel(size = size))

    @Test
    fun receiptIsPrintedOnTheLanPrinter() {
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            server.soTimeout = 20_000
            val template = NewReceiptTemplateModel(
                template_setting = TemplateSettingModel(
                    "", listOf(PrintModuleModel(rows = listOf(listOf(column("Order #{order_no}", "middle", "lg")))))
                )
            )
            val printer = PrinterEntity(sn = "127.0.0.1").apply { printer_type = "lan" }

            ReceiptPrinter.printInBackground(
                1, mapOf("order_no" to "A12"), template, printer, null, emptyList(),
                "shop-1", "order-1", "", null, "order", 0L, false, false, ""
            )

            val received = ByteArrayOutputStream()
            server.accept().use { socket ->
                socket.soTimeout = 5_000
                val input = socket.getInputStream()
                val buffer = ByteArray(1024)
                val cut = byteArrayOf(0x1d, 0x56, 0x42)
                while (!received.toByteArray().contains(cut)) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    received.write(buffer, 0, n)
                }
            }
            val bytes = received.toByteArray()
            assertTrue(bytes.startsWith(byteArrayOf(0x1b, 0x40)))
            // centred (ESC a 1), double height (GS ! 0x01), then the filled text
            assertTrue(bytes.contains(byteArrayOf(0x1b, 0x61, 0x01)))
            assertTrue(bytes.contains(byteArrayOf(0x1d, 0x21, 0x01)))
            assertTrue(bytes.contains("Order A12".toByteArray()))
            assertTrue(bytes.contains(byteArrayOf(0x1d, 0x56, 0x42)))
        }
    }

    @Test
    fun receiptsFollowTheTemplateDivisionAndDropEmptyRows() {
        val rows = listOf(
            listOf(column("#{name}"), column("x#{quantity}", "right")),
            listOf(column("Note: #{remark}")),
        )
        val setting = TemplateSettingModel(
            "by_number",
            listOf(PrintModuleModel(rows = listOf(listOf(column("Table #{table_number}")))), PrintModuleModel("dishes_items", rows))
        )
        val data = mapOf(
            "table_number" to "7",
            "dishes_items" to listOf(
                mapOf("main" to mapOf("spu_id" to "s1", "name" to "Tea", "quantity" to "2")),
                mapOf("main" to mapOf("spu_id" to "s2", "name" to "Rice", "quantity" to "1", "remark" to "no egg")),
            ),
        )

        val receipts = ReceiptPrinter.buildReceipts(NewReceiptTemplateModel(template_setting = setting), data, null)

        // one receipt a portion: two teas and one rice
        assertEquals(3, receipts.size)
        val tea = receipts[0]
        assertEquals(listOf("Table 7", "", ""), tea.map { it.content })
        assertEquals(CommonPrintType.Tests, tea[1].type)
        assertEquals(listOf("Tea", "x1"), tea[1].models.map { it.content })
        // the tea has no remark, so its note row is left out; the cut ends the receipt
        assertEquals(CommonPrintType.Cut, tea.last().type)
        assertEquals(listOf("Table 7", "", "Note: no egg", ""), receipts[2].map { it.content })
    }

    private fun ByteArray.startsWith(prefix: ByteArray) = size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

    private fun ByteArray.contains(part: ByteArray): Boolean =
        (0..size - part.size).any { start -> part.indices.all { this[start + it] == part[it] } }
}
