package print.template

import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.data.printer.model.PrintColumnModel
import com.fensaren.data.printer.model.PrintFontModel
import com.fensaren.data.printer.model.PrintModuleModel
import com.fensaren.data.printer.model.TemplateSettingModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Receipts built from a template and an order's print data: one a portion when the template divides by number. */
@RunWith(RobolectricTestRunner::class)
class TemplateReceiptPrintTest {

    private fun column(content: String, alignment: String = "left", size: String = "md") =
        PrintColumnModel(content = content, alignment = alignment, font = PrintFontModel(size = size))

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
}
