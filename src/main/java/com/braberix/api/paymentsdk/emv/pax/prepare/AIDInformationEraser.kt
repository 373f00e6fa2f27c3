/*
 * Interface for clearing previously loaded AID data before new data is loaded.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.braberix.api.shared.Result

interface AIDInformationEraser {
    fun erase(): Result<Unit>
}
