/*
 * Gives IPrinter fallback behavior and argument-defaulting entry points as extension functions.
 * The plain stubs report nothing: an empty map, false, or no action. The Compat functions forward
 * their arguments unchanged and return what the call returns. Each WithDefaults function first
 * rejects a non-null marker, then reads mask bit by bit, where value 1 stands for the first
 * optional argument and value 2 for the second, and calls the matching IPrinter method once.
 */
package printer.ext

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.common.BarCodeStyle
import com.fensaren.hardware.common.FontStyle
import com.fensaren.hardware.common.LineStyle
import com.fensaren.hardware.common.QRStyle
import com.fensaren.hardware.common.enums.Divider
import com.sunmi.printerx.SdkException
import com.telpo.tps550.api.TelpoException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException

// Default implementations and default-argument bridges for IPrinter.

fun IPrinter.parseIntentResult(result: Intent): Map<*, *> {
    // Ignores the intent's extras and always returns a new empty map.
    return emptyMap<Any?, Any?>()
}

fun IPrinter.isPrinterOnline(): Boolean {
    // Always false, whatever state the hardware is in.
    return false
}

fun IPrinter.isPrinterPaperOk(): Boolean {
    // Always false, so paper is never reported as ready by this default.
    return false
}

fun IPrinter.writeText(text: String, duration: Long) {
    // No-op by default.
}

fun IPrinter.isScanSupported(activity: Activity, value: String?): Boolean {
    // The activity and value are not read, and scanning is reported as unsupported.
    return false
}

fun IPrinter.parseIntentResultCompat(intent: Intent): Map<*, *> {
    return parseIntentResult(intent)
}

fun IPrinter.isPrinterOnlineCompat(): Boolean {
    return isPrinterOnline()
}

fun IPrinter.isPrinterPaperOkCompat(): Boolean {
    return isPrinterPaperOk()
}

fun IPrinter.writeTextCompat(text: String, duration: Long) {
    writeText(text, duration)
}

fun IPrinter.isScanSupportedCompat(activity: Activity, value: String?): Boolean {
    return isScanSupported(activity, value)
}

// The bridges below substitute defaults for arguments whose bit is set in mask.

@Throws(SdkException::class, TelpoException::class)
fun IPrinter.initLineWithDefaults(style: LineStyle?, mask: Int, marker: Any?) {
    // Any non-null marker throws before the printer is touched, so callers must pass null.
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initLine")
    }
    // Mask 1 prints with a fresh LineStyle(); mask 0 uses style and throws NullPointerException if
    // it is null.
    initLine(if ((mask and 1) != 0) LineStyle() else style!!)
}

@Throws(
    SdkException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun IPrinter.openCashWithDefaults(callback: Function2<*, *, *>?, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCash")
    }
    // Bit 1 set passes null instead of callback, even when a callback was given.
    openCash(if ((mask and 1) != 0) null else callback)
}

@Throws(SdkException::class, TelpoException::class, UnsupportedEncodingException::class)
fun IPrinter.printBarCodeWithDefaults(str: String, barCodeStyle: BarCodeStyle?, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: printBarCode")
    }
    // Bit 2 maps to barCodeStyle because str is the first parameter and has no default; mask 2
    // gives BarCodeStyle().
    printBarCode(str, if ((mask and 2) != 0) BarCodeStyle() else barCodeStyle!!)
}

@Throws(SdkException::class)
fun IPrinter.printBitmapWithDefaults(bitmap: Bitmap, qrStyle: QRStyle?, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: printBitmap")
    }
    printBitmap(bitmap, if ((mask and 2) != 0) QRStyle() else qrStyle!!)
}

@Throws(SdkException::class, TelpoException::class)
fun IPrinter.printDividerWithDefaults(divider: Divider?, count: Int, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: printDivider")
    }
    // The two bits act independently: mask 1 with count 5 calls printDivider(Divider.EMPTY, 5),
    // mask 2 keeps divider and forces count 1, and mask 3 gives (Divider.EMPTY, 1).
    printDivider(if ((mask and 1) != 0) Divider.EMPTY else divider!!, if ((mask and 2) != 0) 1 else count)
}

@Throws(SdkException::class, TelpoException::class)
fun IPrinter.printLineWithDefaults(s: String, fontStyle: FontStyle?, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: printLine")
    }
    printLine(s, if ((mask and 2) != 0) FontStyle() else fontStyle!!)
}

fun IPrinter.showLcdTextWithDefaults(s: String, duration: Long, mask: Int, marker: Any?) {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLcdText")
    }
    // With bit 2 set the duration becomes 0L, whatever value was passed.
    showLcdText(s, if ((mask and 2) != 0) 0L else duration)
}

fun IPrinter.startScanWithDefaults(activity: Activity, value: String?, mask: Int, marker: Any?): Boolean {
    if (marker != null) {
        throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startScan")
    }
    // Returns startScan's result; bit 2 replaces value with null.
    return startScan(activity, if ((mask and 2) != 0) null else value)
}
