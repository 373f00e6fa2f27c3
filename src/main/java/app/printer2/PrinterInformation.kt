/*
 * Collects what is known about one printer: model, emulation and connection settings, plus
 * optional network, auxiliary and model-estimation data. It turns these into an InterfaceInfo or a
 * flat map of parameters. toString joins both views, so each call rebuilds them and logs a warning
 * through getReservedParameters.
 */
package app.printer2

import android.annotation.SuppressLint
import android.util.Log
import app.connection.identifier.ConnectionIdentifier
import app.printer6.ObjectFormatter
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import dalmebex.DeviceConnection
import dalmebex.ModelEstimation
import dalmebex.DalmeBexInformation

class PrinterInformation {
    var model        = StarPrinterModel.Unknown
    var emulation    = StarPrinterEmulation.Unknown
    var settings     = ConnectionIdentifier()
    var network      : DalmeBexInformation? = null
    var auxInfo      : DeviceConnection? = null
    var modelEstimation: ModelEstimation? = null    // (isModelEstimated, isFallbackModel)

    @SuppressLint("MissingPermission")
    fun createInterfaceInfo(): InterfaceInfo = InterfaceInfo().apply {
        lan.ipAddress        = network?.ipAddress
        lan.macAddress       = network?.macAddress
        bluetooth.address    = settings.bluetoothAddress
        // Bluetooth name and USB port name are always left null here.
        bluetooth.deviceName = null
        usb.portName         = null
        usb.usbSerialNumber  = settings.usbSerialNumber
    }

    fun getReservedParameters(): Map<String, Any?> {
        Log.w("StarPrinterInformation", "Reserved parameter.")
        return mutableMapOf<String, Any?>()
            .apply {
                // Later putAll calls overwrite earlier keys, so on a name clash network fields win
                // over settings and auxInfo over both.
                putAll(ObjectFormatter.toFieldMap(settings))
                network?.also { putAll(ObjectFormatter.toFieldMap(it)) }
                auxInfo?.also { putAll(ObjectFormatter.toFieldMap(it)) }
                // Added only when an estimation exists.
                modelEstimation?.also {
                    put("isModelEstimated", it.isModelEstimated)
                    put("isFallbackModel", it.isFallbackModel)
                }
            }
            .toMap()
    }

    override fun toString() =
        "model : $model, emulation : $emulation, detail: [ ${createInterfaceInfo()} ] reserved : [ ${getReservedParameters()} ]"
}
