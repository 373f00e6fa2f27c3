/*
 * What the call-service popup shows: only whether it is open. A plain class, so each new value
 * the view model sets (one per request) counts as a change and redraws the popup.
 */
package com.fensaren.talmero.manage.valririo.model

class CallServiceViewState(val isShow: Boolean)
