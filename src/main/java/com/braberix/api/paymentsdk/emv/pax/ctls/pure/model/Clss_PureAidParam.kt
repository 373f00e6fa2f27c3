/*
 * Terminal parameters of one PURE AID: acquirer id, terminal action codes, application version,
 * the default and mandatory data object lists and the additional terminal capabilities, each list
 * with its length, filled by LoadConfigData from the contactless configuration.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.pure.model

class Clss_PureAidParam {
    @JvmField var acquierId: ByteArray = ByteArray(6)
    @JvmField var tacDefault: ByteArray = ByteArray(5)
    @JvmField var tacDenial: ByteArray = ByteArray(5)
    @JvmField var tacOnline: ByteArray = ByteArray(5)
    @JvmField var Version: ByteArray = ByteArray(2)
    @JvmField var dDOL: ByteArray = ByteArray(256)
    @JvmField var dDolLen: Int = 0
    @JvmField var mtDOL: ByteArray = ByteArray(256)
    @JvmField var mtDolLen: Int = 0
    @JvmField var atdTOL: ByteArray = ByteArray(256)
    @JvmField var atdTolLen: Int = 0
}
