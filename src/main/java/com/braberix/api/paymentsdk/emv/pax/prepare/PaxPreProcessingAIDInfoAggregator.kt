/*
 * Passes one adjusted pre-processing record to the PAX entry point and returns its native status
 * code.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.entrypoint.api.ClssEntryApi

class PaxPreProcessingAIDInfoAggregator : PreProcessingAIDInfoAggregator {
    override fun aggregate(clss_preProcInfo: Clss_PreProcInfo): Int {
        return ClssEntryApi.Clss_SetPreProcInfo_Entry(clss_preProcInfo)
    }
}
