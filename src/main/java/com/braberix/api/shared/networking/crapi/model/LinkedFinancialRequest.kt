/*
 * A request that refers to an earlier transaction by its GUID, such as a reversal or a linked
 * refund.
 */
package com.braberix.api.shared.networking.crapi.model

interface LinkedFinancialRequest {
    var originalGuid: String?
}
