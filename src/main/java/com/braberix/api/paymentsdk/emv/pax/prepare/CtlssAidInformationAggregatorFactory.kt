/*
 * Builds the contactless AID aggregator with the PAX-backed eraser and aggregators and the
 * contactless EMV data from the config manager. Callers supply the terminal AID list, the
 * pre-processing records, the force-online choice and the transaction type.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.TransactionType
import com.pax.jemv.clcommon.ClssTmAidList
import com.pax.jemv.clcommon.Clss_PreProcInfo

class CtlssAidInformationAggregatorFactory {
    companion object {
        /**
         * The config data is read from InstancesManager each time this runs, so every aggregator
         * gets the config as it stands at that moment.
         */
        @JvmStatic
        fun generate( isForceOnline:Boolean,
                      tmAidList: Array<ClssTmAidList>,
                      preProcInfo:  Array<Clss_PreProcInfo>,
                      transactionType: TransactionType) : CtlssAidInformationAggregator =
            CtlssAidInformationAggregatorImpl(isForceOnline,
                    tmAidList, preProcInfo,
                    InstancesManager.configManager.emvCTLSData(),
                    transactionType,
                    PaxAidInformationEraser(),
                    PaxAidListInformationAggregator(),
                    PaxPreProcessingAIDInfoAggregator())
    }
}
