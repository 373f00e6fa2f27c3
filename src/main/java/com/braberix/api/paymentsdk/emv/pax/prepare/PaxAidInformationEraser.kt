/*
 * Clears all contactless AID list entries and pre-processing data held by the PAX entry point,
 * then reports success.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.braberix.api.shared.Result
import com.pax.jemv.entrypoint.api.ClssEntryApi

class PaxAidInformationEraser : AIDInformationEraser {
    override fun erase(): Result<Unit> {
        // Eliminate all previous AID list and pre-processing data
        ClssEntryApi.Clss_DelAllAidList_Entry()
        ClssEntryApi.Clss_DelAllPreProcInfo()
        return Result.Success(Unit)
    }
}
