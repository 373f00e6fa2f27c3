/*
 * Reports what the terminal hardware offers. Module support comes from IDeviceInfo, the model and
 * version strings come from android.os.Build, and battery data is delegated to
 * BatteryInfoProvider. Only the magstripe answer is cached; every other method asks again on each
 * call.
 */
package com.braberix.api.paymentsdk.cardreader

import android.os.Build
import com.braberix.api.paymentsdk.device.BatteryInfoProvider
import com.pax.dal.IDeviceInfo

internal class CardReaderCapabilitiesImpl(
    private val deviceInfo: IDeviceInfo,
    private val batteryInfoProvider: BatteryInfoProvider
) : CardReaderCapabilities {

    /**
     * Evaluated on the first hasMagstripeModule call and reused afterwards, while the other module
     * checks query deviceInfo every time.
     */
    private val magstripeSupported by lazy {
        // Only a definite NO counts as unsupported
        deviceInfo.getModuleSupported(1) != IDeviceInfo.ESupported.NO
    }

    override fun hasMagstripeModule(): Boolean = magstripeSupported

    /**
     * Unlike the magstripe check, any answer other than YES gives false here.
     */
    override fun hasPhysicalKeyboardModule(): Boolean =
        deviceInfo.getModuleSupported(5) == IDeviceInfo.ESupported.YES

    override fun hasPrinterModule(): Boolean =
        deviceInfo.getModuleSupported(6) == IDeviceInfo.ESupported.YES

    /**
     * True if either of the two module ids answers YES.
     */
    override fun hasWifiModule(): Boolean =
        deviceInfo.getModuleSupported(18) == IDeviceInfo.ESupported.YES
                || deviceInfo.getModuleSupported(19) == IDeviceInfo.ESupported.YES

    override fun getModel(): String = Build.MODEL

    override fun getManufacturer(): String = Build.MANUFACTURER

    override fun getAndroidVersion(): String = Build.VERSION.RELEASE

    override fun getFirmwareVersion(): String = Build.DISPLAY

    override fun hasBattery(): Boolean = batteryInfoProvider.deviceHasBattery()

    override fun getBatteryLevel(): Int = batteryInfoProvider.getBatteryLevel()
}
