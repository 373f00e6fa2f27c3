/*
 * Decodes QR codes from CameraX analysis frames. Each YUV frame is converted to an ARGB bitmap,
 * rotated 90 degrees and copied into an OpenCV Mat for WeChatQRCode, which returns the decoded
 * texts and fills a corner-point Mat for each code. Frames with results go to the listener and
 * stay open, so the caller must call releaseImage before CameraX delivers the next frame. Frames
 * with no results are closed at once.
 */
package com.fensaren.phone_scan.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.example.wechatqrcodenative.WeChatQRCode
import id.PhotoUtils
import mattype.MatTypes
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Rect
import org.opencv.imgproc.Imgproc
import v1.YuvToRgbConverter

class QrCodeAnalyzer(
    val context: Context,
    val weChatQRCode: WeChatQRCode,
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
        val converter = YuvToRgbConverter()
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.image?.let {
            converter.yuvToRgb(it, bitmap)
        }
        val r = PhotoUtils.adjustPhotoRotation(bitmap, 90)
        val mat = Mat(image.width, image.height, MatTypes.RGBA).apply {
            Utils.bitmapToMat(r, this)
        }
        val points = mutableListOf<Mat>()
        val list = weChatQRCode.decodeQrCode(mat, points)
        val images = points.map {
            Imgproc.boundingRect(it)
        }
        // 识别到二维码时交给回调处理，否则直接释放当前帧
        if (list.isNotEmpty()) {
            // Width and height come from the rotated Mat, so they are the camera frame's sizes
            // swapped.
            listener(mat.width(), mat.height(), list, images)
        } else {
            image.close()
        }
    }
}
