/*
 * Unchecked exception carrying no message or cause; only its type matters.
 */
package com.fensaren.data.crm.exception

class CrmRepeatedInvoicingException : RuntimeException()
