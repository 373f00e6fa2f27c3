/*
 * Downloads images into ImageCacheHelper and lazily provides the upload API. URLs that are already
 * cached are skipped, and each body is decoded into a Bitmap. A failed response, or bytes that
 * BitmapFactory cannot decode, gives null and nothing is saved. The async entry point runs the
 * same work in uploadImageScope, whose context includes the shared exception handler.
 */
package com.braberix.api.shared.networking.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.files.FileUploadInterface
import com.braberix.api.shared.networking.files.FileUploaderClient
import com.braberix.api.shared.repo.util.ImageCacheHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object ImageServerUtils {
    /**
     * Created on the first getImageUploader call and reused after that.
     */
    private var fileUploaderApi: FileUploadInterface? = null
    private val service = ImageDownloaderFactory.service()
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * Because this is a var it can be replaced, and downloadImagesToCacheAsync launches into
     * whichever scope is set when it is called.
     */
    var uploadImageScope: CoroutineScope = CoroutineScope(
        Dispatchers.IO +
            SupervisorJob() +
            exceptionHandler)

    fun getImageUploader(): FileUploadInterface {
        if (fileUploaderApi == null) {
            fileUploaderApi = FileUploaderClient.getClient().create(FileUploadInterface::class.java)
        }

        return fileUploaderApi!!
    }

    @JvmStatic
    fun downloadImagesToCacheAsync(urls: List<String>) {
        uploadImageScope.launch {
            downloadImagesToCache(urls)
        }
    }

    // Use this for a synchronized download
    suspend fun downloadImagesToCache(urls: List<String>) {
        // The cache is checked for every URL before any download. An uncached URL listed twice
        // passes both checks and is downloaded twice.
        val toDownLoad = urls.filter { !ImageCacheHelper.isImageCached(it) }

        toDownLoad.forEach { url ->
            getImage(url)?.let { bitmap ->
                ImageCacheHelper.saveBitmap(url, bitmap)
            }
        }
    }

    suspend fun getImage(url: String): Bitmap? {
        return service.download(url).let { response ->
            when (response) {
                is NetworkResponse.Success -> {
                    val bytes = response.body
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }

                else -> null
            }
        }
    }
}
