/*
 * Runs contactless entry-point selection: app selection first, then a final select that may drop
 * the current candidate and retry once, then reading the pre-processing flags and the final-select
 * data. entryFlowBegin calls appSelected and then entryProcess. entryProcess reaches the kernel
 * through selectAutomaticallyTheHighestPriorityApplication, which runs finalSelect and passes its
 * code through validateSWData. Results go into the shared transaction data from InstancesManager:
 * outParam SAID, iAIDLen, ucKernType, SDataOut, iDataLen and the transactionLimit flag.
 * getEmvCtlsDataByAid reads SAID and iAIDLen, so it depends on entryProcess having filled them
 * first.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.trans

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.KernType
import com.pax.jemv.entrypoint.api.ClssEntryApi

class ClssEntryPoint {

    companion object {
        /**
         * Created on the first getInstance call and returned on every later call.
         */
        private var instance: ClssEntryPoint? = null
        @JvmStatic
        fun getInstance(): ClssEntryPoint {
            if (instance == null) {
                instance = ClssEntryPoint()
            }
            return instance!!
        }

        const val AID_FLASH = "A0000002771010"
    }

    internal fun appSelected(appSelectMode: Int, appSelectOption: Int): Int =
        ClssEntryApi.Clss_AppSlt_Entry(appSelectMode, appSelectOption)

    /**
     * The codes -3, -4, -5 and -35 mean the current candidate must be deleted and selection run
     * again; all other codes go to the caller's own handling.
     */
    fun checkIfReselectApplicationIsRequired(result: Int): Boolean =
        -4 == result
                || -5 == result
                || -3 == result
                || -35 == result


    internal fun delCurrentApp(): Int = ClssEntryApi.Clss_DelCurCandApp_Entry()

    fun entryFlowBegin(): Int {
        val ret = appSelected(0, 0)
        if (ret != 0) {
            Logger.error("Clss_AppSlt_Entry, ret : $ret")
            return ret
        }
        return entryProcess()
    }

    fun entryProcess(): Int {
        val kernType = KernType()
        val dataOut = ByteArray()
        var ret = selectAutomaticallyTheHighestPriorityApplication(kernType, dataOut)
        // Example: if the first final select returns -4, reselectApplication deletes that
        // candidate and tries once more. If that attempt also returns a reselect code, the result
        // is -48.
        if (checkIfReselectApplicationIsRequired(ret)) {
            ret = reselectApplication(kernType, dataOut)
            if (ret != 0) {
                return ret
            }
        } else when (ret) {
            -2 -> return -48
            0 -> {}
            else -> return ret
        }
        // After final select, dataOut holds the selected AID. It must be copied now, because
        // getFinalSelectData reuses dataOut and overwrites it.
        System.arraycopy(
            dataOut.data, 0,
            InstancesManager.transactionData.outParam.SAID, 0, dataOut.length
        )
        InstancesManager.transactionData.outParam.iAIDLen = dataOut.length

        // The interInfo object kept in the transaction data is filled in place by the call below.
        var clssInterInfo = InstancesManager.transactionData.interInfo
        ret = getPreProcInterFlag(clssInterInfo)
        if (ret != 0) {
            Logger.error("Clss_GetPreProcInterFlg_Entry, ret :$ret")
            return ret
        }

        ret = getFinalSelectData(dataOut)
        if (ret != 0) {
            Logger.error("Clss_GetFinalSelectData_Entry, ret :$ret")
            return ret
        }

        System.arraycopy(
            dataOut.data, 0,
            InstancesManager.transactionData.outParam.SDataOut, 0, dataOut.length
        )
        InstancesManager.transactionData.outParam.iDataLen = dataOut.length
        return 0
    }

    internal fun finalSelect(kernType: KernType, byteArray: ByteArray): Int =
        ClssEntryApi.Clss_FinalSelect_Entry(kernType, byteArray)

    /**
     * Looks up the contactless EMV configuration for the AID chosen in the final select.
     */
    fun getEmvCtlsDataByAid(): EmvCTLSData {
        // Hex-encodes only the first iAIDLen bytes of SAID, so the key matches the AID selected
        // during entryProcess.
        val typicalAidString = HexUtil.encodeHex(
                InstancesManager.transactionData.outParam.SAID,
            InstancesManager.transactionData.outParam.iAIDLen)
        return InstancesManager.configManager.emvCTLSDataByAID(typicalAidString!!)
    }

    /**
     * Calls an extended entry point function identified by [subInterface].
     */
    internal fun getExtendFunction(subInterface: Int, subData: kotlin.ByteArray, subLen: Int): Int =
        ClssEntryApi.Clss_GetExtendFunction_Entry(subInterface, subData, subLen)


    internal fun getFinalSelectData(byteArray: ByteArray): Int =
        ClssEntryApi.Clss_GetFinalSelectData_Entry(byteArray)

    internal fun getPreProcInterFlag(interInfo: Clss_PreProcInterInfo): Int =
        ClssEntryApi.Clss_GetPreProcInterFlg_Entry(interInfo)

    /**
     * Removes the current candidate application and selects the next one.
     * Returns -48 if the new selection would also require a reselection.
     */
    fun reselectApplication(kernType: KernType, dataOut: ByteArray): Int {
        var ret = delCurrentApp()
        if (ret != 0) {
            Logger.error("Clss_DelCurCandApp_Entry $ret")
            return ret
        }
        ret = selectAutomaticallyTheHighestPriorityApplication(kernType, dataOut)
        return if (checkIfReselectApplicationIsRequired(ret)) {
            -48
        } else {
            ret
        }
    }

    fun selectAutomaticallyTheHighestPriorityApplication(
        kernType: KernType,
        dataOut: ByteArray
    ): Int {
        val ret = finalSelect(kernType, dataOut)
        Logger.debug("Clss_FinalSelect_Entry, ret : $ret, kernel type : ${kernType.kernType}")
        // The kernel type is stored before validateSWData runs, because that method reads it from
        // outParam.
        InstancesManager.transactionData.outParam.ucKernType = kernType.kernType
        return validateSWData(ret)
    }

    /**
     * When required for the return code and kernel type, reads the status word from the kernel
     * and re-evaluates the return code with it; flags the transaction if it exceeds the limit.
     */
    fun validateSWData(returnCode: Int): Int {
        return if (PaxErrorUtils.isSWDataCheckRequired(
                returnCode,
                InstancesManager.transactionData.outParam.ucKernType
            )
        ) {
            try {
                // Extended function 3 fills this 10-byte buffer; its return code is not checked.
                val data = kotlin.ByteArray(10)
                getExtendFunction(
                    3,
                    data, data.size
                )
                val swData = HexUtil.encodeHex(data)
                // Hex characters 2 to 6 are bytes 1 and 2 of the buffer, which are read as the
                // status word.
                val statusWord = swData.substring(2, 6)
                Logger.debug("SWData : $statusWord")
                val swResult = PaxErrorUtils.validateSWData(statusWord, returnCode)
                // The limit check always uses the configuration for AID_FLASH, not the selected
                // AID. Both branches return swResult; the only difference is whether the
                // transactionLimit flag is set.
                if (PaxErrorUtils.isTransactionExceedsLimit(
                        swResult,
                        InstancesManager.configManager.emvCTLSDataByAID(AID_FLASH)
                    )
                ) {
                    InstancesManager.transactionData.transactionLimit = true
                    return swResult
                } else {
                    return swResult
                }
            } catch (e: Exception) {
                Logger.error("validateSWData : $e")
                returnCode
            }
        } else {
            returnCode
        }
    }

}
