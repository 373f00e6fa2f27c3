/*
 * Unchecked exception with no message or cause, identified by type alone.
 */
package com.fensaren.data.crm.exception

class CrmCouponNotFoundException : RuntimeException()
