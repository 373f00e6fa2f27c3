/*
 * What the call-service popup shows: only whether it is open.
 */
package com.fensaren.talmero.manage.valririo.model

data class CallServiceViewState(val isShow: Boolean)
