/*
 * Registers one terminal AID with the PAX entry point from its bytes, length, selection flag and
 * kernel type. It returns the native status, where non-zero stops addApplicationAids.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.pax.jemv.clcommon.ClssTmAidList
import com.pax.jemv.entrypoint.api.ClssEntryApi

class PaxAidListInformationAggregator : AidListInformationAggregator {
    override fun aggregate(clssTmAidList: ClssTmAidList): Int {
        return ClssEntryApi.Clss_AddAidList_Entry(
            clssTmAidList.aucAID,
            clssTmAidList.ucAidLen,
            clssTmAidList.ucSelFlg,
            clssTmAidList.ucKernType
        )
    }
}
