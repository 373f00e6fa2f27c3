/*
 * Unchecked exception with neither message nor cause; catch it by type.
 */
package com.fensaren.data.crm.exception

class CrmRedeemCouponStateException : RuntimeException()
