/*
 * Terminal parameters of one JCB AID for the J/Speedy kernel: acquirer id, terminal action codes,
 * application version and the random-selection settings (threshold, target and maximum target
 * percentages), filled by LoadConfigData from the contactless and chip configuration.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.model

class Clss_JcbAidParam {
    @JvmField var acquierId: ByteArray = ByteArray(6)
    @JvmField var tacDefault: ByteArray = ByteArray(5)
    @JvmField var tacDenial: ByteArray = ByteArray(5)
    @JvmField var tacOnline: ByteArray = ByteArray(5)
    @JvmField var Version: ByteArray = ByteArray(2)
    @JvmField var threshold: Byte = 0
    @JvmField var targetPer: Byte = 0
    @JvmField var maxTargetPer: Byte = 0
}
