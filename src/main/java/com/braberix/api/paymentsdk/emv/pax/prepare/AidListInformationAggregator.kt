/*
 * Adds one AID to the entry point's AID list; 0 means success.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.pax.jemv.clcommon.ClssTmAidList

interface AidListInformationAggregator {
    fun aggregate(clssTmAidList: ClssTmAidList): Int
}
