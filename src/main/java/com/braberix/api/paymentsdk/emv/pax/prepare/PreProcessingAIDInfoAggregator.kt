/*
 * Adds the pre-processing data (limits, flags) of one AID to the entry point; 0 means success.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.pax.jemv.clcommon.Clss_PreProcInfo

interface PreProcessingAIDInfoAggregator {
    fun aggregate(clss_preProcInfo: Clss_PreProcInfo): Int
}
