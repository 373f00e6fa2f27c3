/*
 * Builds a receipt as Android views in an off-screen vertical layout, then renders it to a bitmap
 * scaled to the paper's pixel width and, for printing, to ESC/POS raster bytes via EscPosRaster.
 * Callers append headers, dashed lines, rows and tagged columns, fill the columns with views from
 * createTextView, then call a build method. A build measures and lays out the tree, switches any
 * column whose text wraps to vertical stacking, measures again and draws. Added views stay in root
 * until an AndReset variant clears it, so the builder can be reused per receipt.
 */
package app.printer4

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.new_printer.DashedLineMiddleTextView
import com.fensaren.project_common.new_printer.DashedLineView
import com.fensaren.project_common.new_printer.VerticalScaleTextView

/**
 * paperWidth 58 selects the 58 mm table and any other value the 80 mm table; a nonzero
 * manuallyPaperWidthPx overrides both.
 */
class ReceiptBuilder(paperWidth: Int, printerResolution: String, manuallyPaperWidthPx: Int) {

    private val app: Application = Utils.getApp()

    val root: LinearLayout = LinearLayout(app).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every view paints white, so blank areas are white rather than transparent.
        setBackgroundColor(Color.WHITE)
    }

    private val regularTypeface = Typeface.createFromAsset(app.assets, "fonts/Raveo_Regular.otf")
    private val boldTypeface = Typeface.createFromAsset(app.assets, "fonts/Raveo_Bold.otf")

    /**
     * Only getPaperWidthPx reads or writes this; it is separate from paperWidthPx.
     */
    private var cachedWidth: Int = 0

    // 预先准备小票最大宽度
    private val paperWidthPx: Int = manuallyPaperWidthPx.takeIf { it != 0 }
        ?: when (paperWidth) {
            // For example, 58 with "203dpi" gives 410; a resolution missing from the table falls
            // back to 384, or to 576 for other widths.
            58 -> DpiWidthTables.widths58mm[printerResolution] ?: 384
            else -> DpiWidthTables.widths80mm[printerResolution] ?: 576
        }

    private val paint = Paint()
    private val textBounds = Rect()

    fun addHeader() {
        // An empty text view 30 px tall, leaving blank space at the top.
        val v = createTextView(
            text = "",
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = 30,
        )
        root.addView(v)
    }

    fun addDashedLine() {
        val view = DashedLineView(app)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20)
        view.applyDashStyle(
            dashWidth = 10f,
            dashGap = 5f,
            lineColor = Color.BLACK,
            lineWidth = 2f
        )
        root.addView(view)
    }

    fun addDashedLineWithText(text: String) {
        val view = DashedLineMiddleTextView(app, middleText = text)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
        view.configure(
            dashWidth = 10f,
            dashGap = 5f,
            lineColor = Color.BLACK,
            lineWidth = 2f,
        )
        root.addView(view)
    }

    /**
     * Returns the new row already attached to root, so callers can add views to it.
     */
    fun addRow(width: Int, height: Int): LinearLayout = createRow(width = width, height = height)
        .also { root.addView(it) }

    fun addColumns(totalColumn: Int, columnGravityList: List<Int>, averageContentList: List<Double>? = null): List<LinearLayout> {
        val columns = mutableListOf<LinearLayout>()
        // Column widths are given in tenths of the paper width: on 576 px paper, [6.0, 4.0] gives
        // columns of 345 and 230 px after truncation.
        val columnWidth = paperWidthPx / 10.0
        // With one column or no width list, a single column spans the whole paper width; otherwise
        // the number of columns follows the list's length, not totalColumn.
        val newAverageContentList = if (totalColumn > 1 && averageContentList != null) {
            averageContentList.map { it * columnWidth }.toDoubleArray()
        } else {
            doubleArrayOf(paperWidthPx.toDouble())
        }
        val row = addRow(
            width = LinearLayout.LayoutParams.MATCH_PARENT,
            height = LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        newAverageContentList.forEachIndexed { index, width ->
            val column = createRow(width = width.toInt(), height = LinearLayout.LayoutParams.WRAP_CONTENT)
            // columnGravityList needs an entry for every column, or this index throws.
            column.gravity = columnGravityList[index]
            column.tag = "layout_tag_column"
            row.addView(column)
            columns.add(column)
        }
        return columns
    }

    fun buildBytes(): ByteArray? {
        // Measuring with no width limit and laying out gives each TextView a text layout, whose
        // line count the next step reads.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)

        // 遍历 TextView，检测行数并切换布局方向
        stackMultiLineColumns(root)

        // Measured and laid out again because a column switched to vertical grows taller.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val originalBitmap = drawToBitmap(root)
        // Returns null when drawToBitmap does, for example when nothing was added and root has
        // zero size.
        return originalBitmap?.scaleBitmap(paperWidthPx)?.let(EscPosRaster::toEscPosBytes)?.toByteArray()
    }

    fun buildBytesAndReset(): ByteArray? {
        // Views are removed after the build even when it returned null.
        return buildBytes().also { root.removeAllViews() }
    }

    /**
     * Runs the same two measure passes as buildBytes but stops at the scaled bitmap.
     */
    fun buildBitmap(): Bitmap? {
        root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)

        // 遍历 TextView，检测行数并切换布局方向
        stackMultiLineColumns(root)

        root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        return drawToBitmap(root)?.scaleBitmap(paperWidthPx)
    }

    fun buildBitmapAndReset(): Bitmap? {
        return buildBitmap().also { root.removeAllViews() }
    }

    private fun createRow(width: Int, height: Int): LinearLayout {
        return LinearLayout(app).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(width, height)
            setBackgroundColor(Color.WHITE)
        }
    }

    fun createTextView(
        text: String,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        gravity: Int = Gravity.LEFT,
        textScaleX: Float = 1f,
        textScaleY: Float = 1f,
        bold: Boolean = false,
        textSize: Float = 24f,
    ): VerticalScaleTextView {
        return VerticalScaleTextView(app).apply {
            typeface = if (bold) boldTypeface else regularTypeface
            layoutParams = LinearLayout.LayoutParams(width, height)
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            this.gravity = gravity
            this.textScaleX = textScaleX
            this.textScaleY = textScaleY
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
        }
    }

    private fun drawToBitmap(view: View): Bitmap? {
        // A zero-size view cannot back a bitmap, so an empty receipt yields null.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        return bmp
    }

    private fun Bitmap.scaleBitmap(targetWidth: Int): Bitmap {
        // Keeps the aspect ratio: a 600 by 1200 bitmap scaled to 576 wide becomes 576 by 1152.
        val ratio = height.toFloat() / width
        val scaledHeight = (targetWidth * ratio).toInt()
        return Bitmap.createScaledBitmap(this, targetWidth, scaledHeight, true)
    }

    /**
     * The first result is cached, so later calls return it whatever arguments they pass; the
     * manual width is not considered.
     */
    fun getPaperWidthPx(paperWidth: Int, printerResolution: String): Int {
        if (cachedWidth != 0) {
            return cachedWidth
        }
        cachedWidth = when (paperWidth) {
            58 -> DpiWidthTables.widths58mm[printerResolution] ?: 384
            else -> DpiWidthTables.widths80mm[printerResolution] ?: 576
        }
        return cachedWidth
    }

    private fun stackMultiLineColumns(group: ViewGroup) {
        for (child in group.children) {
            if (child.tag == "layout_tag_column") {
                val layout = child as LinearLayout
                // Every child of a tagged column must be a TextView, or this cast throws.
                val isMultiLine = layout.children.any { (it as TextView).layout.lineCount > 1 }
                if (isMultiLine) {
                    // Vertical orientation stacks the column's texts one above another instead of
                    // side by side.
                    layout.orientation = LinearLayout.VERTICAL
                }
            } else if (child is ViewGroup) {
                // Recurses through rows and other groups to reach nested columns.
                stackMultiLineColumns(child)
            }
        }
    }

    fun measureTextWidth(textView: TextView, text: String): Float {
        // Uses the builder's own Paint at the view's size and typeface.
        paint.textSize = textView.textSize
        paint.typeface = textView.typeface
        // The width comes from the glyphs' bounding box, not from the text's advance width.
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.width().toFloat()
    }
}
