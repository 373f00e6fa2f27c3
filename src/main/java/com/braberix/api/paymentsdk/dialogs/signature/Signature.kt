/*
 * Shows a signature dialog on the main thread and suspends until the customer signs, cancels or
 * times out. On success it shrinks the image, uploads it as JPEG with up to three attempts, and
 * records the outcome on the shared transaction data. requestSignature is the entry point and
 * calls captureSignature, then storeSignature, which uses uploadSignatureRetry and
 * uploadSignature. Every path sets cvmType on InstancesManager's transaction data. The upload runs
 * in a companion scope shared by all instances, but the caller waits for it with join.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import android.app.Activity
import android.graphics.Bitmap

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.entities.errors.UploadException
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.CvmUtils
import com.braberix.api.paymentsdk.utils.ui.signatureThumbnail
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.ImageCacheEntry
import com.braberix.api.shared.ImageUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.files.ContentType
import com.braberix.api.shared.networking.files.FileUploadRequest
import com.braberix.api.shared.networking.images.ImageServerUtils
import com.braberix.api.shared.repo.util.ImageCacheHelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * currentActivity is a var, so the dialog opens on whichever activity is set when captureSignature
 * runs.
 */
class Signature(
    var currentActivity: Activity
) {

    /**
     * Read on every access and never stored; inside requestSignature the serialNumber parameter
     * shadows this property.
     */
    val serialNumber: String
        get() = AppInfoUtil.getSerialNumber()

    /**
     * Fetched from the config manager on every access and sent with each upload attempt.
     */
    val sharedSecret: String
        get() = InstancesManager.configManager.sharedSecret()

    /**
     * Captures the signature
     */
    internal suspend fun captureSignature(timeout: Long): SignatureResponse = suspendCoroutine { cont ->
        val dialog = SignatureDialog(currentActivity, timeout, object : SignatureListener {
            override fun onCancel() {
                // Each callback resumes the same continuation, and a second resume throws
                // IllegalStateException, so the dialog must fire only one of them.
                cont.resume(SignatureResponse.SignatureCancelled)
            }

            override fun onSigned(signature: Bitmap) {
                cont.resume(SignatureResponse.SignatureSuccess(signature))
            }

            override fun onTimeout() {
                cont.resume(SignatureResponse.SignatureTimeout)
            }
        })
        // show touches views, so it needs the main thread; requestSignature supplies it through
        // withContext(Dispatchers.Main).
        dialog.show()
    }

    /**
     * Launches the signature capture and if it is successful we start the upload to the file server.
     * [timeout] : how long the dialog remains open before it times out
     *
     * [serialNumber] terminal serial number
     *
     * [guid] : guid for transaction
     *
     * Returns the signature response
     */
    suspend fun requestSignature(
        timeout: Long,
        serialNumber: String,
        guid: String
    ): SignatureResponse {
        var result: SignatureResponse

        result = withContext(Dispatchers.Main) {
            captureSignature(timeout)
        }

        when (result) {
            is SignatureResponse.SignatureSuccess -> {
                // join keeps requestSignature from returning until the upload and the transaction
                // updates finish; join does not rethrow a failure in this child, which goes to the
                // scope's handler, so SignatureSuccess is still returned.
                signatureScope.launch(Dispatchers.IO) {
                    val signatureImage = signatureThumbnail(result.value)
                    storeSignature(serialNumber, guid, signatureImage)
                }.join()
            }
            // Cancel and timeout keep no image and only mark verification as failed.
            SignatureResponse.SignatureCancelled, SignatureResponse.SignatureTimeout -> {
                InstancesManager.transactionData.cvmType =
                    VerificationMethod.FAILED
            }
        }

        return result
    }

    /**
     * This method uploads the signature to the file server and updates the transaction data
     * depending on the result of the upload.
     */
    internal suspend fun storeSignature(serialNumber: String, guid: String, image: Bitmap) {
        InstancesManager.transactionStatus.processingSignature()

        // This one base64 string is uploaded, cached under the returned URL on success, or inlined
        // as a data URI on failure.
        val currentData = ImageUtils.encodeToCompressedJPEGBase64(image)
        val result = uploadSignatureRetry(serialNumber, guid, currentData)

        if (result is Result.Success) {
            val transactionData = InstancesManager.transactionData
            transactionData.signatureUrl = result.data
            ImageCacheHelper.save(ImageCacheEntry(result.data, currentData))

            // If the PIN was already used as CVM, the result is PIN_SIGNATURE; otherwise it is
            // SIGNATURE.
            if (CvmUtils.isPinUsedAsCvm(InstancesManager.transactionData)) {
                InstancesManager.transactionData.cvmType =
                    VerificationMethod.PIN_SIGNATURE
            } else {
                InstancesManager.transactionData.cvmType =
                    VerificationMethod.SIGNATURE
            }
        } else {
            // If the image upload fails, keep the image inline instead
            Logger.error("The signature uploading has failed")
            // The encoded JPEG stands in for a server URL, yet cvmType is still set to FAILED.
            InstancesManager.transactionData.signatureUrl = "data:image/jpeg;base64, $currentData"
            InstancesManager.transactionData.cvmType =
                VerificationMethod.FAILED
        }
    }

    /**
     * Tries the signature upload up to three times, stopping at the first success.
     *
     * Returns the [Result] of the last attempt
     */
    internal suspend fun uploadSignatureRetry(
        serialNumber: String,
        uuid: String,
        signature: String
    ): Result<String> {
        // The loop always runs at least once, so uploadResult is assigned before the return.
        lateinit var uploadResult: Result<String>
        // Example: failure then success gives two calls and returns the success; three failures
        // return the third Error.
        for (attempt in 0 until 3) {
            uploadResult = uploadSignature(serialNumber, uuid, signature)
            if (uploadResult is Result.Success) {
                break
            }
        }
        return uploadResult
    }

    /**
     * Upload the signature image to the file server and wraps the request in a coroutine.
     *
     * Returns the [Result] of the signature upload
     */
    internal suspend fun uploadSignature(
        serialNumber: String,
        uuid: String,
        signature: String
    ): Result<String> {
        // For guid "abc", the name is "abc-signature.jpeg".
        val fileName = "$uuid-signature.jpeg"

        val uploadResult = ImageServerUtils.getImageUploader().upload(
            serialNumber,
            sharedSecret,
            FileUploadRequest(ContentType.IMAGE_JPG.toString(), signature, fileName)
        )

        // Any non-success response is logged and mapped to a generic UploadException; on success
        // the body's URL becomes signatureUrl.
        return if (uploadResult is NetworkResponse.Success) {
            Result.Success(uploadResult.body.url)
        } else {
            Logger.error(uploadResult)
            Result.Error(UploadException())
        }
    }

    companion object {
        private val exceptionHandler = ExceptionHandlerFactory.generateInstance()

        /**
         * SupervisorJob keeps one failed upload from cancelling the scope for later ones, and the
         * scope is shared by every Signature instance.
         */
        var signatureScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    }
}
