// Stand-in for the Star printer SDK's port settings (the vendor SDK is not served): the names a printer was found
// under on each interface, kept to find it again.
package settings

import android.content.Context
import app.port.Port
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException

class PortSettings {
    private var lan: String? = null
    private var bluetooth: String? = null
    private var usb: String? = null
    private var name: String? = null
    private var applied = false

    fun setLan(address: String) { lan = address }
    fun setBluetooth(address: String) { bluetooth = address }
    fun setUsb(serial: String) { usb = serial }
    fun setName(name: String) { this.name = name }
    fun apply() { applied = true }
    fun isValid(): Boolean = applied && name != null

    fun lanAddress(): String? = if (applied) lan ?: UNAVAILABLE else null
    fun lanName(): String? = if (applied) name ?: UNAVAILABLE else null
    fun bluetoothName(): String? = if (applied) bluetooth ?: UNAVAILABLE else null
    fun usbName(): String? = if (applied) usb ?: UNAVAILABLE else null

    companion object {
        const val UNAVAILABLE = "Unavailable__DefinedByStar"
    }
}

object PortSettingsFactory {
    private val saved = mutableMapOf<String, PortSettings>()

    /** The settings saved under the same name, or the given ones. */
    fun create(settings: PortSettings?, context: Context): PortSettings? =
        settings?.let { s -> saved.values.firstOrNull { it.lanName() == s.lanName() } ?: s }

    fun fromPrinter(handle: Port, timeout: Int): PortSettings =
        throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)

    fun save(settings: PortSettings, context: Context) {
        settings.lanName()?.let { saved[it] = settings }
    }
}
