/*
 * Unchecked exception without message or cause, distinguished purely by class.
 */
package com.fensaren.data.crm.exception

class CrmUserNotBelongShopException : RuntimeException()
