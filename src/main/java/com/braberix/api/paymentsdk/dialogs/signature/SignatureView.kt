/*
 * Captures a finger-drawn signature as a single Path and renders it in black, anti-aliased 5-pixel
 * strokes with round joins. Touch events append line segments, including the batched historical
 * points of each move. Only the bounding box of the new segment, padded by half the stroke width,
 * is invalidated. A flag records whether anything was actually drawn, so getBitmap returns null
 * for an untouched or cleared canvas. clear resets both the path and that flag.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.braberix.api.paymentsdk.utils.ui.viewToBitmap
import kotlin.math.max
import kotlin.math.min

/**
 * Custom view for managing signature capture
 */

internal class SignatureView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val STROKE_WIDTH: Float = 5.0F
    private val HALF_STROKE_WIDTH: Float = STROKE_WIDTH / 2
    private var paint: Paint = Paint()
    private var path: Path = Path()
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    private var emptyCanvas: Boolean = true
    private val dirtyRect: RectF = RectF()

    init {
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = STROKE_WIDTH
    }

    /**
     * It can be useful to redraw only the regions of the View that are affected by the new content.
     * To do this we need to track where in the View the user has drawn their signature.
     * Grows the 'dirty' region so that it includes the given historical point.
     */
    private fun expandDirtyRect(historicalX: Float, historicalY: Float) {
        // Uses else-if because resetDirtyRect leaves left <= right and top <= bottom, so a point
        // cannot lie beyond both edges at once.
        if (historicalX < dirtyRect.left) {
            dirtyRect.left = historicalX
        } else if (historicalX > dirtyRect.right) {
            dirtyRect.right = historicalX
        }
        if (historicalY < dirtyRect.top) {
            dirtyRect.top = historicalY
        } else if (historicalY > dirtyRect.bottom) {
            dirtyRect.bottom = historicalY
        }
    }

    /**
     * Called on events of type ACTION_MOVE and ACTION_UP.
     * Resets the 'dirty' region to span from the last touch point to the current one.
     */
    private fun resetDirtyRect(eventX: Float, eventY: Float) {
        dirtyRect.left = min(lastTouchX, eventX)
        dirtyRect.right = max(lastTouchX, eventX)
        dirtyRect.top = min(lastTouchY, eventY)
        dirtyRect.bottom = max(lastTouchY, eventY)
    }

    fun clear() {
        // Both the path and the flag are reset, so getBitmap returns null until new strokes mark
        // the canvas again.
        path.reset()
        emptyCanvas = true
        invalidate()
    }

    /**
     * @return The bitmap representing the signature or null if the canvas is empty.
     */
    fun getBitmap(): Bitmap? {
        return if (emptyCanvas) {
            null
        } else {
            viewToBitmap(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventX: Float = event.getX()
        val eventY: Float = event.getY()
        when (event.action) {
            //upon an event of type ACTION_DOWN, the lastTouch(x,y) is moved to (eventX,eventY), and a new path is started
            MotionEvent.ACTION_DOWN -> {
                // Starts a new sub-path without drawing, so separate strokes are not joined;
                // returning true here is what lets the later move and up events arrive.
                path.moveTo(eventX, eventY)
                lastTouchX = eventX
                lastTouchY = eventY
                return true
            }
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP -> {
                resetDirtyRect(eventX, eventY)
                // Holds the intermediate points batched since the previous event; replaying them
                // keeps fast strokes curved instead of straight chords.
                val historySize = event.historySize
                // The canvas counts as signed once some historical point differs from the event
                // point, or the event point differs from the last touch point; a plain tap never
                // clears emptyCanvas, so it leaves getBitmap returning null.
                for (i in 0 until historySize) {
                    val historicalX = event.getHistoricalX(i)
                    val historicalY = event.getHistoricalY(i)
                    expandDirtyRect(historicalX, historicalY)
                    path.lineTo(historicalX, historicalY)
                    //check if the historical point differs from the current touch point:
                    if (emptyCanvas && (historicalX != eventX || historicalY != eventY)) {
                        //there's something on the canvas:
                        emptyCanvas = false
                    }
                }
                // After replaying history, connect the line to the touch point.
                path.lineTo(eventX, eventY)
                if (emptyCanvas && (eventX != lastTouchX || eventY != lastTouchY)) {
                    emptyCanvas = false
                }
            }
            else -> {
                // Other actions, such as cancel, are not consumed and skip the redraw and the
                // last-point update.
                return false
            }
        }
        // Includes a small padding so that the stroke width is not clipped
        invalidate((dirtyRect.left - HALF_STROKE_WIDTH).toInt(), (dirtyRect.top - HALF_STROKE_WIDTH).toInt(),
                (dirtyRect.right + HALF_STROKE_WIDTH).toInt(), (dirtyRect.bottom + HALF_STROKE_WIDTH).toInt())
        // Stored after invalidating so the next segment's dirty rectangle starts here; for
        // example, a rectangle from 10,20 to 30,40 invalidated 7,17 to 32,42 after toInt
        // truncation.
        lastTouchX = eventX
        lastTouchY = eventY
        return true
    }
}
