/*
 * Turns a print operation's receipt, given as markup or as an HTTP URL, into a bitmap and passes
 * it to a terminal-specific printBitmap, reporting the result through the shared event handler.
 * The factory picks the subclass. start runs the whole pipeline on a background coroutine: fetch
 * the receipt if it is a URL, link styles, download linked images to the cache, inline cached
 * images as base64, render and print.
 */
package com.braberix.api.paymentsdk.tasks

import android.content.Context
import android.graphics.Bitmap
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.printing.PrinterUtils
import com.braberix.api.printing.receipt.PrintableReceipt
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.NetworkUtils
import com.braberix.api.shared.networking.images.ImageServerUtils
import com.braberix.api.shared.operations.PrintOperation
import com.braberix.api.shared.options.InternalOptions
import com.braberix.api.shared.repo.util.ImageCacheHelper
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class PrintTask(printOperation: PrintOperation) {
    var context: Context? = ApplicationProvider.getApplicationContext()
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * SupervisorJob keeps one failed print from cancelling the scope for later start calls. The
     * exception handler receives failures thrown outside the try block, such as a download error.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
    private var receiptStr = printOperation.stringToPrint
    /**
     * Assumes the options are InternalOptions; any other type throws ClassCastException when the
     * task is constructed.
     */
    private var options: InternalOptions = printOperation.options as InternalOptions

    abstract fun printBitmap(bitmap: Bitmap): PrintError

    companion object {
        const val BASE64_IMG_PREFIX: String = "data:image/jpeg;base64, "

        @JvmStatic
        fun printTaskOf(terminalType: TerminalType, printOperation: PrintOperation): PrintTask? {
            // Only PAX terminals with a printer get a task; null means printing is unsupported
            // here.
            if (terminalType.hasPrinter() && terminalType.isPax) {
                val printer = InstancesManager.getDal().printer
                return PAXPrintTask(printer, printOperation)
            }
            return null
        }
    }

    /**
     * Every occurrence of a link with non-blank cached data becomes a base64 data URI; links
     * without cache entries stay unchanged.
     */
    private fun injectCacheInReceipt(receiptStr: String): String {
        var finalStr = receiptStr
        Utils.getLinksFromString(receiptStr).forEach {
            val imageFromCache = ImageCacheHelper.getImageFromCache(it)
            if (Util.isNotBlank(imageFromCache)) {
                finalStr = finalStr.replace(it, BASE64_IMG_PREFIX + imageFromCache)
            }
        }
        return finalStr
    }

    fun start() {
        scope.launch {
            val httpURL = Util.isHttpURL(receiptStr)
            // A missing remote receipt reports ReceiptNotFound without downloading anything.
            if (httpURL && !NetworkUtils.checkUrlExists(receiptStr)) {
                EventHandler.getInstance().printError(PrintError.ReceiptNotFound, options)
                return@launch
            }
            if (httpURL) {
                // The URL is replaced by its downloaded content, decoded as UTF-8.
                receiptStr = String(NetworkUtils.downloadFileSync(receiptStr), StandardCharsets.UTF_8)
            }
            // This check covers both inline text and downloaded content.
            if (receiptStr.isBlank()) {
                EventHandler.getInstance().printError(PrintError.EmptyReceipt, options)
                return@launch
            }
            receiptStr = PrinterUtils.setStylesLink(receiptStr)
            val linksFromString = Utils.getLinksFromString(receiptStr)
            // The stylesheet link is not an image, so it is left out of the cache download
            val imageToCache = linksFromString.filter { s -> s != "/assets/styles.css" }
            // Images must be cached before injection runs, or the cache lookups find nothing.
            ImageServerUtils.downloadImagesToCache(imageToCache)
            receiptStr = injectCacheInReceipt(receiptStr)

            // If the bitmap is null, Unexpected is kept, so an empty page both shows a toast and
            // reports an error.
            var error = PrintError.Unexpected
            try {
                val bitmap = PrintableReceipt(receiptStr, context!!).toBitMap()
                if (bitmap == null) {
                    Logger.info("Printing bitmap page is empty")
                    Utils.showToastMessage(I18n.translate(I18nStrings.TEXT_PRINTING_PAGE_EMPTY))
                } else
                    error = printBitmap(bitmap)
            } catch (e: Exception) {
                Logger.error("Error printing receipt: ${e.localizedMessage}")
                // Any rendering or printer exception is reported as PrinterHasProblems.
                error = PrintError.PrinterHasProblems;
            } finally {
                // finally runs after catch, so each attempt that reaches the try block emits
                // exactly one event; only None counts as success.
                when (error) {
                    PrintError.None -> EventHandler.getInstance().printSuccess(options)
                    else -> EventHandler.getInstance().printError(error, options)
                }
            }
        }
    }
}
