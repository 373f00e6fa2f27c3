/*
 * A TextView that stretches or squashes its drawn text vertically by textScaleY while leaving the
 * width unchanged. onDraw scales the canvas about the top-left corner. onMeasure multiplies the
 * measured height by the same factor, so the view's bounds match the scaled drawing.
 */
package com.fensaren.project_common.new_printer

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class VerticalScaleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 縦方向の拡大・縮小率（1.0f: デフォルト, 1.0fより大きい: 拡大, 1.0fより小さい: 縮小）
    var textScaleY: Float = 1.0f

    override fun onDraw(canvas: Canvas) {
        // 縦方向にScaleを適用
        canvas.save()
        canvas.scale(1f, textScaleY, 0f, 0f)

        super.onDraw(canvas)

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 縦方向の拡大・縮小を反映して、サイズ調整
        if (textScaleY != 1.0f) {
            // For example, a measured height of 40 with a scale of 1.5 becomes 60.
            val scaledHeight = (measuredHeight * textScaleY).toInt()
            setMeasuredDimension(measuredWidth, scaledHeight)
        }
    }
}
