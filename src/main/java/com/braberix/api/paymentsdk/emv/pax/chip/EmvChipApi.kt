/*
 * Wraps the static EMVApi kernel calls in an instance so that callers such as AppSelectManager can
 * receive it as a dependency. Every method forwards its arguments unchanged and returns the
 * kernel's code as-is, with no checking or retries. getCandidateList is the only method that adds
 * logic: it allocates the output array and turns two return codes into null. The class holds no
 * state, so any number of instances act on the same kernel.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.emv.api.EMVApi
import com.pax.jemv.emv.api.EMVCallback
import com.pax.jemv.emv.model.EMV_CANDLIST
import com.pax.jemv.emv.model.EmvMCKParam
import com.pax.jemv.emv.model.EmvParam

class EmvChipApi {

    fun delAllApp(): Int {
        return EMVApi.EMVDelAllApp()
    }

    fun addApp(app: EMV_APPLIST?): Int {
        return EMVApi.EMVAddApp(app)
    }

    fun getApp(index: Int, app: EMV_APPLIST?): Int {
        return EMVApi.EMVGetApp(index, app)
    }

    /**
     * Removes the CAPK identified by the key index together with the RID.
     */
    fun delCapk(index: Byte, rid: ByteArray?): Int {
        return EMVApi.EMVDelCAPK(index, rid)
    }

    fun addCapk(capk: EMV_CAPK?): Int {
        return EMVApi.EMVAddCAPK(capk)
    }

    fun setTlvData(tag: Short, value: ByteArray?, len: Int): Int {
        return EMVApi.EMVSetTLVData(tag, value, len)
    }

    /**
     * setParameter and getParameter return nothing, so kernel failures on these calls are not
     * visible to callers.
     */
    fun setParameter(param: EmvParam?) {
        EMVApi.EMVSetParameter(param)
    }

    fun getDebugInfo(mark: Int, debugInfo: ByteArray?): Int {
        return EMVApi.EMVGetDebugInfo(mark, debugInfo)
    }

    fun getParameter(param: EmvParam?) {
        EMVApi.EMVGetParameter(param)
    }

    fun emvCompleteTrans(
        shouldGoOnline: Int,
        authCode: ByteArray?,
        authCodeLen: Int,
        emValue: ACType?
    ): Int {
        return EMVApi.EMVCompleteTrans(shouldGoOnline, authCode, authCodeLen, emValue)
    }

    fun switchClss(
        clssParam: Clss_TransParam?,
        outcome: ByteArray?,
        outcomeLen: Int,
        ui: ByteArray?,
        uiLen: Int
    ): Int {
        return EMVApi.EMVSwitchClss(clssParam, outcome, outcomeLen, ui, uiLen)
    }

    fun coreInit(): Int {
        return EMVApi.EMVCoreInit()
    }

    fun emvInitTlvData() {
        EMVApi.EMVInitTLVData()
    }

    fun readAppData(): Int {
        return EMVApi.EMVReadAppData()
    }

    fun cardAuth(): Int {
        return EMVApi.EMVCardAuth()
    }

    fun startTrans(
        amt: Long,
        otherAmt: Long,
        type: ACType?
    ): Int {
        return EMVApi.EMVStartTrans(amt, otherAmt, type)
    }

    /**
     * Returns the kernel's shared EMVCallback instance rather than creating one.
     */
    fun getEmvCallback(): EMVCallback? {
        return EMVCallback.getInstance()
    }

    fun setCallback(): Int {
        return EMVApi.EMVSetCallback()
    }

    /**
     * The value read for the tag is written into tlvData; only the kernel's code is returned.
     */
    fun getTlvData(tag: Short, tlvData: com.pax.jemv.clcommon.ByteArray?): Int {
        return EMVApi.EMVGetTLVData(tag, tlvData)
    }

    fun appSelect(`mode`: Int, type: Long): Int {
        return EMVApi.EMVAppSelect(mode, type)
    }

    /**
     * Allocates count empty entries for the kernel to fill; for example, count 3 gives three
     * EMV_CANDLIST objects. A return of -30 or -9 yields null. Any other return code still returns
     * the list, even if the kernel filled none of it.
     */
    fun getCandidateList(count: Int): List<EMV_CANDLIST>? {
        val candLists = Array(count) { EMV_CANDLIST() }
        val ret = EMVApi.EMVGetCandList(candLists)
        return if ((ret == -30) || (ret == -9)) null else candLists.asList()
    }

    /**
     * The array and mode go to the kernel unchanged.
     */
    fun setCandidateAppList(candLists: Array<EMV_CANDLIST>, mode: Int): Int {
        return EMVApi.EMVSetCandList(candLists, mode)
    }

    fun getMCKParam(param: EmvMCKParam?): Int {
        return EMVApi.EMVGetMCKParam(param)
    }

    fun setMCKParam(param: EmvMCKParam?): Int {
        return EMVApi.EMVSetMCKParam(param)
    }

    /**
     * paramLen is taken as a Long and passed straight through with the index and bytes.
     */
    fun setPCIModeParam(index: Byte, param: ByteArray?, paramLen: Long): Int {
        return EMVApi.EMVSetPCIModeParam(index, param, paramLen)
    }
}
