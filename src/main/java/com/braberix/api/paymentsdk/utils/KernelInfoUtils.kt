/*
 * Versions of the PAX EMV kernels, read from each kernel, which go to the host in the kernel version
 * tag, and whether the current card read is a fallback. A kernel that does not answer its version
 * read gives the empty text.
 */
package com.braberix.api.paymentsdk.utils

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.shared.Logger
import com.pax.jemv.amex.api.ClssAmexApi
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.dpas.api.ClssDPASApi
import com.pax.jemv.emv.api.EMVApi
import com.pax.jemv.flash.api.ClssFLASHApi
import com.pax.jemv.jcb.api.ClssJCBApi
import com.pax.jemv.paypass.api.ClssPassApi
import com.pax.jemv.paywave.api.ClssWaveApi
import com.pax.jemv.pure.api.ClssPureApi
import com.pax.jemv.qpboc.api.ClssPbocApi

object KernelInfoUtils {
    private const val NO_VERSION = ""

    @JvmStatic fun getPaxEmvKernelVersion(): String = readVersion(EMVApi::EMVReadVerInfo)
    @JvmStatic fun getPaxPayWaveVersion(): String = readVersion(ClssWaveApi::Clss_ReadVerInfo_Wave)
    @JvmStatic fun getPaxPayPassVersion(): String = readVersion(ClssPassApi::Clss_ReadVerInfo_MC)
    @JvmStatic fun getPaxExpressPayVersion(): String = readVersion(ClssAmexApi::Clss_ReadVerInfo_AE)
    @JvmStatic fun getPaxDPasVersion(): String = readVersion(ClssDPASApi::Clss_ReadVerInfo_DPAS)
    @JvmStatic fun getPaxJCBVersion(): String = readVersion(ClssJCBApi::Clss_ReadVerInfo_JCB)
    @JvmStatic fun getPaxQPbocVersion(): String = readVersion(ClssPbocApi::Clss_ReadVerInfo_Pboc)
    @JvmStatic fun getPaxPureVersion(): String = readVersion(ClssPureApi::Clss_ReadVerInfo_Pure)
    @JvmStatic fun getPaxFlashVersion(): String = readVersion(ClssFLASHApi::Clss_ReadVerInfo_Flash)

    /** The kernel writes its version text into the holder and returns 0 when it did. */
    private inline fun readVersion(read: (ByteArray) -> Int): String {
        val version = ByteArray()
        return if (read(version) == 0) String(version.data, 0, version.length).trim { it <= ' ' } else NO_VERSION
    }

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
