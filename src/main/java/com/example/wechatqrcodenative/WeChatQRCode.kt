/*
 * Wraps a native QR detector reached through JNI. Construction creates the native object from four
 * model file paths and stores its handle. decodeQrCode hands the image and a fresh output Mat to
 * native code, then moves the detected points into the caller's list. finalize deletes the native
 * object.
 */
package com.example.wechatqrcodenative

import org.opencv.core.Mat
import org.opencv.utils.Converters

class WeChatQRCode(detector_prototxt_path: String, detector_caffe_model_path: String, super_resolution_prototxt_path: String, super_resolution_caffe_model_path: String) {
    external fun detectAndDecode(nativeObj: Long, img_nativeObj: Long, points_mat_nativeObj: Long): List<String>
    external fun delete(nativeObj: Long)
    external fun WeChatQRCode(detector_prototxt_path: String, detector_caffe_model_path: String, super_resolution_prototxt_path: String, super_resolution_caffe_model_path: String): Long

    private val nativeHandle: Long

    init {
        nativeHandle = WeChatQRCode(
            detector_prototxt_path,
            detector_caffe_model_path,
            super_resolution_prototxt_path,
            super_resolution_caffe_model_path
        )
    }

    fun decodeQrCode(img:Mat, points:MutableList<Mat>):List<String> {
        // A new Mat on each call receives the native point output before Converters copies it
        // into points.
        val matPoints = Mat()
        val result= detectAndDecode(nativeHandle, img.nativeObj, matPoints.nativeObjAddr)

        Converters.Mat_to_vector_Mat(
            matPoints,
            points
        )
        matPoints.release()
        return result
    }

    /**
     * The native object lives until the garbage collector finalizes this wrapper, so the handle
     * stays valid for every decodeQrCode call before then.
     */
    fun finalize(){
        delete(nativeHandle)
    }

}
