/*
 * Scans camera frames for QR codes. Each frame is converted from YUV to an RGB bitmap, rotated,
 * copied into an OpenCV Mat and handed to the WeChatQRCode detector. A frame that yields results
 * stays open and must be released through closeCurrentImage. A frame with no results is closed at
 * once.
 */
package qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import bitmaps.rotate
import com.example.wechatqrcodenative.WeChatQRCode
import cv.MatTypes
import cv.Point
import imaging.YuvToRgbConverter
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class QrCodeAnalyzer(
    val context: Context,
    private val weChatQRCode: WeChatQRCode,
    private val listener: (
        width: Int,
        height: Int,
        results: List<String>,
        points: List<Point>
    ) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * Holds the latest frame so closeCurrentImage can release it after a hit.
     */
    private var imageProxy: ImageProxy? = null

    fun closeCurrentImage() {
        imageProxy?.close()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        imageProxy = image

        val converter = YuvToRgbConverter(context)
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.image?.let { converter.yuvToRgb(it, bitmap) }

        val rotatedBitmap = bitmap.rotate(90)
        // Rows and columns are swapped to fit the rotated bitmap, so a 640x480 frame gives 640
        // rows by 480 columns.
        val mat = Mat(image.width, image.height, MatTypes.BITMAP_MAT_TYPE)
        Utils.bitmapToMat(rotatedBitmap, mat)

        val points = mutableListOf<Mat>()
        val results = weChatQRCode.detectAndDecode(mat, points)
        val pointsList = mutableListOf<Point>()

        for (p in points) {
            pointsList.add(Imgproc.a(p))
        }
        if (results.isNotEmpty()) {
            listener(mat.q(), mat.h(), results, pointsList)
        } else {
            image.close()
        }
    }
}
