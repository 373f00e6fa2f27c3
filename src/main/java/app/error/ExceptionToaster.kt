/*
 * Shows a short toast for any throwable: PaxException and AdyPaxException report their code and
 * msg, and anything else reports its cause and message.
 */
package app.error

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.pay.pax_si.exception.AdyPaxException
import com.fensaren.data.pay.pax_si.exception.PaxException

fun showError(e: Throwable) {
    // Keeps the text after the last dot, e.g. "java.io.IOException: timeout" becomes "IOException:
    // timeout".
    val errMsg = e.toString().substringAfterLast('.')
    if (e is PaxException) {
        ToastUtils.showShort("$errMsg code:${e.code} msg:${e.msg}")
    } else if (e is AdyPaxException) {
        ToastUtils.showShort("$errMsg code:${e.code} msg:${e.msg}")
    } else {
        ToastUtils.showShort("$errMsg cause:${e.cause} msg:${e.message}")
    }
}
