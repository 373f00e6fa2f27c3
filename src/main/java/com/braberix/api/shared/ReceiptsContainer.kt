package com.braberix.api.shared

/**
 * Wrapper class to simplify handling multiple types of available receipts
 */
class ReceiptsContainer(var merchantReceipt: String, var customerReceipt: String)
