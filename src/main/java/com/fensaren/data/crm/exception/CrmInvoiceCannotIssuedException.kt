/*
 * Unchecked exception carrying no message or cause; callers match its type.
 */
package com.fensaren.data.crm.exception

class CrmInvoiceCannotIssuedException : RuntimeException()
