/*
 * Caches one StarPrinter per sn key in a process-wide concurrent map, building each from the given
 * connection settings and the application context.
 */
package app.printer3

import app.printer2.StarPrinter
import com.blankj.utilcode.util.Utils
import com.starmicronics.stario10.StarConnectionSettings
import java.util.concurrent.ConcurrentHashMap

object PrinterRegistry {
    private val printers = ConcurrentHashMap<String, StarPrinter>()
    /**
     * Later calls with an sn already in the map return the cached printer, and the settings passed
     * then are not used.
     */
    fun getOrCreate(sn: String, settings: StarConnectionSettings): StarPrinter =
        printers.getOrPut(sn) { StarPrinter(settings, Utils.getApp()) }
}
