/*
 * Loads the contactless AIDs and their pre-processing data into the entry point before a card is
 * read; 0 means success, any other value is the kernel's error code.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

interface CtlssAidInformationAggregator {
    fun aggregate(): Int
}
