/*
 * Decodes QR codes from CameraX analysis frames with ZXing. The frame's luminance plane goes to
 * ZXing's multi-code QR reader, which returns the decoded texts and the corner points of each code.
 * Frames with results go to the listener and stay open, so the caller must call releaseImage
 * before CameraX delivers the next frame. Frames with no results are closed at once.
 */
package com.fensaren.phone_scan.activity

import android.annotation.SuppressLint
import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import org.opencv.core.Rect

class QrCodeAnalyzer(
    val context: Context,
    val listener: (w: Int, h: Int, qrCodes: List<String>, sources: List<Rect>) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * Holds the last frame handed to analyze, so releaseImage can close a frame that was passed to
     * the listener.
     */
    private var currentImage: ImageProxy? = null

    fun releaseImage() {
        currentImage?.close()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        currentImage = image
        // The first plane of a YUV_420_888 frame is its luminance, row by row.
        val plane = image.planes[0]
        val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
        val codes = decode(
            PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        )
        val images = codes.map { code ->
            val xs = code.resultPoints.map { it.x.toInt() }
            val ys = code.resultPoints.map { it.y.toInt() }
            Rect(xs.min(), ys.min(), xs.max() - xs.min(), ys.max() - ys.min())
        }
        // 识别到二维码时交给回调处理，否则直接释放当前帧
        if (codes.isNotEmpty()) {
            listener(image.width, image.height, codes.map { it.text }, images)
        } else {
            image.close()
        }
    }

    companion object {
        private val hints = mapOf(DecodeHintType.TRY_HARDER to true)

        /** The QR codes ZXing finds in one image; none when it finds no code. */
        fun decode(source: LuminanceSource): List<Result> = try {
            QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
                .filter { it.resultPoints.isNotEmpty() }
        } catch (e: NotFoundException) {
            emptyList()
        }
    }
}
