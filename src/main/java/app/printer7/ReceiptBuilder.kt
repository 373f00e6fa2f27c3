/*
 * Builds a receipt as an off-screen view tree and turns it into a print image. Callers append
 * blank lines, dashed lines, and rows or ratio-sized columns of text views to rootLayout in print
 * order. A render call then measures and lays out the tree, switches wrapping columns to vertical,
 * and draws the tree into a bitmap. It scales that bitmap to the paper dot width and, for the byte
 * variants, encodes it with RasterEncoder. rootLayout keeps its children between renders unless an
 * AndClear variant is used.
 */
package app.printer7

import app.printer4.DpiWidthTables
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

/***
 * 小票打印构造器
 */
class ReceiptBuilder(paperMm: Int, printerResolution: String, paperWidth: Int) {
    private val context = Utils.getApp()
    /**
     * This is the root of the receipt. Children print top to bottom in the order they are added,
     * on white so that only text and lines become dots.
     */
    val rootLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(Color.WHITE)
    }
    /***
     * 点宽度
     */
    private var dotWidth = 0
    /***
     * 纸张宽度
     */
    private val paperWidth = if (paperWidth == 0) {
        // A paperWidth of 0 means the width is looked up. 58 mm uses the 58 mm table and any other
        // value uses the 80 mm table, and a missing resolution key falls back to 384 or 576 dots.
        if (paperMm == 58) DpiWidthTables.widths58mm[printerResolution] ?: 384
        else DpiWidthTables.widths80mm[printerResolution] ?: 576
    } else paperWidth

    /***
     * 自定义常规字体
     */
    private val regularFont: Typeface = Typeface.createFromAsset(context.assets, "fonts/Raveo_Regular.otf")
    /***
     * 自定义粗体字体
     */
    private val boldFont: Typeface = Typeface.createFromAsset(context.assets, "fonts/Raveo_Bold.otf")

    /***
     * 创建空行
     */
    fun addBlankLine() {
        // An empty text view with a fixed height of 30 px serves as vertical space.
        val text = createTextView("", ViewGroup.LayoutParams.MATCH_PARENT, 30)
        rootLayout.addView(text)
    }
    /***
     * 创建虚线（无字符支持）
     */
    fun addDashedLine() {
        val dashedLine = DashedLineView(Utils.getApp()).apply {
            // This is a fixed strip 20 px tall that spans the full width.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                20
            )
            applyDashStyle(
                dashWidth = 10f,     // 线段长度
                dashGap = 5f,       // 间隔长度
                lineColor = Color.BLACK,  // 颜色
                lineWidth = 2f      // 粗细
            )
        }
        rootLayout.addView(dashedLine)
    }
    /***
     * 创建虚线（支持字符显示）
     */
    fun addDashedTextLine(
        text:String
    ) {
        val dashedLineView = DashedLineMiddleTextView(
            context =Utils.getApp(),
            middleText = text
        ).apply {
            // This has a fixed height of 50 px, taller than the plain dashed line.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                50
            )
            configure(
                dashWidth = 10f,
                dashGap = 5f,
                lineColor = Color.BLACK,
                lineWidth = 2f
            )
        }
        rootLayout.addView(dashedLineView)
    }
    /***
     * 创建行
     */
    fun addRow(widthPx: Int, heightPx: Int): LinearLayout {
        // The row is added to rootLayout before it is returned, so any children the caller adds to
        // it appear at that position.
        val layout = newLayout(widthPx, heightPx)
        rootLayout.addView(layout)
        return layout
    }
    /***
     * 按比例创建列
     */
    fun createColumns(count: Int, columnGravityList: List<Number>, widthRatios: List<Number>? = null): List<LinearLayout> {
        val mutableList = mutableListOf<LinearLayout>()
        // Ratios are in tenths of the paper width. With 576 dots and ratios [6, 4], unit is 57.6
        // and the columns get 345 and 230 px after truncation.
        val unit = paperWidth / 10.0
        // With count at most 1, or with no ratios, there is one full-width column. Otherwise the
        // number of columns follows widthRatios rather than count, and columnGravityList needs an
        // entry for each column.
        val widthList = if (count > 1 && widthRatios != null) {
            widthRatios.map { it.toDouble() * unit }.toDoubleArray()
        } else {
            doubleArrayOf(paperWidth.toDouble())
        }
        val parentRow = addRow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        widthList.forEachIndexed { idx, w ->
            val layout = newLayout(width = w.toInt()).apply {
                gravity = columnGravityList[idx].toInt()
                // adjustColumnOrientation recognises columns by this tag.
                tag = "layout_tag_column"
            }
            parentRow.addView(layout)
            mutableList.add(layout)
        }
        return mutableList
    }
    /***
     * 生成bitmap
     * 将布局转成打印指令
     */
    fun renderToBytes(): ByteArray? {
        // UNSPECIFIED in both directions lets every view take its natural size. This first pass
        // gives each text view its line count.
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
        /***
         * 判断列中是否有文本超出一点点，如果有将其布局方向改为垂直
         */
        adjustColumnOrientation(rootLayout)
        // The tree is measured again because switching a column to vertical changes its height,
        // and the bitmap must use the new size.
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
        // The result is null if the tree has no size, for example when nothing was added.
        // Otherwise the image is scaled to paperWidth, so its width matches the dots per line the
        // encoder writes.
        return captureView(rootLayout)
            ?.let { scaleBitmap(it, paperWidth) }
            ?.let { RasterEncoder.encodeRaster(it).toByteArray() }
    }
    /***
     * 生成bitmap并清空布局
     * 将布局转成打印指令
     */
    fun renderToBytesAndClear(): ByteArray? {
        // Views are removed even when rendering returned null, which leaves the builder empty for
        // the next receipt.
        return renderToBytes().also { rootLayout.removeAllViews() }
    }
    /***
     * 生成bitmap
     * 将布局转成bitmap
     */
    fun renderToBitmap(): Bitmap? {
        // This runs the same two measure-and-layout passes as renderToBytes but stops at the
        // scaled bitmap.
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
        /***
         * 判断列中是否有文本超出一点点，如果有将其布局方向改为垂直
         */
        adjustColumnOrientation(rootLayout)
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
        return captureView(rootLayout)
            ?.let { scaleBitmap(it, paperWidth) }
    }

    /***
     * 生成bitmap并清空布局
     * 将布局转成bitmap
     */
    fun renderToBitmapAndClear(): Bitmap? {
        return renderToBitmap().also { rootLayout.removeAllViews() }
    }

    // --- Helper View 工具方法 ---
    /***
     * 根据布局生成bitmap
     */
    private fun captureView(view: View): Bitmap? {
        // Bitmap.createBitmap rejects zero sizes, so an empty view or one that has not been laid
        // out yields null instead.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
    // 获取可打印宽度（考虑无效边距）
    fun getPrintableWidth(): Int {
        // The margin grows with the width: 384 dots gives 364 printable, 576 gives 546 and 832
        // gives 792.
        val minPadding = when {
            paperWidth <= 400 -> 10
            paperWidth <= 600 -> 15
            else -> 20
        }
        return paperWidth - 2 * minPadding
    }
    /***
     * 根据纸张宽度获取打印机点宽度
     */
    fun resolveDotWidth(paperMm: Int, printerResolution: String): Int {
        // The value is cached on the first call, and later calls return it and ignore their
        // arguments. For example, a first call for 58 mm with an unknown key stores 384.
        if (dotWidth == 0) {
            dotWidth = if (paperMm == 58) DpiWidthTables.widths58mm[printerResolution] ?: 384
            else DpiWidthTables.widths80mm[printerResolution] ?: 576
        }
        return dotWidth
    }
    /***
     * 判断文本超出一点点，如果有将其布局方向改为垂直
     */
    private fun adjustColumnOrientation(segmentLayout: ViewGroup) {
        // Walks the tree recursively. A tagged column whose text view wraps to more than one line
        // is switched to vertical, so its children stack instead of sitting side by side.
        for (v in segmentLayout.children) {
            if (v.tag == "layout_tag_column") {
                val columnLayout = v as LinearLayout
                for (columnV in columnLayout.children) {
                    // Every child of a column must be a TextView, because any other view fails
                    // this cast.
                    val textView = columnV as TextView
                    val lineCount = textView.layout.lineCount
                    if (lineCount > 1) {
                        columnLayout.orientation = LinearLayout.VERTICAL
                        break
                    }
                }

            } else if (v is ViewGroup) {
                // Only untagged groups are descended into, so views nested below a column are not
                // inspected.
                adjustColumnOrientation(v)
            }
        }
    }
    /***
     * 获取文本整体宽度（较为准确，但受当前缩放系数影响）
     */
    fun measureTextWidth(textView: TextView, text:String):Float{
        // A fresh Paint copies the text size, typeface and horizontal scale, so the width matches
        // what the view draws at its current textScaleX.
        val paint = Paint().apply {
            textSize = textView.textSize
            typeface = textView.typeface
            textScaleX = textView.textScaleX // ← 必须手动同步
        }
        return paint.measureText(text)
    }
    private val paint = Paint()
    private val textBounds = Rect()
    /***
     * 获取文本整体宽度
     */
    fun measureTextBoundsWidth(textView: TextView, text:String):Float{
        // The bounds width is the tight ink extent measured with the shared paint and rect. It
        // omits side bearings, so it is usually smaller than measureText for the same string.
        paint.textSize = textView.textSize
        paint.typeface = textView.typeface
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.width().toFloat()
    }

    // --- View Factory Methods ---
    private fun newLayout(width: Int, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) =
        LinearLayout(context).apply {
            // The layout is horizontal by default, so column children sit side by side until
            // adjustColumnOrientation changes it.
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(width, height)
            setBackgroundColor(Color.WHITE)
        }
    /***
     * 创建文本
     */
    fun createTextView(
        text: String,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        gravity: Int = Gravity.LEFT,
        textScaleX: Float = 1.0f,
        textScaleY: Float = 1.0f,
        isBold: Boolean = false,
        fontSize: Float = 24f,
    ): VerticalScaleTextView {
        // 使用自定义的 VerticalScaleTextView 来处理垂直和水平缩放
        return VerticalScaleTextView(context).apply {
            typeface = if (isBold) boldFont else regularFont
            layoutParams = LinearLayout.LayoutParams(width, height)
            this.text = text
            // The size is set in raw pixels, so the rendered bitmap does not change with screen
            // density.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            this.gravity = gravity
            // --- 应用缩放参数 ---
            this.textScaleX = textScaleX
            this.textScaleY = textScaleY
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
        }
    }
    /***
     * 缩放bitmap
     */
    private fun scaleBitmap(source: Bitmap, targetWidth: Int): Bitmap {
        // Scaling keeps the aspect ratio: 600 x 1000 scaled to 576 wide becomes 576 x 960, with
        // filtering on.
        val ratio = source.height.toFloat() / source.width.toFloat()
        val targetHeight = (targetWidth * ratio).toInt()
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }
}
