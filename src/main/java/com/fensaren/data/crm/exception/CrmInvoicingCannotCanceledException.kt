/*
 * Unchecked exception without message or cause; only its class distinguishes it.
 */
package com.fensaren.data.crm.exception

class CrmInvoicingCannotCanceledException : RuntimeException()
