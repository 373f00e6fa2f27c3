/*
 * Versions of the PAX EMV kernels, which go to the host in the kernel version tag, and whether the
 * current card read is a fallback. The kernels are vendor libraries; in this build they are
 * stand-ins (see stubs/com/pax/jemv) that report no version, so every version reads as the empty
 * text and the kernel version tag goes out empty.
 */
package com.braberix.api.paymentsdk.utils

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.shared.Logger

object KernelInfoUtils {
    private const val NO_VERSION = ""

    @JvmStatic fun getPaxEmvKernelVersion(): String = NO_VERSION
    @JvmStatic fun getPaxPayWaveVersion(): String = NO_VERSION
    @JvmStatic fun getPaxPayPassVersion(): String = NO_VERSION
    @JvmStatic fun getPaxExpressPayVersion(): String = NO_VERSION
    @JvmStatic fun getPaxDPasVersion(): String = NO_VERSION
    @JvmStatic fun getPaxJCBVersion(): String = NO_VERSION
    @JvmStatic fun getPaxQPbocVersion(): String = NO_VERSION
    @JvmStatic fun getPaxPureVersion(): String = NO_VERSION
    @JvmStatic fun getPaxFlashVersion(): String = NO_VERSION

    @JvmStatic
    fun printKernelInfo() {
        Logger.info(
            "Kernels: EMV ${getPaxEmvKernelVersion()}, payWave ${getPaxPayWaveVersion()}, " +
                "PayPass ${getPaxPayPassVersion()}, ExpressPay ${getPaxExpressPayVersion()}, " +
                "D-PAS ${getPaxDPasVersion()}, J/Speedy ${getPaxJCBVersion()}, " +
                "QuickPass ${getPaxQPbocVersion()}, PURE ${getPaxPureVersion()}, Flash ${getPaxFlashVersion()}"
        )
    }

    @JvmStatic
    fun isFallBackActive(): Boolean = InstancesManager.transactionData.fallbackType != FallBackType.NO_FALLBACK
}
